/*
 * Requests one message with ac=order_message, operate=show and the "leavemessageid" extra as soon
 * as the screen is created. The first entry of the reply fills the time, message and reply views.
 * The views stay empty on failure or on a non-100 code.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MessageBoard;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The net bar's answer to one of the user's messages, opened from a notice with the message's
 * id ("leavemessageid"): the message, its time and the reply.
 */
public class NetBarMessageReplyActivity extends BaseSlidingFinishActivity {

	private TextView timeText;
	private TextView messageText;
	private TextView replyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netbar_message_reply);
		initActionBar();
		setActionBarTitle(R.string.leave_word);
		timeText = (TextView) findViewById(R.id.tv_time);
		messageText = (TextView) findViewById(R.id.tv_msg);
		replyText = (TextView) findViewById(R.id.tv_reply);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "order_message");
		params.put("operate", "show");
		params.put("id", getIntent().getStringExtra("leavemessageid"));
		NetworkUtils.post(context, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					String body = new String(bytes);
					// The code is read with JSONObject before the Gson parse, so handleResultCode
					// has been given it even if that parse then throws.
					handleResultCode(new JSONObject(body).getInt("resultCode"), null);
					MessageBoard board = new Gson().fromJson(body, MessageBoard.class);
					// resultCode is the activity's field, read after the call above. A null or
					// empty data list leaves the views blank.
					if (resultCode == 100 && board.data != null && board.data.size() > 0) {
						MessageBoard.DataEntity message = board.data.get(0);
						timeText.setText(message.ctime);
						messageText.setText(message.message);
						// The reply is inserted into the netbar_detail_answer format string, not
						// shown bare.
						replyText.setText(getString(R.string.netbar_detail_answer, message.reply));
					}
				} catch (Exception e) {
					Logger.logError(e.toString());
					handleResultCode(444, getString(R.string.parse_json_exception));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				// A failed request is reported as code 555 with connect_fail.
				handleResultCode(555, getString(R.string.connect_fail));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// PageTracker is called in onResume and onPause, so it always receives each resume
		// together with its pause.
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
