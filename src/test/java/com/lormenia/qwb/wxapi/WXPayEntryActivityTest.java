/*
 * answerFromWeChat logs in user 1 and sends a PayReq with extData "600,1" through the API from
 * WXAPIFactory. The shadow application records the activity intent that the send starts, and
 * WXPayEntryActivity is built from that intent as WeChat's answer. The result code of that answer
 * is set with setPayErrCodeForTest; the @After resets it to ERR_COMM. On a paid answer the
 * activity starts PollingService, which the test must run by hand before the pay details appear.
 * On an unpaid answer the screen shows a message and finishes at once.
 */
package com.lormenia.qwb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.service.PollingService;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** The callback screen polls pay_query through PollingService for a seat bill ("600,1"). */
public class WXPayEntryActivityTest extends ServerTestBase {

	@After
	public void unpaidAgain() {
		// anUnpaidAnswerEndsWithAMessage sets no code itself, so it depends on this reset whenever
		// it runs after the paid test.
		WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_COMM);
	}

	private static WXPayEntryActivity answerFromWeChat() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		// The app's user and the Store's session share the same token.
		Store.sessions.put(user.token, 1);
		Application app = RuntimeEnvironment.getApplication();
		PayReq req = new PayReq();
		req.extData = "600,1";
		WXAPIFactory.createWXAPI(app, null).sendReq(req);
		// sendReq only records an activity start on the shadow application; this intent is that
		// recorded start.
		Intent answer = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
	}

	@Test
	public void aPaidBillShowsItsDetails() throws Exception {
		JsonObject o = new JsonObject();
		// The bill's id 600 and uid 1 match the extData and the logged-in user, so the pay query
		// finds this bill.
		o.addProperty("id", 600);
		o.addProperty("uid", 1);
		o.addProperty("c_uid", "1");
		o.addProperty("name", "极速网咖");
		o.addProperty("order_num", "QWB600");
		o.addProperty("product", "座位预订");
		o.addProperty("payMethod", "微信支付");
		o.addProperty("payable", "20");
		o.addProperty("subsidy", "2");
		o.addProperty("netPay", "18");
		o.addProperty("consumption", "0");
		o.addProperty("pay_status", "1");
		Store.list("orders").add(o);
		// Makes the answer paid; without it the activity takes the unpaid path.
		WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_OK);
		WXPayEntryActivity activity = answerFromWeChat();

		// Robolectric does not run started services, so the test takes the recorded intent, builds
		// the service and runs one command (flags 0, startId 1) to do one poll.
		Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
		waitFor(() -> activity.payDetails != null);
		assertEquals(activity.getString(R.string.pay_success), activity.titleText.getText().toString());
		// The first detail view shows the bill's order_num.
		assertEquals("QWB600", activity.detailViews.get(0).getText().toString());
	}

	@Test
	public void anUnpaidAnswerEndsWithAMessage() throws Exception {
		WXPayEntryActivity activity = answerFromWeChat();
		// The message is shown at once, with no polling service run.
		assertEquals(activity.getString(R.string.pay_with_problem), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
