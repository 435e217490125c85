/*
 * Input rules for account names and passwords.
 */
package com.dramerio.common;

public class RegHelper {
    public static boolean isCellphone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Letters and digits only. */
    public static boolean isLoginPassword(String s) {
        return s != null && s.matches("[A-Za-z0-9]+");
    }

    /** A non-empty password of 6-16 characters. */
    public static boolean isPassword(String s) {
        return s != null && getWordCount(s) >= 6 && getWordCount(s) <= 16;
    }

    /** Counts a character outside Latin-1 as two. */
    public static int getWordCount(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            n += c > 255 ? 2 : 1;
        }
        return n;
    }
}
