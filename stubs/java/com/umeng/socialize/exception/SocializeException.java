/* Stand-in for Umeng social sign-in: the error it reports. */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String msg) { super(msg); }
}
