// Stand-in for the Easemob chat SDK's exception (obfuscated name g): a chat call that could not be done.
package com.easemob.f;

public class g extends Exception {

	public g(String message) {
		super(message);
	}
}
