/*
 * Carries one flag that tells whether the network connection changed.
 */
package com.dramerio.entity;

public class ConnectionChangeBean {
    public boolean isChange;
}
