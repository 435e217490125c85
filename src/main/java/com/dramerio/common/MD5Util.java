/*
 * Hashes text as UTF-8 into a 32-character lower-case hex MD5 string, and rethrows any failure,
 * null input included, as an unchecked IllegalStateException.
 */
package com.dramerio.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String MD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Java's formatter prints a negative byte such as -1 as "ff", so each byte gives
                // exactly two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
