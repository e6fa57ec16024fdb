/*
 * Deprecated base parameter set whose combineParams builds a new instance holding seven fixed
 * entries. Subclasses call it through super and then add their own keys to the object it returns.
 */
package com.letv.core.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * 参数基类
 *
 */
@Deprecated
public class HttpBaseParameter extends LetvBaseParameter {
    public HttpBaseParameter() {
    }

    private static final long serialVersionUID = -3844696412420721190L;

    private final static String TERMINALBRAND = "terminalBrand";
    private final static String TERMINALSERIES = "LeTVX60";
    private final static String BROADCASTID = "broadcastId";
    private final static String BSCHANNEL = "bsChannel";
    private final static String APPCODE = "appCode";
    private final static String APPID = "appId";
    private final static String CLIENT = "client";


    @Override
    protected LetvBaseParameter combineParams() {
        // A fresh instance is filled rather than this one, so values put on the receiver do not
        // appear in the result.
        HttpBaseParameter parameter = new HttpBaseParameter();
        parameter.put(TERMINALBRAND, "letv");
        parameter.put(TERMINALSERIES, "LeTVX60");
        parameter.put(BROADCASTID, "");
        parameter.put(BSCHANNEL, "_");
        parameter.put(APPCODE, 80);
        parameter.put(APPID, 1001);
        parameter.put(CLIENT, "android");

        return parameter;
    }

}
