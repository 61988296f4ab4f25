/*
 * Exercises SportActivity's earnings, payout card, certification and promoter screens against the
 * test server. Each test sets up user 1's state directly in Store and then checks the changes the
 * app's requests make there. Before each test, ImageUtils's static fields are rebound to this
 * test's application and user 1 is logged in with a session that Store knows. sport and income
 * write the server-side records. open, shown and tap build the activity, idle the main looper so
 * fragment transactions and posted work run, and click past ClickUtils's debounce. choose,
 * myProfit, png, field and firstRow are navigation and form helpers that the tests chain together.
 */
package com.lormenia.qwb.sport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;
import zrc.widget.ZrcListView;

/** Earnings and payout card, certification, a merchant's promoters (all in SportActivity). */
public class SportProfitAuthPromoterTest extends ServerTestBase {

	/** ImageUtils keeps the first test's application (and its token cache); this test's takes its place. */
	@Before
	public void bindImageUtilsToThisApp() throws ReflectiveOperationException {
		Context app = RuntimeEnvironment.getApplication();
		// Each pair names a static field of ImageUtils and the value to put in it. null gives the
		// Context itself, an empty string gives the default PrefsHelper, and any other string
		// gives a PrefsHelper of that name; for example "imageSputils" sets imageCache to new
		// PrefsHelper(app, "imageSputils").
		for (String[] f : new String[][] {{"appContext", null}, {"cache", ""}, {"imageCache", "imageSputils"}}) {
			Field field = ImageUtils.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, f[1] == null ? app : f[1].isEmpty() ? new PrefsHelper(app) : new PrefsHelper(app, f[1]));
		}
		// The session has to exist in Store so that requests carrying token-1 are treated as uid
		// 1.
		Store.sessions.put("token-1", 1);
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
	}

	/** User 1's promotion state on the server stand-in. */
	private static JsonObject sport(String role, String rzStatus) {
		JsonObject s = new JsonObject();
		s.addProperty("role", role);
		s.addProperty("rz_status", rzStatus);
		s.addProperty("type", "4");
		s.addProperty("status", "0");
		s.addProperty("mymoney", "88.00");
		// perbankinfo starts at "0"; the card test waits for it to turn "1" once a card is bound.
		s.addProperty("perbankinfo", "0");
		s.addProperty("combankinfo", "0");
		// The object is attached to the stored user and also returned, so a test can poll the very
		// object the server changes.
		Store.find("users", "uid", 1).add("sport", s);
		return s;
	}

	private static void income(String id, String paid, String title) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("uid", 1);
		o.addProperty("paid", paid);
		o.addProperty("title", title);
		o.addProperty("cybername", "极速网咖");
		o.addProperty("money", "30.00");
		o.addProperty("price", "60.00");
		o.addProperty("percent", "50");
		// ispay follows paid: "1" gives the paid label, and any other value gives the unpaid one.
		o.addProperty("ispay", "1".equals(paid) ? "已打款" : "未打款");
		Store.list("incomes").add(o);
	}

	private static SportActivity open(SportActivity.SportState state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportActivity.class).putExtra("flag", state);
		return Robolectric.buildActivity(SportActivity.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T shown(SportActivity activity, String tag) {
		// Idling the main looper runs pending fragment transactions, so the tagged fragment is in
		// place before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void tap(View view) throws ReflectiveOperationException {
		Field last = ClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// Setting the static lastClickTime to 0 makes ClickUtils treat the previous click as long
		// past, so this click is not dropped. Idling the looper afterwards lets the click's
		// effects run.
		last.setLong(null, 0);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the certification choice and taps the choice (iv_0 to iv_2) once it is open to all. */
	private static SportActivity choose(int choice) throws Exception {
		SportActivity activity = open(SportActivity.SportState.STATE_AUTH_SELECT);
		SportAuthenticationSelectFragment select = shown(activity, SportAuthenticationSelectFragment.TAG);
		View view = select.getView().findViewById(choice);
		// Polls until the view's tag is Integer 2. Calling equals on Integer.valueOf(2) also copes
		// with a tag that is still null.
		waitFor(() -> Integer.valueOf(2).equals(view.getTag()));
		tap(view);
		return activity;
	}

	/** Taps my earnings and waits for them. */
	private static SportMyProfitFragment myProfit(SportActivity activity) throws Exception {
		tap(activity.findViewById(R.id.tv_my_earings));
		SportMyProfitFragment profit = shown(activity, SportMyProfitFragment.TAG);
		// profitData stays null until the earnings response arrives.
		waitFor(() -> profit.profitData != null);
		return profit;
	}

	/** A small picture in the activity's cache, as the picker hands it back. */
	private static Uri png(Activity activity, String name) throws IOException {
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** The EditText of row i of a form's rows (sport_item_input_text). */
	private static EditText field(Fragment form, int rows, int i) {
		// rows is the id of the container holding the form's input rows, and i counts those rows
		// from 0; each row's EditText has the id edit.
		return (EditText) ((ViewGroup) form.getView().findViewById(rows)).getChildAt(i).findViewById(R.id.edit);
	}

	/** The first row of the (only) list inside view, as its adapter makes it. */
	private static View firstRow(View view) {
		// ZrcListView is checked before ViewGroup because the list is itself a ViewGroup whose
		// rows may not exist yet. Asking its adapter for position 0 builds the row directly.
		if (view instanceof ZrcListView) {
			ListAdapter adapter = ((ZrcListView) view).getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				// When the list has header or footer views, its adapter is a HeaderViewListAdapter
				// whose position 0 could be a header. Unwrapping it gives the data adapter's first
				// row.
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			return adapter.getView(0, null, (ViewGroup) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The search is depth-first, so the first child subtree that contains a
				// ZrcListView supplies the row.
				View row = firstRow(((ViewGroup) view).getChildAt(i));
				if (row != null) {
					return row;
				}
			}
		}
		// Returns null when no ZrcListView lies anywhere under view.
		return null;
	}

	@Test
	public void myEarningsShowTheUnpaidAndPaidIncomeAndAPaidOnesDetail() throws Exception {
		sport("1", "2");
		// Income 501 is unpaid and income 502 is paid, so each list page should show exactly one
		// entry.
		income("501", "0", "推广任务A");
		income("502", "1", "推广任务B");
		SportActivity activity = open(SportActivity.SportState.STATE_JQ_SPORT);
		SportMyProfitFragment profit = myProfit(activity);
		// The balance shown is the stored mymoney value "88.00" formatted with
		// pay_dialog_money_rmb.
		assertEquals(activity.getString(R.string.pay_dialog_money_rmb, "88.00"),
				((TextView) profit.getView().findViewById(R.id.tv_money)).getText().toString());

		tap(profit.getView().findViewById(R.id.item0));
		SportProfitAllDetailFragment all = shown(activity, SportProfitAllDetailFragment.TAG);
		SportProfitNoPlayFragment unpaid = null;
		SportProfitAlreadyPlayFragment paid = null;
		// Both list pages are children of the all-detail fragment and are found by their type,
		// without relying on their order in the manager.
		for (Fragment f : all.getChildFragmentManager().getFragments()) {
			if (f instanceof SportProfitNoPlayFragment) {
				unpaid = (SportProfitNoPlayFragment) f;
			} else if (f instanceof SportProfitAlreadyPlayFragment) {
				paid = (SportProfitAlreadyPlayFragment) f;
			}
		}
		// The fragments are copied into effectively final locals so the waitFor lambdas can read
		// them.
		SportProfitNoPlayFragment unpaidList = unpaid;
		waitFor(() -> unpaidList.items != null);
		assertEquals(1, unpaidList.items.size());
		assertEquals("推广任务A", unpaidList.items.get(0).title);

		// Switching to page 1 is what starts the paid list's load.
		all.viewPager.setCurrentItem(1);
		SportProfitAlreadyPlayFragment paidList = paid;
		waitFor(() -> paidList.dataList != null);
		assertEquals("推广任务B", paidList.dataList.get(0).title);
		paidList.a(null, null, 0, 0);
		// The play-detail fragment is found by its tag and then waited on until its detail has
		// loaded.
		SportPorofitPlayDetailFragment detail = shown(activity, SportPorofitPlayDetailFragment.TAG);
		waitFor(() -> detail.detail != null);
		assertEquals("推广任务B", ((TextView) detail.getView().findViewById(R.id.tv_text)).getText().toString());
	}

	@Test
	public void aPayoutCardIsBoundOnceEveryFieldIsFilledAndConfirmed() throws Exception {
		JsonObject s = sport("1", "2");
		SportActivity activity = open(SportActivity.SportState.STATE_JQ_SPORT);
		SportMyProfitFragment profit = myProfit(activity);
		tap(profit.getView().findViewById(R.id.item1));
		SportProfitBindBankCardFragment card = shown(activity, SportProfitBindBankCardFragment.TAG);
		View submit = card.getView().findViewById(R.id.mSubmit);

		// The first submit, with every field empty, is refused with a toast that names the
		// account-holder field.
		tap(submit);
		assertEquals(activity.getString(R.string.xx_cannot_empty, activity.getString(R.string.account_holder)),
				ShadowToast.getTextOfLatestToast());
		field(card, R.id.ll_0, 0).setText("王小明");
		field(card, R.id.ll_0, 1).setText("招商银行");
		field(card, R.id.ll_0, 2).setText("6225880012345678");
		tap(submit);
		android.support.v4.app.DialogFragment confirm = shown(activity, "showSubmitDialog");
		// The confirm dialog's last child holds its buttons, and the last of those confirms.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) confirm.getView()).getChildAt(((ViewGroup) confirm.getView()).getChildCount() - 1);
		tap(buttons.getChildAt(buttons.getChildCount() - 1));
		// Binding is asynchronous, so the returned sport object is polled until perbankinfo
		// becomes "1"; credit_card then holds the number that was typed.
		waitFor(() -> "1".equals(s.get("perbankinfo").getAsString()));
		assertEquals("6225880012345678", s.get("credit_card").getAsString());
		TextView shownCard = (TextView) ((ViewGroup) card.getView().findViewById(R.id.ll_0)).getChildAt(2).findViewById(R.id.tv_text);
		// Once bound, the number appears in row 2's text view and the submit button is hidden.
		waitFor(() -> "6225880012345678".equals(shownCard.getText().toString()));
		assertEquals(View.GONE, submit.getVisibility());
	}

	@Test
	public void aCompanySendsItsDataAndLicenceForCertification() throws Exception {
		JsonObject s = sport("0", "0");
		// iv_1 leads to the company form, SportAuthPromotionQuotientFragment.
		SportActivity activity = choose(R.id.iv_1);
		SportAuthPromotionQuotientFragment form = shown(activity, SportAuthPromotionQuotientFragment.TAG);
		field(form, R.id.ll_data1, 0).setText("极速网络科技有限公司");
		field(form, R.id.ll_data1, 1).setText("91410100MA00000001");
		field(form, R.id.ll_data1, 2).setText("13800000001");
		field(form, R.id.ll_data1, 3).setText("王小明");
		Uri licence = png(activity, "licence.png");
		// Request code 100 delivers the licence picture as the result's data Uri.
		form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(licence));
		tap(form.getView().findViewById(R.id.mSubmit));

		// A company submission sets rz_status "1" and role "2". The stored auth object holds the
		// sent fields, and its img value is the key of the uploaded licence in Store.files.
		waitFor(() -> "1".equals(s.get("rz_status").getAsString()));
		assertEquals("2", s.get("role").getAsString());
		JsonObject sent = s.getAsJsonObject("auth");
		assertEquals("极速网络科技有限公司", sent.get("company").getAsString());
		assertTrue(Store.files.containsKey(sent.get("img").getAsString()));
	}

	@Test
	public void aNetBarChosenFromTheSearchIsSentWithItsLicenceAndPrivilege() throws Exception {
		JsonObject s = sport("0", "0");
		SportActivity activity = choose(R.id.iv_2);
		SportAuthNetbarFragment form = shown(activity, SportAuthNetbarFragment.TAG);
		NetBar bar = new NetBar();
		bar.id = 7;
		bar.name = "极速网咖";
		bar.province = "河南省";
		bar.city = "郑州市";
		bar.district = "金水区";
		bar.address = "花园路1号";
		bar.tel = "037112345678";
		// Request code 101 returns the chosen bar in the netbar extra; the form takes the bar's
		// phone from it, which comes back as ownerTel.
		form.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("netbar", bar));
		field(form, R.id.ll_data1, 1).setText("91410100MA00000002");
		field(form, R.id.ll_data1, 2).setText("王老板");
		// Ticking privilegeCheck is what makes liberty "2" in the sent data.
		tap(form.privilegeCheck);
		Uri licence = png(activity, "bar.png");
		form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(licence));
		tap(form.getView().findViewById(R.id.mSubmit));

		waitFor(() -> "1".equals(s.get("rz_status").getAsString()));
		// A net bar certification sets role "3".
		assertEquals("3", s.get("role").getAsString());
		JsonObject sent = s.getAsJsonObject("auth");
		assertEquals("极速网咖", sent.get("barname").getAsString());
		assertEquals("037112345678", sent.get("ownerTel").getAsString());
		assertEquals("2", sent.get("liberty").getAsString());
	}

	@Test
	public void aNetBarChosenAfterAnotherIsSentWithThePhoneTypedForIt() throws Exception {
		JsonObject s = sport("0", "0");
		SportActivity activity = choose(R.id.iv_2);
		SportAuthNetbarFragment form = shown(activity, SportAuthNetbarFragment.TAG);
		NetBar first = new NetBar();
		first.id = 7;
		first.name = "极速网咖";
		first.tel = "037112345678";
		form.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("netbar", first));
		NetBar second = new NetBar();
		second.id = 8;
		second.name = "星空网咖";
		// A second bar without a tel replaces the first. The phone row must then become editable,
		// and the typed number must be sent instead of the first bar's tel.
		form.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("netbar", second));
		EditText phone = field(form, R.id.ll_data1, 3);
		assertTrue(phone.isEnabled());
		phone.setText("037187654321");
		field(form, R.id.ll_data1, 1).setText("91410100MA00000003");
		field(form, R.id.ll_data1, 2).setText("李老板");
		form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(png(activity, "bar2.png")));
		tap(form.getView().findViewById(R.id.mSubmit));

		waitFor(() -> "1".equals(s.get("rz_status").getAsString()));
		JsonObject sent = s.getAsJsonObject("auth");
		// cid carries the id of the bar chosen last.
		assertEquals("8", sent.get("cid").getAsString());
		assertEquals("037187654321", sent.get("ownerTel").getAsString());
	}

	@Test
	public void whileOneCertificationIsUnderReviewNoOtherCanBeStarted() throws Exception {
		// With rz_status "1", any certification choice only shows the in-review toast and opens no
		// form.
		sport("1", "1");
		SportActivity activity = choose(R.id.iv_2);
		assertEquals(activity.getString(R.string.tip_certification_tip_ing), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(SportAuthNetbarFragment.TAG));
	}

	@Test
	public void aPromotersIdNumberMustHave15To18Characters() throws Exception {
		sport("0", "0");
		SportActivity activity = choose(R.id.iv_0);
		SportAuthPromoterFragment form = shown(activity,
				SportAuthPromoterFragment.TAG + SportAuthPromoterFragment.AuthState.STATE_Auth);
		field(form, R.id.ll_data1, 0).setText("王小明");
		// The ID number has 10 characters, below the 15 required. Submit therefore stops with
		// input_tips_person_no, and rz_status stays "0".
		field(form, R.id.ll_data1, 1).setText("4101011990");
		field(form, R.id.ll_data1, 2).setText("13800000001");
		field(form, R.id.ll_data1, 3).setText("12345");
		tap(form.getView().findViewById(R.id.mSubmit));
		assertEquals(activity.getString(R.string.input_tips_person_no), ShadowToast.getTextOfLatestToast());
		assertEquals("0", Store.find("users", "uid", 1).getAsJsonObject("sport").get("rz_status").getAsString());
	}

	@Test
	public void aCertifiedMerchantChangesAPromotersPhone() throws Exception {
		sport("2", "2");
		JsonObject p = new JsonObject();
		p.addProperty("id", "601");
		p.addProperty("uid", 1);
		p.addProperty("status", "0");
		p.addProperty("name", "李四");
		p.addProperty("card", "410101199001011234");
		p.addProperty("tel", "13900000001");
		p.addProperty("QQ", "12345");
		p.addProperty("idface", "face601");
		p.addProperty("idback", "back601");
		// Promoter 601 belongs to uid 1, so the merchant's list shows exactly this one row.
		Store.list("promoters").add(p);
		SportActivity activity = open(SportActivity.SportState.STATE_PROMOTER);
		SportPromoterManagerFragment list = shown(activity, SportPromoterManagerFragment.TAG);
		waitFor(() -> list.items != null);
		// For role "2" with rz_status "2", the list is expected to report mode 1.
		assertEquals(1, list.mode);
		assertEquals("李四", list.items.get(0).name);

		// The row is built by the adapter rather than taken from the laid-out list, so tv_change
		// can be clicked without a layout pass.
		View row = firstRow(list.getView());
		tap(row.findViewById(R.id.tv_change));
		SportAuthPromoterFragment form = shown(activity,
				SportAuthPromoterFragment.TAG + SportAuthPromoterFragment.AuthState.STATE_CHANGE);
		// The change form opens filled in with the promoter's current phone in row 2.
		assertEquals("13900000001", field(form, R.id.ll_data1, 2).getText().toString());
		field(form, R.id.ll_data1, 2).setText("13900000009");
		Uri picture = png(activity, "id.png");
		form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picture));
		// Request codes 100 and 101 each supply a picture, here the same file, for the form's two
		// image slots.
		form.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(picture));
		tap(form.getView().findViewById(R.id.mSubmit));

		waitFor(() -> "13900000009".equals(p.get("tel").getAsString()));
		assertEquals("13900000009", p.get("tel").getAsString());
		// The change edits the existing record in place, so Store still holds a single promoter.
		assertEquals(1, Store.list("promoters").size());
		// The list reloads after the change and shows the new phone.
		waitFor(() -> "13900000009".equals(list.items.get(0).tel));
		assertEquals("13900000009", list.items.get(0).tel);
	}

	@Test
	public void withoutCertificationAMerchantCanNotAddPromoters() throws Exception {
		sport("0", "0");
		SportActivity activity = open(SportActivity.SportState.STATE_PROMOTER);
		SportPromoterManagerFragment list = shown(activity, SportPromoterManagerFragment.TAG);
		waitFor(() -> list.items != null);
		// Without certification, the add button only shows the tip_add_promoter toast.
		tap(activity.findViewById(R.id.action_bar_join));
		assertEquals(activity.getString(R.string.tip_add_promoter), ShadowToast.getTextOfLatestToast());
	}
}
