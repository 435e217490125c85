/*
 * Holds a single success flag for a language change.
 */
package com.dramerio.entity;

public class LanguageBean {
    public boolean isSuccess;
}
