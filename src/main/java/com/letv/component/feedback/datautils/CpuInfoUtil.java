package com.letv.component.feedback.datautils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfoUtil {

	/** /proc/cpuinfo 中的处理器型号 */
	public static String getCpuInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			for (String line; (line = reader.readLine()) != null; ) {
				String key = line.split(":")[0].trim();
				if (("Hardware".equals(key) || "model name".equals(key) || "Processor".equals(key)) && line.contains(":")) {
					return line.substring(line.indexOf(':') + 1).trim();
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
		return "";
	}

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** 内置存储总字节数 */
	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}
}
