/*
 * Shows one person's profile page: the screen reads the uid from its intent and posts a request
 * with the current longitude and latitude, and bindHomePage fills the photos, stats, newest post,
 * games, prices, rating and bottom buttons from dataEntity. The bottom buttons depend on
 * dataEntity.status, and later clicks branch on the text those buttons show, so bindHomePage must
 * run before they mean anything. Payment goes through a radio dialog and then a WeChat or Alipay
 * request. A WeChat result arrives in onResp, which either posts a delayed message to handler or
 * queries the server for the order. Follow state lives in both dataEntity.attention_status and the
 * app-wide QwbApp.attentionMap, and onResume copies the map value back into the entity.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.adapter.MarsGameAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.fragment.BattleGodOrderFragment;
import com.lormenia.qwb.fragment.MyRadioGroupDialog;
import com.lormenia.qwb.fragment.OrderStatus;
import com.lormenia.qwb.model.MarsHomePage;
import com.lormenia.qwb.model.PayDetails;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.service.RequestTask;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.lormenia.qwb.widget.ImagePreviewClickListener;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.WrapContentHeightViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 个人主页
 */
public class MarsHomePageActivity extends BaseSlidingFinishActivity implements View.OnClickListener, ActivityResultListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>, IWXAPIEventHandler {
	/**
	 * Tag used for page start and end tracking in onResume and onPause and for the payment log in
	 * onResp.
	 */
	public static String TAG = MarsHomePageActivity.class.getSimpleName();
	private LinearLayout emptyLayout, gameLayout, idiographLayout;
	private TextView titleView, ageView, constellationView, heartView, orderCountView, noteView, dynamicCountView, dynamicMsgView, receiveTimeView,
			areasView, onlinePriceView, priceOfflineView, commentCountView, dynamicTimeView, dynamicDistanceView, msgView, noItemsView;
	private ImageView moreView, dynamicImageView;
	private RatingBar ratingBar;
	private Button orderButton, sendMsgButton, talkButton, seeOrderButton;
	private RelativeLayout dynamicLayout, commentLayout;
	private SmallImageAdapter gridAdapter;
	private MyGridView photoGrid;
	PullToRefreshScrollView refreshView;
	private ScrollView scrollView;
	private PopupWindow popupWindow;
	private SearchClearClickListener shareHelper;
	/**
	 * Profile uid taken from the "uid" extra in onCreate; empty or null stops loading in
	 * checkMarsId.
	 */
	String marsId;
	/**
	 * Profile data read by bindHomePage and the click handlers; package-visible, like handler and
	 * the final methods, so the helper objects built with this can reach it. Until it is set, most
	 * actions do nothing.
	 */
	MarsHomePage.DataEntity dataEntity;
	private String name="";
	/**
	 * Parsed in bindHomePage and checked by openOrderEdit; both start at 0, so an order can't be
	 * opened before a bind.
	 */
	private float offlinePrice, onlinePrice;
	private MyOrderCountReceiver orderCountReceiver;
	/**
	 * Receives the status codes that postStatusRefresh sends after its 500 ms delay.
	 */
	Handler handler = new HomePageHandler(this);
	/**
	 * Posted on pull-to-refresh and removed in onDestroy so it can't run after the screen is gone.
	 */
	private Runnable refreshTask = new SearchTextWatcher(this);
	private IWXAPI wxApi;

	/**
	 * Gatekeeper for loading: with no uid, the empty layout and a toast replace the request. It
	 * runs from onCreate and again from the empty layout's retry text.
	 */
	private void checkMarsId() {
		if (TextUtils.isEmpty(marsId)) {
			emptyLayout.setVisibility(View.VISIBLE);
			msgView.setText(R.string.mars_donot_has_mars_id);
			ToastUtils.show(context, R.string.mars_donot_has_mars_id, 3500);
		} else {
			loadHomePage();
		}
	}

	private void registerOrderReceiver() {
		orderCountReceiver = OrderCountManager.registerReceiver(context, this);
	}

	private void postDelayedRefresh(int status_code) {
		postStatusRefresh(status_code, null);
	}

	/**
	 * Delays by 500 ms, then sends status_code to handler as the message's what field; the message
	 * carries no order number.
	 */
	final void postStatusRefresh(final int status_code, String orderNo) {
		ThreadUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message message=handler.obtainMessage(status_code);
				message.sendToTarget();
			}
		}, 500);
	}

	/**
	 * Shows a loading dialog that the user cannot cancel, then starts a RequestTask typed with
	 * PayDetails whose PayQueryCallback holds this activity.
	 */
	private void queryPayOrder(String orderNo) {
		// 查询支付结果
		RequestParams params = new RequestParams();
		params.put("ac", "pay_mars_query");
		params.put("order_sn", orderNo);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		new RequestTask<PayDetails>(this, params, PayDetails.class, new PayQueryCallback(this)).start();
	}

	final void loadHomePage() {
		// Without a network connection it only shows a toast, so no request is sent and the
		// current content stays.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 3500);
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "my_mars");
			params.put("operate", "mars_page");
			params.put("mars_id", marsId);
			params.put("lng", String.valueOf(LocationUtils.getLongitude(context)));
			params.put("lat", String.valueOf(LocationUtils.getLatitude(context)));
			NetworkUtils.post(context, params, new OnRefreshStartListener(this));
		}
	}


	/**
	 * With no data it shows the failure text in the empty layout; otherwise the prices are parsed
	 * first, because openOrderEdit depends on them.
	 */
	final void bindHomePage() {
		if(dataEntity==null){
			msgView.setText(R.string.refreshFailure);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			offlinePrice = NumberUtils.parseFloatSafe(dataEntity.price);
			onlinePrice = NumberUtils.parseFloatSafe(dataEntity.price_online);
			Logger.logDebug("priceOffline" + offlinePrice + "priceOnline" + onlinePrice);
			// The limit 4 passed here matches the four grid columns set in onCreate.
			gridAdapter.setData(ImageLoaderUtils.getImageUrls(dataEntity.head_image_url, 4));
			photoGrid.setOnItemClickListener(new ImagePreviewClickListener(dataEntity.head_image_url, getSupportFragmentManager()));
			// Seeds the shared follow map so that onResume can restore this uid's follow state
			// after another screen changes it.
			QwbApp.attentionMap.put(marsId, dataEntity.attention_status);
			Logger.logDebug(QwbApp.attentionMap.toString());
			ageView.setText(dataEntity.age);
			// Only the value 1 selects the female background; any other or unparsable value gets
			// the male one.
			if (1 == NumberUtils.parseIntSafe(dataEntity.sex)) {
				ageView.setBackgroundResource(R.drawable.ic_gender_female_bg);
			} else {
				ageView.setBackgroundResource(R.drawable.ic_gender_male_bg);
			}
			constellationView.setText(dataEntity.constellation);
			orderCountView.setText(dataEntity.popularity);
			heartView.setText(dataEntity.praise_count);
			if (TextUtils.isEmpty(dataEntity.idiograph)) {
				idiographLayout.setVisibility(View.GONE);
			} else {
				noteView.setText(dataEntity.idiograph);
			}
			dynamicCountView.setText(dataEntity.dynamic_count);
			if (dataEntity.new_dynamic == null || TextUtils.isEmpty(dataEntity.new_dynamic.words)) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicTimeView.setText(DateUtils.getTimeAgo(dataEntity.new_dynamic.ctime));
				dynamicMsgView.setText(dataEntity.new_dynamic.words);
				dynamicDistanceView.setText(DateUtils.formatDistance(dataEntity.new_dynamic.distance));
				// Uses the view's current measured width for all four values of the image_style_3
				// format; only the first image of the post is shown.
				int width = dynamicImageView.getMeasuredWidth();
				if (dataEntity.new_dynamic.images != null && dataEntity.new_dynamic.images.size() > 0) {
					ImageUtils.displayImage(imageLoader, dataEntity.new_dynamic.images.get(0), dynamicImageView,
							getString(R.string.image_style_3, width, width, width, width));
				}
			}
			receiveTimeView.setText(dataEntity.receive_week + "  " + dataEntity.receive_time);
			areasView.setText(dataEntity.areas);
			onlinePriceView.setText(getString(R.string.yuan_hour_online, dataEntity.price_online));
			priceOfflineView.setText(getString(R.string.yuan_hour_offline, dataEntity.price));
			ratingBar.setRating(NumberUtils.parseFloatSafe(dataEntity.synthesize_score));
			commentCountView.setText(getString(R.string.mars_evaluate_count, dataEntity.evaluate_count));
			// 游戏列表
			if (dataEntity.game_details != null && dataEntity.game_details.size() > 0) {
				// Cleared first so that a reload replaces the game pager instead of adding a
				// second one.
				gameLayout.removeAllViews();
				ArrayList<View> list = new ArrayList<View>();
				View view = View.inflate(context, R.layout.view_pager_points_center, null);
				WrapContentHeightViewPager vp = (WrapContentHeightViewPager) view.findViewById(R.id.wrap_vp);
				// At most three games become pages; for example, five entries give pages for
				// indices 0, 1 and 2.
				for (int i = 0; i < dataEntity.game_details.size() && i < 3; i++) {
					String gameName = dataEntity.game_details.get(i).gameName + "\t"
							+ resources.getString(R.string.bracket_s, dataEntity.game_details.get(i).gameServer);
					View gameDetails = View.inflate(context, R.layout.mars_game_details, null);
					((TextView) gameDetails.findViewById(R.id.tv_value0)).setText(gameName);
					((TextView) gameDetails.findViewById(R.id.tv_value1)).setText(dataEntity.game_details.get(i).roleName);
					((TextView) gameDetails.findViewById(R.id.tv_value2)).setText(dataEntity.game_details.get(i).gameLevel);
					ImageView imageView = (ImageView) gameDetails.findViewById(R.id.iv_game);
					ImageUtils.displayImage(imageLoader, dataEntity.game_details.get(i).icon_b, imageView);
					list.add(gameDetails);
				}
				vp.setAdapter(new MarsGameAdapter(list));
				CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
				// The dot indicator is attached only when there is more than one entry.
				if(dataEntity.game_details.size()>1){
					indicator.setViewPager(vp);
				}

				gameLayout.addView(view);
			}
			// Chooses the bottom bar. For 0: order button enabled and message button shown. For 1
			// and 4: order button shown but disabled, with a fixed label. For 2 and 3: talk button
			// plus seeOrderButton. Those two differ only in seeOrderButton's label, which onClick
			// later compares to pick the action. Other values leave the bar as it was.
			switch (NumberUtils.parseIntSafe(dataEntity.status)) {
				case 0:
					orderButton.setVisibility(View.VISIBLE);
					sendMsgButton.setVisibility(View.VISIBLE);
					orderButton.setEnabled(true);
					orderButton.setText(R.string.mars_order_title);
					talkButton.setVisibility(View.GONE);
					seeOrderButton.setVisibility(View.GONE);
					break;
				case 1:
					orderButton.setVisibility(View.VISIBLE);
					orderButton.setEnabled(false);
					orderButton.setText(R.string.mars_order_submit_succees);
					sendMsgButton.setVisibility(View.GONE);
					talkButton.setVisibility(View.GONE);
					seeOrderButton.setVisibility(View.GONE);
					break;
				case 2:
					orderButton.setVisibility(View.GONE);
					sendMsgButton.setVisibility(View.GONE);
					talkButton.setVisibility(View.VISIBLE);
					// 发消息
					talkButton.setText(R.string.battle_detail_send_msg);
					seeOrderButton.setVisibility(View.VISIBLE);
					seeOrderButton.setText(R.string.mars_order_to_pay);
					break;
				case 3:
					orderButton.setVisibility(View.GONE);
					sendMsgButton.setVisibility(View.GONE);
					talkButton.setVisibility(View.VISIBLE);
					talkButton.setText(R.string.battle_detail_send_msg);
					seeOrderButton.setVisibility(View.VISIBLE);
					seeOrderButton.setText(R.string.mars_order_to_see);
					break;
				case 4:
					orderButton.setVisibility(View.VISIBLE);
					orderButton.setEnabled(false);
					orderButton.setText(R.string.mars_order_close);
					sendMsgButton.setVisibility(View.GONE);
					talkButton.setVisibility(View.GONE);
					seeOrderButton.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

	}

	private void openEvaluateDetails() {
		if (dataEntity != null) {
			Intent intent = new Intent(context, MarsEvaluateDetailsActivity.class);
			intent.putExtra("dataEntity", dataEntity);
			startActivity(intent);
		}
	}

	private void openOrderEdit() {

		// Both prices must be above zero. For example, an offline price of 30 with an online price
		// of 0 only shows the missing-price toast.
		if (!(offlinePrice > 0.f && onlinePrice > 0.f)) {
			ToastUtils.show(context, R.string.mars_order_lose_price, 3500);
		} else {
			Intent intent = new Intent(context, MarsOrderEditActivity.class);
			intent.putExtra("dataEntity", dataEntity);
			// Request code 100 pairs with onActivityResult, which reloads the page only when the
			// result code is also 100.
			startActivityForResult(intent, 100);
		}

	}

	/**
	 * Builds a new popup on each call. Its single button reads as unfollow when attention_status
	 * is 1, and as follow otherwise. onClick later uses that label to decide which way to toggle.
	 */
	private void showFavoritePopup() {
		if (dataEntity != null) {
			View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_heart, null);
			TextView attentionView = ((TextView) popupView.findViewById(R.id.btn_create_fav));
			attentionView.setOnClickListener(this);
			popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindows_one_right));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			if (1 == NumberUtils.parseIntSafe(dataEntity.attention_status)) {
				attentionView.setText(R.string.netbar_detail_cancel_follow);
			} else {
				attentionView.setText(R.string.netbar_detail_follow);
			}
			popupWindow.showAsDropDown(moreView, ScreenUtils.dip2px(context, -80), -10);
		}
	}

	private void showPayMethodsDialog() {
		if (dataEntity != null) {
			// With no order number, payment can't start, so only a toast is shown.
			if (dataEntity.order_sn == null) {
				ToastUtils.show(context, R.string.mars_order_lose, 3500);
				return;
			}
			MyRadioGroupDialog newFragment = new MessageBoardCallback(this);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Any dialog still attached under the same tag is removed first, so two payment
			// dialogs never stack.
			Fragment prev = getSupportFragmentManager().findFragmentByTag("PayMethodsDialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			Bundle arg = new Bundle();
			arg.putInt("TextColorRes", R.color.primary_color);
			arg.putInt("mButtonTextColorRes", R.color.primary_color);
			newFragment.setArguments(arg);
			newFragment.show(ft, "PayMethodsDialog");
		}
	}

	/**
	 * Reads dataEntity.order_sn without a null check, so dataEntity must already be set when this
	 * is called.
	 */
	final void requestWxPay() {
		RequestParams params = new RequestParams();
		params.put("ac", "wxpay_mars");
		params.put("order_sn", dataEntity.order_sn);

		NetworkUtils.post(context, params, new LoadMessageBoardTask(this));

	}

	final void requestAlipay() {
		RequestParams params = new RequestParams();
		params.put("ac", "alipay_mars");
		params.put("order_sn", dataEntity.order_sn);
		NetworkUtils.post(context, params, new ConversationItemClickListener(this));
	}

	/**
	 * Only request code 3 triggers a reload; every other code is ignored.
	 */
	@Override
	public void onTaskResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 3:
			loadHomePage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		ThreadUtils.post(refreshTask);
	}

	/**
	 * Cuts by char count: a 15-char title shows its first 10 chars plus "...", while a title of
	 * exactly 10 chars is shown whole. Empty text leaves the title unchanged.
	 */
	public void setTitleText(String text) {
		StringBuilder buffer = new StringBuilder();
		char[] c = text.toCharArray();
		Logger.logInfo("-------"+c.length);
		if (!TextUtils.isEmpty(text)) {
			if (c.length > 10) {
				for (int i = 0; i < 10; i++) {
					buffer.append(c[i]);
				}
				titleView.setText(buffer.toString() + "...");
			} else {
				titleView.setText(text);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a request of 100 that also returns result 100 reloads; cancelled or other results
		// keep the current page.
		switch (requestCode) {
		case 100:
			if(resultCode==100){
				loadHomePage();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.iv_0:
			showFavoritePopup();
			break;
		case R.id.rl_dynamic: {
			Intent intent = new Intent(context, MarsDynamicListActivity.class);
			intent.putExtra("uid", marsId);
			startActivity(intent);
		}

			break;
		case R.id.rl_3:
			openEvaluateDetails();

			break;

		// Both chat buttons require login and a profile uid (a_uid) that differs from the
		// signed-in user's uid; login2 receives shareHelper, which was created in onCreate.
		case R.id.mOK:
		case R.id.mBottonL:
			if (AccountManager.checkLogin(this)) {
				if(dataEntity != null && !dataEntity.a_uid.equals(""+QwbApp.getInstance().getUserInfo().uid)) {
					ChatHelper.login2(this, shareHelper);
				}else {
					ToastUtils.show(this, R.string.mars_cannot_talk_to_yourself, 2000);
				}
			}
			break;
		case R.id.mCancle:
			// The label decides the action: the mars_order_to_see text (status 3) opens the order
			// list with the UNDER_WAY flag, and any other label (status 2) opens the payment
			// dialog.
			if (((TextView) v).getText().equals(getString(R.string.mars_order_to_see))) {
				Intent intent = new Intent(context, ReusingFragmentActivity.class);
				// The fragment is handed over through a static field on ReusingFragmentActivity,
				// not through the intent; the intent carries only its tag and bundle.
				ReusingFragmentActivity.currentFragment = new BattleGodOrderFragment();
				intent.putExtra("fragmentTag", BattleGodOrderFragment.TAG);
				Bundle bundle = new Bundle();
				bundle.putSerializable("flag", OrderStatus.UNDER_WAY);
				intent.putExtra("fragmentBundle", bundle);
				startActivity(intent);
			} else {
				showPayMethodsDialog();
			}
			break;
		case R.id.mBottonR:

			// The analytics event fires only while the button carries the mars_order_title label,
			// which bindHomePage sets for status 0.
			if(getString(R.string.mars_order_title).equals(orderButton.getText().toString()))
				AnalyticsUtils.onEvent(this, AnalyticsEvent.ares_btn_yueta);

			if (AccountManager.checkLogin(context, true) && dataEntity != null) {
				// A mars_role of 1 only shows a toast, 2 opens the order editor, and any other
				// value does nothing.
				switch (NumberUtils.parseIntSafe(dataEntity.mars_role)) {
				case 1:
					ToastUtils.show(context, R.string.mars_cannot_place_order, 3500);
					break;
				case 2:
					openOrderEdit();
					break;
				default:
					break;
				}
			}
			break;
		// Retry from the empty state: the empty layout is hidden, then the uid check and load run
		// again.
		case R.id.noItems:
			emptyLayout.setVisibility(View.GONE);
			checkMarsId();
			break;
			case R.id.btn_create_fav:
				if (AccountManager.checkLogin(context)) {
					if (TextUtils.isEmpty(marsId)) {
						ToastUtils.show(context, R.string.mars_donot_has_mars_id, 3500);
					} else {
						final OnLoadMoreStartListener callback = new OnLoadMoreStartListener(this);
						popupWindow.dismiss();
						// Compares the popup button's label with the follow text: a match follows,
						// anything else unfollows, and the popup is closed before the request.
						if(((TextView)v).getText().toString().equals(getString(R.string.netbar_detail_follow))){
							MarsDynamicListActivity.toggleCollection(true, marsId, context, callback);
						}else{
							MarsDynamicListActivity.toggleCollection(false, marsId, context, callback);
						}

					}
				} else {
					// Without login the popup is still closed, so it doesn't stay open over the
					// login flow.
					popupWindow.dismiss();
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All views must be found before checkMarsId at the end, because that method can write to
		// emptyLayout and msgView straight away.
		setContentView(R.layout.activity_mars_home_page);
		shareHelper = new SearchClearClickListener(this);
		initActionBar();
		refreshView = (PullToRefreshScrollView) findViewById(R.id.sv);
		scrollView = refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_page);
		emptyLayout.setOnClickListener(this);
		msgView = (TextView) emptyLayout.findViewById(R.id.tv_msg);
		noItemsView = (TextView) emptyLayout.findViewById(R.id.noItems);
		noItemsView.setOnClickListener(this);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		marsId = intent.getStringExtra("uid");
		((ImageView) findViewById(R.id.action_bar_back)).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		setActionBarTitle(name);
		moreView = (ImageView) findViewById(R.id.iv_0);
		moreView.setOnClickListener(this);
		photoGrid = (MyGridView) findViewById(R.id.gridview);
		photoGrid.setNumColumns(4);
		// Cell size in dp: on a 1080 px wide screen at density 3, 1080 / 4 = 270 px, which is 90
		// dp, minus 10 gives 80. That value is used for both width and height.
		int width = ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels / 4;
		width = ScreenUtils.px2dip(context, width) - 10;
		gridAdapter = new SmallImageAdapter(context, width, width, true);
		photoGrid.setAdapter(gridAdapter);

		ageView = (TextView) findViewById(R.id.tv_age);
		constellationView = (TextView) findViewById(R.id.tv_constellation);
		heartView = (TextView) findViewById(R.id.tv_heart);
		orderCountView = (TextView) findViewById(R.id.tv_order);
		idiographLayout = (LinearLayout) findViewById(R.id.ll_0);
		gameLayout = (LinearLayout) findViewById(R.id.ll_data);
		noteView = (TextView) idiographLayout.findViewById(R.id.tv_note);
		dynamicLayout = (RelativeLayout) findViewById(R.id.rl_dynamic);
		dynamicLayout.setOnClickListener(this);
		dynamicCountView = (TextView) dynamicLayout.findViewById(R.id.tv_dynamic);
		dynamicMsgView = (TextView) dynamicLayout.findViewById(R.id.tv_msg);
		dynamicTimeView = (TextView) dynamicLayout.findViewById(R.id.tv_time);
		dynamicDistanceView = (TextView) dynamicLayout.findViewById(R.id.tv_distance);
		RelativeLayout 	relativeLayout = (RelativeLayout) findViewById(R.id.rl_0);
		((TextView) relativeLayout.findViewById(R.id.tv_name)).setText(R.string.mars_order_time);
		receiveTimeView = (TextView) relativeLayout.findViewById(R.id.tv_value);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_1);
		((TextView) relativeLayout.findViewById(R.id.tv_name)).setText(R.string.mars_order_scope);
		areasView = (TextView) relativeLayout.findViewById(R.id.tv_value);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_2);
		((TextView) relativeLayout.findViewById(R.id.tv_name)).setText(R.string.mars_order_price);
		onlinePriceView = (TextView) relativeLayout.findViewById(R.id.tv_value);
		priceOfflineView = (TextView) relativeLayout.findViewById(R.id.tv_value0);
		dynamicImageView = (ImageView) findViewById(R.id.iv_image);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		orderButton = (Button) relativeLayout.findViewById(R.id.mBottonR);
		sendMsgButton = (Button) relativeLayout.findViewById(R.id.mBottonL);
		orderButton.setOnClickListener(this);
		sendMsgButton.setOnClickListener(this);
		sendMsgButton.setText(R.string.battle_detail_send_msg);
		orderButton.setVisibility(View.GONE);
		sendMsgButton.setVisibility(View.GONE);
		talkButton = (Button) relativeLayout.findViewById(R.id.mOK);
		talkButton.setOnClickListener(this);
		talkButton.setVisibility(View.GONE);
		seeOrderButton = (Button) relativeLayout.findViewById(R.id.mCancle);
		seeOrderButton.setOnClickListener(this);
		seeOrderButton.setVisibility(View.GONE);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_3);
		commentCountView = (TextView) findViewById(R.id.tv_comment);
		commentLayout.setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerOrderReceiver();
		checkMarsId();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// If the launching intent carries a WeChat response, handleIntent routes it to onResp
		// during creation.
		wxApi.handleIntent(getIntent(), this);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(orderCountReceiver);
		ThreadUtils.removeCallbacks(refreshTask);
		// Cancels this context's pending requests so their callbacks don't touch views after
		// destroy.
		NetworkUtils.cancelRequests(context, true);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it, then lets WeChat check it for a
		// payment response.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		String orderNo = null;
		// Only a PayResp carries extData, which holds the order number here; for any other
		// response orderNo stays null.
		if (resp instanceof PayResp) {
			orderNo = (((PayResp) resp).extData);
		}
		// 微信支付结果
		if (resp.getType() == 5) {
			// A cancel posts status 6001 to handler after the delay. Every other errCode, success
			// included, asks the server for the order's state, but only when an order number came
			// back.
			switch (resp.errCode) {
				case -2:
					// 用户取消支付
					postDelayedRefresh(6001);
					break;
				default:
					if (orderNo != null) {
						queryPayOrder(orderNo);
					}
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
		// Restores the follow state from the shared map, which another screen may have changed
		// while this one was in the background.
		if(dataEntity!=null&&marsId!=null){
			dataEntity.attention_status=QwbApp.attentionMap.get(marsId);
		}
	}

}
