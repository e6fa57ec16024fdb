package com.letv.component.feedback.datautils;

import android.os.Environment;
import android.os.StatFs;

public class MemoryInfoUtil {

	/** /proc/meminfo 中的总内存，单位 kB */
	public static long getMemTotal() {
		String total = CpuInfoUtil.readProcValue("/proc/meminfo", "MemTotal").replaceAll("\\D+", "");
		return total.length() == 0 ? 0 : Long.parseLong(total);
	}

	/** SD 卡总字节数，未挂载时为 0 */
	public static long getSDCardMemory() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}
}
