/*
 * Stand-in for Alibaba SecurityGuard's SecException (the error of the native security component).
 */
package com.alibaba.wireless.security.open;

public class SecException extends Exception {

    public SecException(String message, Throwable cause) {
        super(message, cause);
    }
}
