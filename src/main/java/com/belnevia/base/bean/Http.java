package com.belnevia.base.bean;

/**
 * 接口返回的统一格式 {code, message, data}
 */
public class Http<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
