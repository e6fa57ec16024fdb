package com.letv.component.feedback;

import android.content.Context;

import java.io.File;

public class Constants {
	/** 反馈成功的返回码 */
	public static final String CODE_SUCCESS = "A000000";

	/** 反馈服务器地址，可由系统属性 letv.feedback.url 指定 */
	public static String getServerUrl() {
		return System.getProperty("letv.feedback.url", "http://api.feedback.example");
	}

	/** 反馈日志与指令结果的保存目录 */
	public static String getLogDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "feedback";
	}
}
