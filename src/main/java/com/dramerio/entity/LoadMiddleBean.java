/*
 * String paging fields plus an error code, error text and the raw reply string; LoadMessageBean
 * and LoadMotionBean extend it.
 */
package com.dramerio.entity;

public class LoadMiddleBean {
    public String load;
    public String id;
    public String limit;
    public String token;
    public String msg_type;
    public String errorstr;
    public int errorcode;
    public String returnstr;
}
