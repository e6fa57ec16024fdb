package com.letv.component.feedback.utils;

/** 测速的开始、出错与结果（速度单位 kb/s，失败时为 null） */
public interface TestSpeedListener {
	public void onTestSpeedStart();

	public void onTestError(Throwable error);

	public void onFinish(String speed, Long cmdid);
}
