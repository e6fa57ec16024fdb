/*
 * Event subclass for custom events. It carries an event id, count, duration, parent event id and
 * extra key/value parameters. The map is kept together with its JSON text: the constructors and
 * setExtraParameterMap rebuild extraParameter from the map with Gson.
 */
package com.letv.tvos.statistics.model;

import com.google.gson.Gson;

import java.util.Map;

public class CustomEvent extends Event {
	private String eventID;

	/**
	 * Stays 1 unless the count-taking constructor or setCount changes it.
	 */
	private int count = 1;

	private long duration;

	/**
	 * Every new event starts with parent id "root" until setPerEventID replaces it.
	 */
	private String perEventID = "root";

	private Map<String, String> extraParameterMap;

	/**
	 * extraParameterMap 的 JSON 形式
	 */
	private String extraParameter;

	public CustomEvent() {
		super();
	}

	/**
	 * The extraParameter argument is not stored. extraParameter is always rebuilt as Gson JSON of
	 * the map, so the string and the map stay consistent.
	 */
	public CustomEvent(long proofTime, String sessionID,
					   String eventID, long duration, String extraParameter, Map<String, String> extraParameterMap) {
		super(proofTime, sessionID);
		this.eventID = eventID;
		this.duration = duration;
		this.extraParameterMap = extraParameterMap;
		this.extraParameter = new Gson().toJson(this.extraParameterMap);
	}

	/**
	 * Same as the constructor above, with an explicit count in place of the default 1.
	 */
	public CustomEvent(long proofTime, String sessionID,
					   String eventID, long duration, String extraParameter, Map<String, String> extraParameterMap, int count) {
		// As in the other constructor, duration is stored without the clamp that setDuration
		// applies, so 0 can remain.
		super(proofTime, sessionID);
		this.eventID = eventID;
		this.duration = duration;
		this.extraParameterMap = extraParameterMap;
		this.extraParameter = new Gson().toJson(this.extraParameterMap);
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * 自定义事件id
	 */
	public String getEventID() {
		return eventID;
	}

	public String getExtraParameter() {
		return extraParameter;
	}

	public Map<String, String> getExtraParameterMap() {
		return extraParameterMap;
	}

	public String getPerEventID() {
		return perEventID;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDuration(long duration) {
		this.duration = duration;
		// Values of zero or below are raised to 1. For example, setDuration(0) and setDuration(-5)
		// both give 1, while setDuration(300) keeps 300.
		if (duration <= 0) {
			this.duration = 1;
		}
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	/**
	 * Sets only the JSON text; the map is left unchanged, so the two can differ afterwards.
	 */
	public void setExtraParameter(String extraParameter) {
		this.extraParameter = extraParameter;
	}

	public void setExtraParameterMap(Map<String, String> extraParameterMap) {
		this.extraParameterMap = extraParameterMap;
		// The JSON text is rebuilt from the new map so both fields describe the same parameters.
		this.extraParameter = new Gson().toJson(extraParameterMap);
	}

	public void setPerEventID(String perEventID) {
		this.perEventID = perEventID;
	}

	@Override
	public String toString() {
		return "CustomEvent [eventID=" + eventID + ", duration=" + duration + ", perEventID=" + perEventID
				+ ", extraParameter=" + extraParameter + ", toString()=" + super.toString() + "]";
	}

}
