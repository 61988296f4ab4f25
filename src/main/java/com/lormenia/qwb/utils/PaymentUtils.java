package com.lormenia.qwb.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 支付宝和微信支付方法
 * 
 */
public class PaymentUtils {

	/**
	 * 调用支付宝支付接口
	 * 
	 * @param activity
	 * @param orderInfo
	 *            order_text
	 * @param resultHandler
	 */
	public static void startAlipay(Activity activity, String orderInfo, Handler resultHandler, String orderSn, int flag) {
		// orderSn is passed as the task's extra and comes back as the first comma-separated field
		// of the result message.
		final Runnable alipayRunnable = new AlipayTask(activity, orderInfo, orderSn, flag, resultHandler);
		Thread alipayThread = new Thread(alipayRunnable);
		alipayThread.start();
	}

	/**
	 * 调用微信支付
	 * 
	 * @param context
	 *            上下文
	 * @param wx
	 * @param className
	 *            在receiver中回调结果的类名
	 * @param extra
	 *            回调时传递过去的信息
	 */
	public static void startWechatPay(Context context, WXPay wx, String className, String extra) {
		// Null app id here. The app is registered with the server-provided appid just before
		// sending.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		PayReq req = new PayReq();
		req.appId = wx.data.appid;
		req.partnerId = wx.data.mch_id;
		req.prepayId = wx.data.prepay_id;
		// Fixed package value for WeChat app payment. The real prepay id goes in prepayId.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = wx.data.nonce_str;
		req.timeStamp = wx.data.timestamp;
		req.sign = wx.data.sign;
		// extData and the callback class are set only when given. A null leaves the SDK defaults.
		if (extra != null) {
			req.extData = extra;
		}
		if (className != null) {
			req.options = new PayReq.Options();
			req.options.callbackClassName = className;
		}

		Logger.logInfo("server-----appid:" + wx.data.appid);
		Logger.logInfo("server-----partnerId:" + wx.data.mch_id);
		Logger.logInfo("server-----prepayId:" + wx.data.prepay_id);
		Logger.logInfo("server-----packageValue:prepay_id=" + wx.data.prepay_id);
		Logger.logInfo("server-----nonceStr:" + wx.data.nonce_str);
		Logger.logInfo("server-----timeStamp:" + wx.data.timestamp);
		Logger.logInfo("server-----sign:" + wx.data.sign);
		Logger.logInfo("server------extra:" + extra);

		// registerApp must come before sendReq, or WeChat does not accept the request.
		api.registerApp(wx.data.appid);
		api.sendReq(req);
	}

	/** The signed Alipay order string of a pay-order reply ({data: {payinfo}}); "" when absent. */
	public static String getAlipayJsonParam(JSONObject reply) {
		JSONObject data = reply.optJSONObject("data");
		return data == null ? "" : data.optString("payinfo");
	}

	/**
	 * Pays a recharge with WeChat from the server's prepay reply; the result comes back to
	 * WXPayEntryActivity as "orderID,2" (2 = recharge).
	 */
	public static void toWechatPayment(Activity activity, JSONObject reply) {
		WXPay wx = new Gson().fromJson(reply.toString(), WXPay.class);
		startWechatPay(activity, wx, null, reply.optString("orderID") + ",2");
	}

	/** Whether WeChat is installed; shows nothing. */
	public static boolean isWechatInstalled(Context context) {
		return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
	}

	/**
	 * @return 支付之前进行微信支付有效性的判断
	 */
	public static boolean isWechatPayAvailable(Context context) {
		// Shows a toast for each failure reason, so callers only need to check the result.
		boolean isAvailable = false;
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		if (!api.isWXAppInstalled()) {
			ToastUtils.show(context, R.string.pay_dialog_unerected_wx, 2000);
			return isAvailable;
		}
		// minimum WeChat API level that supports payment
		if ((api.getWXAppSupportAPI() >= 570425345)) {
			isAvailable = true;
		} else {
			ToastUtils.show(context, R.string.pay_dialog_version_low_wx, 2000);
		}

		return isAvailable;
	}

}
