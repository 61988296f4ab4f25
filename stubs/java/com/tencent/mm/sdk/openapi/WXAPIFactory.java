// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat here: a payment request is answered unpaid
// (ERR_COMM) to the callback activity; only a test's own call to setPayErrCodeForTest may set another answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	static int payErrCode = BaseResp.ErrCode.ERR_COMM;

	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is ignored here, while the real factory binds the returned API object to it.
		return new WXApi(context);
	}

	/** For tests only: the errCode of later payment answers. */
	public static void setPayErrCodeForTest(int errCode) {
		payErrCode = errCode;
	}
}
