package com.letv.component.feedback.datautils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GET 一个地址，把返回内容交给回调 */
public class GetUrlResult extends AsyncTask<String, Integer, String> {
	private getResultCallback callback;

	public GetUrlResult(getResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			Log.i("GetUrlResult", "request failed " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 读完并关闭 in，按 utf-8 返回 */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("utf-8");
	}

	@Override
	protected void onPostExecute(String result) {
		callback.response(result);
	}
}
