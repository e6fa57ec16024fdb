package com.letv.component.feedback.datautils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class CpuInfoUtil {

	/** /proc/cpuinfo 中的处理器型号 */
	public static String getCpuInfo() {
		return readProcValue("/proc/cpuinfo", "Hardware", "model name", "Processor");
	}

	/** /proc 文件中第一条名为 keys 之一的 "名称: 值" 行的值，没有时为空串 */
	static String readProcValue(String file, String... keys) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			for (String line; (line = reader.readLine()) != null; ) {
				int colon = line.indexOf(':');
				if (colon > 0 && Arrays.asList(keys).contains(line.substring(0, colon).trim())) {
					return line.substring(colon + 1).trim();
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
