// Stand-in for the Qiniu upload SDK's completion handler (obfuscated name o).
package com.qiniu.android.b;

import com.qiniu.android.a.p;

import org.json.JSONObject;

public interface o {

	/** Called on the main thread with the upload key, the result and the server's JSON answer (null on failure). */
	void a(String key, p info, JSONObject response);
}
