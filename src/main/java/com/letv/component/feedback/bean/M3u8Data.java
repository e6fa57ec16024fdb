package com.letv.component.feedback.bean;

/** m3u8 列表中的一个分片地址与测得的速度 */
public class M3u8Data {
	private String url;
	private String speed;

	public M3u8Data(String url) {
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
		return "M3u8Data [url=" + url + ", speed=" + speed + "]";
	}
}
