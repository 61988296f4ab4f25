/*
 * Runs a poll loop on the main looper. Each round sends a progress message to the static handler,
 * then posts a pay_query request. The reply either finishes the loop with the server's result or
 * schedules the next round after INTERVAL. next counts the rounds and, once MAX_POLLS is reached,
 * finishes with the last PayDetails that carried data. The stopped flag, set in onDestroy, makes
 * replies that arrive after the service has ended do nothing.
 */
package com.lormenia.qwb.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;

import org.apache.http.Header;

/**
 * Asks the server every few seconds for the state of the payment in the "orderID" extra (of the
 * "payType" extra) after the user comes back from WeChat or Alipay. The screen's handler (set
 * with setHandler before the start) gets what 0-3 while waiting, then the result: 100 paid, 102
 * failed (both with the reply's PayDetails), or 103 with the last PayDetails when the state is
 * still open after a minute. A payment never confirmed at all counts as failed. The service stops
 * after the result.
 */
public class PollingService extends Service {
	private static final long INTERVAL = 3000L;
	/**
	 * With 3000 ms between rounds, 20 rounds take roughly a minute, plus the time the requests
	 * themselves take.
	 */
	private static final int MAX_POLLS = 20;

	/**
	 * Static so the screen can set it before starting the service; every start of the service
	 * shares the one handler.
	 */
	private static Handler handler;

	private final Handler timer = new Handler(Looper.getMainLooper());
	private String orderID;
	private int payType;
	private int polls;
	private PayDetails lastDetails;
	private boolean stopped;

	/**
	 * The progress what cycles 0, 1, 2, 3, 0 and so on; for example, round 5 sends 5 % 4 = 1.
	 */
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			send(polls % 4, null);
			query();
		}
	};

	public static void setHandler(Handler h) {
		handler = h;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			orderID = intent.getStringExtra("orderID");
			payType = intent.getIntExtra("payType", 0);
			// A new start restarts the round count and forgets the details of the previous order.
			polls = 0;
			lastDetails = null;
			// Removes a round still pending from an earlier start, so only one loop ever runs.
			timer.removeCallbacks(poll);
			timer.post(poll);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		timer.removeCallbacks(poll);
		super.onDestroy();
	}

	private void query() {
		RequestParams params = new RequestParams();
		params.put("ac", "pay_query");
		params.put("order_sn", orderID);
		params.put("pay_type", payType);
		NetworkUtils.post(this, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A reply that arrives after onDestroy is ignored, so no message can follow the
				// result.
				if (stopped) {
					return;
				}
				try {
					PayDetails details = new Gson().fromJson(new String(responseBody), PayDetails.class);
					// Only replies with data are kept, so a later reply without data does not
					// erase the last useful details.
					if (details.data != null) {
						lastDetails = details;
					}
					// Only 100 and 102 end the loop at once; any other code, or a body that fails
					// to parse, just counts as another round.
					if (details.resultCode == 100 || details.resultCode == 102) {
						finish(details.resultCode, details);
						return;
					}
				} catch (Exception e) {
					Logger.logError(e.toString());
				}
				next();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure also counts as a round, so the minute runs out even while
				// offline.
				if (!stopped) {
					next();
				}
			}
		});
	}

	private void next() {
		// Pre-increment: after the 20th reply polls becomes 20 and the loop ends. If no reply ever
		// held data, the result is 102 with null details.
		if (++polls >= MAX_POLLS) {
			finish(lastDetails == null ? 102 : 103, lastDetails);
		} else {
			timer.postDelayed(poll, INTERVAL);
		}
	}

	private void finish(int result, PayDetails details) {
		send(result, details);
		// stopSelf leads to onDestroy, which sets stopped and removes any pending round.
		stopSelf();
	}

	private static void send(int what, Object obj) {
		// Messages are dropped while no handler is set.
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}
}
