/*
 * Fetches the user's info through one void call that takes no arguments.
 */
package com.dramerio.model;

public interface IUserInfoModel {
    void getUserInfo();
}
