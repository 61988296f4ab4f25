/*
 * Per-test setup for Robolectric tests that talk to the local server. Before each test it starts
 * the server on a free port, points the app at it, and uses reflection to reset or replace statics
 * in ClickUtils, NetworkUtils and ImageUtils that would otherwise carry over from an earlier test.
 * After each test it waits for that test's HTTP requests to end, then stops the server. Subclasses
 * call waitFor to run the main looper until a reply has been handled.
 */
package com.lormenia.qwb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qwbserver.QwbServer;

/** Runs each test against a fresh server stand-in on a free loopback port, through the app's one server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	/**
	 * Counts requests handed to this test's client pool that have not finished; stopServer reads
	 * it.
	 */
	private final java.util.concurrent.atomic.AtomicInteger requestsUnderWay = new java.util.concurrent.atomic.AtomicInteger();

	@Before
	public void startServer() throws Exception {
		QwbServer.start(0);
		System.setProperty("qwb.server.url", QwbServer.baseUrl());
		// the double-tap guard keeps the last tap's time across tests, while each test's clock starts anew
		java.lang.reflect.Field lastClick = com.lormenia.qwb.utils.ClickUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		// each test gets its own HTTP client, so requests left over from an earlier test (to its stopped server) share
		// no connection pool with this test's requests; its requests are counted from their start to their end
		com.loopj.android.http.AsyncHttpClient http = new com.loopj.android.http.AsyncHttpClient();
		// Core size 0 with a SynchronousQueue gives each request its own thread at once, and idle
		// threads end after 60 s, so no request waits in a queue uncounted.
		http.setThreadPool(new java.util.concurrent.ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS,
				new java.util.concurrent.SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable request) {
				// Incremented before handing on, so a request counts even before its thread
				// starts; afterExecute decrements it whether the task ended normally or threw.
				requestsUnderWay.incrementAndGet();
				super.execute(request);
			}

			@Override
			protected void afterExecute(Runnable request, Throwable failure) {
				requestsUnderWay.decrementAndGet();
			}
		});
		java.lang.reflect.Field client = com.lormenia.qwb.utils.NetworkUtils.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, http);
		// ImageUtils keeps the application it first met, with its upload-token and image-address stores, in statics
		// that outlive a test; they are pointed at this test's application
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Each row names a field and what it gets: null means the application itself, an empty
		// string a PrefsHelper from the one-argument constructor, and any other string a
		// PrefsHelper on the store of that name.
		for (String[] f : new String[][] {{"appContext", null}, {"cache", ""}, {"imageCache", "imageSputils"}}) {
			java.lang.reflect.Field field = com.lormenia.qwb.utils.ImageUtils.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, f[1] == null ? app : f[1].isEmpty() ? new com.lormenia.qwb.utils.PrefsHelper(app) : new com.lormenia.qwb.utils.PrefsHelper(app, f[1]));
		}
	}

	@After
	public void stopServer() throws Exception {
		// requests still under way are this test's: they end (against its server, or through their retries where a test
		// stopped it) before the next test starts, so their replies stay in this test's looper and reach no later test
		for (int i = 0; i < 200 && requestsUnderWay.get() > 0; i++) {
			Thread.sleep(50);
		}
		QwbServer.stop();
	}

	/** Lets the server's replies arrive and runs the main looper until the condition holds (at most 10 s). */
	protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each round, so one already true returns at once. After
		// 200 rounds it returns without failing, which leaves the assertion to the caller.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
