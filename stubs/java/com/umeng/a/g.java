// Stand-in for Umeng analytics under its obfuscated name g: the same calls as MobclickAgent, handed on to it.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class g {

	/** Page start. */
	public static void a(String page) {
		MobclickAgent.onPageStart(page);
	}

	/** Session pause. */
	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	/** Page end. */
	public static void b(String page) {
		MobclickAgent.onPageEnd(page);
	}

	/** Session resume. */
	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}
}
