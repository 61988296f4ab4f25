// Stand-in for the Easemob chat SDK's EMMessage: a text message from one user to a user or group, stamped when made.
package com.easemob.chat;

public class EMMessage {

	private final String from;
	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
