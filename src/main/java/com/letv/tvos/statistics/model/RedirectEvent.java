/*
 * Event subclass for moving between pages. It records the page name, a type code, the time spent
 * and the previous page name.
 */
package com.letv.tvos.statistics.model;

public class RedirectEvent extends Event {
	private String pageName;
	private int type;

	private long stayTime;
	private String perPageName;

	public RedirectEvent() {
		super();
	}

	/**
	 * The eventType argument is stored as type and perPage as perPageName. stayTime is stored as
	 * given, without the setter's clamp.
	 */
	public RedirectEvent(long proofTime, String sessionID, String pageName, int eventType, long stayTime, String perPage) {
		super(proofTime, sessionID);
		this.pageName = pageName;
		this.type = eventType;
		this.stayTime = stayTime;
		perPageName = perPage;
	}

	public String getPageName() {
		return pageName;
	}

	public String getPerPageName() {
		return perPageName;
	}

	public long getStayTime() {
		return stayTime;
	}

	public int getType() {
		return type;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setPerPageName(String perPageName) {
		this.perPageName = perPageName;
	}

	public void setStayTime(long stayTime) {
		this.stayTime = stayTime;
		// A stay of zero or below becomes 1. For example, setStayTime(0) gives 1 and
		// setStayTime(1500) keeps 1500.
		if (stayTime <= 0) {
			this.stayTime = 1;
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "RedirectEvent [pageName=" + pageName + ", type=" + type + ", stayTime=" + stayTime + ", perPageName="
				+ perPageName + ", toString()=" + super.toString() + "]";
	}

}
