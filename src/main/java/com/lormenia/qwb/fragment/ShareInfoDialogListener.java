/*
 * Shows a share request from a WebView as a plain dialog that lists the title, subtitle, thumbnail
 * address and link. It has one confirm button and no item click handler.
 */
package com.lormenia.qwb.fragment;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.lormenia.qwb.activity.ShareListener;

class ShareInfoDialogListener implements ShareListener {
	
	final CreditFragment fragment;
	
	ShareInfoDialogListener(CreditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShare(WebView v, String report, String thumb, String title, 
			String subTitle) {
		String[] items = new String[]{
				"标题：" + title, "副标题：" + subTitle,
				"缩略图地址：" + thumb, "链接：" + report
		};
		new AlertDialog.Builder(v.getContext()).setTitle("分享信息").setItems(items, null)
			.setNegativeButton("确定", null).show();
	}
}
