/*
 * One shared, eagerly created instance holds the flag. Both methods lock on that instance, so a
 * value set on one thread is seen by reads on another.
 */
package com.lormenia.qwb.easemob.chatui;

/**
 * Whether a voice or video call screen is open. While one is, a new incoming call is not put
 * through.
 */
public class CallStateManager {

	private static final CallStateManager instance = new CallStateManager();

	private boolean inCall;

	public static CallStateManager getInstance() {
		return instance;
	}

	public synchronized boolean isCallAllowed() {
		return !inCall;
	}

	/** Set by the call screens when they open and close. */
	public synchronized void setInCall(boolean inCall) {
		this.inCall = inCall;
	}
}
