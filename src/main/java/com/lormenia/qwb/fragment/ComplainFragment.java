/*
 * Shows a dialog of complaint reasons for the id passed in the arguments. Tapping one of the four
 * reason buttons posts that button's text as content with the id as bid, through
 * ComplainSubmitHandler, which receives this fragment. The submit button opens ComplainActivity
 * with the same bid and closes the dialog. setSubmitting switches the four reason buttons
 * together. onResume widens the window to the screen width minus 20 dp.
 */
package com.lormenia.qwb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ComplainActivity;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class ComplainFragment extends BaseDialogFragment implements View.OnClickListener{
	private static final String TAG = ComplainFragment.class.getSimpleName();
	public LoadingDialog loadingDialog;
	private Button option1Button;
	private Button option2Button;
	private Button option3Button;
	private Button option4Button;
	Button cancelButton;
	Button submitButton;
	//被投诉的id
	private int complainId;
	public static DialogFragment newInstance(int complainId){
		ComplainFragment complainFragment = new ComplainFragment();
		Bundle args = new Bundle();
		// The id is stored under "id" and read back in onCreateDialog.
		args.putInt("id", complainId);
		complainFragment.setArguments(args);
		return complainFragment;
	}

	/** true once a complaint request has ended: the reasons take taps again. */
	final void setSubmitting(boolean done) {
		option1Button.setEnabled(done);
		option2Button.setEnabled(done);
		option3Button.setEnabled(done);
		option4Button.setEnabled(done);
	}

	private void postComplain(String msg){
		// Without a network only a toast is shown and no request is sent.
		if (NetworkUtils.isNetworkAvailable(context)) {
			Logger.logError("-----postComplain---id"+complainId+"----msg--"+msg);
			com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
			param.put("bid", complainId);
			param.put("content", msg);
			param.put("ac", "complain");
			NetworkUtils.post(param, new ComplainSubmitHandler(this));
		}else{
			Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_one://选中投诉1
			// The button label itself is the complaint text sent, so changing a label changes what
			// the server receives.
			postComplain(((Button)v).getText().toString());
			break;
		case R.id.option_two://选中投诉2
			postComplain(((Button)v).getText().toString());
			break;
		case R.id.option_three://选中投诉3
			postComplain(((Button)v).getText().toString());
			break;
		case R.id.option_four://选中投诉四
			postComplain(((Button)v).getText().toString());
			break;
		case R.id.btn_submit://其他
			// Passes the same id as "bid" to ComplainActivity, then closes this dialog.
			Intent intent = new Intent(context, ComplainActivity.class);
			intent.putExtra("bid", complainId);
			startActivity(intent);
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);	
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The whole content is built here on a DialogStyle Dialog rather than in onCreateView.
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		View mView =LayoutInflater.from(context).inflate(R.layout.fragment_complain, null, false);
		option1Button =(Button) mView.findViewById(R.id.option_one);
		option2Button =(Button) mView.findViewById(R.id.option_two);
		option3Button =(Button) mView.findViewById(R.id.option_three);
		option4Button =(Button) mView.findViewById(R.id.option_four);
		cancelButton =(Button) mView.findViewById(R.id.btn_cancel);
		submitButton = (Button) mView.findViewById(R.id.btn_submit);
		
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		option1Button.setOnClickListener(this);
		option2Button.setOnClickListener(this);
		option3Button.setOnClickListener(this);
		option4Button.setOnClickListener(this);
		
		Bundle args = getArguments();
		// complainId is set only here, so it is valid once the dialog has been created, which is
		// before any button can be tapped.
		complainId =args.getInt("id");
		
		dialog.setContentView(mView);

		return dialog;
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
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// For example, a 1080 px wide screen at density 3 gives 1080 - 60 = 1020 px; the height
		// wraps the content.
		int width = getResources().getDisplayMetrics().widthPixels - ScreenUtils.dip2px(context, 20);
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
		// Starts the page in both analytics agents; onPause ends it.
		MobclickAgent.onPageStart(TAG);
		TCAgent.onPageStart(context, TAG);
	}
}
