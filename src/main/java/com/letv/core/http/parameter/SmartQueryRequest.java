/*
 * Request that joins url and path, then adds the encoded parameters after '?' or '&' depending on
 * whether a '?' is already there; a blank query returns url plus path unchanged.
 */
package com.letv.core.http.parameter;

import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * 地址上可能带?跟&混合, 不能单纯的?或&, 需要判断
 */
public class SmartQueryRequest extends UrlParameterRequest {

    public SmartQueryRequest(String url, String path, LetvBaseParameter params) {
        super(url, path, params);
    }

    @Override
    public String getRequestUrl() {
        String query = buildPostBody().toString();

        String request = url + path;
        if (!StringUtils.isBlank(query)) {
            // 判断URL路径中是否包含?号
            String appendFlag = request.contains("?") ? "&" : "?";
            // Example: "a/b?x=1" with query y=2 gives "a/b?x=1&y=2", while "a/b" gives "a/b?y=2".
            return request + appendFlag  + query;
        }

        return request;
    }
}
