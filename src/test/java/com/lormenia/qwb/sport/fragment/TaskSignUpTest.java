/*
 * Walks the task sign-up flow in ReusingFragmentActivity, opened on TaskDetailFragment for a
 * parcelled Task.DataBean, and checks both the screens and what the server writes to Store. login,
 * top and tap are also used by MyAcceptedOrderTest. tap idles the main looper a second before each
 * click. Test locations are set as qwb.location.* system properties, and clearLocation removes
 * them after every test so none carries over. openSignUpForm covers the detail, take and session
 * steps. Tests then fill venue, contact and day, or leave parts out to check the form's refusals.
 */
package com.lormenia.qwb.sport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.model.Task;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import qwbserver.Store;

/**
 * From a task's detail (hall/detail, hall/receive) the user picks a city session
 * (task_order/changci), a venue nearby (nearbyList) and a day, and signs the venue up
 * (task_order/submit).
 */
public class TaskSignUpTest extends ServerTestBase {

	private FragmentActivity activity;

	/** Signs in as user 1 (seed.json), whose session the server knows. */
	static void login() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
		// The token is also stored in Store.sessions, so server calls made with it resolve to uid
		// 1.
		Store.sessions.put(user.token, 1);
	}

	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	/** A tap a second after the last one (the screens ignore a second tap within 800 ms). */
	static void tap(View view) {
		// Idling advances the looper clock past the 800 ms window and runs any pending posts
		// before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
	}

	@After
	public void clearLocation() {
		// All five keys are cleared, including those a test never set.
		for (String key : new String[] {"latitude", "longitude", "province", "city", "district"}) {
			System.clearProperty("qwb.location." + key);
		}
	}

	private void openTask(String id) {
		// Only the id is set, and the detail fetches the rest through hall/detail.
		Task.DataBean task = new Task.DataBean();
		task.id = id;
		Bundle args = new Bundle();
		args.putParcelable("task", task);
		// createIntent carries TaskDetailFragment.tag and the args, so the activity opens on the
		// detail of this task.
		activity = Robolectric.buildActivity(ReusingFragmentActivity.class,
				ReusingFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), TaskDetailFragment.tag, args)).setup().get();
	}

	/** Opens task 1, takes it and goes on with the first session to the sign-up form. */
	private SubmitRegistrationInformationFragment openSignUpForm() throws Exception {
		openTask("1");
		TaskDetailFragment detail = (TaskDetailFragment) top();
		waitFor(() -> detail.responseBean != null);
		tap(detail.rightButton);
		// Waiting for taskRange means the sessions have loaded, so the action-bar tap goes on with
		// the preselected first session.
		waitFor(() -> top() instanceof SelectTaskRangeFragment && ((SelectTaskRangeFragment) top()).taskRange != null);
		tap(top().getView().findViewById(R.id.action_bar_tv_right));
		waitFor(() -> top() instanceof SubmitRegistrationInformationFragment);
		return (SubmitRegistrationInformationFragment) top();
	}

	@Test
	public void takeTaskChooseSessionVenueAndDayThenSignUp() throws Exception {
		login();
		System.setProperty("qwb.location.latitude", "34.78");
		System.setProperty("qwb.location.longitude", "113.67");
		openTask("1");
		TaskDetailFragment detail = (TaskDetailFragment) top();
		waitFor(() -> detail.responseBean != null && detail.shareTitle != null);
		assertEquals("网咖电竞赛事推广", detail.shareTitle);
		// Task 1 starts with 2 sessions left. The sign-up below takes one, leaving left_changci
		// "1" in Store.
		assertEquals("剩余场次 2", detail.leftButton.getText().toString());

		tap(detail.rightButton);
		waitFor(() -> top() instanceof SelectTaskRangeFragment && ((SelectTaskRangeFragment) top()).taskRange != null);
		SelectTaskRangeFragment range = (SelectTaskRangeFragment) top();
		// "11" is the id of the session selected by default.
		assertEquals("11", range.changCiId);
		tap(range.getView().findViewById(R.id.action_bar_tv_right));
		waitFor(() -> top() instanceof SubmitRegistrationInformationFragment
				&& ((SubmitRegistrationInformationFragment) top()).paramMap != null);
		SubmitRegistrationInformationFragment form = (SubmitRegistrationInformationFragment) top();
		assertEquals("王小明", form.principalNameView.getText().toString());

		tap(form.getView().findViewById(R.id.rl_1));
		// A non-null netBars means the nearby list has replied for the latitude and longitude set
		// above.
		waitFor(() -> top() instanceof TaskSearchNetBatFragment && ((TaskSearchNetBatFragment) top()).netBars != null);
		TaskSearchNetBatFragment venues = (TaskSearchNetBatFragment) top();
		// Picking the first venue returns to the same form instance. The venue text shown there is
		// later stored as the order's cy_name.
		venues.listView.performItemClick(null, 0, 0);
		waitFor(() -> top() == form);
		String venue = ((TextView) form.getView().findViewById(R.id.tv_netbar_name_address)).getText().toString();
		assertTrue(venue.length() > 0);

		((EditText) form.getView().findViewById(R.id.et_name)).setText("张三");
		((EditText) form.getView().findViewById(R.id.et_phone)).setText("13900000000");
		tap(form.timeLayout);
		// Item 1 of the day dialog is chosen. The form shows that day, and the order stores it as
		// execute.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("2026-12-21", form.timeView.getText().toString());
		tap(form.getView().findViewById(R.id.btn_submit));
		// A successful submit finishes the activity, and the newest taskOrders entry is the order
		// just made.
		waitFor(() -> activity.isFinishing());
		JsonObject order = Store.list("taskOrders").get(Store.list("taskOrders").size() - 1).getAsJsonObject();
		assertEquals(venue, order.get("cy_name").getAsString());
		assertEquals("2026-12-21", order.get("execute").getAsString());
		assertEquals(1, order.get("status").getAsInt());
		assertEquals("1", Store.find("tasks", "id", "1").getAsJsonArray("sessions").get(0).getAsJsonObject().get("left_changci").getAsString());
	}

	@Test
	public void venueEnteredByHandIsLocatedAddedAndTakenByTheForm() throws Exception {
		login();
		System.setProperty("qwb.location.province", "河南省");
		System.setProperty("qwb.location.city", "郑州市");
		System.setProperty("qwb.location.district", "金水区");
		SubmitRegistrationInformationFragment form = openSignUpForm();
		tap(form.getView().findViewById(R.id.rl_1));
		waitFor(() -> top() instanceof TaskSearchNetBatFragment);
		tap(top().getView().findViewById(R.id.tv_input_netbar));
		// A non-null latitude means the manual entry has its location from the province, city and
		// district properties, whose joined text is asserted next.
		waitFor(() -> top() instanceof ManualInputNetBarFragment && ((ManualInputNetBarFragment) top()).latitude != null);
		ManualInputNetBarFragment manual = (ManualInputNetBarFragment) top();
		assertEquals("河南省郑州市金水区", manual.addressText.getText().toString());
		manual.netbarNameEdit.setText("新开网咖");
		manual.addressDetailEdit.setText("花园路1号");
		// The first tap locates the typed address. Once the label reads confirm, the second tap
		// adds the bar, which the form then shows and Store lists in addedBars with the joined
		// address.
		tap(manual.rightActionText);
		waitFor(() -> activity.getString(R.string.confirm).equals(manual.rightActionText.getText().toString()));
		assertEquals("34.7802", manual.latitude);
		tap(manual.rightActionText);
		waitFor(() -> top() == form);
		assertEquals("新开网咖", ((TextView) form.getView().findViewById(R.id.tv_netbar_name_address)).getText().toString());
		assertEquals("河南省郑州市金水区花园路1号", Store.list("addedBars").get(0).getAsJsonObject().get("address").getAsString());
	}

	@Test
	public void uncertifiedUserIsSentToCertification() throws Exception {
		login();
		// With auth_status "1" the detail reply comes back with resultCode 2, and the take button
		// opens a notice dialog instead of the session page.
		Store.find("users", "uid", 1).addProperty("auth_status", "1");
		openTask("1");
		TaskDetailFragment detail = (TaskDetailFragment) top();
		waitFor(() -> detail.responseBean != null);
		assertEquals(2, detail.responseBean.resultCode);
		tap(detail.rightButton);
		activity.getSupportFragmentManager().executePendingTransactions();
		ViewGroup dialog = (ViewGroup) detail.noticeDialog.getView();
		// The dialog's last child is its button row, and its last button confirms. Confirming
		// starts SportActivity with STATE_AUTH_SELECT as its flag.
		ViewGroup buttons = (ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1);
		// the last button confirms
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(SportActivity.SportState.STATE_AUTH_SELECT, next.getSerializableExtra("flag"));
	}

	@Test
	public void signUpNeedsTheContact() throws Exception {
		login();
		openSignUpForm();
		// The order count is taken before submit so it can show that nothing was sent.
		int orders = Store.list("taskOrders").size();
		tap(top().getView().findViewById(R.id.btn_submit));
		// With the contact fields empty the form toasts netbar_contacts_not_null right away, with
		// no waitFor needed.
		assertEquals(activity.getString(R.string.netbar_contacts_not_null), ShadowToast.getTextOfLatestToast());
		assertEquals(orders, Store.list("taskOrders").size());
	}

	@Test
	public void signUpWithoutAVenueOpensTheVenueSearch() throws Exception {
		login();
		SubmitRegistrationInformationFragment form = openSignUpForm();
		int orders = Store.list("taskOrders").size();
		((EditText) form.getView().findViewById(R.id.et_name)).setText("张三");
		((EditText) form.getView().findViewById(R.id.et_phone)).setText("13900000000");
		// The day is set on timeView directly, and no venue is picked, so submit opens the venue
		// search instead of sending.
		form.timeView.setText("2026-12-21");
		tap(form.getView().findViewById(R.id.btn_submit));
		waitFor(() -> top() instanceof TaskSearchNetBatFragment);
		assertEquals(orders, Store.list("taskOrders").size());
	}

	@Test
	public void theTaskUnderneathShowsTheSessionTaken() throws Exception {
		login();
		System.setProperty("qwb.location.latitude", "34.78");
		System.setProperty("qwb.location.longitude", "113.67");
		SubmitRegistrationInformationFragment form = openSignUpForm();
		// The detail stays in the fragment manager under its tag beneath the form, so its left
		// button can still be read after sign-up.
		TaskDetailFragment detail = (TaskDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(TaskDetailFragment.tag);
		assertEquals("剩余场次 2", detail.leftButton.getText().toString());
		tap(form.getView().findViewById(R.id.rl_1));
		waitFor(() -> top() instanceof TaskSearchNetBatFragment && ((TaskSearchNetBatFragment) top()).netBars != null);
		((TaskSearchNetBatFragment) top()).listView.performItemClick(null, 0, 0);
		((EditText) form.getView().findViewById(R.id.et_name)).setText("张三");
		((EditText) form.getView().findViewById(R.id.et_phone)).setText("13900000000");
		form.timeView.setText("2026-12-21");
		tap(form.getView().findViewById(R.id.btn_submit));
		// After the order is sent, the detail underneath refreshes its count from 2 to 1.
		waitFor(() -> "剩余场次 1".equals(detail.leftButton.getText().toString()));
		assertEquals("剩余场次 1", detail.leftButton.getText().toString());
	}

	@Test
	public void aVenueEntryClosedAtOnceTakesNoLaterFix() throws Exception {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ManualInputNetBarFragment manual = new ManualInputNetBarFragment();
		// The fragment is added and removed at once, before its location lookup can answer. Idling
		// then runs any late callbacks, and latitude must stay null.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, manual).commitNow();
		activity.getSupportFragmentManager().beginTransaction().remove(manual).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(manual.latitude);
	}
}
