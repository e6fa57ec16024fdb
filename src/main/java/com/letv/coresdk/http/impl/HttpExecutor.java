/*
 * Runs an HttpRequest2 through the inherited get or post call and returns the outcome as a
 * LetvDataHull, never throwing for I/O failures. execute checks the request and its method code
 * and dispatches to doGet or doPost. Each of those resolves the URL, passes an optional SD-cache
 * directory from extractDirectory, and copies response fields into the hull. On an IOException the
 * hull instead carries numeric error values, and an unknown host releases the request's original
 * URL from DomainManagerController's disabled set. Each call builds a new hull, so no per-call
 * state is kept on the executor.
 */
package com.letv.coresdk.http.impl;

import com.letv.coresdk.http.HttpLog;
import com.letv.coresdk.http.HttpRequester;
import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.bean.RespondCodeException;
import com.letv.coresdk.utils.DomainManagerController;

import java.io.IOException;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HttpExecutor extends HttpRequester {

    private String extractDirectory(HttpRequest2 httpRequest2) {
        if (httpRequest2 != null && httpRequest2.isSdCacheEnabled() && httpRequest2.url != null) {
            int spot = httpRequest2.url.lastIndexOf(".");
            int slash = httpRequest2.url.lastIndexOf("/");
            if (spot >= 0) {
                return slash > spot ? httpRequest2.url.substring(spot + 1, slash) : httpRequest2.url.substring(spot + 1);
            }
        }
        return null;
    }

    /**
     * Returns a new hull every time; only IOExceptions are caught, so runtime failures from
     * getRequestUrl or get propagate to the caller.
     */
    private LetvDataHull doGet(HttpRequest2 httpRequest2, Proxy proxy, int connTimeOut, int readTimeOut, boolean enableRetry,
            HashMap<String, String> headers, String referer, String userAgent, int maxRetry, String charset) {
        LetvDataHull letvDataHull = new LetvDataHull();
        String url = null;
        try {
            url = httpRequest2.getRequestUrl();
            HttpResponse2 response = get(url, proxy, connTimeOut, readTimeOut, enableRetry, headers, referer, userAgent, maxRetry, extractDirectory(httpRequest2), charset);
            // Field mapping as the code sets it: body into cacheKey, the response's last-modified
            // value into eTag, and the request URL into lastModified; source tells SD cache from
            // network.
            letvDataHull.cacheKey = response.getBody();
            letvDataHull.eTag = response.getLastModified();
            letvDataHull.lastModified = url;
            letvDataHull.source = response.isFromCache() ? LetvDataHull.DataSource.NETWORK_SD_CACHE : LetvDataHull.DataSource.NETWORK;
        } catch (IOException ioE) {
            ioE.printStackTrace();
            // Any IOException marks the hull with retryCount 258; url stays null in the log below
            // if getRequestUrl had not yet returned.
            letvDataHull.retryCount = 258;
            // An HTTP status failure also records its response code in pageIndex.
            if (ioE instanceof RespondCodeException) {
                letvDataHull.pageIndex = ((RespondCodeException) ioE).getRespondCode();
            }
            // The domain controller is keyed by the unchanged original URL, not by url, which may
            // have been reassigned.
            if (ioE instanceof UnknownHostException && httpRequest2 != null) {
                HttpLog.log("UnknownHostException: " + httpRequest2.url);
                DomainManagerController.getInstance().removeFromDisableList(httpRequest2.getOriginalUrl());
            }
            HttpLog.logError("connected is fail: url = " + url + ", exception = " + ioE);
        }
        return letvDataHull;
    }

    /**
     * Same flow and error handling as doGet, except that the subclass-built body is sent through
     * post and lastModified is not filled in.
     */
    private LetvDataHull doPost(HttpRequest2 httpRequest2, Proxy proxy, int connTimeOut, int readTimeOut, boolean enableRetry,
            HashMap<String, String> headers, String referer, String userAgent, int maxRetry, String charset) {
        LetvDataHull letvDataHull = new LetvDataHull();
        String url = null;
        try {
            url = httpRequest2.getRequestUrl();
            HttpResponse2 response = post(url, httpRequest2.buildPostBody().toString(), proxy, connTimeOut, readTimeOut, enableRetry, headers, referer, userAgent, maxRetry,
                    extractDirectory(httpRequest2), charset);
            letvDataHull.cacheKey = response.getBody();
            letvDataHull.eTag = response.getLastModified();
            letvDataHull.source = response.isFromCache() ? LetvDataHull.DataSource.NETWORK_SD_CACHE : LetvDataHull.DataSource.NETWORK;
        } catch (IOException ioE) {
            ioE.printStackTrace();
            letvDataHull.retryCount = 258;
            if (ioE instanceof RespondCodeException) {
                letvDataHull.pageIndex = ((RespondCodeException) ioE).getRespondCode();
            }
            if (ioE instanceof UnknownHostException && httpRequest2 != null) {
                HttpLog.log("UnknownHostException: " + httpRequest2.url);
                DomainManagerController.getInstance().removeFromDisableList(httpRequest2.getOriginalUrl());
            }
            HttpLog.logError("connected is fail: url = " + url + ", exception = " + ioE);
        }
        return letvDataHull;
    }

    /**
     * A null request yields a hull with retryCount 260, and a method code other than 8194 or 8193
     * yields 261. Those two early returns skip resultCode and the response log line.
     */
    public LetvDataHull execute(HttpRequest2 httpRequest2, Proxy proxy, int connTimeOut, int readTimeOut, boolean enableRetry, HashMap<String, String> headers, String referer,
            String userAgent, int maxRetry, String charset) {
        LetvDataHull letvDataHull;
        if (httpRequest2 != null) {
            // Method code 8194 routes to doGet and 8193 to doPost.
            if (httpRequest2.method == 8194) {
                letvDataHull = doGet(httpRequest2, proxy, connTimeOut, readTimeOut, enableRetry, headers, referer, userAgent, maxRetry, charset);
            } else if (httpRequest2.method == 8193) {
                letvDataHull = doPost(httpRequest2, proxy, connTimeOut, readTimeOut, enableRetry, headers, referer, userAgent, maxRetry, charset);
            } else {
                letvDataHull = new LetvDataHull();
                letvDataHull.retryCount = 261;
                HttpLog.logError("RequestMethod is error");
                return letvDataHull;
            }
            HttpLog.log("http response: lastModified = " + letvDataHull.eTag + ", dataSource = " + letvDataHull.source + ", path = " + httpRequest2.path);
            // resultCode is set to the method code even when doGet or doPost recorded an error.
            letvDataHull.resultCode = httpRequest2.method;
            return letvDataHull;
        }
        letvDataHull = new LetvDataHull();
        letvDataHull.retryCount = 260;
        HttpLog.logError("Parameter is null");
        return letvDataHull;
    }

}
