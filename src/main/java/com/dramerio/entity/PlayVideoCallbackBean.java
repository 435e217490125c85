/*
 * VideoPlayerFragment shows playing when a key frame arrived and shows play failure otherwise.
 */
package com.dramerio.entity;

public class PlayVideoCallbackBean {
    public boolean isReceKeyFrame;
    public boolean isPlayFail;
}
