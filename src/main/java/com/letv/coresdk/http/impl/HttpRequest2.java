/*
 * Describes one HTTP request for HttpExecutor: a fixed method code, a URL and path that can be
 * changed, and the URL as given at construction. Subclasses supply the final request URL and the
 * POST body.
 */
package com.letv.coresdk.http.impl;

public abstract class HttpRequest2 {

    public final int method;

    /**
     * 请求链接
     */
    public String url;

    /**
     * 请求path
     */
    public String path;

    /**
     * Captured once in the constructor, so it keeps the first URL even if url is reassigned later;
     * HttpExecutor passes it to DomainManagerController.
     */
    private final String originalUrl;

    /**
     * Off by default; HttpExecutor derives a cache directory only when this is true.
     */
    private boolean sdCacheEnabled = false;

    public HttpRequest2(String url, String path, int method) {
        super();
        this.url = url;
        this.path = path;
        this.method = method;
        this.originalUrl = url;
    }
    /**
     * 组装post请求**/

    public abstract StringBuilder buildPostBody();

    public void setSdCacheEnabled(boolean isEnabled) {
        sdCacheEnabled = isEnabled;
    }

    public boolean isSdCacheEnabled() {
        return sdCacheEnabled;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public abstract String getRequestUrl();

}
