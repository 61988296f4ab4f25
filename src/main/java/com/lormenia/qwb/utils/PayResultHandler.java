/*
 * Turns the Alipay result messages posted by AlipayTask into PayResult broadcasts through
 * DialogHelper.sendPayResult.
 */
package com.lormenia.qwb.utils;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.constants.PayResult;

final class PayResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			String previousInfo = (String) msg.obj;
			// The text is "extra,flag,result", so element 2 starts the SDK result. A status
			// matching none of the codes below sends no broadcast.
			String[] extras = previousInfo.split(",");
			String seq = extras[2];
			if (seq.contains("9000"))// {9000=支付成功}
			{
				DialogHelper.sendPayResult(PayResult.SUCCESS);
			} else if (seq.contains("4000") || seq.contains("6002"))// {6002=网络连接出错}或者
																	// {4000=系统异常}
			{
				DialogHelper.sendPayResult(PayResult.FAILURE);
			} else if (seq.contains("8000"))// {8000=订单支付处理中}
			{
				DialogHelper.sendPayResult(PayResult.TIMEOUT);
			} else if (seq.contains("6001"))// {6001=用户中途取消｝
			{
				DialogHelper.sendPayResult(PayResult.CANCEL);
			}
			break;
		default:
			break;
		}
	}
}
