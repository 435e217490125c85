/*
 * Carries one flag that tells whether playback is paused.
 */
package com.dramerio.entity;

public class PauseInfoBean {
    public boolean isPause;
}
