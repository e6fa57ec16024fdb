/*
 * Process-wide registry, behind one singleton, of temporarily disabled domains and of one
 * HttpDomainManager per source domain. Both collections are static and changed only in
 * synchronized methods. Disabling a domain drops its manager and blocks getOrCreatManager for that
 * domain until a delayed task, or an explicit removeFromDisableList call, re-enables it.
 */
package com.letv.coresdk.utils;

import com.letv.core.utils.HandlerUtils;
import com.letv.coresdk.http.HttpLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DomainManagerController {

    private static final String TAG = DomainManagerController.class.getSimpleName();

    // 暂时停用的域名列表
    private static final Set<String> sDisabledDomains = new HashSet<String>();

    private static final HashMap<String, HttpDomainManager> sDomainManagerPool = new HashMap<String, HttpDomainManager>();

    static final DomainManagerController INSTANCE = new DomainManagerController();

    // 5分钟(5*60*1000ms)
    private final int DISABLE_PERIOD = 300000;

    public static DomainManagerController getInstance() {
        return INSTANCE;
    }

    /**
     * Null is ignored. A domain that is already disabled returns early without scheduling a new
     * timer, so the first call's timer decides when it is re-enabled.
     */
    public synchronized void disableIpLoopForAPeriod(final String domain) {
        if (domain == null) {
            return;
        }
        HttpLog.log("[" + TAG + "]disableIpLoopForAPeriod: domain = " + domain);
        if (sDisabledDomains.contains(domain)) {
            HttpLog.log("[" + TAG + "]domain is already in disable list: domain = " + domain + ", will return");
            return;
        }
        sDisabledDomains.add(domain);
        if (sDomainManagerPool != null) {
            // The manager is dropped, so after re-enabling, getOrCreatManager builds a fresh one
            // with its list and position reset.
            sDomainManagerPool.remove(domain);
        }

        // Removal runs on the UI thread handler 300000 ms (five minutes) later; the captured final
        // domain is the key removed.
        HandlerUtils.getUiThreadHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                removeFromDisableList(domain);
            }
        }, DISABLE_PERIOD);
    }

    public synchronized HttpDomainManager getManager(String domain) {
        if (sDomainManagerPool != null) {
            return sDomainManagerPool.get(domain);
        }
        return null;
    }

    /**
     * Returns null for a null source, null or empty backups, or a disabled source. An existing
     * manager is reused as is, so backupDomains only matter on the first call for that source.
     */
    public synchronized HttpDomainManager getOrCreatManager(String sourceDomain, String[] backupDomains) {
        if (sourceDomain == null || backupDomains == null || backupDomains.length == 0) {
            return null;
        }
        if (sDisabledDomains.contains(sourceDomain)) {
            HttpLog.log("[" + TAG + "]sourceDomain is disabled now: " + sourceDomain);
            return null;
        }
        if (sDomainManagerPool != null) {
            // Calling the synchronized getManager here is allowed because the lock is reentrant on
            // the same instance.
            HttpDomainManager manager = getManager(sourceDomain);
            if (manager != null) {
                return manager;
            } else {
                HttpDomainManager domainManager = new HttpDomainManager(backupDomains);
                sDomainManagerPool.put(sourceDomain, domainManager);
                return domainManager;
            }
        }
        return null;
    }

    public boolean isExistDomainManager(String originalUrl) {
        return getManager(originalUrl) != null;
    }

    /**
     * Also called directly by HttpExecutor on an unknown-host failure, so a domain can be
     * re-enabled before its timer fires.
     */
    public synchronized void removeFromDisableList(String domain) {
        HttpLog.log("[" + TAG + "]remove from disable domains: domain = " + domain);
        if (domain != null) {
            sDisabledDomains.remove(domain);
        }
    }

    public synchronized void shutdownPool() {
        if (sDomainManagerPool != null) {
            sDomainManagerPool.clear();
        }
    }
}
