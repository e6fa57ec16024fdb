package com.letv.component.feedback.utils;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载一个地址（最多 10 秒）测下载速度 */
public class TestSpeedTask extends AsyncTask<Void, Integer, String> {
	private static final long MAX_TEST_MILLIS = 10 * 1000;

	private TestSpeedListener listener;
	private String url;
	private Long cmdid;
	private Throwable error;

	public TestSpeedTask(TestSpeedListener listener, String url, Long cmdid) {
		this.listener = listener;
		this.url = url;
		this.cmdid = cmdid;
	}

	@Override
	protected void onPreExecute() {
		listener.onTestSpeedStart();
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(LetvHttpConstant.CONNECT_TIMEOUT);
			conn.setReadTimeout(LetvHttpConstant.READ_TIMEOUT);
			long start = SystemClock.elapsedRealtime();
			InputStream in = conn.getInputStream();
			long bytes = 0;
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0 && SystemClock.elapsedRealtime() - start < MAX_TEST_MILLIS; ) {
				bytes += n;
			}
			in.close();
			long millis = Math.max(1, SystemClock.elapsedRealtime() - start);
			return String.valueOf(bytes * 1000 / 1024 / millis);
		} catch (IOException e) {
			error = e;
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String speed) {
		if (error != null) {
			listener.onTestError(error);
		}
		listener.onFinish(speed, cmdid);
	}
}
