/*
 * Wraps static LetvManager queries about the device and system in process-wide lazy caches: each
 * getter asks LetvManager only while its cached value is null, stores the answer in a static
 * field, and returns the stored value on later calls. Integer and Boolean fields are boxed so that
 * null can mean "not fetched yet". Device and domain lookups take a key and cache per key in hash
 * maps, with different rules for null results. setEyeProtectionMode is the one call that forwards
 * straight to LetvManager with no cache.
 */
package com.letv.core.utils;

import android.content.Context;

import com.android.letvmanager.LetvManager;
import com.letv.core.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class LetvManagerUtil {

    private static final String TAG = "LetvManagerUtil";
    private static final Logger logger = new Logger(TAG);
    private static String mTVModel;
    private static String mReleaseVersion;
    private static String mMac;
    private static String mDimension;
    /**
     * Boxed type: null marks "not yet fetched", and any non-null value is kept for the rest of the
     * process.
     */
    private static Integer mPlatform;
    private static Integer mLetvDeviceType;
    private static String mLetvDeviceKey;
    private static Integer mCarrierState;
    private static String mLetvUA;
    private static String mSaleArea;
    private static Boolean mIsLetv4k;
    private static Boolean mIsDtmb;
    private static String mUIType;
    private static String mUiVersion;
    private static String mGeneralParam;

    private static Boolean mIsSupportEyeProtection;// 是否支持护眼模式

    /**
     * Caches getDevice results per key; a null result is still stored and counts as cached.
     */
    private static Map<String, String> mDevices = new HashMap<String, String>();
    /**
     * Caches domains per host tag; a null domain is treated as a miss and is looked up again.
     */
    private static Map<String, String> mDomains = new HashMap<String, String>();

    public static String getDevice(String devKeyStr) {
        return getDeviceByKey(devKeyStr);
    }

    private static String getDeviceByKey(String key) {
        // containsKey, not a null check, so a key whose lookup returned null is never sent to
        // LetvManager again.
        if (mDevices.containsKey(key)) {
            return mDevices.get(key);
        }
        String value = LetvManager.getDevice(key);
        mDevices.put(key, value);
        return value;
    }

    public static String getDomain(Context context, String keyStr) {
        // A null tag fails with a RuntimeException before any lookup or caching happens.
        if (keyStr == null)
            throw new RuntimeException(" host tag should not null!");
        String domain = mDomains.get(keyStr);
        if (domain == null) {
            // The context is used only on the first successful fetch for this tag; later calls
            // return the cached domain whatever context is passed.
            domain = LetvManager.getDomain(context, keyStr);
            mDomains.put(keyStr, domain);
        }
        return domain;
    }

    public static String getGeneralParam() {
        // String fields stay null if LetvManager returns null, so in that case every call asks
        // LetvManager again.
        if (mGeneralParam == null) {
            mGeneralParam = LetvManager.getGeneralParam();
        }

        return mGeneralParam;
    }

    public static int getLetvCarrierState(Context context) {
        if (mCarrierState == null) {
            // As with the UA and sale area, only the first call's context matters; later contexts
            // are ignored once a value is cached.
            mCarrierState = LetvManager.getLetvCarrierState(context);
        }
        return mCarrierState;
    }

    public static String getLetvDeviceKey() {
        if (mLetvDeviceKey == null) {
            mLetvDeviceKey = LetvManager.getLetvDeviceKey();
        }
        return mLetvDeviceKey;
    }

    public static int getLetvDeviceType() {
        if (mLetvDeviceType == null) {
            mLetvDeviceType = LetvManager.getLetvDeviceType();
        }
        return mLetvDeviceType;
    }

    public static String getLetvDimensions() {
        if (mDimension == null) {
            mDimension = LetvManager.getLetvDimensions();
        }
        return mDimension;
    }

    public static String getLetvMac() {
        if (mMac == null) {
            mMac = LetvManager.getLetvMac();
        }
        return mMac;
    }

    public static String getLetvModel() {
        if (mTVModel == null) {
        	mTVModel = LetvManager.getLetvModel();
        }
        return mTVModel;
    }

    public static int getLetvPlatform() {
        if (mPlatform == null) {
            mPlatform = LetvManager.getLetvPlatform();
        }
        return mPlatform;
    }

    public static String getLetvReleaseVersion() {
        if (mReleaseVersion == null) {
            mReleaseVersion = LetvManager.getLetvReleaseVersion();
        }
        return mReleaseVersion;
    }

    public static String getLetvUA(Context context) {
        if (mLetvUA == null) {
            // A different context on a later call has no effect once the UA is cached.
            mLetvUA = LetvManager.getLetvUA(context);
        }
        return mLetvUA;
    }

    public static String getLetvUiType() {
        if (mUIType == null) {
            mUIType = LetvManager.getLetvUiType();
        }
        return mUIType;
    }

    public static String getLetvUiVersion() {
        if (mUiVersion == null) {
            mUiVersion = LetvManager.getLetvUiVersion();
        }
        return mUiVersion;
    }

    public static String getSaleArea(Context context) {
        if (mSaleArea == null) {
            mSaleArea = LetvManager.getSaleArea(context);
        }
        return mSaleArea;
    }

    public static boolean isLetv4K() {
        if (mIsLetv4k == null) {
            mIsLetv4k = LetvManager.isLetv4K();
        }
        return mIsLetv4k;
    }

    public static boolean isLetvDtmb() {
        if (mIsDtmb == null) {
            mIsDtmb = LetvManager.isLetvDtmb();
        }
		return mIsDtmb;
    }

    /**
     * 判断设备是否支持护眼模式
     *
     * @return true，表示支持护眼模式；false，表示不支持护眼模式
     */
    public static boolean isSupportEyeProtection() {
        if (mIsSupportEyeProtection == null) {
            // Asked only once per process, so the answer is fixed after the first call.
            mIsSupportEyeProtection = LetvManager.isSupportEyeProtection();
        }

        return mIsSupportEyeProtection;
    }

    public static void setEyeProtectionMode(final Context context, final int show) {
        // Not cached and not tied to isSupportEyeProtection; each call forwards context and show
        // directly to LetvManager.
        LetvManager.setEyeProtectionMode(context, show);
    }
}
