/*
 * Posts the forty positional strings from GetRequestUrl as one JSON object to the server's
 * /fb/init endpoint on a background thread. The response body, or null on any failure, is handed
 * to the callback on the main thread.
 */
package com.letv.component.feedback.request;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.component.feedback.Constants;
import com.letv.component.feedback.bean.FeedbackRequestHeader;
import com.letv.component.feedback.datautils.getResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpFeedbackRequest extends AsyncTask<String, Integer, String> {
	private String Tag = "HttpFeedbackRequest";
	private getResultCallback getResultCallBack;

	public HttpFeedbackRequest(getResultCallback getResultCallBack) {
		super();
		this.getResultCallBack = getResultCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuffer sb = null;
		String urlString = Constants.getServerUrl() + "/fb/init";
		String result = null;

		HttpURLConnection conn = null;
		OutputStream outStream = null;
		InputStream inStream = null;
		try {
			// A HashMap is used, so key order in the JSON body is unspecified.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("upType", params[0].toString());
			map.put("appId", params[1].toString());
			map.put("appVersion", params[2].toString());
			map.put("fbType", params[3].toString());
			map.put("fbContent", params[4].toString());
			map.put("contactMan", params[5].toString());
			map.put("contactWay", params[6].toString());
			map.put("clientTime", params[7].toString());
			map.put("devOsVersion", params[8].toString());
			map.put("devId", params[9].toString());
			map.put("devVendor", params[10].toString());
			map.put("devModel", params[11].toString());
			map.put("devMac", params[12].toString());

			map.put("devCpu", params[13].toString());
			map.put("devRam", params[14].toString());
			map.put("devRom", params[15].toString());
			map.put("devSdcard", params[16].toString());
			map.put("fbExtContent", params[17].toString());

			map.put("devWiredMac", params[18].toString());
			map.put("resolution", params[19].toString());
			map.put("snNo", params[20].toString());
			map.put("imeiNo", params[21].toString());
			map.put("netType", params[22].toString());

			map.put("gpsInfo", params[23].toString());
			map.put("romVersion", params[24].toString());
			map.put("sdkVersion", params[25].toString());
			map.put("userId", params[26].toString());
			map.put("userName", params[27].toString());

			map.put("userLogin", params[28].toString());
			map.put("userLevel", params[29].toString());
			map.put("busId1", params[30].toString());
			map.put("busId2", params[31].toString());
			map.put("busId3", params[32].toString());
			map.put("busId4", params[33].toString());

			map.put("busId5", params[34].toString());
			map.put("busName1", params[35].toString());
			map.put("busName2", params[36].toString());
			map.put("busName3", params[37].toString());
			map.put("busName4", params[38].toString());

			map.put("busName5", params[39].toString());

			Gson gson = new Gson();
			String jasonstr = gson.toJson(map);

			Log.i("GetRequestUrl", "urlString=" + urlString);
			URL hotURL = new URL(urlString);
			conn = (HttpURLConnection) hotURL.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			// ts, random and sign are produced fresh for each request by
			// FeedbackRequestHeader.initParam.
			FeedbackRequestHeader urlRequestHeader = new FeedbackRequestHeader();
			urlRequestHeader.initParam();
			conn.addRequestProperty("ts", urlRequestHeader.getTs());
			conn.addRequestProperty("random", urlRequestHeader.getRandom());
			conn.addRequestProperty("sign", urlRequestHeader.getSign());
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			outStream = conn.getOutputStream();
			outStream.write((jasonstr).getBytes("utf-8"));
			conn.connect();
			// Any status other than 200 returns null; the finally block still closes the output
			// stream and disconnects.
			if (conn.getResponseCode() != 200) {
				// 请求失败时，返回 null 值。
				Log.i("GetRequestUrl", "request faild");
				return null;
			} else {
				Log.i("GetRequestUrl", "request success");
				inStream = conn.getInputStream();

				sb = new StringBuffer();
				int ch;
				// Each byte becomes one char in the range 0–255, and re-encoding as ISO-8859-1
				// restores the exact bytes before decoding them as UTF-8: bytes C3 A9 become "Ã©",
				// then bytes C3 A9 again, then "é".
				while ((ch = inStream.read()) != -1) {
					sb = sb.append((char) ch);
				}
				result = sb.toString();
				result = new String(result.getBytes("iso8859-1"), "utf-8");
				inStream.close();
				return result;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null)
					outStream.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
		}
		// Reached only after a caught exception, so result is still null here.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread; the callback gets null on failure and must itself be non-null.
		getResultCallBack.response(result);
		Log.i(Tag, "urlresult=" + result);
		super.onPostExecute(result);
	}

}
