/*
 * Cloud storage purchase period as start and end strings, with a success flag.
 */
package com.dramerio.entity;

public class CloundInfoBean {
    public boolean isSuccess;
    public String startBuyTime;
    public String endBuyTime;
}
