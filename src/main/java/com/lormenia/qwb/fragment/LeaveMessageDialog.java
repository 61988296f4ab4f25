/*
 * Bottom-anchored dialog that lists leave-message keywords as radio buttons, followed by one
 * button for writing one's own text. onActivityCreated starts loading: the list comes from the
 * JSON cached under "LeaveMessage", or from a network request when that cache is empty or the
 * timeout key is present. updateState applies the request's result code and then renders from the
 * cache, so both paths end in the same parse-and-fill step.
 */
package com.lormenia.qwb.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.listener.DialogCallback;
import com.lormenia.qwb.model.ItemLeaveMessage;
import com.lormenia.qwb.model.LeaveMessage;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class LeaveMessageDialog extends BaseDialogFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialogCallback {

	private static final String TAG = LeaveMessageDialog.class.getSimpleName();
	private RadioGroup radioGroup;
	private TextView emptyView;
	ProgressBar progressBar;
	LeaveMessage leaveMessage;
	/**
	 * Its presence in the cache forces a fresh request on the first load.
	 */
	final String timeOutKey = TAG + "TIME_OUT";

	/**
	 * The view id is the item's index in the list, so a checked id leads back to its keyword; each
	 * button fills the width and keeps its own height.
	 */
	private View createRadioButton(int id, String text) {
		View convertView = View.inflate(context,
				R.layout.item_leave_message_radio_button, null);
		convertView.setId(id);
		RadioButton button = (RadioButton) convertView;
		button.setText(text);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT, 0);
		convertView.setLayoutParams(layoutParams);
		return convertView;
	}

	/**
	 * Only a true argument can start a request: e.g. on first load with an empty cache it goes to
	 * the network, while after a response (false) an empty cache just shows the empty text.
	 */
	private void loadLeaveMessages(boolean removeTimeoutKey) {
		String json = cache.getString("LeaveMessage", "");
		if (removeTimeoutKey
				&& (cache.contains(timeOutKey) || TextUtils.isEmpty(json))) {
			requestLeaveMessages();
		} else {
			if (TextUtils.isEmpty(json)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				// Any failure while parsing or filling the buttons shows the empty text and drops
				// the cached JSON, so the next first load requests again.
				try {
					leaveMessage = new Gson().fromJson(json,
							LeaveMessage.class);
					fillRadioButtons(); // add radio buttons to radiogroup
				} catch (Exception e) {
					emptyView.setVisibility(View.VISIBLE);
					cache.remove("LeaveMessage");
					Logger.logError(e.toString());
				}
			}
		}
	}

	private void requestLeaveMessages() {
		RequestParams params = new RequestParams();
		params.put("ac", "message");
		NetworkUtils.post(params, new LeaveMessageResponseHandler(this));
	}

	/**
	 * The progress bar is always hidden. Code 100 stops there, while code 0 calls onLoadFinished
	 * and then falls through to the default branch, which renders from the cache and calls it
	 * again.
	 */
	final void updateState() {
		progressBar.setVisibility(View.INVISIBLE);
		switch (resultCode) {
		case 0:
			onLoadFinished();
		default:
			/* 使用缓存数据 */
			loadLeaveMessages(false);
			onLoadFinished();
			break;
		case 100:
			break;
		}
	}

	private void initLoad() {
		loadLeaveMessages(true);
	}

	/**
	 * Adds one button per keyword with ids 0 to size-1, then the write-your-own button with id
	 * size; e.g. 3 keywords give ids 0, 1, 2 and 3.
	 */
	final void fillRadioButtons() {
		ArrayList<ItemLeaveMessage> list = leaveMessage.data;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			radioGroup.addView(createRadioButton(i, list.get(i).keyword));
		}
		radioGroup.addView(createRadioButton(size, "自己填写"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Window settings need the created dialog, so they sit here; color 0 makes the background
		// transparent. Loading comes last, once onCreateView has built the views it fills.
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Dialog_Anim);
		window.setBackgroundDrawable(new ColorDrawable(0));
		initLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The submit button is labeled cancel and only closes the dialog.
		case R.id.mSubmit:
			dismiss();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the dialog's title bar.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_leave_message,
				container, false);
		radioGroup = (RadioGroup) root.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
		emptyView = (TextView) root.findViewById(R.id.noItems);

		Button buttonSubmit = (Button) root.findViewById(R.id.mSubmit);
		buttonSubmit.setBackgroundResource(R.drawable.white_bg_selector);
		buttonSubmit.setTextColor(getResources().getColor(
				R.color.complain_but_text));
		buttonSubmit.setOnClickListener(this);
		if (isAdded()) {
			buttonSubmit.setText(R.string.cancel);
		}
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		TCAgent.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		TCAgent.onPageStart(context, TAG);
	}

	@Override
	public void onDataReady() {
	}

}
