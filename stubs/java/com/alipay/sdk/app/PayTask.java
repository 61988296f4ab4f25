// Stand-in for Alipay's PayTask. There is no Alipay here: every payment answers unpaid (resultStatus 4000);
// only a test's own call to setResultStatusForTest may set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "4000";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus of later payments. */
	public static void setResultStatusForTest(String status) {
		resultStatus = status;
	}

	/** Answers "resultStatus={status};memo={...};result={}" (no commas: callers split on them). */
	public String pay(String orderInfo) {
		// orderInfo is ignored here, whereas Alipay's PayTask submits it for payment.
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
