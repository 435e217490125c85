/*
 * Carries whether login succeeded; IUserView.setUserInfo receives it.
 */
package com.dramerio.entity;

public class UserBean {
    public boolean isLoginSuccess;
}
