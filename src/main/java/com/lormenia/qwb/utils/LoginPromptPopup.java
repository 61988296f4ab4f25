/*
 * Builds a full-screen popup with two actions: one starts LoginAndRegisterActivity from the given
 * context, the other dismisses the popup. The view and window are built once in the constructor,
 * so show() can be called again on the same instance.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;

class LoginPromptPopup implements View.OnClickListener
{
	private Context		context;
	private PopupWindow	popupWindow;
	private View		contentView;

	private TextView	loginView;
	private TextView	vanishView;

	public LoginPromptPopup(Context context)
	{
		this.context = context;
		initView(context);
	}

	private void initView(Context context)
	{
		// Inflated with the application context; the passed context is used only for the popup and
		// starting LoginAndRegisterActivity.
		contentView = View.inflate(QwbApp.getInstance(), R.layout.dialog_prompt, null);
		contentView.findViewById(R.id.ll_parent);

		loginView = (TextView) contentView.findViewById(R.id.tv_login);
		loginView.setOnClickListener(this);

		vanishView = (TextView) contentView.findViewById(R.id.tv_vanish);
		vanishView.setOnClickListener(this);

		// Sized to fill the parent around contentView; show() depends on this having run, since
		// popupWindow is otherwise null.
		popupWindow = DialogHelper.ensurePopup(context, popupWindow, contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 0);
	}

	public void show()
	{
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_login:
				// Starting the login screen leaves the popup showing; only tv_vanish dismisses it.
				Intent intent = new Intent(context, LoginAndRegisterActivity.class);
				context.startActivity(intent);
				break;
			case R.id.tv_vanish:
				popupWindow.dismiss();
				break;
		}

	}
}
