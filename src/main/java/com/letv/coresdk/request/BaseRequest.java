/*
 * Runs one HTTP request per execute call, either on the calling thread or through an AsyncTask,
 * and reports the outcome to a RequestCallback. Subclasses build the request with buildRequest,
 * turn the body into a bean with parseResponse, and tune timeouts, headers, retries and caching
 * through the protected getters. fetch can answer from a file cache or send If-Modified-Since when
 * cached data exists, and dispatchCallback writes successful network results back asynchronously.
 * The hull's retryCount field doubles as a status code that decides whether fetch retries and
 * which status dispatchCallback reports.
 */
package com.letv.coresdk.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.core.utils.StringUtils;
import com.letv.app.util.SystemUtil2;
import com.letv.coresdk.http.HttpLog;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.bean.LetvDataHull.DataSource;
import com.letv.coresdk.http.cache.CacheThreadPool;
import com.letv.coresdk.http.cache.CacheTrimTask;
import com.letv.coresdk.http.cache.CacheWriteTask;
import com.letv.coresdk.http.cache.FileCache;
import com.letv.coresdk.http.impl.HttpExecutor;
import com.letv.coresdk.http.impl.HttpRequest2;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.utils.ApnChecker;
import com.letv.coresdk.utils.LetvLog;
import com.letv.coresdk.utils.NetWorkTypeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * @Description: base class for http requests with an optional file cache.
 */

@SuppressLint("NewApi")
public abstract class BaseRequest {

	private static final ConcurrentHashMap<String, String> userAgentCache = new ConcurrentHashMap<String, String>();
	private final RequestCallback callback;
	private final String cacheDir;
	protected final Context context;
	private Executor executor;
	/**
	 * Shared by the recursive fetch and retryRequest calls of one run; executeFull resets it to 0
	 * and retryRequest increments it.
	 */
	protected int retryCount = 0;
	private boolean cacheEnabled = true;
	/**
	 * This calls an overridable method during field initialisation, before any subclass
	 * constructor body has run; executeFull overwrites the value on every call.
	 */
	private long cacheMaxAge = getDefaultCacheTime();
	protected int domainSwitchCount = 0;

	public BaseRequest(Context context,
                       RequestCallback callback) {
		this.context = context;
		this.callback = callback;
		cacheDir = context.getFilesDir().toString() + "/httpcache/";
		// Avoids starting a second trim of the same directory when several requests are
		// constructed; 1800000L ms is 30 minutes.
		if (!CacheTrimTask.isTrimming(cacheDir)) {
			CacheTrimTask.startTrim(cacheDir,
					1800000L);
		}
	}

	public abstract LetvBaseBean parseResponse(String data);

	public abstract HttpRequest2 buildRequest(LetvBaseParameter parameter);

	/**
	 * Returns null when the method is 8193, when the entry for url is expired, or when reading or
	 * parsing throws; otherwise returns a hull with code 259 and source SD_CACHE whose bean is
	 * flagged as coming from cache.
	 */
	private LetvDataHull loadFromCache(HttpRequest2 request, FileCache fileCache, String url) {
		try {
			// this request type is never served from the cache
			if(request.method == 8193){
				return null;
			}
			LetvDataHull hull = new LetvDataHull();
			hull.lastModified = url;
			if (fileCache.isExpired(hull.lastModified)) {
				return null;
			} else {
				hull.cacheKey = fileCache.readCache(hull.lastModified);
				hull.data = parseResponse(hull.cacheKey);
				hull.retryCount = 259;
				// Throws if parseResponse returned null; the catch below turns that into a null
				// result, so fetch falls through to the network.
				hull.data.setFromCache(true);
				hull.source = DataSource.SD_CACHE;
				return hull;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Only non-empty keys with non-null data whose resultCode passes shouldCache are written, and
	 * the write runs on CacheThreadPool rather than the calling thread.
	 */
	private void writeCache(String lastModified, String data, int resultCode, DataSource source, String eTag) {
		if (TextUtils.isEmpty(lastModified) || data == null) {
			return;
		}
		if (!shouldCache(resultCode)) {
			return;
		}


		boolean isNetWorkCacheRules = DataSource.NETWORK_SD_CACHE != source;
		CacheThreadPool.getExecutor().execute(
				new CacheWriteTask(lastModified, data, cacheDir, getCacheMaxAge(), isNetWorkCacheRules, eTag));
	}

	private boolean shouldCache(int resultCode){
		return isCacheEnabled() && resultCode == 8194;
	}

	private LetvDataHull fetchWithNetworkCheck(LetvBaseParameter para) {
		LetvDataHull hull = null;
		// Without a network the request is never built; 272 later maps to callback status 3.
		if (!NetWorkTypeUtils.isNetAvailable(context)) {
			hull = new LetvDataHull();
			// no network available
			hull.retryCount = 272;
			return hull;
		}
		HttpRequest2 request = buildRequest(para);
		hull = fetch(request);
		return hull;

	}

	/**
	 * retry request
	 * @param hull result of the last attempt.
	 * @param requestInfo response headers of the last attempt
	 * @param request HttpRequest2 of current time.
	 * @return result of the retry, or hull when no retry is left.
	 */
	protected LetvDataHull retryRequest(LetvDataHull hull,
			Map<String, List<String>> requestInfo, HttpRequest2 request) {
		// With the default limit of 0 there is no retry; with a limit of 2, a failing request is
		// fetched at most three times as retryCount goes 0, 1, 2.
		if (retryCount >= getMaxRetries()) {
			return hull;
		} else {
			retryCount++;
			return fetch(request);
		}
	}

	/**
	 * fetch http info
	 * @param request HttpRequest2 of current time.
	 * @return letvDataHull.
	 */
	protected LetvDataHull fetch(HttpRequest2 request) {
		String url = request.getRequestUrl();

		// True only when caching is enabled and request.method equals 8194, the same check
		// shouldCache applies to result codes.
		boolean useCache = shouldCache(request.method);
		FileCache fileCache = null;

		LetvDataHull hull = null;
		if (useCache) {
			fileCache = new FileCache(cacheDir, getCacheMaxAge());
			HttpLog.log("isNeedCheckCacheWithServer = " + shouldValidateCacheWithServer());
			// By default no server check is wanted, so a fresh cache entry is returned with no
			// network access; an expired or unreadable entry falls through to the request below.
			if (!shouldValidateCacheWithServer()) {
				// no need to check with server, just return the cache
				hull = loadFromCache(request,fileCache, url);
				if (hull != null) {
					return hull;
				}
			}
		}

		String oldData = null;
		String oldModifiedTime = null;
		// read cached data
		if (useCache) {
			oldData = fileCache.loadCache(url, true);
			oldModifiedTime = fileCache.getLastModified(url);
			HttpLog.log("sourceData: " + oldData);
			HttpLog.log("If-Modified-Since: " + oldModifiedTime);
		}

		// execute a network access
		HttpExecutor httpExecutor = new HttpExecutor();
		httpExecutor.setMaxRedirectCount(this.getConnectionCount());

		HashMap<String, String> headers = getExtraHeaders();

		// 向header添加host项
		if(request != null && request.isSdCacheEnabled()){
			headers = addHostHeader(headers, request);
		}


		// add an 'If-Modified-Since' header to check whether there is a
		// newer data in server
		if (!TextUtils.isEmpty(oldData) && !TextUtils.isEmpty(oldModifiedTime)) {
			// getExtraHeaders returns null by default, so the map is created only when a
			// conditional header is needed.
			if(headers == null){
				headers = new HashMap<String, String>();
			}
			// cache exists
			headers.put("If-Modified-Since", oldModifiedTime);
		}



		hull = httpExecutor.execute(request, ApnChecker.getProxy(context),
				this.getConnectTimeout(),
				this.getReadTimeout(),
				this.isProxyEnabled(),
				headers,
				this.getRequestBody(),
				oldData,
				domainSwitchCount,
				this.getUserAgent());

		// keep the old Last-Modified when cached data came back without a new one
		if (useCache) {
			// When data came back as NETWORK_SD_CACHE without its own Last-Modified, the old time
			// is kept so the later cache write preserves it.
			if(hull.eTag == null && DataSource.NETWORK_SD_CACHE == hull.source){
				HttpLog.log("set Last-Modified with old Last-Modified");
				hull.eTag = oldModifiedTime;
			}
			HttpLog.log("Last-Modified: " + hull.eTag);

		}

		// prepare the result data
		if (hull.cacheKey != null) {
			// 服务器有返回结果，无论从缓存里面取出的结果还是网络请求的结果，只要服务器返回结果，判断为成功
			try {
				hull.data = parseResponse(hull.cacheKey);
				// 259 is the code the rest of the class treats as done: no retry below, and the
				// success branch in dispatchCallback.
				hull.retryCount = 259;
				if (request.isSdCacheEnabled()) {
					onResponse(request);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// parse error
				hull.retryCount = 263;
			}

			if(hull.data == null || !StringUtils.equalsNull(hull.data.getErrorCode())  ){
				HttpLog.log(hull.cacheKey);
			}
			if (isDebugMode()) {
				HttpLog.log("response of " + url + ": " + hull.cacheKey);
			}
		}


		// retryRequest may call fetch again, so one execute can make several network attempts on
		// the same thread.
		if (hull.retryCount != 259) {
			hull = retryRequest(hull, httpExecutor.getResponseHeaders(),
					request);
		}


		return hull;
	}

	protected HashMap<String, String> addHostHeader(HashMap<String, String> headers,  HttpRequest2 request){
		if(headers == null){
			headers = new HashMap<String, String>();
		}
		try {
			String host = Uri.parse(request.getOriginalUrl()).getHost();
			headers.put("Host", host);
			HttpLog.log("add host to header: " + host);
		} catch (Exception e) {
			HttpLog.log("add host to header failed: "+e);
			e.printStackTrace();
		}

		return headers;
	}

	protected void onResponse(HttpRequest2 request) {
		// called after a successful parse of a flagged request
	}


	/**
	 * Failure codes map as follows: 258 gives status 2, 272 gives status 3, and any other code or
	 * a null bean gives status 1 with the hull's url. A parsed bean gives 0 for result status 1,
	 * 1000 for null, 1 for 0 and 3 for any other value.
	 */
	protected  void dispatchCallback(LetvDataHull hull){
		if (callback != null) {
			if (hull.retryCount != 259
					|| hull.data == null) {
				// 服务器无返回信息，网络或其他原因导致请求失败
				if (hull.retryCount == 258) {
					callback.callback(2, "", "", null);
				} else if (hull.retryCount == 272) {
					callback.callback(3, "", "", null);
				} else {
					callback.callback(1, hull.url, "", null);
				}
			} else {
				// 服务器有返回结果，无论从缓存里面取出的结果还是网络请求的结果，只要服务器返回结果，判断为成功
				if (hull.data.getResultStatus() != null
						&& hull.data.getResultStatus() == 1) {
					callback.callback(0, "",
							hull.data.getErrorCode(), hull.data);

					// Results read from the cache are not written back; network results go to
					// writeCache, which still filters them by resultCode.
					if (hull.source != DataSource.SD_CACHE) {
						writeCache(hull.lastModified, hull.cacheKey, hull.resultCode, hull.source, hull.eTag);
					}
				} else {
					// 服务器返回的错误结果信息
					if (hull.data.getResultStatus() == null) {
						callback.callback(1000,
								hull.data.getMessage(),
								hull.data.getErrorCode(), hull.data);
					} else if (hull.data.getResultStatus() == 0) {
						callback.callback(1,
								hull.data.getMessage(),
								hull.data.getErrorCode(), hull.data);
					} else {
						// 非正常返回 错误
						callback.callback(3,
								hull.data.getMessage(),
								hull.data.getErrorCode(), hull.data);
					}
				}

			}
		}
	}


	/**
	 * fetchWithNetworkCheck runs on a background thread and dispatchCallback in onPostExecute, so
	 * the callback arrives on the main thread.
	 */
	public class AsyncRequestTask extends AsyncTask<LetvBaseParameter, Void, LetvDataHull> {

		protected LetvDataHull doRequest(LetvBaseParameter... paras) {
			return fetchWithNetworkCheck(paras[0]);
		}

		protected void deliverResult(LetvDataHull result) {
			super.onPostExecute(result);
			dispatchCallback(result);
		}
		
		@Override
		protected LetvDataHull doInBackground(LetvBaseParameter... paras) {
			return doRequest(paras);
		}
		
		@Override
		protected void onPostExecute(LetvDataHull result) {
			deliverResult(result);
		}
		
		
	}


	/**
	 * Debug mode: the replies are logged.
	 */
	protected boolean isDebugMode() {
		return false;
	}

	protected int getConnectTimeout() {
		return 10000;
	}

	protected boolean isProxyEnabled() {
		return true;
	}

	protected int getReadTimeout() {
		return 10000;
	}

	protected int getMaxRetries() {
		return 0;
	}

	protected boolean isSynchronous() {
		return false;
	}

	protected HashMap<String, String> getExtraHeaders() {
		return null;
	}

	protected String getRequestBody() {
		return null;
	}

	protected boolean isCacheEnabled() {
		return cacheEnabled;
	}

	protected long getCacheMaxAge() {
		return cacheMaxAge;
	}

	protected int getConnectionCount() {
		return 3;
	}

	/**
	 * cache period
	 */
	protected long getDefaultCacheTime() {
		return 1800000L;
	}

	/**
	 * Whether a cached response must be checked with the server before it is used.
	 */
	protected boolean shouldValidateCacheWithServer() {
		return false;
	}


	/**
	 * For example, package a.b, versionName 1.0, versionCode 5 and http.agent Dalvik/2.1 give
	 * a.b_1.0_5-Dalvik/2.1; the system part is read on every call and is empty when the property
	 * is unset.
	 */
	protected String getUserAgent() {
		String packageName = context.getPackageName();

		String ua = userAgentCache.get(packageName);

		if (null == ua) {
			ua = packageName + "_" +
					SystemUtil2.getVersionName(context) + "_" +
					SystemUtil2.getVersionCode(context);

			userAgentCache.put(packageName, ua);
		}

		return  ua + "-" + System.getProperty("http.agent", "");
	}


	/**
	 * //execute httpconnect on the thread pool
	 * @param para parameter
	 * @param isCacheEnabled whether the cache is used.
	 */
	public final void execute(LetvBaseParameter para, boolean isCacheEnabled){
		// 1000 * 60 * 30 is 1800000 ms, the same 30 minutes as getDefaultCacheTime.
		executeWithTimeout(para, isCacheEnabled, 1000 * 60 * 30);

	}


	public final void executeWithTimeout(LetvBaseParameter para, boolean isCacheEnabled, final long cacheMaxAge){
		executeFull(para, isCacheEnabled, cacheMaxAge, true);
	}


	public final void executeFull(LetvBaseParameter para, boolean isCacheEnabled, final long cacheMaxAge, final boolean usingThreadPool){

		// set cache status
		this.cacheEnabled = isCacheEnabled;
		// A negative age falls back to 1800000 ms; zero is kept as given.
		if(cacheMaxAge < 0){
			this.cacheMaxAge = 1800000L;
		} else {
			this.cacheMaxAge = cacheMaxAge;
		}

		retryCount = 0;

		if (isSynchronous()) {
			LetvDataHull hull = fetchWithNetworkCheck(para);
			dispatchCallback(hull);
		}else if(usingThreadPool){
			// Uses the executor field when it is set, otherwise the shared pool from
			// RequestExecutors.
			new AsyncRequestTask().executeOnExecutor((executor != null ? executor
					: RequestExecutors.getPool()), para);
		} else {
			LetvLog.i("execute httprequest without usingThreadPool");
			new AsyncRequestTask().execute(para);
		}
	}


	/**
	 * //execute httpconnect with the request's current cache setting
	 * @param para parameter
	 */
	public final void execute(LetvBaseParameter para) {
		// Reuses the flag left by the previous execute; it starts as true.
		execute(para, isCacheEnabled());
	}


	/**
	 * //default execute httpconnect with the cache disabled;
	 * @param para parameter
	 */
	public final void executeDefault(LetvBaseParameter para) {
		execute(para, false);
	}


}
