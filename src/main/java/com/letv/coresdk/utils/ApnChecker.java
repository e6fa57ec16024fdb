/*
 * Classifies the device's preferred mobile access point into an ApnTag. On Wi-Fi it skips the
 * query and reports INTERNET; otherwise it reads the preferred-APN rows from the telephony content
 * provider and maps each row by substring matches on its name and apn columns.
 */
package com.letv.coresdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.net.Proxy;

@SuppressLint("DefaultLocale")
public class ApnChecker {

    public enum ApnTag {
        /**
         * 移动wap
         */
        CMWAP,
        /**
         * 移动
         */
        CMNET,
        /**
         * 联通wap
         */
        UNIWAP,
        /**
         * 联通net
         */
        UNINET,
        /**
         * 电信wap
         */
        CTWAP,
        /**
         * 电信net
         */
        CTNET,
        /**
         * 3GWAP
         */
        _3GWAP,
        /**
         * 3GNET
         */
        _3GNET,
        /**
         * INTERNET
         */
        INTERNET,
        /**
         * 无法识别的接入点
         */
        UNKNOW
    }

    private static final String TAG = ApnChecker.class.getSimpleName();

    /**
     * Content provider URI that returns only the preferred APN entry, so the result normally has
     * at most one row.
     */
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Returns one tag per cursor row, in row order, or null when the cursor is null or empty. Only
     * the first match in the if-chain counts, so the order of checks decides overlapping names.
     */
    private static ApnTag[] getAllAPNTag(Context context, Uri uri) {

        // The Wi-Fi check comes first, so no content query is made on Wi-Fi.
        if (NetWorkTypeUtils.isWifi(context)) {
            return new ApnTag[]{ApnTag.INTERNET};
        }

        // Columns are read by position below: 0 name, 1 apn, 2 proxy, 3 port.
        Cursor mCursor = context.getContentResolver().query(uri, new String[]{"name", "apn", "proxy", "port"}, null, null, null);
        if (mCursor == null) {
            return null;
        }
        int count = mCursor.getCount();
        // The cursor is closed here because this early return skips the close at the end.
        if (count <= 0) {
            mCursor.close();
            return null;
        }
        // Sized from getCount, and index rises once per row, so every slot is filled.
        ApnTag[] array = new ApnTag[count];
        int index = 0;

        while (mCursor.moveToNext()) {
            // maskNull turns null and any-case "null" into "", so the toUpperCase calls below
            // never see null.
            String name = StringUtils.maskNull(mCursor.getString(0));
            String apn = StringUtils.maskNull(mCursor.getString(1));
            String proxy = StringUtils.maskNull(mCursor.getString(2));
            String port = StringUtils.maskNull(mCursor.getString(3));

            LetvLog.i(TAG, "cursor name:" + name + ",apn:" + apn + ",proxy:" + proxy + ",port:" + port);

            // A WAP-style entry without a proxy or port is reported as its NET tag instead: apn
            // "cmwap" with an empty proxy gives CMNET, and with proxy and port set gives CMWAP.
            if (apn.toUpperCase().contains("CMWAP") || name.toUpperCase().contains("CMWAP")) {
                array[index] = (StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port)) ? ApnTag.CMNET : ApnTag.CMWAP;
            } else if (apn.toUpperCase().contains("CMNET") || name.toUpperCase().contains("CMNET")) {
                array[index] = ApnTag.CMNET;
            } else if (apn.toUpperCase().contains("UNIWAP") || name.toUpperCase().contains("UNIWAP")) {
                array[index] = (StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port)) ? ApnTag.CMNET : ApnTag.CMWAP;
            } else if (apn.toUpperCase().contains("UNINET") || name.toUpperCase().contains("UNINET")) {
                array[index] = ApnTag.UNINET;
            } else if (apn.toUpperCase().contains("CTWAP") || name.toUpperCase().contains("CTWAP")) {
                array[index] = (StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port)) ? ApnTag.CTNET : ApnTag.CTWAP;
            } else if (apn.toUpperCase().contains("CTNET") || name.toUpperCase().contains("CTNET")) {
                array[index] = ApnTag.CTNET;
            } else if (apn.toUpperCase().contains("3GWAP") || name.toUpperCase().contains("3GWAP")) {
                array[index] = (StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port)) ? ApnTag._3GNET : ApnTag._3GWAP;
            } else if (apn.toUpperCase().contains("3GNET") || name.toUpperCase().contains("3GNET")) {
                array[index] = ApnTag._3GNET;
            } else if (apn.toUpperCase().contains("INTERNET") || name.toUpperCase().contains("INTERNET")) {
                array[index] = ApnTag.INTERNET;
            } else if (name.toUpperCase().contains("T-MOBILE US") || apn.toUpperCase().contains("EPC.TMOBILE.COM")) {
                array[index] = ApnTag.INTERNET;
            } else {
                array[index] = ApnTag.UNKNOW;
            }
            LetvLog.i(TAG, "array[" + index + "]:" + array[index]);
            index++;
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return array;
    }

    /**
     * Returns the first tag, or null when the query gave nothing; on Wi-Fi this is always
     * INTERNET.
     */
    public static ApnTag getCurrentUsedAPNTag(Context context) {
        ApnTag[] tags = getAllAPNTag(context, PREFERRED_APN_URI);
        if (tags != null && tags.length >= 1) {
            return tags[0];
        }
        return null;
    }

    public static Proxy getProxy(Context context) {
        return null;
    }

}
