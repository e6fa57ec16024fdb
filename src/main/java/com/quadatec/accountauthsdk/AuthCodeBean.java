package com.quadatec.accountauthsdk;

/*
 * An auth code as the account app delivered it.
 */
public final class AuthCodeBean {

    public final String code;
    public final boolean success;
    public final int errorCode;
    public final long time;

    /**
     * Immutable: every field is final and set once here.
     */
    public AuthCodeBean(String code, boolean success, int errorCode, long time) {
        this.code = code;
        this.success = success;
        this.errorCode = errorCode;
        this.time = time;
    }
}
