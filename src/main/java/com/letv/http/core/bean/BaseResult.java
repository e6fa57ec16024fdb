/*
 * Base for parsed response beans. It holds the error code, message and status read from a reply,
 * plus a flag for whether the result came from cache. Success means a status of exactly 1.
 */
package com.letv.http.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public abstract class BaseResult<T> implements Serializable
{
    private static final long serialVersionUID = 1;
    private String errorCode;
    private String message;
    private Integer resultStatus;
    private boolean isFromCache = false;

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getMessage()
    {
        return message;
    }

    public Integer getResultStatus()
    {
        return resultStatus;
    }

    /**
     * Marked not to serialize, so fastjson output leaves out this derived flag; here every result
     * counts as valid.
     */
    @JSONField(serialize = false)
    public boolean isDataValid()
    {
        return true;
    }

    public boolean isFromCache()
    {
        return isFromCache;
    }

    @JSONField(serialize = false)
    public boolean isSuccess()
    {
        // A null status counts as failure instead of throwing on unboxing.
        return resultStatus != null && resultStatus.intValue() == 1;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setFromCache(boolean isFromCache)
    {
        this.isFromCache = isFromCache;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setResultStatus(Integer resultStatus)
    {
        this.resultStatus = resultStatus;
    }
}
