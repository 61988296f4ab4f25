/*
 * Builds an abstract message dialog with either one button or two. onCreate reads the title, the
 * content, the one-button flag and optional button labels from the arguments Bundle. onCreateView
 * inflates the frame, then inflates the matching button row into the container with id ll and
 * relabels it from those texts. Taps go through onClick to onConfirm and onCancel from
 * DialogCallback, which this class does not implement. The arguments must be set before onCreate,
 * and buttonsView exists only after onCreateView, so setButtonTexts is only reached from there.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;

/**
 * 描述：提示对话框基类
 */
public abstract class BeseMyTextDialog extends DialogFragment implements
		View.OnClickListener,com.lormenia.qwb.callback.DialogCallback {

	/**
	 * 标题
	 * 内容
	 * 是否单一按钮或两个
	 * 文字内容
	 * 按钮视图
	 */
	private String title;
	private String content;
	private boolean single;
	private String[] buttonTexts;
	/**
	 * Holds the inflated button row (submit_button or dialog_buttons); null until onCreateView
	 * runs.
	 */
	private View buttonsView;
	/**
	 * 动态设置按钮的文字
	 * @param strings 按钮的文字
	 */
	private void setButtonTexts(String... strings){
		// In the one-button case only strings[0] is used and any extra labels are ignored; the
		// caller passes only non-empty arrays, so index 0 exists.
		if(single){//单个按钮
			Button subButton = (Button) buttonsView.findViewById(R.id.mSubmit);
			subButton.setText(strings[0]);
		}else{//两个按钮
			// The first label goes to the cancel button and the second to OK, e.g. {"取消","确定"}; a
			// one-element array throws here.
			if (strings.length >= 2) {
				Button subButton = (Button) buttonsView.findViewById(R.id.mCancle);
				subButton.setText(strings[0]);
				Button subButton1 = (Button) buttonsView.findViewById(R.id.mOK);
				subButton1.setText(strings[1]);
			} else {
				throw new RuntimeException("需要两个String参数");
			}
		}
	}
	@Override
	public void onClick(View v) {
		// OK and the single submit button both lead to onConfirm, so subclasses confirm the same
		// way whichever layout is used.
		switch (v.getId()) {
		case R.id.mOK:
			onConfirm();
			break;
		case R.id.mCancle:
			onCancel();
			break;
		case R.id.mSubmit:
			onConfirm();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		content = bundle.getString("content");
		// A missing "one" key reads as false, which selects the two-button layout.
		single = bundle.getBoolean("one");
		buttonTexts =bundle.getStringArray("buttonsText");
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		// The dialog does not close on back press or an outside touch; the buttons are the way to
		// respond.
		setCancelable(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.my_text_dialog, container, false);
		LinearLayout ll = (LinearLayout) mView.findViewById(R.id.ll);
		TextView titleView=(TextView) mView.findViewById(R.id.title);
		// An empty or null title leaves the title text set in the layout.
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		TextView contentView = (TextView) mView.findViewById(R.id.tv_content);
		contentView.setText(content);
		if (single) {
			buttonsView = inflater.inflate(R.layout.submit_button, container,false);
			Button subButton = (Button) buttonsView.findViewById(R.id.mSubmit);
			subButton.setOnClickListener(this);
		} else {
			buttonsView = inflater.inflate(R.layout.dialog_buttons, container,false);
			Button cancleButton =(Button) buttonsView.findViewById(R.id.mCancle);
			cancleButton.setOnClickListener(this);
			Button okButton = (Button) buttonsView.findViewById(R.id.mOK);
			okButton.setOnClickListener(this);
		}
		// A null or empty label array keeps the labels from the button layout.
		if(buttonTexts!=null&&buttonTexts.length>0){
			setButtonTexts(buttonTexts);
		}
		// The button row is appended to ll after the title and content views.
		ll.addView(buttonsView);
		return mView;
	}
}
