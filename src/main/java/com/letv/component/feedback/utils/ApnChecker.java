/*
 * Decides whether HTTP traffic must go through a WAP proxy, based on the device's preferred APN.
 * getProxy asks getCurrentUsedAPNTag, which queries the telephony carriers provider through
 * getAllAPNTag and keeps the first row's tag. On Wi-Fi the query is skipped and INTERNET is
 * returned, so no proxy results. WAP tags map to one of two fixed addresses from LetvHttpConstant
 * on WAP_PROXY_PORT. Any other tag, a null tag or an exception yields null, meaning connect
 * directly.
 */
package com.letv.component.feedback.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Proxy;

import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.coresdk.utils.StringUtils;

public class ApnChecker {
	private static final String TAG = "ApnChecker";
	
	/**
	 * UNKNOW marks a row that matches none of the keyword rules.
	 */
	public enum ApnTag {
		CMWAP,CMNET,UNIWAP,UNINET,CTWAP,CTNET,_3GWAP,_3GNET,INTERNET,UNKNOW
	}
	
	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Returns one tag per cursor row, in row order. Returns null for a null or empty cursor or on
	 * any exception, and the finally block closes the cursor on every path.
	 */
	private static ApnTag[] getAllAPNTag(Context context, Uri APN_URI) {
		Cursor mCursor = null;
		try {
			if(NetWorkTypeUtils.isWifi(context)){
				return new ApnTag[]{ApnTag.INTERNET};
			}
			mCursor = context.getContentResolver().query(APN_URI, new String[] { "name", "apn", "proxy", "port" }, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				// The array is sized from getCount, so index stays within bounds as the rows are
				// read.
				ApnTag[] tags = new ApnTag[mCursor.getCount()];
				
				int index = 0;
				while (mCursor.moveToNext()) {
					String name = StringUtils.maskNull(mCursor.getString(0));
					String apn = StringUtils.maskNull(mCursor.getString(1));
					String proxy = StringUtils.maskNull(mCursor.getString(2));
					String port = StringUtils.maskNull(mCursor.getString(3));
					
					// A WAP APN without proxy and port is treated as a direct NET connection
					if ( apn.toUpperCase().contains("CMWAP") || name.toUpperCase().contains("CMWAP")) {
						tags[index] = ( StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port) ) ? ApnTag.CMNET : ApnTag.CMWAP;
					} else if (apn.toUpperCase().contains("CMNET") || name.toUpperCase().contains("CMNET")) {
						tags[index] = ApnTag.CMNET;
					}else if (apn.toUpperCase().contains("UNIWAP") || name.toUpperCase().contains("UNIWAP")) {
						tags[index] = ( StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port) ) ? ApnTag.CMNET : ApnTag.CMWAP;
					} else if (apn.toUpperCase().contains("UNINET") || name.toUpperCase().contains("UNINET")) {
						tags[index] = ApnTag.UNINET;
					} else if (apn.toUpperCase().contains("CTWAP") || name.toUpperCase().contains("CTWAP")) {
						tags[index] = ( StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port) ) ? ApnTag.CTNET : ApnTag.CTWAP;
					} else if (apn.toUpperCase().contains("CTNET") || name.toUpperCase().contains("CTNET")) {
						tags[index] = ApnTag.CTNET;
					} else if (apn.toUpperCase().contains("3GWAP") || name.toUpperCase().contains("3GWAP")) {
						tags[index] = ( StringUtils.isEmpty(proxy) || StringUtils.isEmpty(port) ) ? ApnTag._3GNET : ApnTag._3GWAP;
					} else if (apn.toUpperCase().contains("3GNET") || name.toUpperCase().contains("3GNET")) {
						tags[index] = ApnTag._3GNET;
					} else if (apn.toUpperCase().contains("INTERNET") || name.toUpperCase().contains("INTERNET")) {
						tags[index] = ApnTag.INTERNET;
					} else if (name.toUpperCase().contains("T-MOBILE US") || apn.toUpperCase().contains("epc.tmobile.com")) {
						tags[index] = ApnTag.INTERNET;
					} else {
						tags[index] = ApnTag.UNKNOW;
					}
					
					index++;
				}
				
				return tags;
			}
		} catch (Exception e) {
		} finally {
			if(mCursor!=null)
				mCursor.close();
		}
		// Reached when the cursor is null or has no rows, or after a swallowed exception.
		return null;
	}

	/**
	 * Only the first row of the preferred-APN query counts. The result is null when getAllAPNTag
	 * returned null or an empty array.
	 */
	private static ApnTag getCurrentUsedAPNTag(Context context) {
		ApnTag[] tags = getAllAPNTag(context, PREFERRED_APN_URI);
		if( tags != null && tags.length >= 1 )
			return tags[0];
		else
			return null;
	}

	public static Proxy getProxy(Context context) {
		try {
			ApnTag tag = getCurrentUsedAPNTag(context);
			// equals is called on the constant, so a null tag falls through every branch and
			// returns null instead of throwing.
			if (ApnTag.CTWAP.equals(tag)) {
				return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(LetvHttpConstant.CT_WAP_PROXY, LetvHttpConstant.WAP_PROXY_PORT));
			} else if (ApnTag.CMWAP.equals(tag) || ApnTag.UNIWAP.equals(tag) || ApnTag._3GWAP.equals(tag)) {
				return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(LetvHttpConstant.CM_WAP_PROXY, LetvHttpConstant.WAP_PROXY_PORT));
			} else {
				return null;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
