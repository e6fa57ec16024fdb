/*
 * Runs an HTTP request on a thread pool and reports the outcome to a ResponseCallback on the main
 * thread, with a file cache kept under the app's files directory. execute2 resets per-run state
 * and starts a RequestTask, whose background step checks connectivity, asks the subclass to
 * buildRequest, and calls executeRequest. For type 8194 requests while cache checking is on,
 * executeRequest first serves an unexpired cached copy and otherwise sends If-Modified-Since using
 * the stored data. The subclass's createResponse parses each body, failures go to retryRequest2,
 * and onPostExecute maps the final status to a result type and may schedule a cache write.
 */
package com.letv.http.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.letv.app.util.StringUtil2;
import com.letv.app.util.SystemUtil2;
import com.letv.component.feedback.utils.CheckNetwork;
import com.letv.http.core.HttpLog;
import com.letv.http.core.cache.CacheTrimmer;
import com.letv.http.core.cache.FileCache;
import com.letv.http.core.cache.SaveCacheTask;
import com.letv.net.request.HttpRequester;
import com.letv.net.request.Request;
import com.letv.net.request.RequestParams;
import com.letv.http.core.bean.BaseResult;
import com.letv.http.core.bean.CacheRecord;
import com.letv.net.util.ProxyHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * 核心请求类：请求在{@link RequestTask}中异步执行，
 * 最后结果返回接口{@link ResponseCallback}
 */

@SuppressLint("NewApi")
public abstract class CacheHttpRequest {

    /**
     * A negative value counts plain retries: each retry raises it by one, so -2 allows two more
     * executions before it reaches 0. execute2 resets it to 0.
     */
    protected int retryCount = 0;
    private boolean cacheCheckEnabled = true;// 默认使用服务器通过确认缓存是否有效的机制
    /**
     * Half an hour, or 1,800,000 ms, handed to FileCache and SaveCacheTask as the cache lifetime;
     * execute2 sets the same 30 minutes again.
     */
    long cacheTimeoutMs = DateUtils.HOUR_IN_MILLIS / 2;
    /**
     * 当前是第几次尝试重试服务器.
     */
    protected int attemptCount = 0;
    protected final Context context;
    /**
     * When this is null, execute2 falls back to the shared ExecutorHolder pool.
     */
    private Executor executor;
    final ResponseCallback listener;
    final String cacheDir;
    /**
     * Static, so the User-Agent prefix is built once per package name and reused by later requests
     * of any instance, without querying PackageManager again.
     */
    private static final ConcurrentHashMap<String, String> userAgentCache = new ConcurrentHashMap<>();

    /**
     * 构造方法,实例化数据请求上下文{@link #context}及结果反馈实现类{@link #listener}
     */
    public CacheHttpRequest(Context context, ResponseCallback listener) {
        this.context = context;
        this.listener = listener;
        // Every instance uses this directory, and a trimmer is started only when CacheTrimmer
        // reports that none is running for it.
        cacheDir = context.getFilesDir().toString() + "/httpcache/";// 缓存目录
        // 启动缓存清理
        if (!CacheTrimmer.isRunning(cacheDir)) {
            CacheTrimmer.startTrim(cacheDir);
        }
    }

    /**
     * 根据URL从缓存路径读取未过期的缓存
     */
    private CacheRecord loadFromCache(Request request, FileCache trimmer,
                                      String lastModified) {
        // Returns null, which sends the caller to the network, for type 8193 requests, for an
        // expired entry, or when reading or parsing throws. The FileCache key is the third
        // argument, which executeRequest passes as the resolved URL.
        CacheRecord cacheRecord = null;
        try {
            if (request.type != 8193) {
                cacheRecord = new CacheRecord();
                cacheRecord.lastModified = lastModified;
                // 判断缓存文件是否过期
                if (trimmer.isExpired(cacheRecord.lastModified)) {
                    cacheRecord = null;
                } else {
                    cacheRecord.etag = trimmer.readFresh(cacheRecord.lastModified);// 获得缓存文件
                    cacheRecord.result = createResponse(cacheRecord.etag);// 解析数据成对象
                    // 259 is the same status executeRequest sets after a successful parse, so the
                    // caller returns this record without a network call.
                    cacheRecord.retryCount = 259;// 设置状态为成功
                    // A null parse result throws here, and the catch turns the whole lookup into a
                    // miss.
                    cacheRecord.result.setFromCache(true);// 这是来源标记为缓存
                    cacheRecord.source = CacheRecord.SourceType.SD_CACHE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheRecord = null;
        }
        return cacheRecord;
    }

    public abstract BaseResult createResponse(String json);

    /**
     * 请求失败时的重试，retryCount为负数时重新执行请求
     */
    protected CacheRecord retryRequest2(CacheRecord cacheRecord, Request request) {
        // Only a negative retryCount leads to another attempt. The nested executeRequest can call
        // back here, so the count rises by one per attempt until it reaches 0.
        if (this.retryCount < 0) {
            this.retryCount++;
            cacheRecord = executeRequest(request);
        }
        return cacheRecord;
    }

    protected CacheRecord executeRequest(Request request) {
        String urlPath = request.resolveUrl();
        // Only type 8194 with cacheCheckEnabled uses the cache. fileCache stays null otherwise,
        // and the later cache block checks the same flag before using it.
        boolean isNeedCheckCacheWithServer = shouldCheckServer(request.type);
        FileCache fileCache = null;
        // 需要校验缓存时，先尝试直接读取未过期的本地缓存
        if (isNeedCheckCacheWithServer) {
            fileCache = new FileCache(cacheDir, cacheTimeoutMs);
            HttpLog.log("isNeedCheckCacheWithServer = false");
            CacheRecord cache = loadFromCache(request, fileCache, urlPath);
            if (cache != null) {
                return cache;
            }
        }
        String data = null;
        String httpLastModified = null;
        if (isNeedCheckCacheWithServer) {
            // When the fresh lookup above missed, the stored body and its Last-Modified value are
            // read to build a conditional request.
            data = fileCache.readCache(urlPath, true);
            httpLastModified = fileCache.getHttpLastModified(urlPath);
            HttpLog.log("sourceData: " + data);
            HttpLog.log("If-Modified-Since: " + httpLastModified);
        }
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.maxRedirectCount = 3;

        HashMap<String, String> header = null;
        // hasHost is set by DomainRetryRequest after it replaces request.url with a pooled host,
        // so the Host header keeps the host of originalUrl.
        if (request != null && request.hasHost) {
            header = buildHostHeader(request);
        }
        // Both values must be non-empty, so a stored date without a body still gives a plain,
        // unconditional request.
        if ((!(TextUtils.isEmpty(data)) && !(TextUtils.isEmpty(httpLastModified)))) {
            if (header == null)
                header = new HashMap<>();
            header.put("If-Modified-Since", httpLastModified);
        }
        ProxyHelper.getProxy();
        // The count of host switches made so far, passed to the requester.
        int retryIndex = attemptCount;

        String pkgName = context.getPackageName();
        String systemUA = userAgentCache.get(pkgName);
        if (systemUA == null) {
            // For package com.example.app with version name 1.2 and code 12, the cached prefix is
            // com.example.app_1.2_12. The device agent is appended on every call, and an unset
            // http.agent leaves com.example.app_1.2_12-.
            systemUA = pkgName + "_" + SystemUtil2.getVersionName(context) + "_" + SystemUtil2.getVersionCode(context);
            userAgentCache.put(pkgName, systemUA);
        }
        // append the machine's default UA to our app-specific UA
        systemUA += "-" + System.getProperty("http.agent", "");

        CacheRecord cacheRecord;
        if (request != null) {
            // Type 8194 goes through requestWithRetry and type 8193 through requestOnce. Any other
            // type gets status 261 without a network call, and a null request gets 260; neither is
            // 259, so both reach retryRequest2.
            if (request.type == 8194)
                cacheRecord = httpRequester.requestWithRetry(request, header, data, retryIndex, systemUA);
            else if (request.type == 8193)
                cacheRecord = httpRequester.requestOnce(request, header, data, retryIndex, systemUA);
            else {
                cacheRecord = new CacheRecord();
                cacheRecord.retryCount = 261;
                HttpLog.logError("RequestMethod is error");
            }
            if (request.type == 8194 || request.type == 8193) {
                HttpLog.log("http response: lastModified = " + cacheRecord.contentType + ", dataSource = " + cacheRecord.source + ", path = " + request.host);
                // resultCode stores the request type, which onPostExecute later passes to
                // shouldCheckServer before caching.
                cacheRecord.resultCode = request.type;
            }
        } else {
            cacheRecord = new CacheRecord();
            cacheRecord.retryCount = 260;
            HttpLog.logError("Parameter is null");
        }
        if (isNeedCheckCacheWithServer) {
            // When a NETWORK_SD_CACHE reply carries no Last-Modified value, the previously stored
            // date is kept, so the later cache write still carries it.
            if ((cacheRecord.contentType == null) && (cacheRecord.source == CacheRecord.SourceType.NETWORK_SD_CACHE)) {
                HttpLog.log("set Last-Modified with old Last-Modified");
                cacheRecord.contentType = httpLastModified;
            }

            HttpLog.log("Last-Modified: " + cacheRecord.contentType);
        }
        // etag holds the response body here. A successful parse sets 259 and lets
        // DomainRetryRequest record the working host, while a parse exception sets 263, which the
        // check below treats as a failure.
        if (cacheRecord.etag != null) {
            try {
                cacheRecord.result = createResponse(cacheRecord.etag);
                cacheRecord.retryCount = 259;
                if (request.hasHost)
                    onRequestSucceeded(request);
            } catch (Exception e) {
                e.printStackTrace();
                cacheRecord.retryCount = 263;
            }
            // The body is logged when parsing gave nothing or an error code is present; an error
            // code of "null" counts as blank and is not logged.
            if (cacheRecord.result == null || !StringUtil2.isBlankOrNull(cacheRecord.result.getErrorCode())) {
                HttpLog.log(cacheRecord.etag);
            }
        }
        // Any status other than 259, including a record with no body, goes to retryRequest2, which
        // returns this same record when it declines to retry.
        if (cacheRecord.retryCount != 259) {
            Map<String, List<String>> map = httpRequester.responseHeaders;
            return retryRequest2(cacheRecord, request);
        }
        return cacheRecord;
    }


    public abstract Request buildRequest(RequestParams requestParams);

    protected void onRequestSucceeded(Request request) {
    }

    public final void execute2(RequestParams requestParams) {
        // Turns off server cache checks for this instance, so shouldCheckServer returns false for
        // every type; executeRequest then skips the cache read, and onPostExecute skips the cache
        // write.
        cacheCheckEnabled = false;
        cacheTimeoutMs = DateUtils.MINUTE_IN_MILLIS * 30;
        retryCount = 0;
        // The task uses the instance executor if one is set, and otherwise the shared pool.
        new RequestTask().executeOnExecutor(executor !=null ? executor : ExecutorHolder.getExecutor(), requestParams);
    }

    /**
     * 请求任务类,异步执行{@link CacheHttpRequest#execute2(RequestParams requestParams)}和结果反馈
     *
     */
    public final class RequestTask extends AsyncTask<RequestParams, Void, CacheRecord> {
        @Override
        protected final CacheRecord doInBackground(RequestParams... data) {
            // Only the first parameter is used.
            RequestParams requestParams = data[0];
            // 确认是否是有网络连接网络
            boolean connectionEstablished = CheckNetwork.checkNet(context);
            // With no connection the request is never built, and status 272 makes onPostExecute
            // report result type 3.
            if (!connectionEstablished) {
                CacheRecord result = new CacheRecord();
                result.retryCount = 272;
                return result;
            }

            return executeRequest(buildRequest(requestParams));
        }


        @Override
        protected final void onPostExecute(CacheRecord cacheRecord) {
            super.onPostExecute(cacheRecord);
            if (listener != null) {
                // Status 259 with a parsed result maps resultStatus 1 to type 0, null to 1000, 0
                // to 1, and any other value to 3. Status 258 gives 2 and 272 gives 3. Every other
                // status, including 259 without a result, gives 1 with the record's url as the
                // message.
                if (cacheRecord.retryCount == 259 && cacheRecord.result != null) {// 本次请求成功
                    BaseResult baseResult = cacheRecord.result;
                    int errorCode = baseResult.getResultStatus() == null ? -1 : baseResult.getResultStatus();
                    if (errorCode != 1) {
                        if (baseResult.getResultStatus() == null) {
                            listener.onResult(1000, baseResult.getMessage(), baseResult.getErrorCode(), baseResult);

                        } else if (baseResult.getResultStatus() == 0) {
                            listener.onResult(1, baseResult.getMessage(), baseResult.getErrorCode(), baseResult);
                        } else {// 服务器的返回错误码
                            listener.onResult(3, baseResult.getMessage(), baseResult.getErrorCode(), baseResult);
                        }
                    } else {
                        listener.onResult(0, "", baseResult.getErrorCode(), baseResult);

                        // Records served from the local cache are not written back. Network
                        // results are handed to a SaveCacheTask on a separate executor.
                        if (cacheRecord.source != CacheRecord.SourceType.SD_CACHE) {
                            // 取出网络注册到缓存中的对象存储到本地缓存目录
                            String lastModified = cacheRecord.lastModified;
                            String result = cacheRecord.etag;
                            int resultCode = cacheRecord.resultCode;
                            CacheRecord.SourceType resultSource = cacheRecord.source;
                            String contentType = cacheRecord.contentType;
                            if (!TextUtils.isEmpty(lastModified) && result != null) {
                                if (!shouldCheckServer(resultCode)) {
                                    return;
                                }
                                // false for NETWORK_SD_CACHE results and true for every other
                                // source.
                                boolean isWriteCacheLastModified = resultSource != CacheRecord.SourceType.NETWORK_SD_CACHE;
                                com.letv.http.core.cache.ExecutorHolder.getExecutor().execute(new SaveCacheTask(lastModified, result, cacheDir, cacheTimeoutMs, isWriteCacheLastModified, contentType));
                            }
                        }
                    }
                } else if (cacheRecord.retryCount == 258) {
                    listener.onResult(2, "", "", null);// 网络问题
                } else if (cacheRecord.retryCount == 272) {
                    listener.onResult(3, "", "", null);// 没有网络连接
                } else {
                    listener.onResult(1, cacheRecord.url, "", null);// 操作失败
                }
            }
        }

    }

    /**
     * Should check server.
     */
    final boolean shouldCheckServer(final int requestMode) {
        // True only while cacheCheckEnabled holds and the mode equals 8194, so type 8193 requests
        // never touch the cache.
        return cacheCheckEnabled && requestMode == 8194;
    }

    /**
     * 封装上传请求头中的Host字段
     */
    private static HashMap<String, String> buildHostHeader(Request request) {
        // If parsing throws, the map is returned empty. A URL without a host stores a null Host
        // value, and executeRequest sends the map in either case.
        HashMap<String, String> header = new HashMap<>();
        try {
            String host = Uri.parse(request.originalUrl).getHost();
            header.put("Host", host);
            HttpLog.log("add host to header: " + host);
        } catch (Exception e) {
            HttpLog.log("add host to header failed: " + e);
            e.printStackTrace();
        }
        return header;
    }
}
