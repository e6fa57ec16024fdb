package com.letv.commons.utils;

import android.util.Log;

public class LetvLog {
	private static final String TAG = "LetvCommons";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
