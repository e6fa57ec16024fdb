/*
 * Holds process-wide static state shared by the auth modules and connection code: the vip and
 * white lists refreshed from responses, a call counter, the last connect time, and a clock base
 * synced to server time. checkDnsIpIsCorrect resolves the gateway host through getServerIPList and
 * compares the addresses with the white list and vip list to decide whether keep-alive may be
 * used. The other static getters gather the device data that KanBoxModule sends and signs.
 */
package com.aliyun.poppy.apigateway.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.aliyun.poppy.apigateway.client.async.AsyncExecutorFactory;
import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.util.U;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class LocalEnvironment {
	/**
	 * 3,600,000 ms, the refresh window that setVipList uses.
	 */
	public static final long intervalHoursTime = 60 * 60 * 1000;// 一小时

	static {
		// Set when the class loads; the JDK's HttpURLConnection reads this property to allow
		// restricted headers such as Host.
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
	}

	private static String vipList = "203.0.113.1";

	private static String whiteListIp = "203.0.113.2,203.0.113.1,203.0.113.3,203.0.113.4,10.125.14.6";
	/**
	 * Stays 0 until the first setVipList; after that it is updated only when more than an hour has
	 * passed since the stored time.
	 */
	public static AtomicLong vipSetTime = new AtomicLong(0);

	/** 网关地址（host[:port]），可用系统属性apigateway.host指向别处 */
	public static String getGatewayHost() {
		return System.getProperty("apigateway.host", "api.gateway.example");
	}

	public static String[] getServerIPList() {
		Callable<InetAddress[]> c = new Callable<InetAddress[]>() {
			@Override
			public InetAddress[] call() {
				try {
					// Only the host part before any ':' of the gateway address is resolved.
					InetAddress[] all = InetAddress.getAllByName(getGatewayHost().split(":")[0]);

					return all;
				} catch (Exception e) {
					LoggerFactory.getILogger().e(e.getMessage(), e);
				}

				return null;
			}
		};
		InetAddress[] ret = null;
		try {


			// Resolution runs on the async executor so the caller waits at most 6000 ms; a
			// timeout, a null future or a failed lookup all give null.
			Future<InetAddress[]> f = AsyncExecutorFactory.getAsyncExecutor()
					.submit(c);


			if (f != null) {


				ret = f.get(6000, TimeUnit.MILLISECONDS);


			} else {
				ret = null;
			}
		} catch (Exception e) {
			LoggerFactory.getILogger().d("get dns timeout");
			ret = null;
		}
		if (ret == null || ret.length == 0) {
			return null;
		}
		String[] sret = new String[ret.length];
		for (int i = 0; i < ret.length; i++) {
			sret[i] = ret[i].getHostAddress();
		}
		return sret;

	}

	/**
	 * True when more than hours milliseconds have passed since vipSetTime, so the first call
	 * always returns true while it's still 0.
	 */
	public static boolean isFirstSetVip(long hours) {
		if ((System.currentTimeMillis() - vipSetTime.get()) > hours) {
			return true;
		} else {
			return false;
		}
	}

	public static void setVipList(String _vipList) {
		if (U.isEmpty(_vipList)) {
			return;
		}

		if (isFirstSetVip(intervalHoursTime)) {// 距上次设置已超过一小时，则刷新设置时间

			vipSetTime.set(System.currentTimeMillis());
		}

		// 对vip列表中的指定ip做替换
		vipList = _vipList.replace("203.0.113.3", "203.0.113.1");

		// vipArray is rebuilt from the comma-separated list, e.g. "a,b" gives the two candidates
		// getRandomVip picks from.
		vipArray = vipList.split(",");

		LoggerFactory.getILogger().d("the viplist:" + vipList);

	}

	public static String getRandomVip() {
		// Math.random is in [0,1), so the index stays within [0, length).
		int i = (int) (Math.random() * vipArray.length);
		return vipArray[i];
	}

	// 此处检查是否解析的IP在vipList中
	// true 可以长连接，
	// false 非长连接
	public static boolean checkDnsIpIsCorrect() {
		// 这个函数会有阻塞
		String[] serverIPList = getServerIPList();
		// 没有解析到IP
		if ((serverIPList == null) || (serverIPList.length == 0)) {
			return false;

		}

		// 只要有一项包含在白名单中，就可以建立keepAlive
		for (int i = 0; i < serverIPList.length; i++) {
			// The white list is searched as one string with indexOf, so a single resolved address
			// found anywhere in it is enough.
			if (whiteListIp.indexOf(serverIPList[i]) >= 0) {

				return true;

			}
		}

		// 否则要求全部在vip列表中
		for (int i = 0; i < serverIPList.length; i++) {
			if (vipList.indexOf(serverIPList[i]) < 0) {

				return false;

			}
		}



		return true;

	}

	public static String[] vipArray = { "203.0.113.1" };
	public static AtomicInteger callNum = new AtomicInteger(0);

	public static int getCallNum() {
		return callNum.get();
	}

	public static void addCallNum() {
		callNum.getAndAdd(1);
	}

	public static void setWhiteList(String _whiteList) {
		if (U.isEmpty(_whiteList)) {
			return;
		}
		whiteListIp = _whiteList;

		LoggerFactory.getILogger().d("white list:" + whiteListIp);

	}

	// 记录连接成功的时间
	private static int lastConnectTime = 0;

	/**
	 * Zero means unset; KanBoxModule then leaves the ct field out.
	 */
	public static void setLastConnectTime(int connectTime) {
		lastConnectTime = connectTime;
	}

	public static int getLastConnectTime() {
		return lastConnectTime;
	}

	/**
	 * timestamp and elapsedMs form a clock base: with server time 1,000,000 stored at
	 * elapsedRealtime 5,000, getNowTimestamp returns 1,002,000 at elapsedRealtime 7,000.
	 */
	private static long timestamp = System.currentTimeMillis();
	private static long elapsedMs = SystemClock.elapsedRealtime();

	public static long getNowTimestamp() {
		long now = SystemClock.elapsedRealtime();
		// If the monotonic clock hasn't advanced past the base, the stored timestamp is returned
		// as is.
		if (now > elapsedMs) {
			return timestamp + (now - elapsedMs);
		}
		return timestamp;
	}

	/**
	 * serverTimestamp must be in milliseconds, since getNowTimestamp adds elapsed milliseconds to
	 * it.
	 */
	public static void updateTimestamp(long serverTimestamp) {
		timestamp = serverTimestamp;
		elapsedMs = SystemClock.elapsedRealtime();
	}

	public static long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		return SystemProperties.get("ro.yunos.build.version",
				Build.VERSION.RELEASE);
	}

	/**
	 * 获取设备型号
	 * 
	 * @return 设备型号
	 */
	public static String getDeviceModel() {
		// Reads ro.product.model by reflection on SystemProperties; any reflection failure keeps
		// "unknown".
		String model = "unknown";
		try {
			@SuppressWarnings("rawtypes")
			Class systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", new Class[] {
					String.class, String.class });
			Object[] args = new Object[2];
			args[0] = "ro.product.model";
			args[1] = "unknown";
			model = (String) get.invoke(null, args);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}
	




	
	/**
	 * Builds "versionName*versionCode*short*long", e.g. "1.2*12*720*1280" for a 720x1280 screen in
	 * either orientation; without package info it starts with "*", with neither part it's empty,
	 * and a null context gives null.
	 */
	public static String getClientInfo(Context context){

		
		if (context == null) {
			return null ;
		}
		PackageInfo pi = null;
		DisplayMetrics dm = null;
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
			}
			dm = context.getApplicationContext().getResources().getDisplayMetrics();
		} catch (PackageManager.NameNotFoundException e) {
			LoggerFactory.getILogger().e(e.getMessage());
		} catch (Exception e) {
			LoggerFactory.getILogger().e(e.getMessage());
		}

		StringBuffer strBuf = new StringBuffer();
		if (pi != null) {
			strBuf.append(pi.versionName);
			strBuf.append("*");
			strBuf.append(pi.versionCode);
		}
		if (dm != null) {
			strBuf.append("*");
			if (dm.widthPixels > dm.heightPixels) {
				strBuf.append(dm.heightPixels);
				strBuf.append("*");
				strBuf.append(dm.widthPixels);
			} else {
				strBuf.append(dm.widthPixels);
				strBuf.append("*");
				strBuf.append(dm.heightPixels);
			}
		}
		return strBuf.toString();

	}
	
	/**
	 * Returns null for a null context, no telephony service, or any exception such as a missing
	 * permission.
	 */
	public static String getIMEI(Context context) {
		if (context == null) {
			return null;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				return tm.getDeviceId();
			}

		} catch (Exception e) {
			LoggerFactory.getILogger().e(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Joins the short standard-time name of the default zone and its ID with "*".
	 */
	public static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		return tz.getDisplayName(false, TimeZone.SHORT) + "*" + tz.getID();

	}

}
