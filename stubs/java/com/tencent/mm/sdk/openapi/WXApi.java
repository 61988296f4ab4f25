// Stand-in for the WeChat SDK's IWXAPI implementation. A PayReq is answered by starting the callback activity
// (options.callbackClassName, else <package>.wxapi.WXPayEntryActivity) with the answer in the intent, which
// handleIntent turns back into a PayResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApi implements IWXAPI {

	/** The API level this stand-in speaks when a WeChat package is installed: the first with payment. */
	private static final int PAY_API_LEVEL = 570425345;
	private static final String EXTRA_TYPE = "wx_command_type";
	private static final String EXTRA_ERR_CODE = "wx_err_code";
	private static final String EXTRA_EXT_DATA = "wx_ext_data";

	private final Context context;

	WXApi(Context context) {
		this.context = context;
	}

	/** Nothing to register with: there is no WeChat here. */
	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		// Only payment requests are handled here; the real SDK also sends login, share and other
		// request types.
		if (!(req instanceof PayReq)) {
			return false;
		}
		PayReq payReq = (PayReq) req;
		String target = payReq.options != null && payReq.options.callbackClassName != null
				? payReq.options.callbackClassName : context.getPackageName() + ".wxapi.WXPayEntryActivity";
		Intent intent = new Intent().setClassName(context, target).putExtra(EXTRA_TYPE, req.getType())
				.putExtra(EXTRA_ERR_CODE, WXAPIFactory.payErrCode).putExtra(EXTRA_EXT_DATA, payReq.extData);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, PayResp.ErrCode.ERR_COMM);
		resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
		handler.onResp(resp);
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public int getWXAppSupportAPI() {
		// A fixed level, where the real SDK reads the level of the installed app.
		return isWXAppInstalled() ? PAY_API_LEVEL : 0;
	}
}
