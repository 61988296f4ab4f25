// Stand-in for the Qiniu upload SDK's response info (obfuscated name p): the HTTP status of one upload.
package com.qiniu.android.a;

public class p {

	public final int statusCode;

	public p(int statusCode) {
		this.statusCode = statusCode;
	}

	/** True when the upload was accepted (HTTP 200). */
	public boolean c() {
		return statusCode == 200;
	}
}
