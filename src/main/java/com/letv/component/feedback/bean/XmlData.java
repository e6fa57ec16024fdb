package com.letv.component.feedback.bean;

/** xml 列表中的一个地址与测得的速度 */
public class XmlData {
	private String url;
	private String speed;

	public XmlData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "XmlData [url=" + url + ", speed=" + speed + "]";
	}
}
