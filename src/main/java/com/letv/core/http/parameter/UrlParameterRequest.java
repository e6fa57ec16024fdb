/*
 * Request that encodes its parameter map as key=value pairs joined by '&' and, for method code
 * 8194, puts them after a '?' on a URL rebuilt from url and path. buildPostBody makes the encoded
 * string, buildUrl assembles the address, and getRequestUrl ties the two together. Subclasses
 * reuse buildPostBody and replace getRequestUrl with their own joining rules.
 */
package com.letv.core.http.parameter;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.coresdk.http.impl.HttpRequest2;
import com.letv.coresdk.http.impl.LetvBaseParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 拼接在URL后面的请求   如:getLctInterface?ver=1&tm=2&id=3在URL后直接拼参数的请求
 */
public class UrlParameterRequest extends HttpRequest2 {

    public UrlParameterRequest(String url, String path, LetvBaseParameter params) {
        // Without an explicit method the code 8194 is used, which is the value buildUrl checks
        // before it appends a query.
        super(url, path, 8194);
        this.params = params;
    }

    public UrlParameterRequest(String url, String path, LetvBaseParameter params, int method) {
        super(url, path, method);
        this.params = params;
    }

    // Params.
    public final LetvBaseParameter params;

    /**
     * Returns null for an empty url, and the parsed url alone for an empty segment; otherwise the
     * segment replaces the URL's path before the query is considered.
     */
    private String buildUrl(String url, String segment, String appendedQuery, int method) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri.Builder sb = null;

        sb = Uri.parse(url).buildUpon();


        if (TextUtils.isEmpty(segment)) {

            return sb.build().toString();
        } else {
            String ncMark = "?";
            // One trailing '?' is stripped because Uri.Builder.path treats its argument as
            // unencoded text, so a kept '?' would be escaped into the path.
            if (segment.endsWith(ncMark)) {
                segment = segment.substring(0, segment.length() - 1);
            }
            sb.path(segment);
        }

        // 在末尾拼接 query
        if (method == 8194 && !TextUtils.isEmpty(appendedQuery)) {
            return sb.build().toString() + "?" + appendedQuery;
        }


        return sb.build().toString();
    }

    @Override
    public StringBuilder buildPostBody() {
        StringBuilder sb = new StringBuilder();
        // A null or empty map yields an empty builder, which buildUrl treats as no query.
        if (params == null) {
            return sb;
        }
        if (params.isEmpty()) { // 如果 params 对象为空, 则跟开发沟通, 真的不需要参数, 还是漏了没有写
            return sb;
        }

        for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {

            Map.Entry<String, Object> entry = it.next();
            Object key = entry.getKey();
            Object v = entry.getValue();
            // Null values become empty strings, so the pair is still written as "key=" rather than
            // skipped.
            if (v == null) {
                v = "";
            }

            // Checked before addEntry so the last pair gets no trailing '&'; pair order follows
            // the map's own iteration order.
            boolean isLast = !it.hasNext();
            addEntry(key.toString(), v, sb, isLast);
        }

        return sb;
    }

    /**
     * Only the value is URL-encoded as UTF-8 and the key is appended as is; for example key "q"
     * with value "a b" gives "q=a+b".
     */
    private void addEntry(String key, Object value, StringBuilder sb, boolean isLast) {
        try {
            sb.append(key.toString());
            sb.append("=");
            if (value != null) {
                sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
            if (!isLast) {
                sb.append("&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestUrl() {
        return buildUrl(url, path, buildPostBody().toString(), method);
    }
}
