package com.dramerio.entity;

/** The current camera's picture flip as the server keeps it, after a query or a change. */
public class ImageFlipBean {
    public boolean isSuccess;
    public boolean isFlip;
}
