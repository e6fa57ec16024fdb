package com.letv.app.request.http;

import com.letv.core.http.parameter.UrlParameterRequest;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.net.request.Request;
import com.letv.net.request.RequestParams;

/**
 * 带参数的请求：url由域名、path和参数拼成，拼接规则同{@link UrlParameterRequest}
 */
public class HttpRequest extends Request {

    private final UrlParameterRequest urlRequest;

    public HttpRequest(String url, String path, RequestParams params, int method) {
        super(url, path, method);
        LetvBaseParameter parameter = new LetvBaseParameter() {
        };
        if (params != null) {
            parameter.putAll(params);
        }
        urlRequest = new UrlParameterRequest(url, path, parameter, method);
    }

    @Override
    public String resolveUrl() {
        urlRequest.url = url;
        return urlRequest.getRequestUrl();
    }

    @Override
    public StringBuilder buildParams() {
        return urlRequest.buildPostBody();
    }
}
