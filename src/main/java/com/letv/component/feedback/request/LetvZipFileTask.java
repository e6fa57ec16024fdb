package com.letv.component.feedback.request;

import android.os.AsyncTask;

import com.letv.component.feedback.Constants;
import com.letv.component.feedback.mgr.FeedBackManager;
import com.letv.component.feedback.mgr.FeedCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 把日志文件或目录压缩成 zip 上传到反馈服务器 */
public class LetvZipFileTask extends AsyncTask<Void, Integer, String> {
	private String path;
	private String fbId;
	private String type;
	private FeedCallBack callBack;

	/**
	 * @param type "1" 反馈日志目录，"2" 调用方给出的日志文件
	 */
	public LetvZipFileTask(String path, String fbId, String type, FeedCallBack callBack) {
		this.path = path;
		this.fbId = fbId;
		this.type = type;
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		File source = new File(path);
		if (!source.exists()) {
			return null;
		}
		File zip = new File(source.getParentFile(), source.getName() + ".zip");
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			File[] files = source.isDirectory() ? source.listFiles() : new File[] { source };
			for (File file : files) {
				if (file.isFile()) {
					out.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.closeEntry();
				}
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("fbId", fbId);
		fields.put("type", type);
		String result = FeedBackManager.upload(Constants.getServerUrl() + "/fb/uploadlog", fields, Collections.singletonList(zip));
		zip.delete();
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (callBack != null) {
			callBack.response(result);
		}
	}
}
