package com.lormenia.qwb.sport.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.sport.activity.SportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import qwbserver.Store;

/**
 * Job 78: my accepted task orders by state (myorder/getOrderList); an underway order's detail
 * (myorder/getOrderDetail) leads to its proof form (myorder/getPreSubmit), which sends the
 * uploaded pictures (myorder/setSubmit).
 */
public class MyAcceptedOrderTest extends ServerTestBase {

	private FragmentActivity activity;

	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	private TaskOrderStateListFragment underwayTab() throws Exception {
		TaskSignUpTest.login();
		Intent intent = new Intent().putExtra("flag", SportActivity.SportState.STATE_MY_ACCEPTED_ORDER);
		activity = Robolectric.buildActivity(SportActivity.class, intent).setup().get();
		MyAcceptedOrderFragment orders = (MyAcceptedOrderFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MyAcceptedOrderFragment.TAG);
		orders.viewPager.setCurrentItem(1);
		waitFor(() -> tab(orders) != null && tab(orders).orders != null);
		return tab(orders);
	}

	private static TaskOrderStateListFragment tab(MyAcceptedOrderFragment orders) {
		for (Fragment f : orders.getChildFragmentManager().getFragments()) {
			if (((TaskOrderStateListFragment) f).orderState == MyAcceptedOrderFragment.OrderState.STATE_UNDERWAY) {
				return (TaskOrderStateListFragment) f;
			}
		}
		return null;
	}

	@Test
	public void job78_underwayOrderDetailLeadsToTheProofThatIsSubmitted() throws Exception {
		TaskOrderStateListFragment underway = underwayTab();
		assertEquals(1, underway.orders.size());
		ListView list = (ListView) underway.getView().findViewById(R.id.mListView);
		list.performItemClick(null, 0, 0);
		waitFor(() -> top() instanceof AcceptedOrderDetailFragment && ((AcceptedOrderDetailFragment) top()).orderNumber != null);
		AcceptedOrderDetailFragment detail = (AcceptedOrderDetailFragment) top();
		assertEquals("RW501", detail.orderNumber);
		assertEquals(activity.getString(R.string.submit_data), detail.cancelText.getText().toString());

		TaskSignUpTest.tap(detail.cancelText);
		waitFor(() -> top() instanceof SubmitInformationFragment && ((SubmitInformationFragment) top()).taskOrderInfo != null);
		SubmitInformationFragment proof = (SubmitInformationFragment) top();
		assertEquals(1, proof.taskOrderInfo.data.standard.size());
		// what the photo page hands back once its pictures are uploaded
		ArrayList<String> images = new ArrayList<String>();
		images.add("up1-proof.jpg");
		proof.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("img", images));
		TaskSignUpTest.tap(proof.getView().findViewById(R.id.action_bar_tv_right));
		activity.getSupportFragmentManager().executePendingTransactions();
		proof.noticeDialog.getView().findViewById(R.id.mOK).performClick();
		JsonObject order = Store.find("taskOrders", "id", "501");
		waitFor(() -> order.get("status").getAsInt() == 1);
		assertEquals(1, order.get("status").getAsInt());
		assertEquals("up1-proof.jpg", order.getAsJsonArray("standard").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void cancellingAnUnderwayOrderReloadsTheTab() throws Exception {
		TaskOrderStateListFragment underway = underwayTab();
		ListView list = (ListView) underway.getView().findViewById(R.id.mListView);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_left).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		ViewGroup dialog = (ViewGroup) underway.noticeDialog.getView();
		ViewGroup buttons = (ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		waitFor(() -> underway.orders.isEmpty());
		assertEquals(5, Store.find("taskOrders", "id", "501").get("status").getAsInt());
	}
}
