/*
 * Keeps two static tables shared by every instance: a domain-to-HostList cache and a set of
 * disabled domains. disableDomainTemporarily adds a domain to the set, drops its cached HostList
 * and posts a task to MainHandler that calls enableDomain after ttl, which is 300000 ms or five
 * minutes. enableDomain removes the domain from the set again. The public methods are synchronized
 * on the instance.
 */
package com.letv.net.util;

import com.letv.app.util.MainHandler;
import com.letv.http.core.HttpLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 域名管理器控制主类
 */
public final class DomainManager {
	/** 域名缓存（域名-IP列表缓存） 键为域名，值为对应的IP列表 */
	private static final HashMap<String, HostList> domainCache;

    /** 不可用域名 */
    private static final Set<String> disabledDomains;

    /** 域名停用时长（毫秒） */
    private final int ttl = 300000;
	static {
		domainCache = new HashMap<>();
		disabledDomains = new HashSet<>();
	}

	static final DomainManager INSTANCE = new DomainManager();

	public DomainManager() {
	}

	public static DomainManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 输入域名，返回有效的ip列表
	 */
	public synchronized HostList getDomain(String domain) {
		if (domainCache != null) {
			// Returns null for a domain with no cached list.
			return domainCache.get(domain);
		}
		return null;
	}

	/**
	 * 停用某域名一段时间
	 */
	public synchronized void disableDomainTemporarily(final String domain) {
		if (domain == null) {
			return;
		}
		HttpLog.log("[DomainManagerController]disableIpLoopForAPeriod: domain = "
				+ domain);
		// 停用域名
		if (disabledDomains.contains(domain)) {
			HttpLog.log("[DomainManagerController]domain is already in disable list: domain = "
					+ domain + ", will return");
			return;
		}
		disabledDomains.add(domain);
		// remove corresponding domain from cache map
		if (domainCache != null) {
			domainCache.remove(domain);
		}
		MainHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				// for ip restore
				enableDomain(domain);
			}
		}, ttl);
	}

	/**
	 * 重新启用某个域名
	 */
	public synchronized void enableDomain(String domain) {
		HttpLog.log("[DomainManagerController]remove from disable domains: domain = "
				+ domain);
		// remove from the disable domains array
		if (domain != null) {
			disabledDomains.remove(domain);
		}
	}
}
