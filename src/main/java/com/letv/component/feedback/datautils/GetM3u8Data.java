package com.letv.component.feedback.datautils;

import com.letv.component.feedback.bean.M3u8Data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** 取出 m3u8 列表中的分片地址（不以 # 开头的行） */
public class GetM3u8Data {

	public List<M3u8Data> getDatas(InputStream stream) {
		List<M3u8Data> datas = new ArrayList<M3u8Data>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					datas.add(new M3u8Data(line));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return datas;
	}
}
