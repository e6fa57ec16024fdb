package com.letv.commons.utils;

import android.content.Context;

import com.letv.component.feedback.utils.CheckNetwork;
import com.letv.core.utils.LetvManagerUtil;

/** 设备信息：有线/无线 MAC、网络是否可用、是否 CIBN 版本 */
public class DeviceUtil {

	/** 乐视电视的（有线）MAC */
	public static String getLetvMac() {
		return LetvManagerUtil.getLetvMac();
	}

	/** 无线网卡 MAC，读不到时为 null */
	public static String getMacAddress(Context context) {
		return com.letv.tvos.statistics.util.DeviceUtil.getWlanMacAddress();
	}

	public static boolean isNetDeviceAvailable(Context context) {
		return CheckNetwork.checkNet(context);
	}

	/** 系统 UI 类型为 cibn 的机器使用 CIBN 的服务地址 */
	public static boolean isCIBN() {
		return "cibn".equalsIgnoreCase(LetvManagerUtil.getLetvUiType());
	}
}
