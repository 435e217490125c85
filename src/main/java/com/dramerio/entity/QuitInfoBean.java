/*
 * Carries one flag that tells whether to quit.
 */
package com.dramerio.entity;

public class QuitInfoBean {
    public boolean isQuit;
}
