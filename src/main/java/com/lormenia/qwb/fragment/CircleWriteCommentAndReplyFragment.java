/*
 * Lets the user write either a comment on a topic or a reply to a comment, chosen by the WriteType
 * in the "flag" argument. onCreate reads the topic, comment and replied-user arguments,
 * onCreateView sets the title and hint for that type, and submitComment checks the text and the
 * network before posting an add_comment or add_reply request to SubmitCallback. The back and
 * submit buttons share one WriteClickListener.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

public class CircleWriteCommentAndReplyFragment extends BaseFragment {
	public static final String TAG = CircleWriteCommentAndReplyFragment.class.getName();

	/**
	 * Must be non-null, because onCreateView switches on it and a switch on a null enum throws.
	 */
	WriteType type;
	String topicId;
	/**
	 * commentId and repliedUid are sent only for replies; repliedName only fills the reply hint.
	 */
	private String commentId;
	private String repliedUid;
	private String repliedName;

	private ClickHandler clickListener = new WriteClickListener(this);

	private EditText messageInput;
	private ImageView backButton;
	private TextView titleView;
	Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = (WriteType) getArguments().getSerializable("flag");
		topicId = getArguments().getString("topicId");
		commentId = getArguments().getString("commentId");
		repliedUid = getArguments().getString("replied_uid");
		repliedName = getArguments().getString("replied_name");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_circle_write_comment_reply, container, false);
		messageInput = (EditText) view.findViewById(R.id.et_message);
		backButton = (ImageView) view.findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(clickListener);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageInput
				.getLayoutParams();
		// Input width is the screen width minus 30dp: 1080px at density 3 gives 1080 - 90 = 990px.
		params.width = getResources().getDisplayMetrics().widthPixels
				- ScreenUtils.dip2px(context, 30.0F);
		messageInput.setLayoutParams(params);
		titleView = (TextView) view.findViewById(R.id.action_bar_title);
		switch (type) {
		case WIRTE_COMMENT:
			titleView.setText(R.string.write_comment);
			messageInput.setHint(R.string.comment_notic);
			break;
		case WRITE_REPLY:
			titleView.setText(R.string.write_reply);
			messageInput.setHint(getString(R.string.reply_user, repliedName));
			break;
		default:
			break;
		}
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(clickListener);
		return view;
	}

	final void submitComment() {
		// Trimmed first, so text of only whitespace counts as empty.
		final String content = messageInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			// Empty text stops here with a toast, before the network check.
			ToastUtils.show(context, R.string.msg_is_empty, 3500);
		} else if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "circle_gossip");
			// A comment needs the topic id, a reply the comment id and replied user id; any other
			// type sends only ac and content.
			switch (type) {
			case WIRTE_COMMENT:
				params.put("operate", "add_comment");
				params.put("topic_id", topicId);
				break;
			case WRITE_REPLY:
				params.put("operate", "add_reply");
				params.put("comment_id", commentId);
				params.put("replied_uid", repliedUid);
				break;
			}
			params.put("content", content);

			NetworkUtils.post(context, params,
					new SubmitCallback(this, TAG));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}

	final void showInputDelayed() {
		// Posts DelayedShowTask through ThreadUtils instead of running it inline.
		ThreadUtils.post(new DelayedShowTask(this));
	}
}
