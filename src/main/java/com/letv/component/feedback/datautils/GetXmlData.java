package com.letv.component.feedback.datautils;

import android.util.Xml;

import com.letv.component.feedback.bean.XmlData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 取出 xml 列表中每个 url 元素的地址 */
public class GetXmlData {

	public List<XmlData> getDatas(InputStream stream) throws IOException {
		List<XmlData> datas = new ArrayList<XmlData>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "url".equals(parser.getName())) {
					datas.add(new XmlData(parser.nextText().trim()));
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return datas;
	}
}
