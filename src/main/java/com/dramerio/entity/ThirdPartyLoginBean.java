/*
 * Carries whether a third-party login succeeded.
 */
package com.dramerio.entity;

public class ThirdPartyLoginBean {
    public boolean isLoginSuccess;
}
