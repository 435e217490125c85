/*
 * Password change outcome with an error code; errormsg starts empty rather than null.
 */
package com.dramerio.entity;

public class PwdBean {
    public boolean isSuccess;
    public int errorCode;
    public String errormsg = "";
}
