/*
 * Event subclass that holds one startup duration in stayTime.
 */
package com.letv.tvos.statistics.model;

public class StartupDurEvent extends Event {
	private long stayTime;

	public StartupDurEvent() {
		super();
	}

	public StartupDurEvent(long proofTime, String sessionID, long durTime) {
		super(proofTime, sessionID);
		this.stayTime = durTime;
	}

	public long getStayTime() {
		return stayTime;
	}

	public void setStayTime(long dtTime) {
		this.stayTime = dtTime;
		// Values of zero or below are stored as 1; the constructor does not apply this clamp.
		if (dtTime <= 0) {
			this.stayTime = 1;
		}
	}

	@Override
	public String toString() {
		return "StartupDurEvent [stayTime=" + stayTime + ", toString()=" + super.toString() + "]";
	}

}
