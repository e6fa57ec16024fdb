/*
 * Base type for every statistics event. The two-argument constructor stamps the device clock time,
 * a random UUID uid and a derived numeric id, and stores the correction time and session id it is
 * given. The no-argument constructor leaves every field at 0 or null, to be filled through the
 * setters.
 */
package com.letv.tvos.statistics.model;

import java.util.UUID;

public class Event {
	private long id;
	private long deviceTime;
	private long proofTime;
	private String sessionID;
	private String uid;

	public Event() {

	}

	public Event(long proofTime, String sessionID) {
		// deviceTime is read from the local clock, while proofTime comes from the caller, so both
		// times travel with the event.
		this.deviceTime = System.currentTimeMillis();
		this.uid = UUID.randomUUID().toString();
		// The id is the clock time plus the uid's int hash, which may be negative. For example,
		// time 1000 with hash -5 gives id 995. Two events can therefore end up with the same id.
		this.id = System.currentTimeMillis() + uid.hashCode();
		this.proofTime = proofTime;
		this.sessionID = sessionID;
	}

	public long getDeviceTime() {
		return deviceTime;
	}

	public long getId() {
		return id;
	}

	public long getProofTime() {
		return proofTime;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getUid() {
		return uid;
	}

	public void setDeviceTime(long deviceTime) {
		this.deviceTime = deviceTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setProofTime(long proofTime) {
		this.proofTime = proofTime;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "Event [id=" + id + ", deviceTime=" + deviceTime + ", proofTime=" + proofTime + ", sessionID="
				+ sessionID + "]";
	}

}
