/*
 * Shows one net bar's detail screen. It requests details for netbarId over the network, then
 * bindNetbar fills the image banner, name, payment and skin badges, specials, prices, tags, follow
 * state, the first comment and the first message from the netBar field. Taps are routed to the
 * map, dialer, config list, reserve, recharge, share, complain and leave-word flows. loadDetail is
 * the single reload entry, reached from onCreate, pull-to-refresh, onTaskResult, a tap on
 * R.id.rl_empty and onNewIntent. A badge counts entries in the application's order list that are
 * in state 1 or 2 for this id, recomputed on resume and when onTaskResult asks for it.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ImageAppointSizeAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.fragment.ComplainFragment;
import com.lormenia.qwb.fragment.ImagePagerFragment;
import com.lormenia.qwb.fragment.NetBarConfigFragment;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarPrice;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.MyItemActionView;
import com.lormenia.qwb.widget.MyPanelView;
import com.lormenia.qwb.widget.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetBarDetailActivity extends BaseSlidingFinishActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, cn.lightsky.infiniteindicator.a.g, ActivityResultListener,
        com.handmark.pulltorefresh.library.k {

	/**
	 * Tag passed to PageTracker on pause and resume.
	 */
	private static String TAG = NetBarDetailActivity.class.getSimpleName();

	private TextView nameText;
	private TextView orderText;
	private TextView followButton;
	private TextView shareButton;
	private TextView orderCountText;
	private ImageView allHeroesIcon;
	private ImageView wechatIcon;
	private LinearLayout specialsContainer;
	private LinearLayout priceContainer;
	private MyItemActionView locationAction;
	private MyItemActionView telAction;
	private MyItemActionView configAction;
	private MyPanelView specialsPanel;
	private MyPanelView tagPanel;
	private MyPanelView messagePanel;
	private Button reserveButton;
	private Button rechargeButton;
	private FlowLayout tagLayout;

	private RatingBar ratingBar;
	private RelativeLayout commentEmptyLayout;
	private RelativeLayout messageEmptyLayout;
	private ImageView commentAvatar;
	private TextView commentName;
	private TextView commentTime;
	private TextView commentText;
	private ImageView messageAvatar;
	private TextView messageName;
	private TextView messageTime;
	private TextView messageText;
	private TextView messageReply;
	private TextView commentType;
	private MyGridView imageGrid;

	private LinearLayout commentClickArea;
	private LinearLayout commentContainer;
	private LinearLayout messageClickArea;
	private LinearLayout messageContainer;

	private DisplayImageOptions imageOptions;
	/**
	 * Maps picture index to its URL. bindNetbar clears and refills it from netBar.picUrls before
	 * setupImageBanner walks it.
	 */
	private HashMap<Integer, String> imageUrls = new HashMap<Integer, String>();

	InfiniteIndicatorLayout pager;
	PullToRefreshScrollView scrollView;

	/**
	 * Banner size in pixels. It is fixed in onCreate before findViews applies it to the pager's
	 * layout params, and setupImageBanner passes it to every slide.
	 */
	private int pagerWidth, pagerHeight;
	StatusReceiver statusReceiver;
	/**
	 * Several click handlers check this for null before reading it.
	 */
	NetBar netBar;

	/**
	 * Side length of each square thumbnail in the comment image grid, derived from the banner
	 * width in onCreate.
	 */
	private int imageColumnWidth;

	/**
	 * The same instance is posted on pull-to-refresh and removed in onDestroy, so one shared
	 * Runnable is kept rather than a new one per refresh.
	 */
	private Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			loadDetail();
		}
	};


	/**
	 * Both fields are recomputed together by updateActiveOrders. resetOrderCount zeroes only the
	 * count, which alone makes updateOrderCount hide the badge.
	 */
	private boolean hasActiveOrder;
	private int activeOrderCount;

	private UserInfo userInfo;

	private RelativeLayout orderCountLayout;

	private MyOrderCountReceiver orderCountReceiver;


	/**
	 * Counts entries of QwbApp's order list whose state is 1 or 2 and whose c_uid string equals
	 * this screen's id. For netbarId 42, an order with c_uid "42" and state 2 counts, while one
	 * with state 3 or c_uid "042" does not.
	 */
	private void updateActiveOrders(List<Order> orders) {
		// Both are reset first so the result reflects only the current list and not an earlier
		// call.
		hasActiveOrder = false;
		activeOrderCount = 0;
		for (Order order : QwbApp.getInstance().getOrders()) {
			if ((order.state == 1 || order.state == 2) && ("" + netbarId).equals(order.c_uid)) {
				activeOrderCount++;
				hasActiveOrder = true;
			}
		}
		updateOrderCount();
	}

	/**
	 * The returned receiver is kept so onDestroy can unregister it.
	 */
	private void registerOrderReceiver() {
		orderCountReceiver = OrderCountManager.registerReceiver(context, this);
	}

	private void bindListeners() {
		followButton.setOnClickListener(this);
		orderCountLayout.setOnClickListener(this);
		locationAction.setOnClickListener(this);
		telAction.setOnClickListener(this);
		configAction.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		findViewById(R.id.btn_complain).setOnClickListener(this);
		// The message panel's action reaches onClick tagged with R.id.panel_4, which is the value
		// the R.id.ivRight branch checks.
		messagePanel.setClickListener(this, R.id.panel_4);
	}

	private void findViews() {

		// Pull-to-refresh calls back into a(PullToRefreshBase).
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv);
		scrollView.setOnRefreshListener(this);
		pager = (InfiniteIndicatorLayout) findViewById(R.id.pager);

		// Applies the banner size computed in onCreate, so pagerWidth and pagerHeight must be set
		// before this method runs.
		ViewGroup.LayoutParams lp = pager.getLayoutParams();
		lp.width = pagerWidth;
		lp.height = pagerHeight;
		pager.setLayoutParams(lp);
		pager.setOnTouchListener(new OrderLoadCallback(this));
		nameText = (TextView) findViewById(R.id.tv_name);
		orderText = (TextView) findViewById(R.id.tv_order);
		followButton = (TextView) findViewById(R.id.tv_heart);
		orderCountText = (TextView) findViewById(R.id.tv_netbar_count);
		shareButton = (TextView) findViewById(R.id.tv_share_qwb);
		orderCountLayout = (RelativeLayout) findViewById(R.id.rl_ordercount);
		allHeroesIcon = (ImageView) findViewById(R.id.iv_all_heros);
		wechatIcon = (ImageView) findViewById(R.id.iv_wx);

		specialsContainer = (LinearLayout) findViewById(R.id.ll_data0);
		priceContainer = (LinearLayout) findViewById(R.id.ll_data1);
		locationAction = (MyItemActionView) findViewById(R.id.itemAction_0);
		telAction = (MyItemActionView) findViewById(R.id.itemAction_1);
		configAction = (MyItemActionView) findViewById(R.id.itemAction_2);

		messagePanel = (MyPanelView) findViewById(R.id.panel_4);
		specialsPanel = (MyPanelView) findViewById(R.id.panel_0);
		// The reserve and recharge buttons are looked up inside the shared two-button bar.
		View v = findViewById(R.id.ll_double_but);
		reserveButton = (Button) v.findViewById(R.id.mBottonL);
		rechargeButton = (Button) v.findViewById(R.id.mBottonR);

		tagPanel = (MyPanelView) findViewById(R.id.panel_2);
		tagLayout = (FlowLayout) tagPanel.findViewById(R.id.tag_netbar_tag);


		// The comment and message panels reuse the same child ids, such as tv_name, so each lookup
		// is scoped to its own panel; a plain findViewById would return the first match in the
		// whole layout.
		View commentPanel = findViewById(R.id.panel_3);
		commentAvatar = (ImageView) commentPanel.findViewById(R.id.iv_logo);
		commentName = (TextView) commentPanel.findViewById(R.id.tv_name);
		((TextView) commentPanel.findViewById(R.id.tv_nodata)).setText(R.string.netbar_detail_no_comment);
		commentTime = (TextView) commentPanel.findViewById(R.id.tv_time);
		commentText = (TextView) commentPanel.findViewById(R.id.tv_msg);
		((TextView) commentPanel.findViewById(R.id.tv_action_title)).setText(R.string.mars_see_all);
		commentEmptyLayout = (RelativeLayout) commentPanel.findViewById(R.id.rl_nodata);
		commentClickArea = (LinearLayout) commentPanel.findViewById(R.id.ll_click_area);
		commentContainer = (LinearLayout) commentPanel.findViewById(R.id.ll_container);
		imageGrid = (MyGridView) commentContainer.findViewById(R.id.gridView);
		ratingBar = (RatingBar) commentPanel.findViewById(R.id.rating_bar);
		commentType = (TextView) commentPanel.findViewById(R.id.tv_type);

		messageAvatar = (ImageView) messagePanel.findViewById(R.id.iv_logo);
		messageName = (TextView) messagePanel.findViewById(R.id.tv_name);
		((TextView) messagePanel.findViewById(R.id.tv_nodata)).setText(R.string.netbar_detail_no_message);
		messageTime = (TextView) messagePanel.findViewById(R.id.tv_time);
		messageText = (TextView) messagePanel.findViewById(R.id.tv_msg);
		messageReply = (TextView) messagePanel.findViewById(R.id.tv_text);
		((TextView) messagePanel.findViewById(R.id.tv_action_title)).setText(R.string.mars_see_all);
		// The message panel hides its rating bar; only comments show a score.
		View ratingBar1 = messagePanel.findViewById(R.id.rating_bar);
		ratingBar1.setVisibility(View.GONE);
		messageEmptyLayout = (RelativeLayout) messagePanel.findViewById(R.id.rl_nodata);
		messageClickArea = (LinearLayout) messagePanel.findViewById(R.id.ll_click_area);
		messageContainer = (LinearLayout) messagePanel.findViewById(R.id.ll_content);


	}

	private void shareNetbar() {
		// Fast repeated taps are ignored, so one tap burst opens a single share sheet.
		if (!ClickUtils.isFastClick()) {
			OnekeyShare s = ShareUtils.createShare(context);
			s.setCallback(new SeatLoadCallback(this));
			s.show(context);
		}
	}

	private void setupImageBanner() {
		pager.a();

		// Counts the slides. The counter, not the map key, becomes each slide's stored position.
		int count = 0;

		for (Integer id : imageUrls.keySet()) {
			cn.lightsky.infiniteindicator.a.j slide = new cn.lightsky.infiniteindicator.a.j(context,
					getString(R.string.image_style_3, pagerWidth, pagerHeight, pagerWidth, pagerHeight), pagerWidth, pagerHeight);
			slide.a(imageUrls.get(id)).a(cn.lightsky.infiniteindicator.a.h.Fit).a(this);
			// The "posison" and "imglist" keys are read back in a(a_2) when a slide is tapped, so
			// both places must keep the same spelling. Every slide carries the full picture list
			// plus its own index.
			slide.d().putInt("posison", count);
			slide.d().putParcelableArrayList("imglist", netBar.picUrls);
			pager.a(slide);
			count++;
		}

		pager.setIndicatorPosition(cn.lightsky.infiniteindicator.c_2.Right_Bottom);
		CircleIndicator indicator = (CircleIndicator) pager.getPagerIndicator();

		indicator.setStrokeColor(context.getResources().getColor(R.color.primary_color));
		indicator.setPageColor(context.getResources().getColor(R.color.primary_color));
		indicator.setFillColor(context.getResources().getColor(R.color.white));
		indicator.setStrokeWidth(ScreenUtils.dip2px(context, 1.0F));
		indicator.setRadius(ScreenUtils.dip2px(context, 4.0F));
		indicator.setPadding(ScreenUtils.dip2px(context, 5.0F),ScreenUtils.dip2px(context, 5.0F),ScreenUtils.dip2px(context, 5.0F),ScreenUtils.dip2px(context, 5.0F));

		// Looping is turned on only with two or more slides; a single picture stays fixed.
		if (count > 1) {
			pager.setInfinite(true);
		}else{
			pager.setInfinite(false);
		}
	}

	private void addTags() {

		tagPanel.setVisibility(View.VISIBLE);
		// Cleared first so a repeated bind does not append a second copy of each tag.
		tagLayout.removeAllViews();

		int count = netBar.tag.size();

		int padding = ScreenUtils.dip2px(this, 5.0F);

		for (int i = 0; i < count; i++) {
			TextView tag = new TextView(this);
			tag.setText(netBar.tag.get(i));
			tag.setTextColor(resources.getColor(R.color.white));

			// getDimension already returns pixels, so the size is set in PX units to avoid scaling
			// it twice.
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_13));
			tag.setBackgroundResource(R.drawable.netbar_tag_bg);
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout
					.LayoutParams.WRAP_CONTENT);
			// Each chip gets a 5dp margin on every side, giving 10dp between neighbours.
			lp.setMargins(padding, padding, padding, padding);
			tagLayout.addView(tag, lp);
		}
	}

	/**
	 * Shows the filled heart with the cancel label only when isCollect is exactly 1; any other
	 * value shows the empty heart and the follow label.
	 */
	final void updateFollowButton() {
		Drawable di;

		if (netBar.isCollect == 1) {
			di = getResources().getDrawable(R.drawable.ic_heart_normal);
			followButton.setText(R.string.netbar_detail_cancel_follow);
		} else {
			di = getResources().getDrawable(R.drawable.ic_heart_empty);
			followButton.setText(R.string.netbar_detail_follow);
		}

		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// first; without them the icon would have no size.
		di.setBounds(0, 0, di.getMinimumWidth(), di.getMinimumHeight());

		followButton.setCompoundDrawables(null, di, null, null);
	}

	/**
	 * Posts the barDetails action with this screen's id as "bid". The reply goes to a
	 * DetailResponseHandler built with this activity.
	 */
	private void requestDetail() {
		Logger.logDebug("" + QwbApp.getInstance().getUserInfo().uid);

		RequestParams params = new RequestParams();
		params.put("bid", netbarId);
		params.put("ac", "barDetails");
        params.put("minVer", "1.4.0");

		NetworkUtils.post(context, params, new DetailResponseHandler(this));
	}

	/**
	 * Opens RechargingActivity with the bar's name and id as extras. onClick checks the payment
	 * flag and login before calling it.
	 */
	private void goRecharge() {
		Intent i = new Intent(context, RechargingActivity.class);
		i.putExtra("netbar_name", netBar.name);
		i.putExtra("netbar_id", netBar.id);

		startActivity(i);
	}

	private void openMap() {
		if (netBar != null) {
			CacheManager.openMap(this, netBar.location, netBar.city);
		}
	}

	private void showComplain() {
		// Shown as a dialog under the tag "complain" for the current id.
		DialogFragment newFragment = ComplainFragment.newInstance(netbarId);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		newFragment.show(ft, "complain");
	}

	/**
	 * Does nothing when netBar is null, and only toasts when offline. Otherwise it sends collect
	 * when isCollect is 0 and cancelCollection for any other value, always with type "1".
	 */
	private void toggleFollow() {
		if (netBar != null) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.show(this, R.string.net_error, 2000);
			} else {
				RequestParams params = new RequestParams();
				String ac = "";
				// For netbarId 42, collect sends id "42" while cancelling sends "[42]".
				if (netBar.isCollect == 0) {
					ac = "collect";
					params.put("id", netbarId);
				} else {
					// cancelling takes a bracketed id list
					ac = "cancelCollection";
					params.put("id", "[" + netbarId + "]");
				}

				params.put("ac", ac);
				params.put("type", "1");
				NetworkUtils.post(context, params, new CollectResponseHandler(this));
			}
		}
	}

	/**
	 * Every reload goes through here. When offline it skips the request and shows the network
	 * error toast for two seconds.
	 */
	final void loadDetail() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, R.string.net_error, 2000);
		} else {
			requestDetail();
		}
	}

	private void updateOrderCount() {
		if (activeOrderCount > 0 && hasActiveOrder) {
			// The badge shows only with at least one matching order; for example, 3 matches pass
			// "3" into the netbar_myordercount2 format string.
			orderCountText.setText(getString(R.string.netbar_myordercount2, "" + activeOrderCount));
			orderCountLayout.setVisibility(View.VISIBLE);
		} else {
			orderCountLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the user info captured in onCreate. A null or empty token makes TextUtils.isEmpty true,
	 * so nothing is shown.
	 */
	public void shareIfLoggedIn() {
		if (!TextUtils.isEmpty(userInfo.token)) {
			ShareUtils.showShare(context);
		}
	}

	@Override
	public void onTaskResult(int type, Intent data) {
		// Types 2 and 5 both recount orders, 3 reloads the detail and 4 zeroes the badge; any
		// other value is ignored.
		switch (type) {
		case 2:
			refreshOrders();
			break;

		case 3:
			loadDetail();
			break;
		case 4:
			resetOrderCount();
			break;
		case 5:
			refreshOrders();
			break;
		default:
			break;
		}
	}

	@Override
	public void a(cn.lightsky.infiniteindicator.a.a_2 baseSliderView) {
		Bundle b = baseSliderView.d();
		int posi = b.getInt("posison");
		ArrayList temp = b.getParcelableArrayList("imglist");
		DialogFragment newFragment = ImagePagerFragment.newInstance(posi, temp);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		newFragment.show(ft, "imagepager");
		Logger.logDebug(posi + "imglist:" + temp);
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		ThreadUtils.post(refreshTask);

	}

	/**
	 * Acts only when active orders were counted. Zeroing the count is enough to hide the badge
	 * even though hasActiveOrder stays true.
	 */
	public void resetOrderCount() {
		if (hasActiveOrder) {
			activeOrderCount = 0;
			updateOrderCount();
		}
	}

	/**
	 * Recounts from QwbApp's order list. It is reached from onTaskResult types 2 and 5.
	 */
	public void refreshOrders() {
		List<Order> orders = QwbApp.getInstance().getOrders();
		updateActiveOrders(orders);
	}

	/**
	 * Copies the current netBar into every section of the screen. List-based sections are cleared
	 * or hidden first, so a second call after a refresh replaces rather than appends.
	 */
	public void bindNetbar() {
		if (netBar != null) {
			imageUrls.clear();
			// The banner is rebuilt only when pictures exist; with none, setupImageBanner is not
			// called.
			if (netBar.picUrls != null && netBar.picUrls.size() > 0) {
				for (int i = 0; i < netBar.picUrls.size(); i++) {
					imageUrls.put(i, netBar.picUrls.get(i).picUrl);
				}

				setupImageBanner();
			}
			nameText.setText(netBar.name);

			// The same payWechat == 1 test gates the recharge tap in onClick, so the badge, the
			// button style and the tap behaviour agree.
			if (NumberUtils.parseIntSafe(netBar.payWechat) == 1) {
				wechatIcon.setVisibility(View.VISIBLE);
				rechargeButton.setBackgroundResource(R.drawable.selector_primary_no_padding);
			} else {
				wechatIcon.setVisibility(View.GONE);
				rechargeButton.setBackgroundColor(getResources().getColor(R.color.divider));
			}

			if (NumberUtils.parseIntSafe(netBar.all_heroes_skin) == 1) {
				allHeroesIcon.setVisibility(View.VISIBLE);
			} else {
				allHeroesIcon.setVisibility(View.GONE);
			}

			// Both containers are emptied before refilling so a refresh does not duplicate rows.
			specialsContainer.removeAllViews();
			priceContainer.removeAllViews();

			orderText.setText(getString(R.string.order_counts, netBar.orderNum));
			locationAction.setText(netBar.location);
			telAction.setText(netBar.tel);

			if (netBar.specials != null && netBar.specials.size() > 0) {
				specialsPanel.setVisibility(View.VISIBLE);

				MyItemActionView a;

				for (int i = 0; i < netBar.specials.size(); i++) {
					final Special item = netBar.specials.get(i);
					a = new MyItemActionView(context);
					// A ptype of 1, 2 or 3 picks its own icon; any other parsed value keeps the
					// generic default icon.
					int pt = NumberUtils.parseIntSafe(item.ptype);
					int resId = R.drawable.ic_netbar_action_qita;
					switch (pt) {
					case 1:
						resId = R.drawable.ic_netbar_action_chongsong;
						break;
					case 2:
						resId = R.drawable.ic_netbar_action_baoshi;
						break;
					case 3:
						resId = R.drawable.ic_netbar_action_bishai;
						break;
					}
					a.setImgResource(resId);
					a.setText(item.title);
					specialsContainer.addView(a);
					// A divider is shown under every row except the last; with three specials,
					// rows 0 and 1 get a line.
					if (i < netBar.specials.size() - 1) {
						a.setLineVisibility(View.VISIBLE);
					}

					a.setOnClickListener(new SpecialClickListener(this, item));
				}
			} else {
				specialsPanel.setVisibility(View.GONE);
			}

			// One inflated row per price entry. With no entries, a single grey line built from
			// netBar.price is shown instead.
			if (netBar.priceDetail != null && netBar.priceDetail.size() > 0) {
				for (NetBarPrice price : netBar.priceDetail) {
					View v = View.inflate(context, R.layout.item_netbar_price, null);
					((TextView) v.findViewById(R.id.tv_name)).setText(price.name);
					((TextView) v.findViewById(R.id.tv_1)).setText(getString(R.string.netbar_price_tmp, price
							.price_tmp + price.unit));
					((TextView) v.findViewById(R.id.tv_2)).setText(getString(R.string.netbar_price_vip, price.price_vip +
							price.unit));
					priceContainer.addView(v);
				}
			} else {
				TextView tv = new TextView(context);
				tv.setTextColor(getResources().getColor(R.color.t999999));
				int padding = ScreenUtils.dip2px(context, 10.0F);
				tv.setPadding(padding, padding, padding, padding);

				tv.setText(getString(R.string.netbar_detail_price, netBar.price));
				priceContainer.addView(tv);

			}

			if (netBar.tag != null && netBar.tag.size() > 0) {
				addTags();
			} else {
				tagPanel.setVisibility(View.GONE);
			}

			updateFollowButton();
			if (netBar.comment != null && netBar.comment.size() > 0) {

				// Only the first comment is previewed.
				Comment c = netBar.comment.get(0);
				commentEmptyLayout.setVisibility(View.GONE);
				commentContainer.setVisibility(View.VISIBLE);

				ImageUtils.displayImage(imageLoader, c.head_image_url, commentAvatar, getString(R.string
						.image_style_head), imageOptions);
				commentName.setText(c.nickname);
				commentTime.setText(c.comment_time);
				ratingBar.setRating(NumberUtils.parseFloatSafe(c.score));
				commentText.setText(c.comment_content);
				int commentTypeInt = R.string.netbar_detail_from_pay;
				// An order_type of 1 labels the comment as coming from a booking; every other
				// value uses the payment label.
				if (NumberUtils.parseIntSafe(c.order_type) == 1) {
					commentTypeInt = R.string.netbar_detail_from_book;
				}
				commentType.setText(commentTypeInt);
				// Thumbnails are square at imageColumnWidth in four columns. The images list is
				// stored as the grid's tag so onItemClick can rebuild the pager list from it.
				if (c.images != null && c.images.size() > 0) {
					ImageAppointSizeAdapter imgAdapter = new ImageAppointSizeAdapter(context, imageColumnWidth,
							imageColumnWidth,
							true);
					imgAdapter.setData(ImageLoaderUtils.toImageList(c.images));
					imageGrid.setNumColumns(4);
					imageGrid.setAdapter(imgAdapter);
					imageGrid.setTag(c.images);
					imageGrid.setOnItemClickListener(this);
				}

				commentClickArea.setOnClickListener(new CommentClickListener(this));

			} else {
				commentEmptyLayout.setVisibility(View.VISIBLE);
				commentContainer.setVisibility(View.GONE);

			}
		}

		// Only the first message is shown, with its reply formatted into netbar_detail_answer.
		if (netBar.message != null && netBar.message.size() > 0) {
			Comment c = netBar.message.get(0);
			messageEmptyLayout.setVisibility(View.GONE);
			messageContainer.setVisibility(View.VISIBLE);

			ImageUtils.displayImage(imageLoader, c.head_image_url, messageAvatar, getString(R.string.image_style_head),
					imageOptions);
			messageName.setText(c.nickname);
			messageTime.setText(c.ctime);
			messageText.setText(c.message);
			messageReply.setText(getString(R.string.netbar_detail_answer, c.reply));
			messageClickArea.setOnClickListener(new MessageClickListener(this));

		} else {
			messageEmptyLayout.setVisibility(View.VISIBLE);
			messageContainer.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_heart:
			// Following is attempted only when checkLogin returns true.
			if (AccountManager.checkLogin(context)) toggleFollow();
			break;
		case R.id.tv_share_qwb:
			shareNetbar();
			break;
		case R.id.rl_ordercount:
			if (AccountManager.checkLogin(context)) {
				Intent i = new Intent(this, MyOrderActivity.class);
				i.putExtra("flag", OrderFlag.NETBAR_SEAT_ORDER); // 网吧订单
				startActivity(i);
			}
			break;
		case R.id.itemAction_0:
			openMap();
			break;
		case R.id.itemAction_1:
			// startActivity throws when no app handles ACTION_DIAL; the catch turns that into a
			// toast instead of a crash.
			try {
				if (netBar != null) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + netBar.tel));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityForResult(intent, 0);
				}
			} catch (Exception ex) {
				ToastUtils.show(this, R.string.cannot_call_telephone, 2000);
			}
			break;
		case R.id.itemAction_2:
			// The fragment travels through the static ReusingFragmentActivity.currentFragment
			// field, not the intent, so it is assigned and given its arguments before
			// startActivity. An empty or missing config list only shows a toast.
			if (netBar != null && netBar.config != null && netBar.config.size() > 0) {
				Intent i = new Intent(this, ReusingFragmentActivity.class);
				ReusingFragmentActivity.currentFragment = new NetBarConfigFragment();

				Bundle b = new Bundle();
				b.putStringArrayList("config", netBar.config);
				ReusingFragmentActivity.currentFragment.setArguments(b);
				startActivity(i);
			} else {
				ToastUtils.show(context, R.string.netbar_detail_config_no_data, 2000);
			}
			break;

		case R.id.mBottonL:
			// The event is logged on every tap, before the null and login checks.
			AnalyticsUtils.onEvent(this, AnalyticsEvent.netbarDetail_btn_reserved);
			if (netBar != null && AccountManager.checkLogin(context, true)) {
				// QwbApp's reserveCache is cleared before ReserveActivity is opened with this id.
				QwbApp.getInstance().reserveCache = null;

				Intent i = new Intent(this, ReserveActivity.class);
				i.putExtra("bid", netbarId);
				startActivity(i);
			}
			break;
		case R.id.mBottonR:
			AnalyticsUtils.onEvent(this, AnalyticsEvent.netbarDetail_btn_recharge);
			if (netBar != null) {
				if (1 == NumberUtils.parseIntSafe(netBar.payWechat)) {
					// 支持微信支付
					if (AccountManager.checkLogin(context)) {
						goRecharge();
					}
				} else {
					ToastUtils.show(context, R.string.netbar_unpayable, 2000);
				}
			}
			break;
		case R.id.rl_empty:
			loadDetail();
			break;
		case R.id.ivRight:
			// The action id comes from the view's tag under R.id.ivRight. Only R.id.panel_4, the
			// message panel, is handled; it opens ContainerActivity with the "leaveword" flag
			// after a login check.
			int action = (Integer) v.getTag(R.id.ivRight);
			switch (action) {
			case R.id.panel_4:
				if (AccountManager.checkLogin(context, true)) {
					AnalyticsUtils.onEvent(this, AnalyticsEvent.netbarDetail_btn_leaveword);
					Intent temp = new Intent(context, ContainerActivity.class);
					temp.putExtra("netbarID", netbarId);
					temp.putExtra("flag", "leaveword");
					context.startActivity(temp);
				}
				break;
			}
			break;
		case R.id.btn_complain:
			if (AccountManager.checkLogin(context)) {
				showComplain();
			}
			break;
		}
	}

	/**
	 * Id of the bar on display, set in onCreate and onNewIntent. Every request built here sends it
	 * as "bid" or "id".
	 */
	int netbarId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_bar_detail);
		// For example, widthPixels 1080 gives pagerWidth 1078, and pagerHeight 1078 * 422 / 750 =
		// 606 after integer division.
		pagerWidth = ScreenUtils.getDisplayMetrics(this).widthPixels - 2;
		// banner keeps a 750x422 aspect ratio
		pagerHeight = pagerWidth * 422 / 750;
		statusReceiver = new StatusReceiver(this);
		userInfo = QwbApp.getInstance().getUserInfo();
		// With pagerWidth 1078 and 15dp converting to 45px, each thumbnail is 1078 / 4 - 45 = 269
		// - 45 = 224px.
		imageColumnWidth= pagerWidth/4-ScreenUtils.dip2px(this,15.0F);
		imageOptions= ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
		initActionBar();

		setActionBarTitle(R.string.netbar_detail);

		Intent intent = getIntent();
		// When the extra is present its int value is used; the preference value is only what
		// getIntExtra returns if that extra is not an int. Without the extra, the id falls back to
		// 3.
		if (intent.hasExtra("mNetbarID")) {
			netbarId = intent.getIntExtra("mNetbarID", preferences.getInt("mNetbarID", 0));
		} else {
			netbarId = 3;
		}
		// Order matters: findViews needs the pager size computed above, bindListeners needs the
		// found views, and loadDetail runs last, once everything it may touch exists.
		findViews();
		bindListeners();
		registerOrderReceiver();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes registerOrderReceiver, drops any queued refreshTask and asks NetworkUtils to
		// cancel requests tied to this context.
		unregisterReceiver(orderCountReceiver);
		ThreadUtils.removeCallbacks(refreshTask);
		NetworkUtils.cancelRequests(context, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fast repeated taps are ignored. The grid's tag holds the comment images that bindNetbar
		// stored, converted here into the list ImagePagerFragment takes.
		if (ClickUtils.isFastClick()) return;
		ArrayList temp = (ArrayList) parent.getTag();
		if (temp != null && temp.size() > 0) {
			ArrayList netbarImages=ImageLoaderUtils.toNetbarImages(temp);
			DialogFragment newFragment = ImagePagerFragment.newInstance(position,netbarImages);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			newFragment.show(ft, "imagepager");
			Logger.logDebug(position + "imglist:" + netbarImages);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the id is read from it and not from
		// the launching one.
		setIntent(intent);

		// A missing extra reads as 0. The detail is reloaded only when the id actually changes.
		int temp = getIntent().getIntExtra("mNetbarID", 0);
		if (netbarId != temp) {
			netbarId = temp;
			loadDetail();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this, TAG);
		// With no user, or a uid of 0, the badge is hidden; otherwise the active orders for this
		// bar are recounted on every resume.
		if (QwbApp.getInstance().getUserInfo() == null || QwbApp.getInstance().getUserInfo().uid == 0) {
			orderCountLayout.setVisibility(View.GONE);
		} else {
			updateActiveOrders(QwbApp.getInstance().getOrders());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
