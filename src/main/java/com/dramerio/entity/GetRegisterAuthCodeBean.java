/*
 * Outcome of requesting a registration code, with an error code and a message.
 */
package com.dramerio.entity;

public class GetRegisterAuthCodeBean {
    public boolean isSuccess;
    public int errorCode;
    public String errorMessage;
}
