/*
 * Adapts loopj's byte-array callbacks to two simpler abstract ones. Success gets the status, the
 * body as text and a reply time in epoch milliseconds. Failure gets only the error, after it has
 * been logged under tag.
 */
package com.lormenia.qwb.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A request whose reply is read as text, with the server's time of the reply (its Date header,
 * or now when it has none).
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

	private final String	tag;

	public ResponseHandler(String tag)
	{
		this.tag = tag;
	}

	public abstract void onSuccess(int code, String result, long responseDate);

	public abstract void onFailure(Throwable error);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		// A null body becomes an empty string, so subclasses never see null here.
		onSuccess(statusCode, responseBody == null ? "" : new String(responseBody), responseDate(headers));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		Logger.log(tag, "request failed: " + error);
		onFailure(error);
	}

	/**
	 * Takes the first Date header that parses in the RFC 1123 form (weekday, day, month, year,
	 * time, zone). A header that fails to parse is logged and the search goes on through the rest.
	 * With no usable header the device clock is used.
	 */
	private static long responseDate(Header[] headers)
	{
		if (headers != null) {
			for (Header header : headers) {
				if ("Date".equalsIgnoreCase(header.getName())) {
					try {
						return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
								.parse(header.getValue()).getTime();
					} catch (ParseException e) {
						Logger.logError(e.toString());
					}
				}
			}
		}
		return System.currentTimeMillis();
	}

}
