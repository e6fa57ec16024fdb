/*
 * Holds the status fields every response bean shares: a server error code, its message and a
 * result status. It also carries a flag marking beans served from the HTTP cache. isSuccess
 * derives success from the status alone.
 */
package com.letv.coresdk.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 所有请求的实体都继承这个公共类，用于描述固定的返回参数。<br/>
 * resultStatus是一个请求是否成功的标志，当其为1的时候代表请求成功。<br/>
 * errorCode是接口内部错误码。<br/>
 * message 是返回的异常信息。<br/>
 */
public abstract class LetvBaseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 服务器返回的信息码 */
    private String errorCode;
    /** 返回的对应错误码的描述 */
    private String message;
    /** 请求状态：1代表请求成功 */
    private Integer resultStatus;
    /** 表示该bean是否来自于http的缓存。需要人为去设置 */
    private boolean isFromCache = false;
    
    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Integer getResultStatus() {
        return resultStatus;
    }

    /**
     * Kept out of fastjson output, as is isSuccess; returns true for every bean unless a subclass
     * overrides it.
     */
    @JSONField(serialize = false)
    public boolean isDataValid() {
        return true;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        // The null check must come first, because comparing the Integer to 1 unboxes it and would
        // throw on null; only exactly 1 succeeds, so 0 or 2 give false.
        return resultStatus != null && resultStatus == 1;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultStatus(Integer resultStatus) {
        this.resultStatus = resultStatus;
    }


}
