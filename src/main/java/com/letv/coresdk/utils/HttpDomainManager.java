/*
 * Keeps an ordered list of backup domains or IPs for one source domain, plus a cursor into that
 * list. getNextDomain builds the list lazily from the constructor array and returns the entry at
 * the cursor. pointNextDomain moves the cursor past an entry that failed, and setAvailableDomain
 * moves a working entry to the front and resets the cursor to 0.
 */
package com.letv.coresdk.utils;

import com.letv.coresdk.http.HttpLog;

import java.util.ArrayList;

public class HttpDomainManager {

    private final String[] mDomainIps;

    private ArrayList<String> mList;

    /**
     * Index of the current entry; equal to or beyond the list size means every entry has been used
     * up.
     */
    private int mCurrentIpPos = 0;

    private String mDomainIp;

    public HttpDomainManager(String[] domainIp) {
        mDomainIps = domainIp;
    }

    @Override
    public synchronized HttpDomainManager clone() {
        HttpDomainManager manager = new HttpDomainManager(mDomainIps);
        copyValueTo(manager);
        return manager;
    }

    public synchronized void copyValueTo(HttpDomainManager manager) {
        if (manager == null) {
            return;
        }
        // The list is copied with ArrayList.clone, so the copy's reordering does not affect this
        // manager; the domain strings themselves are shared.
        manager.mList = mList != null ? (ArrayList<String>) mList.clone() : null;
        manager.mCurrentIpPos = mCurrentIpPos;
        manager.mDomainIp = mDomainIp;
    }

    public String getFirstAvailableDomain() {
        if (mList != null && mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }

    /**
     * Returns null when there is no domain array or the cursor has run past the end; with entries
     * {a, b} and cursor 2 the result is null.
     */
    public String getNextDomain() {
        if (mDomainIps == null) {
            return null;
        }
        if (mList == null) {
            synchronized (HttpDomainManager.class) {
                mList = new ArrayList<String>();
                int length = mDomainIps.length;
                for (int i = 0; i < length; i++) {
                    mList.add(mDomainIps[i]);
                }
            }
        }
        synchronized (this) {
            if (mList.size() > mCurrentIpPos) {
                return mList.get(mCurrentIpPos);
            } else {
                return null;
            }
        }
    }

    public void initCurrentIpPos() {
        mCurrentIpPos = 0;
    }

    /**
     * Advances only if the current entry still equals oldDomain, so several callers reporting the
     * same failed domain move the cursor once, not once each.
     */
    public synchronized void pointNextDomain(String oldDomain) {
        if (mList == null || mList.size() <= mCurrentIpPos || !mList.get(mCurrentIpPos).equals(oldDomain)) {
            return;
        }
        synchronized (this) {
            mCurrentIpPos++;
        }
        HttpLog.log("Http retry pointNextDomain pos = " + mCurrentIpPos + " domain = " + (mList.size() > mCurrentIpPos ? mList.get(mCurrentIpPos) : "Over array size"));
    }

    /**
     * Does nothing if ip is already the recorded available one or the list is not built yet.
     * Otherwise ip is moved to index 0, or inserted there if absent, and the cursor resets: list
     * {a, b, c} with ip c becomes {c, a, b}.
     */
    public synchronized void setAvailableDomain(String ip) {
        if ((mDomainIp != null && mDomainIp.equals(ip)) || mList == null) {
            return;
        }
        mCurrentIpPos = 0;
        mDomainIp = ip;
        mList.remove(ip);
        mList.add(0, ip);
    }

}
