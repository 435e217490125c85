/*
 * Logout outcome with an error code; errormsg starts empty rather than null.
 */
package com.dramerio.entity;

public class LogoutBean {
    public boolean isSuccess;
    public int errorCode;
    public String errormsg = "";
}
