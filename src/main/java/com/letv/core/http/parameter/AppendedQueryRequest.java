/*
 * Request that appends the encoded parameter query to a path already holding its own query string,
 * joined with an ampersand.
 */
package com.letv.core.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * 参数用 & 直接拼接在 path 后面的请求, 用于 path 本身已带有 ? 参数的情况
 */
public class AppendedQueryRequest extends UrlParameterRequest {

    public AppendedQueryRequest(String url, String path, LetvBaseParameter params, int method) {
        super(url, path, params, method);
    }

    @Override
    public StringBuilder buildPostBody() {
        return super.buildPostBody();
    }

    @Override
    public String getRequestUrl() {
        String appendedQuery = buildPostBody().toString();
        // Example: path "list?id=3" with params ver=1 gives "list?id=3&ver=1"; the url field is
        // not used here.
        return path + "&" + appendedQuery;
    }
}
