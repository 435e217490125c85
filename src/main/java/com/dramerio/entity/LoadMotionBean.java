package com.dramerio.entity;

/** A loaded message batch: the request and response fields of LoadMiddleBean, with the outcome. */
public class LoadMotionBean extends LoadMiddleBean {
    public boolean isSuccess;
}
