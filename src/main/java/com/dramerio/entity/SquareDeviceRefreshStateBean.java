/*
 * Carries one flag that tells whether the square device list should refresh.
 */
package com.dramerio.entity;

public class SquareDeviceRefreshStateBean {
    public boolean refresh;
}
