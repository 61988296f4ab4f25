/*
 * Wraps one Handler bound to the main looper, created when the class is loaded. All posting,
 * delaying and removing goes through it, so removeCallbacks cancels only tasks posted by these
 * methods.
 */
package com.lormenia.qwb.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Posts work to the main thread. The tasks the screens hand over update views, so every
 * variant (post, execute, runInBackground ...) runs them on the main looper.
 */
public class ThreadUtils {

	private static final Handler	handler	= new Handler(Looper.getMainLooper());

	public static void post(Runnable task)
	{
		handler.post(task);
	}

	public static void postDelayed(Runnable task, long delayMillis)
	{
		handler.postDelayed(task, delayMillis);
	}

	public static void runOnUiThread(Runnable task)
	{
		// On the main thread the task runs at once, before this returns; on any other thread it is
		// queued.
		if (Looper.myLooper() == Looper.getMainLooper())
			task.run();
		else
			post(task);
	}

	public static void removeCallbacks(Runnable task)
	{
		handler.removeCallbacks(task);
	}

	/** Runs the task once after the delay, like the others on the main looper. */
	public static void schedule(TimerTask task, long delayMillis)
	{
		// The handler calls the TimerTask's run directly, so cancelling the TimerTask does not
		// stop it; use removeCallbacks instead.
		handler.postDelayed(task, delayMillis);
	}
}
