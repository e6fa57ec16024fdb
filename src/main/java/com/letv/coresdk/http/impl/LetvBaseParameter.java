/*
 * Request parameter map from names to values. combineCommonParams returns combineParams, which by
 * default returns this same map, so subclasses can override the hook to merge in extra parameters.
 */
package com.letv.coresdk.http.impl;

import java.util.HashMap;

public abstract class LetvBaseParameter extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * 组合请求参数，默认为自身
     */
    protected LetvBaseParameter combineParams() {
        return this;
    }

    /**
     * 组合公共参数及请求参数
     */
    public LetvBaseParameter combineCommonParams() {
        return combineParams();
    }

}
