/*
 * A complaint form for the item whose "bid" comes from the intent. Submit checks the network, then
 * requires non-empty trimmed content, then posts a "complain" request with ComplainCallback. A
 * cancellable LoadingDialog is built in setup and held in a public field; this class never shows
 * it. The header's back icon is replaced with a cancel icon.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;

/**
 * 投诉网吧.
 */
public class ComplainActivity extends BaseSlidingFinishActivity implements OnClickListener {

	private static final String logTag = ComplainActivity.class.getSimpleName();
	
	EditText contentEdit;
	Button submitButton;	

	public LoadingDialog loadingDialog;

	/**
	 * Stays 0 when the intent has no "bid" extra, and 0 is then sent.
	 */
	private int bid;

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);

		contentEdit = (EditText) findViewById(R.id.et_msg);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
	}

	private void readIntentAndHeader() {
		// backButton comes from the base activity; only its icon changes here.
		backButton.setImageResource(R.drawable.base_action_bar_cancel);
		Intent intent = getIntent();
		if (intent.hasExtra("bid")) {
			bid = intent.getIntExtra("bid", 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				return;
			}
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				contentEdit.setFocusable(true);
				contentEdit.requestFocus();

				Toast.makeText(context, "请选择或输入投诉原因", Toast.LENGTH_SHORT).show();
				return;
			}
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// The request carries the bid, the trimmed text and the action name.
			params.put("bid", bid);
			params.put("content", content);
			params.put("ac", "complain");
			NetworkUtils.post(params, new ComplainCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);

		// setActionBarTitle and readIntentAndHeader both run after setContentView, so the header
		// views exist by then.
		setActionBarTitle(R.string.netbar_detail_complain);
		initViews();
		bindListeners();
		readIntentAndHeader();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this, logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, logTag);
	}

}
