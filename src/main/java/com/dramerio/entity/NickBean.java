/*
 * Nickname change outcome with the new name; errormsg starts empty rather than null.
 */
package com.dramerio.entity;

public class NickBean {
    public boolean isSuccess;
    public int errorCode;
    public String errormsg = "";
    public String nickName;
}
