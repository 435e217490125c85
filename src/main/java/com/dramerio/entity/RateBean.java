/*
 * One stream rate choice: its display name, and the group number that VideoPlayerFragment passes
 * to changeRate.
 */
package com.dramerio.entity;

public class RateBean {
    public String rateName;
    public int rateGroup;
}
