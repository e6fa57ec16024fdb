/*
 * Adds host failover to CacheHttpRequest using HostList pools held in protected fields. When
 * DomainManager knows a domain for the original URL, executeRequest sends the first attempt to the
 * pool's first host. After a failure, retryRequest2 moves the pool index past the host just tried,
 * retries on the next host and counts attemptCount. When no host is left, the original URL's
 * domain is disabled temporarily and the failed record is returned. After a successful parse,
 * onRequestSucceeded stores the working host and clears hasHost.
 */
package com.letv.http.request;

import android.content.Context;
import android.util.Log;

import com.letv.http.core.HttpLog;
import com.letv.net.request.Request;
import com.letv.http.core.bean.CacheRecord;
import com.letv.net.util.DomainManager;
import com.letv.net.util.HostList;

/**
 * 描述：默认域名列表填充，替换，刷新
 */

public abstract class DomainRetryRequest extends CacheHttpRequest {

    protected HostList domainPool;
    protected HostList defaultDomainPool;


    public DomainRetryRequest(Context ctx, ResponseCallback callback) {
        super(ctx, callback);
    }

    /**
     * Copies the default pool into domainPool with index 0 only when domainPool is still null. An
     * existing pool is left as it is, and without a default it stays null.
     */
    private void refreshDomainPool() {
        if (domainPool == null) {
            if (defaultDomainPool != null) {
                domainPool = defaultDomainPool.copy();
                domainPool.index = 0;
            } else {
                domainPool = null;
            }
        }
    }

    @Override
    protected final CacheRecord retryRequest2(CacheRecord cacheRecord, Request request) {
        Log.i("LeTV", "LetvTeleHttpAsyncRequest retryRequest()");
        // A non-negative retryCount selects host rotation. A negative one only counts up and
        // repeats the same URL, as the base class does.
        if (retryCount >= 0) {
            if (request.hasHost && domainPool != null) {
                // 当前域名失败时指向下一个域名
                HostList pool = domainPool;
                String currentUrl = request.url;
                // The index moves only when the host at the current index is the URL just tried.
                // For example, hosts [a, b] at index 0 with url a move to index 1.
                if (pool.hosts != null && pool.hosts.size() > pool.index && pool.hosts.get(pool.index).equals(currentUrl)) {
                    synchronized (pool) {
                        pool.index++;
                    }
                    HttpLog.log("Http retry pointNextDomain pos = " + pool.index + " domain = "
                            + (pool.hosts.size() > pool.index ? pool.hosts.get(pool.index) : "Over array size"));
                }
            }
            // A record whose sequence is 555 stops rotation and is returned as it is; a null
            // record still rotates.
            boolean retryCondition = (cacheRecord == null || cacheRecord.sequence != 555);
            if (retryCondition) {
                refreshDomainPool();
                String newDomain = null;
                if (domainPool != null)
                    newDomain = domainPool.getCurrentHost();
                // A null host means the pool has nothing left, so rotation ends here.
                if (newDomain != null) {
                    request.url = newDomain;
                    Log.i("LeTV", "Change domain to nextDomain = " + newDomain);
                    request.hasHost = true;
                    retryCondition = true;
                } else {
                    retryCondition = false;
                }

                if (!retryCondition) {
                    //屏蔽指定Domain
                    if (request.hasHost) {
                        DomainManager domainMgr = DomainManager.getInstance();
                        // The domain is disabled using the original URL, and only if a substitute
                        // host was in use.
                        domainMgr.disableDomainTemporarily(request.originalUrl);
                    }
                    return cacheRecord;
                }
            } else {
                Log.i("LeTV", "LetvTeleHttpAsyncRequest retryRequest() is no loop respondcode: 555");
                return cacheRecord;
            }
            // Rises once per host switch and reaches the requester as retryIndex. Recursion
            // through executeRequest ends when a request succeeds or the pool runs out.
            attemptCount++;
        } else {
            retryCount++;
        }
        return executeRequest(request);
    }

    @Override
    protected final CacheRecord executeRequest(Request request) {
        // Only a request not yet pointed at a pooled host is redirected, because later retries set
        // url and hasHost themselves.
        if (DomainManager.getInstance().getDomain(request.originalUrl) != null && !request.hasHost) {
            refreshDomainPool();
            String firstHost = null;

            if (domainPool != null) {
                HostList pool = domainPool;
                if (pool.hosts != null && pool.hosts.size() > 0) {
                    // This always takes the first host, whatever the pool index, while retries use
                    // getCurrentHost.
                    firstHost = pool.hosts.get(0);
                }
            }
            if (firstHost != null) {
                request.url = firstHost;
                request.hasHost = true;
            }
        }
        return super.executeRequest(request);
    }

    @Override
    protected final void onRequestSucceeded(Request request) {
        if (domainPool != null) {
            domainPool.setCurrentHost(request.url);
            // 同步到默认域名列表
            domainPool.copyTo(defaultDomainPool);
        }
        // Cleared so that a reused Request is looked up and redirected afresh by executeRequest.
        request.hasHost = false;
    }
}
