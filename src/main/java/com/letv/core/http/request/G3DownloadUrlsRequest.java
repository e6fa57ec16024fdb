/*
 * Fetches a download address through the coresdk request pipeline and reports the outcome to a
 * RequestCallback as a numeric code. When primaryUrl and the derived baseUrl are both set, it
 * builds a SmartQueryRequest. Otherwise it sends an AppendedQueryRequest on the single link. fetch
 * runs the HTTP call and tags a result that carries a cache key with status 259, and other results
 * go through retryRequest. dispatchCallback then turns the hull's status into the code the
 * callback receives.
 */
package com.letv.core.http.request;

import android.content.Context;

import com.letv.core.http.parameter.AppendedQueryRequest;
import com.letv.core.http.parameter.SmartQueryRequest;
import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.Utils;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.impl.HttpExecutor;
import com.letv.coresdk.http.impl.HttpRequest2;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.request.RequestCallback;
import com.letv.coresdk.utils.ApnChecker;
import com.letv.coresdk.utils.DomainManagerController;
import com.letv.coresdk.utils.HttpDomainManager;

import java.util.HashMap;

public class G3DownloadUrlsRequest extends TimeoutRequest {
    private final RequestCallback callback;
    /**
     * Stays false unless the six-argument constructor gets a domain string that
     * StringUtils.equalsNull rejects as empty. In that case it copies the enabled flag.
     */
    private boolean domainEnabled;
    private String domainList;
    private String sourceUrl;
    private String baseUrl;
    private String primaryUrl;

    /**
     * Single-link form: primaryUrl, baseUrl and domainList start empty, and the link becomes
     * sourceUrl.
     */
    public G3DownloadUrlsRequest(Context context, RequestCallback callback, String link) {
        super(context, callback);
        this.primaryUrl = "";
        this.baseUrl = "";
        this.sourceUrl = "";
        this.domainList = "";
        this.domainEnabled = false;
        this.callback = callback;
        this.sourceUrl = link;
    }

    public G3DownloadUrlsRequest(Context context, RequestCallback callback, String primary, String backup, String domains, boolean enabled) {
        // The backup address becomes sourceUrl, so the fallback request in buildRequest targets
        // it.
        this(context, callback, backup);
        this.primaryUrl = primary;
        this.domainList = domains;
        if (!StringUtils.equalsNull(domains)) {
            this.domainEnabled = enabled;
        }
        // Derived from the domain that Utils extracts from the backup address, combined with the
        // backup itself.
        this.baseUrl = Utils.parseBaseUrl(Utils.parseDomainUrl(backup), backup);
    }

    @Override
    public LetvBaseBean<?> parseResponse(String data) {
        Logger.info("G3DownloadUrlsRequest", "parseData sourceData = " + data);
        // Returns null for any body. The outcome reaches the callback through the hull's
        // retryCount and cacheKey instead.
        return null;
    }

    @Override
    protected LetvDataHull fetch(HttpRequest2 httpRequest) {
        HttpExecutor executor = new HttpExecutor();
        // The redirect limit reuses the base class's connection count.
        executor.setMaxRedirectCount(getConnectionCount());
        HashMap<String, String> hashMap = getExtraHeaders();
        // A Host header is added only for a non-null request that has SD caching enabled.
        if (!(httpRequest == null || !httpRequest.isSdCacheEnabled())) {
            hashMap = addHostHeader(hashMap, httpRequest);
        }
        HashMap<String, String> extraHeaders = hashMap;
        LetvDataHull data = executor.execute(httpRequest, ApnChecker.getProxy(this.context), getConnectTimeout(), getReadTimeout(), isProxyEnabled(), extraHeaders, getRequestBody(), null, 0, getUserAgent());
        // Any non-null cacheKey counts as success and overwrites whatever status the executor set
        // with 259.
        if (data.cacheKey != null) {
            data.retryCount = 259;
        }
        // Any status other than 259 goes to retryRequest with the response headers, and its result
        // is returned in place of this hull.
        return !(data.retryCount != 259) ? data : retryRequest(data, executor.getResponseHeaders(), httpRequest);
    }

    @Override
    public HttpRequest2 buildRequest(LetvBaseParameter parameter) {
        // If either address is missing, the single-link request on sourceUrl is chosen.
        if (StringUtils.equalsNull(this.primaryUrl) || StringUtils.equalsNull(this.baseUrl)) {
            return new AppendedQueryRequest(null, this.sourceUrl, parameter, 8194);
        } else {
            return new SmartQueryRequest(this.primaryUrl, this.baseUrl, parameter);
        }
    }

    @Override
    public void dispatchCallback(LetvDataHull hull) {
        Logger.info("G3DownloadUrlsRequest", "LetvDataHull = " + hull.cacheKey);
        if (this.callback != null) {
            // Maps status to callback code: 259 with a key gives 0 and passes the key, 258 gives
            // 2, 272 gives 3, and anything else gives 1 with the hull's URL. For example, a hull
            // with retryCount 258 yields callback(2, "", "", null).
            if (hull.retryCount == 259 && hull.cacheKey != null) {
                this.callback.callback(0, "", "", hull.cacheKey);
            } else if (hull.retryCount == 258) {
                this.callback.callback(2, "", "", null);
            } else if (hull.retryCount == 272) {
                this.callback.callback(3, "", "", null);
            } else {
                this.callback.callback(1, hull.url, "", null);
            }
        }
    }

    @Override
    protected boolean isDomainSwitchEnabled() {
        // Always reports domain switching as disabled to the base class.
        return false;
    }

    @Override
    protected HttpDomainManager createDomainManager(HttpRequest2 httpRequest) {
        // The domain string is split on ';' and passed through Utils.getRandomStringArray. The
        // controller then finds or creates a manager keyed by the request's original URL.
        if (httpRequest == null || this.domainList == null) {
            return null;
        }
        return DomainManagerController.getInstance().getOrCreatManager(httpRequest.getOriginalUrl(), Utils.getRandomStringArray(this.domainList.split(";")));
    }
}
