/*
 * Holds the numeric code and message of a finished payment, handed to PayCallback.onPay, with no
 * setters.
 */
package com.alibaba.sdk.android.yunpay.callback;

public class Result {

    private int mCode;
    
    private String mMessage;
    
    public Result(int code, String message) {
        mCode = code;
        mMessage = message;
    }
    
    public int getCode() {
        return mCode;
    }
    
    public String getMessage() {
        return mMessage;
    }
}
