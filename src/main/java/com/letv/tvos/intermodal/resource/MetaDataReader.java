/*
 * Reads one application meta-data entry from the calling package's manifest and returns it as
 * text, or null when the entry is absent.
 */
package com.letv.tvos.intermodal.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Meta获取
 */
public class MetaDataReader {
	public static synchronized String getMetaData(Context context, String key) {
		String value = null;
		try {
			PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (packageinfo.applicationInfo.metaData != null) {
				Bundle metaData = packageinfo.applicationInfo.metaData;
				if (null != metaData) {
					if (null != metaData.get(key)) {
						// Non-string values are converted with String.valueOf, so an integer entry
						// comes back as its decimal text.
						value = String.valueOf(metaData.get(key));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is logged and yields null rather than throwing.
			e.printStackTrace();
		}
		return value;
	}
}
