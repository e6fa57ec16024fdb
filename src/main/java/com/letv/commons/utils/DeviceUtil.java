package com.letv.commons.utils;

import android.content.Context;
import android.os.SystemProperties;

import com.letv.component.feedback.utils.CheckNetwork;

import java.net.NetworkInterface;

/** 设备信息：有线/无线 MAC、网络是否可用、是否 CIBN 版本 */
public class DeviceUtil {

	/** 有线网卡 MAC，读不到时为空串 */
	public static String getLetvMac() {
		return getMac("eth0");
	}

	/** 无线网卡 MAC，读不到时为空串 */
	public static String getMacAddress(Context context) {
		return getMac("wlan0");
	}

	public static boolean isNetDeviceAvailable(Context context) {
		return CheckNetwork.checkNet(context);
	}

	/** 系统 UI 类型为 cibn 的机器使用 CIBN 的服务地址 */
	public static boolean isCIBN() {
		return "cibn".equalsIgnoreCase(SystemProperties.get("ro.letv.ui.type", ""));
	}

	private static String getMac(String name) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(name);
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
