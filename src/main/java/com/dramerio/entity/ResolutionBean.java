/*
 * One resolution choice: its display name and its rate group number.
 */
package com.dramerio.entity;

public class ResolutionBean {
    public String name;
    public int rateGroup;
}
