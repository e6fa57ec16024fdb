package com.letv.component.feedback.datautils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.letv.commons.utils.DeviceUtil;
import com.letv.coresdk.utils.MD5;

/** 反馈中上报的设备信息 */
public class LetvUtil {

	public static String getOSVersionName() {
		return Build.VERSION.RELEASE;
	}

	/** 由 IMEI、MAC 与序列号得出的设备 id */
	public static String generateDeviceId(Context context) {
		return MD5.toMd5(getIMEI(context) + getMacAddress(context) + getEthMAC() + Build.SERIAL);
	}

	public static String getBrandName() {
		return Build.BRAND;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getMacAddress(Context context) {
		String mac = DeviceUtil.getMacAddress(context);
		return mac == null ? "" : mac;
	}

	public static String getEthMAC() {
		String mac = DeviceUtil.getLetvMac();
		return mac == null ? "" : mac;
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 没有电话功能或没有权限时为空串 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
