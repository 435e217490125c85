/*
 * Success flag only; PersonFragment then reads the user itself from ClientModel.
 */
package com.dramerio.entity;

public class GetUserInfoBean {
    public boolean isSuccess;
}
