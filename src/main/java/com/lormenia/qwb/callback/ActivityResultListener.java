/*
 * A single callback for results from any source; the integer code is the only way to tell them
 * apart.
 */
package com.lormenia.qwb.callback;

import android.content.Intent;

/**
 * Told when a task elsewhere (another screen, a broadcast) finishes: the code says which, the
 * intent carries its data.
 */
public interface ActivityResultListener {

	void onTaskResult(int code, Intent data);

}
