/*
 * Shows a full-screen popup whose text comes from setContent. A tap on the root view or its
 * ll_parent child closes it. The popup is built in the constructor, so show, setContent and
 * dismiss can be called in any order afterwards.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;

class ReportPopup implements View.OnClickListener
{
	private Context		context;
	private PopupWindow	popupWindow;
	private View		contentView;

	private TextView	contentText;
	private TextView	tipsText;

	public ReportPopup(Context context)
	{
		this.context = context;
		initView(context);
	}

	private void initView(Context context)
	{
		contentView = View.inflate(QwbApp.getInstance(), R.layout.dialog_report, null);
		// Both listeners lead to dismiss, so a tap on either view closes the popup.
		contentView.setOnClickListener(this);

		View parent = contentView.findViewById(R.id.ll_parent);
		parent.setOnClickListener(this);

		contentText = (TextView) contentView.findViewById(R.id.tv_content);
		tipsText = (TextView) contentView.findViewById(R.id.tv_tips);

		popupWindow = DialogHelper.ensurePopup(context, popupWindow, contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 0);
	}

	public void show()
	{
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

	public void setContent(String content)
	{
		contentText.setText(content);
	}

	public void dismiss()
	{
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		dismiss();
	}
}
