/*
 * Screen where the user types a message for a net bar and posts it to the server. The net bar id
 * comes from the "netbarid" argument when arguments are set, otherwise it stays 0, and
 * submitMessage sends it together with the current user's uid. The back button finishes the host
 * activity, and the server's reply goes to LeaveWordUserInfoResponseHandler.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ToastUtils;

public class LeaveWordNetBarFragment extends BaseFragment implements View.OnClickListener{
	public static final String TAG = LeaveWordNetBarFragment.class.getName();
	private ImageView backButton;
	private TextView titleView;
	private EditText messageEdit;
	private Button submitButton;
	/**
	 * Stays 0 unless arguments carry "netbarid".
	 */
	private int netBarId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_leave_word, container,
				false);
		backButton = (ImageView) root.findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) root.findViewById(R.id.action_bar_title);
		titleView.setText(R.string.leave_word);
		messageEdit = (EditText) root.findViewById(R.id.et_msg);
		submitButton = (Button) root.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			netBarId = arguments.getInt("netbarid");
			Logger.logInfo("-----------------------"+netBarId);
		}
		return root;
	}
	
	/**
	 * Trims the text first. With no network it only shows the network error toast and sends
	 * nothing; otherwise it posts an order_message edit with c_uid as the net bar and a_uid as the
	 * sender.
	 */
	private void submitMessage(){
		String message = messageEdit.getText().toString().trim();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 3500);
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "order_message");
			params.put("operate", "edit");
			params.put("message", message);
			params.put("c_uid", netBarId);//网吧id
			params.put("a_uid", QwbApp.getInstance().getUserInfo().uid);
			NetworkUtils.post(context, params, new LeaveWordUserInfoResponseHandler(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Back closes the whole host activity, not only this fragment.
			getActivity().finish();
			break;
		case R.id.btn_submit:
			submitMessage();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}
	

}
