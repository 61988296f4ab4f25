/*
 * Click handler for the popup built by DialogHelper.showCopyPopup. It closes the popup, puts the
 * PayTextSource's text on the system clipboard and confirms with a toast.
 */
package com.lormenia.qwb.utils;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.PayTextSource;
import com.lormenia.qwb.widget.ToastUtils;

final class CopyClickListener implements View.OnClickListener {

	final PopupWindow popup;
	final PayTextSource copyItem;
	final Context context;

	CopyClickListener(PopupWindow popup, PayTextSource copyItem, Context context) {
		this.popup = popup;
		this.copyItem = copyItem;
		this.context = context;
	}

	@TargetApi(11)
	@Override
	public void onClick(View noun) {
		// The null and showing checks let a click still copy after the popup has gone.
		if (popup != null && popup.isShowing())
			popup.dismiss();
		// The clipboard is taken from the application context, not the passed one. The
		// android.content ClipboardManager it uses is what the @TargetApi(11) covers.
		ClipboardManager clipboard = (ClipboardManager) QwbApp.getContext().getSystemService("clipboard");
		clipboard.setText(this.copyItem.getText());
		ToastUtils.show(context, R.string.text_copy_right, 2000);

	}

}
