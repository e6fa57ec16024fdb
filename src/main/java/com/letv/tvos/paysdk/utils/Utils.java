/*
 * Parses the device API level from Build.VERSION.SDK, returning 0 when the string is not an
 * integer.
 */
package com.letv.tvos.paysdk.utils;

import android.os.Build;

public class Utils {
	/**
	 * 获取系统SDK版本号
	 */
	public static int getSDKVersion() {
		int version = 0 ;
		try {
		    version = Integer.valueOf(Build.VERSION.SDK) ;
		} catch (NumberFormatException e){
		    // ignore return default
		}
		return version ;
	}
}
