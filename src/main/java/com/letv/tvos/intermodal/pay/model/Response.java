/*
 * Response envelope that extends CommonResponse with a code, a cost, an errors object, a message
 * and a success flag, each with accessors.
 */
package com.letv.tvos.intermodal.pay.model;

import com.letv.core.http.simple.CommonResponse;

public class Response<T> extends CommonResponse<T> {
    /**
     * code : null
     * cost : null
     * errors : null
     * msg : null
     * success : null
     */
    private int code;
    private int cost;
    private ErrorsModel errors;

    private String msg;
    private boolean success;

    public int getCode() {
        return code;
    }

    public int getCost() {
        return cost;
    }

    public ErrorsModel getErrors() {
        return errors;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Replaces the parent's success check and returns only the parsed success flag; code is not
     * consulted, so success false with code 0 still counts as a failure.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setErrors(ErrorsModel errors) {
        this.errors = errors;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
