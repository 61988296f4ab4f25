/*
 * Pays the bill of a finished seat order from the WeChat pay dialog. openPayDialog logs in user 1,
 * seeds order 600 with a subsidy of 2 and shows WXPayFragment for that order. enterBill types an
 * amount, confirms and waits until payDetails has come back from the store. Paying then needs the
 * WeChat package to be installed. Whether it is present decides whether a WeChat intent is started
 * and the order's payMethod is set.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/** Pay a finished seat order's bill by WeChat (payment/trade, then ac=pay and WeChat). */
public class WXPayFragmentTest extends ServerTestBase {

	/**
	 * Host activity for the dialog. Tests read started-activity intents from its shadow.
	 */
	private FragmentActivity host;
	private WXPayFragment fragment;

	/**
	 * Order 600 starts with payMethod "", so a later value proves the pay step reached the store.
	 * The dialog is shown and pending transactions are run, so getDialog is non-null on return.
	 */
	private void openPayDialog() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		Store.sessions.put(user.token, 1);
		JsonObject o = new JsonObject();
		o.addProperty("id", 600);
		o.addProperty("uid", 1);
		o.addProperty("bid", 1);
		o.addProperty("name", "极速网咖");
		o.addProperty("order_num", "QWB600");
		o.addProperty("product", "座位预订");
		o.addProperty("date", "2026-12-15");
		o.addProperty("time", "20:00");
		o.addProperty("state", 3);
		o.addProperty("payWechat", "1");
		o.addProperty("payable", "0");
		// With this subsidy, a bill of 20 is expected to show 18 as the net pay in the dialog.
		o.addProperty("subsidy", "2");
		o.addProperty("netPay", "0");
		o.addProperty("consumption", "0");
		o.addProperty("refund", "0");
		o.addProperty("payMethod", "");
		Store.list("orders").add(o);

		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = WXPayFragment.newInstance();
		Bundle args = new Bundle();
		args.putInt("id", 600);
		args.putString("name", "极速网咖");
		fragment.setArguments(args);
		fragment.show(host.getSupportFragmentManager(), "dialog");
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * The fields belong to the dialog's own window, so they are found through the Dialog and not
	 * the fragment view.
	 */
	private void enterBill(String amount) throws Exception {
		Dialog dialog = fragment.getDialog();
		((EditText) dialog.findViewById(R.id.mPayFragmentEd)).setText(amount);
		dialog.findViewById(R.id.mPayFragmentOK).performClick();
		waitFor(() -> fragment.payDetails != null);
	}

	@Test
	public void theBillIsPaidThroughWeChat() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm is what makes the dialog treat WeChat as
		// present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		openPayDialog();
		enterBill("20");
		TextView netPay = (TextView) fragment.getDialog().findViewById(R.id.mPayFragmentMoney3).findViewById(R.id.money_value);
		// The net-pay row: a bill of 20 less the order's subsidy of 2 gives "18".
		assertEquals(host.getString(R.string.pay_dialog_sign, "18"), netPay.getText().toString());

		fragment.getDialog().findViewById(R.id.mOK).performClick();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent weChatAnswer = shadowOf(host).getNextStartedActivity();
		// The answer activity is matched by class name.
		assertEquals("com.lormenia.qwb.wxapi.WXPayEntryActivity", weChatAnswer.getComponent().getClassName());
		assertEquals("微信支付", Store.find("orders", "id", 600).get("payMethod").getAsString());
	}

	@Test
	public void withoutWeChatNothingIsOrdered() throws Exception {
		// No WeChat package is installed here, so confirming only shows the not-installed toast.
		openPayDialog();
		enterBill("20");

		fragment.getDialog().findViewById(R.id.mOK).performClick();
		assertEquals(host.getString(R.string.pay_dialog_unerected_wx), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
		// payMethod stays "", so no pay request reached the store.
		assertEquals("", Store.find("orders", "id", 600).get("payMethod").getAsString());
	}
}
