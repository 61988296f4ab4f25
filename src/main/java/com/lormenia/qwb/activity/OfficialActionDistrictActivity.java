/*
 * Shows one official activity's details and lets a logged-in user join it. onStart calls
 * loadDetails with the id from the launching intent. When online, loadDetails posts an
 * official_details request; when offline, it reads a JSON copy cached under that id and binds it.
 * bindDetails copies officialDetails into the view fields, and its sort value picks the state
 * badge, the note row and the join button's state. Tapping join posts official_attend, request
 * code 3 in onTaskResult reloads, and tapping the empty layout retries.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.model.OfficialDetails;
import com.lormenia.qwb.model.OfficialDetailsObj;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PrefsHelper;
import com.lormenia.qwb.widget.OfficialActionDistrictMsgView;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfficialActionDistrictActivity extends
		BaseSlidingFinishActivity implements View.OnClickListener,
		ActivityResultListener {

	/**
	 * Page name reported to the Umeng page-tracking calls in onPause and onResume.
	 */
	private final static String pageName = OfficialActionDistrictActivity.class
			.getSimpleName();

	boolean hasLoaded;
	/**
	 * Stays null until a load sets it; while it is null, bindDetails changes nothing and
	 * populateItems shows the empty layout.
	 */
	OfficialDetails officialDetails;
	// 活动id缓存
	private PrefsHelper dataCache;
	/**
	 * 订单数量广播
	 */
	private MyOrderCountReceiver orderCountReceiver;
	private ImageView activityImage;
	private TextView stateText;
	private TextView adTitleText;
	// 时间
	private OfficialActionDistrictMsgView timeView;
	// 地点
	private OfficialActionDistrictMsgView locationView;
	// 人数
	private OfficialActionDistrictMsgView personsView;
	// 规则
	private OfficialActionDistrictMsgView ruleView;
	// 说明
	private OfficialActionDistrictMsgView noteView;
	RelativeLayout progressLayout;
	RelativeLayout emptyLayout;
	private TextView noItemsText;
	Button joinButton;
	// 活动内容的显示
	private TextView contentText;
	/**
	 * Comes from the intent extra "id" and is -1 when that extra is missing; it keys the requests,
	 * the details cache and the id cache.
	 */
	int actionId;

	/**
	 * Reload hook used by onTaskResult; it simply repeats loadDetails.
	 */
	private void refresh() {
		loadDetails();
	}

	/**
	 * Joins the activity by posting official_attend with the id and type;
	 * OfficialAttendResponseHandler receives the reply.
	 */
	private void attendAction(int actionId, int authType) {
		Logger.logDebug("_用户请求参与活动attendsAction__----id-" + actionId
				+ "-----type---" + authType);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, this.getString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		TCAgent.onEvent(this, "立即参与");
		// Disabling the button and changing its text before the post means a second tap can't send
		// another request while this one is pending.
		joinButton.setEnabled(false);
		joinButton.setText(this.getString(R.string.tv_action_district_join_doing));
		RequestParams params = new RequestParams();
		params.put("ac", "official_attend");
		params.put("id", actionId);
		params.put("type", authType);

		NetworkUtils.post(params, new OfficialAttendResponseHandler(this));
	}

	/**
	 * Drops this activity's entry from the PrefsHelper id cache, but only when the network is up
	 * and an entry stored under "id"+actionId exists.
	 */
	private void removeCachedAction() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			return;
		} else {
			int ra_actionId = dataCache.getInt("id" + actionId, -1);
			if (ra_actionId == -1) { // 没有保存到缓存
				return;
			} else {
				// 删除此id的缓存
				dataCache.remove("id" + actionId);
				// The shared counter is decremented only if it exists: a stored 4 becomes 3, while
				// a missing counter (-1) stays unset.
				int count = dataCache.getInt("allActionID_count", -1);
				if (count != -1) {
					count--;
					dataCache.setInt("allActionID_count", count);
				}
			}
		}
	}

	/**
	 * Picks the source: with no network the cached copy is bound at once; otherwise the id is
	 * posted as official_details and OfficialDetailsResponseHandler takes the reply.
	 */
	final void loadDetails() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			loadCachedDetails();
		} else {
			final RequestParams reqparams = new RequestParams();
			reqparams.put("ac", "official_details");
			reqparams.put("id", actionId);
			Logger.logError("-------------id-" + actionId);
			NetworkUtils.post(reqparams, new OfficialDetailsResponseHandler(this));
		}
	}

	/**
	 * Switches on the resultCode inherited from the base class: 100 leaves the page as it is, and
	 * any other value goes to populateItems.
	 */
	final void checkResultCode() {
		switch (resultCode) {
		case 100:
			break;
		default:
			populateItems();
			break;
		}
	}

	final void bindDetails() {
		if (officialDetails != null) {

			adTitleText.setText(officialDetails.title);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loading drawable also stands in for empty and failed URIs, images are cached in
			// memory and on disk, and RGB_565 uses half the bytes per pixel of ARGB_8888.
			final DisplayImageOptions displayBuilder = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_default_loading)
					.showImageForEmptyUri(R.drawable.ic_default_loading)
					.showImageOnFail(R.drawable.ic_default_loading).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(350, true, true, false)).build();

			ImageUtils.displayImage(imageLoader, officialDetails.active_image,
					activityImage, displayBuilder);

			// 同一年份时只显示年份之后的部分
			int startIndex = officialDetails.start.indexOf("年");
			int endIndex = officialDetails.end.indexOf("年");

			// Both strings need a 年 after their first character, or the time text is never set.
			// With start "A年X" and end "A年Y" the year parts match and the row reads "X~Y"; with
			// different years the two full strings are joined by ~.
			if (startIndex > 0 && endIndex > 0) {
				if (officialDetails.start
						.substring(0, startIndex)
						.equals(officialDetails.end.substring(0, endIndex))) {
					timeView.setMsgText(officialDetails.start.substring(startIndex + 1)
							+ "~"
							+ officialDetails.end.substring(endIndex + 1));

				} else {
					timeView.setMsgText(officialDetails.start + "~"
							+ officialDetails.end);
				}
			}

			timeView.setTypeColor(0xffff8822);
			locationView.setMsgText(officialDetails.active_area);
			locationView.setTypeColor(0xff66ccee);
			personsView.setMsgText(officialDetails.limits);
			personsView.setTypeColor(0xff4fd2be);
			// attends is shown as HTML with its first run of digits in orange; text with no digits
			// passes through unchanged.
			try {
				Pattern p = Pattern.compile("[0-9]+");
				Matcher m = p.matcher(officialDetails.attends);
				String text = officialDetails.attends;
				if (m.find()) {
					String presonCount = m.group();
					// A value made only of digits gets a suffix chosen by sort: "25" reads as
					// 25人已参与 when sort is below 3 and as 25人已领奖 when it is above 3, and it stays
					// the bare number when sort is exactly 3.
					if (presonCount.equals(officialDetails.attends)) {
						if (officialDetails.sort < 3) {
							text = "<font color=\"#ff6734\">" + presonCount
									+ "</font>人已参与";
						} else if (officialDetails.sort > 3) {
							text = "<font color=\"#ff6734\">" + presonCount
									+ "</font>人已领奖";
						}

					} else {
						// Otherwise only the digits are wrapped in place, so "共25人" keeps its
						// surrounding text and only 25 is coloured.
						Logger.logError(officialDetails.attends + "start"
								+ m.start() + "end" + m.end() + "presonCount"
								+ presonCount);
						text = officialDetails.attends.substring(0, m.start())
								+ "<font color=\"#ff6734\">"
								+ presonCount
								+ "</font>"
								+ officialDetails.attends.substring(m.end());
					}

				}

				personsView.setSecondTextFromHtml(text);
			} catch (Exception e) {
				// Any exception here, such as a null attends, falls back to the raw text without
				// HTML.
				Logger.logError(e.toString());
				personsView.setSecondText(officialDetails.attends);
			}

			ruleView.setMsgText(officialDetails.rule);
			ruleView.setTypeColor(0xffff6734);

			contentText.setText(officialDetails.content);

			// sort drives the status badge, the note row and the join button; values outside 1 to
			// 5 leave those views as they were, so on a first bind the button stays hidden.
			switch (officialDetails.sort) {
			// Open and not yet joined: this is the only state that enables the join button.
			case 1:
				stateText.setBackgroundResource(R.drawable.button_color_green_bg);
				stateText.setText(R.string.tv_action_district_state_ing);
				noteView.setVisibility(View.GONE);
				joinButton.setVisibility(View.VISIBLE);
				joinButton.setEnabled(true);
				joinButton.setText(this.getString(R.string.tv_action_district_join));

				break;
			// Already joined: the note row becomes a progress row, and the button stays visible
			// but disabled.
			case 2:
				stateText.setBackgroundResource(R.drawable.button_color_green_bg);
				stateText.setText(R.string.tv_action_district_state_ing);
				noteView.setVisibility(View.VISIBLE);
				noteView.setMsgText(officialDetails.note);
				noteView.setTypeText("进度");
				noteView.setTypeColor(0xff31bd80);
				noteView.setTypeTextTopDrawableResource(R.drawable.ic_action_progress);
				joinButton.setVisibility(View.VISIBLE);
				joinButton.setEnabled(false);
				joinButton.setText(this.getString(R.string.tv_action_district_join_succeed));
				break;
			case 3:// 线下
				// Neither the note row nor the join button applies here, so both are hidden.
				stateText.setBackgroundResource(R.drawable.button_color_primary_bg);
				stateText.setText(R.string.tv_action_district_state_offline);
				noteView.setVisibility(View.GONE);
				joinButton.setVisibility(View.GONE);
				break;
			case 4:// 已结束
				// The note row becomes a reward row, and the disabled button repeats the ended
				// state.
				stateText.setBackgroundResource(R.drawable.button_color_gray_bg);
				stateText.setText(R.string.tv_action_district_state_end);
				noteView.setVisibility(View.VISIBLE);
				noteView.setMsgText(officialDetails.note);
				noteView.setTypeText("奖励");
				noteView.setTypeColor(0xff31bd80);
				noteView.setTypeTextTopDrawableResource(R.drawable.ic_action_reward);
				joinButton.setVisibility(View.VISIBLE);
				joinButton.setEnabled(false);
				joinButton.setText(this.getString(R.string.tv_action_district_state_end));
				break;
			case 5:// 已满员
				stateText.setBackgroundResource(R.drawable.button_color_green_bg);
				stateText.setText(R.string.tv_action_district_state_ing);
				noteView.setVisibility(View.GONE);
				joinButton.setVisibility(View.VISIBLE);
				joinButton.setEnabled(false);
				joinButton.setText(this.getString(R.string.tv_action_district_join_full));
				break;
			default:
				break;
			}
		}
	}

	/** A failed load with nothing on the page shows the empty layout, which retries when tapped. */
	private void populateItems() {
		if (officialDetails == null) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadCachedDetails() {
		// Offline path: it warns about the network first, then binds the JSON stored under
		// "OfficialDetails_"+actionId; an empty or missing entry leaves the page unchanged.
		Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		try {
			String cached = cache.get("OfficialDetails_"
					+ actionId);
			if (!TextUtils.isEmpty(cached)) {
				Gson gson = new Gson();
				officialDetails = gson.fromJson(cached,
						OfficialDetailsObj.class).data;
				bindDetails();
			}
		} catch (Exception e) {
			// An entry that makes parsing or binding throw is deleted, so later offline loads
			// don't fail on it again.
			cache.remove("OfficialDetails_" + actionId);
			Logger.logError(e.toString());
		}
	}

	private void bindListeners() {
		// Only the join button is wired here; the empty layout gets its listener in initViews.
		joinButton.setOnClickListener(this);
	}

	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		emptyLayout.setBackgroundColor(Color.WHITE);
		emptyLayout.setOnClickListener(this);
		noItemsText = (TextView) findViewById(R.id.noItems);
		noItemsText.setText(R.string.sorry_offcial_action_district_activity);

		// 标题
		adTitleText = (TextView) findViewById(R.id.official_action_ad);
		// 图片
		activityImage = (ImageView) findViewById(R.id.official_action_image);
		// 时间
		timeView = (OfficialActionDistrictMsgView) findViewById(R.id.action_time);
		// The state badge is the second text of the time row, so it is looked up inside timeView
		// rather than in the whole layout.
		stateText = (TextView) timeView.findViewById(R.id.tv_second);
		stateText.setTextColor(Color.WHITE);
		// 参与
		joinButton = (Button) findViewById(R.id.mSubmit);
		// Stays hidden until bindDetails sets its state from sort.
		joinButton.setVisibility(View.GONE);
		// 地点
		locationView = (OfficialActionDistrictMsgView) findViewById(R.id.action_location);
		// 限制人数
		personsView = (OfficialActionDistrictMsgView) findViewById(R.id.action_persons);
		// 规则
		ruleView = (OfficialActionDistrictMsgView) findViewById(R.id.action_rule);
		// 说明
		noteView = (OfficialActionDistrictMsgView) findViewById(R.id.action_note);
		noteView.setMsgColor(getResources().getColor(R.color.primary_color));

		// 加载进度条
		progressLayout = (RelativeLayout) findViewById(R.id.relative_progressbar);
		// 活动内容的显示
		contentText = (TextView) findViewById(R.id.tv_content);

	}

	@Override
	public void onTaskResult(int requestCode, Intent data) {
		// Request code 3 reloads the details; other codes are ignored.
		switch (requestCode) {
		case 3:
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mSubmit:
			// A failed login check ends the tap without sending a request.
			if (!AccountManager.checkLogin(context, true)) {
				return;
			} else {
				// The network is checked here and again inside attendAction, which always receives
				// type 1 from this tap.
				if (NetworkUtils.isNetworkAvailable(this)) {
					attendAction(actionId, 1);
				} else {
					Toast.makeText(OfficialActionDistrictActivity.this,
							this.getString(R.string.net_error),
							Toast.LENGTH_SHORT).show();
				}

			}

			break;
		case R.id.rl_empty:
			// Hides the empty layout, then reloads; if the page is still empty afterwards,
			// populateItems can show the layout again.
			emptyLayout.setVisibility(View.GONE);
			loadDetails();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_official_action_district);
		setActionBarTitle(R.string.tv_action_district_dis);
		actionId = getIntent().getIntExtra("id", -1);
		dataCache = new PrefsHelper(this);
		// Runs before the views exist because it only touches the preference cache.
		removeCachedAction();

		initViews();
		bindListeners();
		// 注册订单数量的广播接收器
		orderCountReceiver = OrderCountManager.registerIfLoggedOut(
				context,
				OfficialActionDistrictActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a receiver that was actually returned is unregistered, and clearing the field stops
		// a second unregister.
		if (orderCountReceiver != null) {
			unregisterReceiver(orderCountReceiver);
			orderCountReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes this screen directly and reports the key as handled.
			finish();
			return true;
		default:
			break;
		}
		// Only back is handled here; every other key reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onPageEnd(pageName);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onPageStart(pageName);
		TCAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate reloads the details every time the screen comes
		// back into view, for example after returning from another activity.
		loadDetails();
	}
}
