/*
 * Joins a request's action path, parameters and priority to the base URL from CoinConfig, which is
 * read again each time a request is built.
 */
package com.letv.tvos.intermodal.pay.http.parameter;

import com.letv.core.http.parameter.UrlParameterRequest;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.pay.config.CoinConfig;

public class ApiRequest extends UrlParameterRequest {

    public ApiRequest(String apiAction, LetvBaseParameter letvBaseParameter, int priority) {
        super(CoinConfig.getBaseUrl(), apiAction, letvBaseParameter, priority);
    }
}
