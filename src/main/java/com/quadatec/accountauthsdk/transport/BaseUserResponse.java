/*
 * Response bean for the account endpoints. It keeps the raw result and, when that result is a JSON
 * string, a parsed JSONObject that subclasses read fields from. Setters map status, message and
 * error code onto BaseResult.
 */
package com.quadatec.accountauthsdk.transport;

import com.letv.http.core.bean.BaseResult;

import org.json.JSONObject;

// Parses JSON payloads for account-related endpoints.
public class BaseUserResponse<T> extends BaseResult<T> {
    protected T result;
    protected JSONObject data;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
        try {
            // If result is not a String or not valid JSON, the exception is caught and data keeps
            // its previous value, which is null at first.
            this.data = new JSONObject((String) result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatus(int status) {
        setResultStatus(status);
    }
    
    public void setError(String message) {
        super.setMessage(message);
    }

    public void setError_code(String code) {
        setErrorCode(code);
    }

    // Profile fields default to empty strings.
    public String getFile200() {
        return "";
    }

    public String getFile300() {
        return "";
    }

    public String getFile50() {
        return "";
    }

    public String getFile70() {
        return "";
    }

    public String getMobile() {
        return "";
    }

    public String getEmail() {
        return "";
    }

    public String getNickname() {
        return "";
    }
}
