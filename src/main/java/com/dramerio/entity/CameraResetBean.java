/*
 * Holds a single success flag for the camera reset operation.
 */
package com.dramerio.entity;

public class CameraResetBean {
    public boolean isSuccess;
}
