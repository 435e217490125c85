/*
 * Registration outcome with an error code and a message.
 */
package com.dramerio.entity;

public class RegisterBean {
    public boolean isSuccess;
    public int errorCode;
    public String errorMessage;
}
