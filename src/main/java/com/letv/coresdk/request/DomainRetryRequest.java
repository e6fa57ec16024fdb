/*
 * Extends BaseRequest so a failed request can be retried against other domains supplied by an
 * HttpDomainManager. When DomainManagerController knows the original URL, fetch points the request
 * at the first available domain and sets its isSdCacheEnabled flag, which also makes BaseRequest
 * send the original Host header. On success, onResponse records the working domain and clears the
 * flag. On failure, retryRequest spends the normal retries first, then marks the domain failed and
 * moves to the next one until none is left.
 */
package com.letv.coresdk.request;

import android.content.Context;

import com.letv.coresdk.http.bean.LetvDataHull;
import com.letv.coresdk.http.impl.HttpRequest2;
import com.letv.coresdk.utils.DomainManagerController;
import com.letv.coresdk.utils.HttpDomainManager;
import com.letv.coresdk.utils.LetvLog;

import java.util.List;
import java.util.Map;

public abstract class DomainRetryRequest extends BaseRequest {
	protected HttpDomainManager currentDomainManager;
	protected HttpDomainManager domainManager;


	public DomainRetryRequest(Context context, RequestCallback callback) {
		super(context, callback);

	}



	protected boolean isDomainSwitchEnabled(){
		return true;
	}

	protected HttpDomainManager createDomainManager(HttpRequest2 request){
		return null;
	}

	/**
	 * The factory runs only while currentDomainManager is null; work happens on a clone, and
	 * onResponse copies the results back into domainManager.
	 */
	private void initDomainManager(HttpRequest2 request){
		if (null == currentDomainManager) {
			domainManager = createDomainManager(request);
			if (null != domainManager) {
				currentDomainManager = domainManager.clone();
				currentDomainManager.initCurrentIpPos();
			} else {
				currentDomainManager = null;
			}
		}
	}


	private boolean switchToNextDomain(HttpRequest2 request) {
		initDomainManager(request);
		String nextDomain = getNextDomain();
		if(null == nextDomain){
			return false;
		}

		request.url = nextDomain;

		LetvLog.i("Change domain to nextDomain = " + nextDomain);
		request.setSdCacheEnabled(true);

		return true;

	}

	@Override
	protected LetvDataHull retryRequest(LetvDataHull hull, Map<String, List<String>> requestInfo, HttpRequest2 request) {
		LetvLog.i("LetvTeleHttpAsyncRequest retryRequest()");
		// Once retryCount reaches the limit it stays there, so each later failure in this run
		// switches domain instead of retrying.
		if (retryCount >= getMaxRetries()) {

			if (request.isSdCacheEnabled()) {
				markDomainFailed(request);
			}

			// A hull with pageIndex 555 ends retrying without trying another domain.
			boolean isNoLopp = hull != null && hull.pageIndex == 555;
			if (isNoLopp) {
				LetvLog.i("LetvTeleHttpAsyncRequest retryRequest() is no loop respondcode: 555");
				return hull;
			}

			if(!isDomainSwitchEnabled()){
				return hull;
			}

			// With no next domain, the IP loop for the original URL is disabled for a period, but
			// only when the request was already on a switched domain.
			if (!switchToNextDomain(request)) {
				if (request.isSdCacheEnabled()) {
					DomainManagerController.getInstance().disableIpLoopForAPeriod(request.getOriginalUrl());
				}

				return hull;
			}
			domainSwitchCount++;
		}
		else {
			retryCount++;
		}
		return fetch(request);
	}

	@Override
	protected LetvDataHull fetch(HttpRequest2 request) {
		if(isDomainSwitchEnabled()){
			boolean isNeedSwitch = DomainManagerController.getInstance().isExistDomainManager(request.getOriginalUrl());
			// The flag check keeps a request already on a switched domain from being reset to the
			// first domain on retry.
			if (isNeedSwitch && !request.isSdCacheEnabled()) {
				// request dispatching
				initDomainManager(request);
				String firstDomain = getFirstAvailableDomain();
				if (null != firstDomain) {
					request.url = firstDomain;
					request.setSdCacheEnabled(true);	// 为切换域名的标志
				}
			}

		}
		return super.fetch(request);
	}


	@Override
	protected void onResponse(HttpRequest2 request) {
		if (null != currentDomainManager) {
			// for responding ip domain
			currentDomainManager.setAvailableDomain(request.url);

			// pass into available domain manager
			currentDomainManager.copyValueTo(domainManager);
		}

		request.setSdCacheEnabled(false);

	}


	protected void markDomainFailed(HttpRequest2 request) {
		if (null != currentDomainManager) {
			// for failed domain
			currentDomainManager.pointNextDomain(request.url);
		}
	}

	protected String getFirstAvailableDomain(){
		if (null != currentDomainManager) {
			return currentDomainManager.getFirstAvailableDomain();
		}

		return null;
	}

	protected String getNextDomain() {
		if (null != currentDomainManager) {
			return currentDomainManager.getNextDomain();
		}

		return null;
	}

}
