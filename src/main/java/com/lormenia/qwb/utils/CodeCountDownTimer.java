/*
 * Counts down on a button so it stays disabled until time runs out. Each tick shows the seconds
 * left and blocks clicks. Finishing restores a label and enables the button again. Callers set the
 * optional finish text and tick format before start().
 */
package com.lormenia.qwb.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;

public class CodeCountDownTimer extends CountDownTimer {

	/**
	 * When null, both callbacks cancel the timer instead of touching any view.
	 */
	private Button	button;

	private String	tickFormat	= "";
	private String	finishText	= "";



	public CodeCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	public void setFinishText(String finishText) {
		this.finishText = finishText;
	}

	public void setTickFormat(String tickFormat) {
		this.tickFormat = tickFormat;
	}

	@Override
	public void onFinish() {
		if (button != null) {
		    // An empty finishText falls back to the verification-button string resource.
		    if (TextUtils.isEmpty(finishText)) {
		        button.setText(R.string.register_verification_button_text);
		    }
		    else {
		        button.setText(finishText);
		    }
		    button.setEnabled(true);
		    button.setClickable(true);
		}
		else {
			this.cancel();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (button != null) {
		    // Integer division drops the remainder, so 59500 ms left shows 59. A non-empty format
		    // is applied only when it equals one specific string resource; any other format leaves
		    // the text unchanged, though the button is still disabled.
		    if (TextUtils.isEmpty(tickFormat)) {
		        button.setText(millisUntilFinished / 1000 + "秒");
		    } else if (QwbApp.getInstance().getString(R.string.change_cellphone_reget_code_int).equals(tickFormat)) {
		        button.setText(String.format(tickFormat, millisUntilFinished / 1000));
		    }
		    button.setEnabled(false);
		    button.setClickable(false);
		}
		else {
			this.cancel();
		}
	}
}
