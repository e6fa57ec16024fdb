/*
 * Sends a Request through the inherited HttpClient and packs the outcome into a CacheRecord.
 * requestWithRetry issues a GET, while requestOnce issues a POST whose body is the request's
 * buildParams() text. Both resolve the url, derive a host hint with extractHost, copy response
 * fields into the record and mark whether the response came from cache. On IOException both set
 * the same retryCount failure value and copy the status code of a CacheException. On
 * UnknownHostException they also take the constructor-time url back out of DomainManager's
 * disabled set.
 */
package com.letv.net.request;

import com.letv.http.core.HttpClient;
import com.letv.http.core.HttpLog;
import com.letv.http.core.bean.CacheException;
import com.letv.http.core.bean.CacheRecord;
import com.letv.net.util.DomainManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

public final class HttpRequester extends HttpClient {

    /**
     * 仅当hasHost为true时，取url最后一个"."之后的部分（其后若有"/"则截至最后一个"/"）
     */
    private static String extractHost(Request request) {
        if (request != null && request.hasHost) {
            final String url = request.url;
            if (url != null) {
                final int lastDot = url.lastIndexOf(".");
                final int lastSlash = url.lastIndexOf("/");
                if (lastDot >= 0) {
                    if (lastSlash > lastDot) {
                        return url.substring(lastDot + 1, lastSlash);
                    } else {
                        return url.substring(lastDot + 1);
                    }
                }
            }
        }
        return null;
    }

    public final CacheRecord requestWithRetry(Request request, HashMap<String, String> params,
            String tag, int connectTimes, String eTag) {
        CacheRecord result = new CacheRecord();
        String url = null;
        try {
            // url is assigned first so that the failure log below can show the resolved address.
            url = request.resolveUrl();
            final String host = extractHost(request);
            final HttpResponse2 response = getRequest(url, null,
                    10000, 10000, true, params, null, tag, connectTimes,
                    host, false, false, eTag);
            result.etag = response.body;
            result.contentType = response.lastModified;
            result.lastModified = url;
            result.source = response.fromCache ? CacheRecord.SourceType.NETWORK_SD_CACHE
                    : CacheRecord.SourceType.NETWORK;
        } catch (IOException e) {
            e.printStackTrace();
            result.retryCount = 258;
            // Other failures leave sequence at the CacheRecord default.
            if (e instanceof CacheException) {
                result.sequence = ((CacheException)e).statusCode;
            }
            if (e instanceof UnknownHostException && request != null) {
                // 将该域名从停用列表中移除
                HttpLog.log("UnknownHostException: " + request.url);
                // originalUrl is used rather than url, so the key is the value passed to the
                // constructor even if url was rewritten later.
                DomainManager.getInstance().enableDomain(
                         request.originalUrl);
            }
            HttpLog.logError("connected is fail: url = " + url + ", exception = " + e);
        }

        return result;
    }

    public final CacheRecord requestOnce(Request request, HashMap<String, String> params,
            String tag, int connectTimes, String eTag) {
        CacheRecord result = new CacheRecord();
        String url = null;
        try {
            url = request.resolveUrl();
            // Same flow as requestWithRetry, except that parameters are sent as a POST body and
            // lastModified is left unset.
            final HttpResponse2 response = postRequest(url, request.buildParams().toString(),
                    null, 10000, 10000, true, params, null, tag, connectTimes,
                    extractHost(request), false, false, eTag);
            result.etag = response.body;
            result.contentType = response.lastModified;
            result.source = response.fromCache ? CacheRecord.SourceType.NETWORK_SD_CACHE
                    : CacheRecord.SourceType.NETWORK;
        } catch (IOException e) {
            e.printStackTrace();
            result.retryCount = 258;
            if (e instanceof CacheException) {
                result.sequence = ((CacheException)e).statusCode;
            }
            if (e instanceof UnknownHostException && request != null) {
                // 将该域名从停用列表中移除
                HttpLog.log("UnknownHostException: " + request.url);
                DomainManager.getInstance().enableDomain(request.originalUrl);
            }
            HttpLog.logError("connected is fail: url = " + url + ", exception = " + e);
        }

        return result;
    }
}
