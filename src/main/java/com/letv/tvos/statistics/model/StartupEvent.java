/*
 * Event subclass that holds one stayTime value for a startup.
 */
package com.letv.tvos.statistics.model;

public class StartupEvent extends Event {
	private long stayTime;

	public StartupEvent() {
		super();
	}

	public StartupEvent(long proofTime, String sessionID, long stayTime) {
		super(proofTime, sessionID);
		this.stayTime = stayTime;
	}

	public long getStayTime() {
		return stayTime;
	}

	public void setStayTime(long dtTime) {
		this.stayTime = dtTime;
		// Values of zero or below are stored as 1, for example -3 becomes 1; the constructor
		// stores its value unclamped.
		if (dtTime <= 0) {
			this.stayTime = 1;
		}
	}

	@Override
	public String toString() {
		return "StartupEvent [stayTime=" + stayTime + ", toString()=" + super.toString() + "]";
	}

}
