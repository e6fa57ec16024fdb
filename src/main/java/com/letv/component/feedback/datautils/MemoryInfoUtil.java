package com.letv.component.feedback.datautils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryInfoUtil {

	/** /proc/meminfo 中的总内存，单位 kB */
	public static long getMemTotal() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			for (String line; (line = reader.readLine()) != null; ) {
				if (line.startsWith("MemTotal:")) {
					return Long.parseLong(line.replaceAll("\\D+", ""));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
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
