/*
 * Holds one lazily created AsyncHttpClient shared by the whole app and sends every request to the
 * same API URL: the server property plus a fixed path. post sets the current user's token header
 * on the shared client before each send. ConnectionHandler is a base reply handler that reads the
 * server's JSON envelope. parse and isNetworkAvailable are small standalone helpers.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Result;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sends the app's requests: every call is a form POST of its params (with "ac") to the one API
 * URL. The server is one setting, the system property qwb.server.url.
 */
public class NetworkUtils {

	public static final String		SERVER_URL_PROPERTY	= "qwb.server.url";

	/**
	 * Used when the system property is unset.
	 */
	private static final String		DEFAULT_SERVER_URL	= "http://127.0.0.1:8089";

	private static final String		API_PATH			= "/app/index.php?p=appUser";

	private static AsyncHttpClient	client;

	/** The server the app talks to; its web pages live there too. */
	public static String getServerUrl()
	{
		// The property is read on every call, so one set later takes effect on the next request.
		return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
	}

	public static String getApiUrl()
	{
		return getServerUrl() + API_PATH;
	}

	/**
	 * synchronized keeps two threads from each creating a client on first use.
	 */
	private static synchronized AsyncHttpClient getClient()
	{
		if (client == null)
			client = new AsyncHttpClient();
		return client;
	}

	public static void post(Context context, RequestParams params, ResponseHandlerInterface handler)
	{
		Logger.logDebug(getApiUrl() + " " + params);
		// The logged-in user's session goes with every request.
		getClient().addHeader("token", String.valueOf(QwbApp.getInstance().getUserInfo().token));
		// The header is set on the shared client itself, not on this request alone, so it stays on
		// the client for later sends.
		getClient().post(context, getApiUrl(), params, handler);
	}

	public static void post(RequestParams params, ResponseHandlerInterface handler)
	{
		// These requests carry a null context, so cancelRequests for a screen's context does not
		// reach them.
		post(null, params, handler);
	}

	/** Cancels the requests that were sent with this context. */
	public static void cancelRequests(Context context, boolean mayInterruptIfRunning)
	{
		getClient().cancelRequests(context, mayInterruptIfRunning);
	}

	public static Result parse(String json)
	{
		// Malformed JSON throws Gson's JsonSyntaxException, and null or empty text gives null.
		return new Gson().fromJson(json, Result.class);
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no network, and so does a network that exists but is still
		// connecting.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads a {resultCode, msg, data} reply: 100 hands the whole object to onExtraResponse, any
	 * other code shows msg; a failed request shows the network error.
	 */
	public static abstract class ConnectionHandler extends AsyncHttpResponseHandler {

		protected abstract void onExtraResponse(Context context, JSONObject response);

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			// The application context is used, so the toast does not depend on the activity that
			// sent the request.
			Context context = QwbApp.getInstance();
			try {
				// A null body throws here. Like malformed JSON or an exception from
				// onExtraResponse, it is only logged.
				JSONObject response = new JSONObject(new String(responseBody));
				// optInt gives 0 when resultCode is missing or not numeric, so such replies take
				// the error path. optString then shows msg, or an empty text when msg is missing.
				if (response.optInt("resultCode") == 100)
					onExtraResponse(context, response);
				else
					ToastUtils.show(context, response.optString("msg"), 2000);
			} catch (Exception e) {
				Logger.logError(e.toString());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			// Every failure shows the same message, whatever the status code.
			ToastUtils.show(QwbApp.getInstance(), R.string.net_error, 2000);
		}

	}
}
