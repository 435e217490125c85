/*
 * Error code only; VideoPlayerFragment reads the matching text from ClientModel.mLastErrorDesc.
 */
package com.dramerio.entity;

public class StatusBean {
    public int errorCode;
}
