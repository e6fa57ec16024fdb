/*
 * Event subclass that records an exception's name and its stack as text, on top of the base
 * event's time and session data.
 */
package com.letv.tvos.statistics.model;

public class CrashEvent extends Event {

	/** 异常的名字 */
	private String exceptionName;

	/** 异常的栈 */
	private String exceptionStack;


	public CrashEvent() {
		super();
	}

	/**
	 * Passes the correction time and session id up to Event, which also stamps the device time, a
	 * random uid and a derived id.
	 */
	public CrashEvent(long proofTime, String sessionID,String exceptionName, String exceptionStack) { super(proofTime,sessionID);
		this.exceptionName = exceptionName;
		this.exceptionStack = exceptionStack;
	}



	public String getExceptionName() {
		return exceptionName;
	}

	public String getExceptionStack() {
		return exceptionStack;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public void setExceptionStack(String exceptionStack) {
		this.exceptionStack = exceptionStack;
	}

	@Override
	public String toString() {
		// Adds the base Event's id, times and session through super.toString().
		return "CrashEvent [exceptionName=" + exceptionName + ", exceptionStack=" + exceptionStack + ", toString()="
				+ super.toString() + "]";
	}

}
