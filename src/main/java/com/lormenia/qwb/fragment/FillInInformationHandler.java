/*
 * Drives the form's upload sequence through three message codes: 4 counts one finished image
 * upload, 5 shows an upload failure toast and closes the loading dialog, and 1 submits the form.
 */
package com.lormenia.qwb.fragment;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.ToastUtils;

class FillInInformationHandler extends Handler {

	final FillInInformationFragment fragment;
	
	FillInInformationHandler(FillInInformationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 4:
				// Completions are counted one message at a time, and uploadApplication runs when
				// the count equals the number of selected paths; for example, it runs on the third
				// message when three paths are selected.
				fragment.selectedIndex++;
				if(fragment.selectedIndex == fragment.selectedPaths.size()) {
					fragment.uploadApplication();
				}
				break;
				
			case 5:
				ToastUtils.show(fragment.activity, R.string.upload_failure, 2000);
				fragment.loadingDialog.dismiss();
				break;
				
			case 1:
				fragment.submitForm();
				break;
			default:
				break;
		}
	}
}
