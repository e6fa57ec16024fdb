package com.letv.app.util;

import com.letv.app.log.Logger;

/**
 * 工具类 key value 对象比较
 */
public final class CompareUtil {
	private static final Logger logger = new Logger("Utils");

	/**
	 * Returns true when both are null or equal. A null compared with a non-null value always gives
	 * false.
	 */
	public static boolean equalsNullSafe(String key, String value) {
		// Both values are null.
		if (key == null && value == null) {
			return true;
		}
		// Only the first value is non-null.
		else if (key != null && value == null) {
			return key.equals(value);
		}
		// Only the second value is non-null.
		else if (value != null && key == null) {
			return value.equals(key);
		}
		// Both values are non-null.
		else {
			return key.equals(value);
		}
	}

}
