/*
 * Asks the user whether to download an app update. newInstance stores the download URL in the
 * arguments, onCreateDialog builds the dialog from its layout and reads the URL back, and the
 * confirm button dismisses it and starts AppUpdateService with that URL, while cancel only
 * dismisses. onResume widens the window, and both lifecycle callbacks report page views to two
 * analytics agents.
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

import com.lormenia.qwb.R;
import com.lormenia.qwb.service.AppUpdateService;
import com.lormenia.qwb.utils.ScreenUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 升级对话框
 */
public class UpdateFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private final static String TAG = UpdateFragment.class.getSimpleName();

	/**
	 * 根据下载地址创建升级对话框
	 */
	public static DialogFragment newInstance(String downloadUrl) {
		UpdateFragment f = new UpdateFragment();
		Bundle args = new Bundle();
		args.putString("downloadUrl", downloadUrl);
		f.setArguments(args);
		return f;
	}

	private Button mCancelButton, mSubmitButton;
	private String downloadUrl;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			dismiss();
			// 启动升级服务
			Intent i = new Intent(context, AppUpdateService.class);
			// The URL travels under the same "downloadUrl" key used for the arguments.
			i.putExtra("downloadUrl", downloadUrl);
			context.startService(i);
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.fragment_update, null, false);
		mCancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		mSubmitButton = (Button) contentView.findViewById(R.id.btn_submit);
		mCancelButton.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		dialog.setContentView(contentView);
		// Read here, so the URL is in place before any button can be clicked.
		downloadUrl = getArguments().getString("downloadUrl");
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
		// Window sizing happens here because the dialog window exists by onResume; on a 1080 px
		// wide screen where 20dp converts to 60 px, the width becomes 1020 px, slightly narrower
		// than the screen.
		WindowManager.LayoutParams layoutParams = getDialog().getWindow()
				.getAttributes();
		layoutParams.width = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
				- ScreenUtils.dip2px(context, 20f);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(layoutParams);
		MobclickAgent.onPageStart(TAG);
		TCAgent.onPageStart(context, TAG);
	}
}
