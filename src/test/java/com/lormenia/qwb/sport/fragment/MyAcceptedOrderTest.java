/*
 * Exercises the accepted-orders screen of SportActivity. openTab logs in through TaskSignUpTest,
 * opens STATE_MY_ACCEPTED_ORDER, moves the view pager to a page and waits until that state's tab
 * has loaded its orders. From the underway tab the tests follow an order into its detail, proof
 * form and photo page, cancel it, read a not-passed order's reason, and see a proof refused.
 * Results are checked on Store's taskOrders entry "501" and in Store.files. Taps go through
 * TaskSignUpTest.tap, which idles a second first so the screens do not ignore a repeat tap.
 */
package com.lormenia.qwb.sport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.MyDialogLeftCancleRightConfirm;
import com.lormenia.qwb.sport.activity.SportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import qwbserver.Store;

/**
 * My accepted task orders by state (myorder/getOrderList); an underway order's detail
 * (myorder/getOrderDetail) leads to its proof form (myorder/getPreSubmit), which sends the
 * uploaded pictures (myorder/setSubmit).
 */
public class MyAcceptedOrderTest extends ServerTestBase {

	private FragmentActivity activity;

	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	/**
	 * Page 1 of the pager holds the underway tab.
	 */
	private TaskOrderStateListFragment underwayTab() throws Exception {
		return openTab(1, MyAcceptedOrderFragment.OrderState.STATE_UNDERWAY);
	}

	private TaskOrderStateListFragment openTab(int page, MyAcceptedOrderFragment.OrderState state) throws Exception {
		TaskSignUpTest.login();
		Intent intent = new Intent().putExtra("flag", SportActivity.SportState.STATE_MY_ACCEPTED_ORDER);
		activity = Robolectric.buildActivity(SportActivity.class, intent).setup().get();
		MyAcceptedOrderFragment orders = (MyAcceptedOrderFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MyAcceptedOrderFragment.TAG);
		// Selecting the page lets the pager create that tab's child fragment. Until it exists, tab
		// returns null.
		orders.viewPager.setCurrentItem(page);
		// Both checks are needed: the tab fragment appears before its orders list has been filled
		// by the server reply.
		waitFor(() -> tab(orders, state) != null && tab(orders, state).orders != null);
		return tab(orders, state);
	}

	private static TaskOrderStateListFragment tab(MyAcceptedOrderFragment orders, MyAcceptedOrderFragment.OrderState state) {
		// Every child fragment is cast to TaskOrderStateListFragment. Null is returned when no tab
		// has the requested state.
		for (Fragment f : orders.getChildFragmentManager().getFragments()) {
			if (((TaskOrderStateListFragment) f).orderState == state) {
				return (TaskOrderStateListFragment) f;
			}
		}
		return null;
	}

	@Test
	public void underwayOrderDetailLeadsToTheProofThatIsSubmitted() throws Exception {
		TaskOrderStateListFragment underway = underwayTab();
		assertEquals(1, underway.orders.size());
		ListView list = (ListView) underway.getView().findViewById(R.id.mListView);
		// A click on position 0 with a null view opens the first order's detail in
		// left_menu_frame.
		list.performItemClick(null, 0, 0);
		waitFor(() -> top() instanceof AcceptedOrderDetailFragment && ((AcceptedOrderDetailFragment) top()).orderNumber != null);
		AcceptedOrderDetailFragment detail = (AcceptedOrderDetailFragment) top();
		assertEquals("RW501", detail.orderNumber);
		// For an underway order the detail's cancelText reads submit_data, and tapping it opens
		// the proof form instead of cancelling.
		assertEquals(activity.getString(R.string.submit_data), detail.cancelText.getText().toString());

		TaskSignUpTest.tap(detail.cancelText);
		waitFor(() -> top() instanceof SubmitInformationFragment && ((SubmitInformationFragment) top()).taskOrderInfo != null);
		SubmitInformationFragment proof = (SubmitInformationFragment) top();
		assertEquals(1, proof.taskOrderInfo.data.standard.size());
		// the standard's row opens its photo page; the picked photo is uploaded and handed back
		ViewGroup rows = (ViewGroup) proof.getView().findViewById(R.id.ll);
		// The second child of the first standard's row opens that standard's photo page.
		TaskSignUpTest.tap(((ViewGroup) rows.getChildAt(0)).getChildAt(1));
		waitFor(() -> top() instanceof SubmitInformationFragment2);
		SubmitInformationFragment2 photos = (SubmitInformationFragment2) top();
		// A real 8 by 8 PNG is written to the cache dir so the upload has a readable image file.
		File photo = new File(activity.getCacheDir(), "proof.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getPath());
		// The picked path is delivered through onActivityResult with request code 1, in the shape
		// the image selector returns it.
		photos.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
		TaskSignUpTest.tap(photos.getView().findViewById(R.id.btn_submit));
		// Submitting the photo page hands an item back to the proof form. Its first image key is
		// the name the upload got in Store.files.
		waitFor(() -> !proof.submittedItems.isEmpty());
		String key = proof.submittedItems.get(0).images.get(0);
		// The right action-bar tap shows noticeDialog as a fragment. Executing pending
		// transactions creates its view so mOK can be clicked.
		TaskSignUpTest.tap(proof.getView().findViewById(R.id.action_bar_tv_right));
		activity.getSupportFragmentManager().executePendingTransactions();
		proof.noticeDialog.getView().findViewById(R.id.mOK).performClick();
		JsonObject order = Store.find("taskOrders", "id", "501");
		// The order turns to status 1, and its first standard's content is the uploaded key.
		waitFor(() -> order.get("status").getAsInt() == 1);
		assertEquals(1, order.get("status").getAsInt());
		assertEquals(key, order.getAsJsonArray("standard").get(0).getAsJsonObject().get("content").getAsString());
		assertTrue(Store.files.containsKey(key));
	}

	@Test
	public void cancellingAnUnderwayOrderReloadsTheTab() throws Exception {
		TaskOrderStateListFragment underway = underwayTab();
		ListView list = (ListView) underway.getView().findViewById(R.id.mListView);
		// The row is built straight from the adapter, and its btn_left opens the cancel
		// confirmation.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_left).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		ViewGroup dialog = (ViewGroup) underway.noticeDialog.getView();
		// The dialog's last child is the button row, and its last button confirms. Cancelling sets
		// status 5 in Store and reloads the tab until it is empty.
		ViewGroup buttons = (ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		waitFor(() -> underway.orders.isEmpty());
		assertEquals(5, Store.find("taskOrders", "id", "501").get("status").getAsInt());
	}

	@Test
	public void notPassedOrderShowsWhy() throws Exception {
		// Page 2 holds the not-passed tab with one order.
		TaskOrderStateListFragment notPassed = openTab(2, MyAcceptedOrderFragment.OrderState.STATE_NOT_PASS);
		assertEquals(1, notPassed.orders.size());
		ListView list = (ListView) notPassed.getView().findViewById(R.id.mListView);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_left).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The left button of a not-passed row shows the stored reason in a dialog tagged "notice".
		MyDialogLeftCancleRightConfirm dialog = (MyDialogLeftCancleRightConfirm) activity.getSupportFragmentManager().findFragmentByTag("notice");
		assertEquals("照片不清晰", ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void aRefusedProofIsShown() throws Exception {
		TaskOrderStateListFragment underway = underwayTab();
		((ListView) underway.getView().findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		waitFor(() -> top() instanceof AcceptedOrderDetailFragment && ((AcceptedOrderDetailFragment) top()).orderNumber != null);
		TaskSignUpTest.tap(((AcceptedOrderDetailFragment) top()).cancelText);
		waitFor(() -> top() instanceof SubmitInformationFragment && ((SubmitInformationFragment) top()).taskOrderInfo != null);
		SubmitInformationFragment proof = (SubmitInformationFragment) top();
		// the order has been completed meanwhile, so the server refuses the proof
		Store.find("taskOrders", "id", "501").addProperty("status", 4);
		// With status 4 the server refuses the proof, and the form shows the server's message as a
		// toast.
		TaskSignUpTest.tap(proof.getView().findViewById(R.id.action_bar_tv_right));
		activity.getSupportFragmentManager().executePendingTransactions();
		proof.noticeDialog.getView().findViewById(R.id.mOK).performClick();
		waitFor(() -> "该订单不能提交资料".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该订单不能提交资料", ShadowToast.getTextOfLatestToast());
	}
}
