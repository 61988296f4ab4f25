/*
 * Marks a call in progress on create and clears the mark in onDestroy, so the flag lasts exactly
 * as long as the screen. VideoCallActivity reuses the whole screen and differs only in the label,
 * chosen here by an instanceof check.
 */
package com.lormenia.qwb.easemob.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseSlidingFinishActivity;
import com.lormenia.qwb.easemob.chatui.CallStateManager;
import com.lormenia.qwb.easemob.chatui.domain.User;
import com.lormenia.qwb.utils.UserInfoCache;

/**
 * An incoming call from the user "username": shows who calls and the call's state; answer puts
 * it through, hang up ends it. Voice and video are device features, so only the state is shown.
 * While this screen is open, no other call is put through.
 */
public class VoiceCallActivity extends BaseSlidingFinishActivity implements View.OnClickListener {

	private TextView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		CallStateManager.getInstance().setInCall(true);
		String username = getIntent().getStringExtra("username");
		// The caller is looked up in the local cache by user name and shown through its toString.
		User user = new UserInfoCache(this).getUser(username);
		((TextView) findViewById(R.id.tv_nick)).setText(user.toString());
		stateView = (TextView) findViewById(R.id.tv_call_state);
		stateView.setText(this instanceof VideoCallActivity ? R.string.call_incoming_video : R.string.call_incoming_voice);
		findViewById(R.id.btn_answer_call).setOnClickListener(this);
		findViewById(R.id.btn_hangup_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Answering only changes the state text and hides the answer button. Any other click, that
		// is hang up, finishes the screen, and onDestroy then clears the in-call flag.
		if (v.getId() == R.id.btn_answer_call) {
			stateView.setText(R.string.call_in_progress);
			v.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CallStateManager.getInstance().setInCall(false);
	}
}
