package com.letv.component.feedback.bean;

import java.util.ArrayList;

/** 反馈服务器下发的指令列表 */
public class Order extends ArrayList<Order.Tag> {
	private static final long serialVersionUID = 1L;

	public static class Tag {
		private long cmdId;
		private int upType;
		private int cmdType;
		private String cmdUrl;
		private String cmdParam;

		public long getCmdId() {
			return cmdId;
		}

		public void setCmdId(long cmdId) {
			this.cmdId = cmdId;
		}

		public int getUpType() {
			return upType;
		}

		public void setUpType(int upType) {
			this.upType = upType;
		}

		public int getCmdType() {
			return cmdType;
		}

		public void setCmdType(int cmdType) {
			this.cmdType = cmdType;
		}

		public String getCmdUrl() {
			return cmdUrl;
		}

		public void setCmdUrl(String cmdUrl) {
			this.cmdUrl = cmdUrl;
		}

		public String getCmdParam() {
			return cmdParam;
		}

		public void setCmdParam(String cmdParam) {
			this.cmdParam = cmdParam;
		}

		@Override
		public String toString() {
			return "Tag [cmdId=" + cmdId + ", upType=" + upType + ", cmdType=" + cmdType + ", cmdUrl=" + cmdUrl + "]";
		}
	}
}
