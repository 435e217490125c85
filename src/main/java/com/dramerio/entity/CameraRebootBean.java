/*
 * Holds a single success flag for the camera reboot operation.
 */
package com.dramerio.entity;

public class CameraRebootBean {
    public boolean isSuccess;
}
