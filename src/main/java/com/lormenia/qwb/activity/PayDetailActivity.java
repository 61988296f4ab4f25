/*
 * Shows a recharge detail page with seven labelled rows, a title, a coupon note and a submit
 * button. initPopup loads the row labels and creates the copy popup. bindViews then builds one
 * label and value pair for each id in itemIds, and fillItems writes the texts. Tapping the empty
 * layout hides it and runs fillItems again. Touch, long-click, popup and dismiss events go to
 * separate listener classes that are given this activity.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.DialogHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 充值明细
 */
public class PayDetailActivity extends BaseSlidingFinishActivity implements
		View.OnClickListener {

	private final String pageName = PayDetailActivity.class.getSimpleName();
	float downX;// 滑动
	private Button submitButton;
	private ProgressBar progressBar;
	private RelativeLayout emptyLayout;
	LinearLayout contentLayout;
	TextView titleText;
	TextView couponText;

	/**
	 * Row containers; bindViews pairs each one with the label at the same index of itemNames.
	 */
	private int[] itemIds = new int[] { R.id.mRechargeItemLl_0,
			R.id.mRechargeItemLl_1, R.id.mRechargeItemLl_2,
			R.id.mRechargeItemLl_3, R.id.mRechargeItemLl_4,
			R.id.mRechargeItemLl_5, R.id.mRechargeItemLl_6 };
	/**
	 * Filled in itemIds order, so index i holds row i's value view.
	 */
	ArrayList<TextView> valueViews = new ArrayList<>();
	PopupWindow popupWindow;
	String[] itemNames;
	float downY;

	private void bindListeners() {
		contentLayout.setOnTouchListener(new PayDetailTouchListener(this));
		contentLayout.setOnLongClickListener(new PayDetailLongClickListener(this));
		submitButton.setOnClickListener(this);

		emptyLayout.setOnClickListener(this);
	}

	private void refresh() {
		fillItems();
	}

	private void initPopup() {
		itemNames = getResources().getStringArray(R.array.recharge_detail_items);
		popupWindow = DialogHelper.showCopyPopup(
				context, new PayDetailPopupListener(this));

		popupWindow.setOnDismissListener(new PayDetailDismissListener(this));
	}

	private void fillItems() {

		titleText.setText(R.string.affirm_msg_right);
		couponText.setText("减免提醒（50元）");

		// Each value shows its own index, so the rows read 0 to 6.
		for (int i = 0; i < valueViews.size(); i++) {
			valueViews.get(i).setText(i + "");
		}

	}

	private void bindViews() {

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		contentLayout = (LinearLayout) findViewById(R.id.mContentLl);

		titleText = (TextView) findViewById(R.id.mRechargeTitleTv);
		couponText = (TextView) findViewById(R.id.msg_for_use_coupon);

		// itemNames needs at least as many entries as itemIds, or the label lookup throws.
		for (int i = 0; i < itemIds.length; i++) {
			LinearLayout layout = (LinearLayout) findViewById(itemIds[i]);
			((TextView) layout.findViewById(R.id.money_key))
					.setText(itemNames[i]);
			valueViews.add((TextView) layout.findViewById(R.id.money_value));
		}

		submitButton = (Button) findViewById(R.id.mSubmit);
		submitButton.setText(R.string.pay_submit);

	}

	@Override
	public void onClick(View view) {
		// Only the empty layout is handled here; taps on other ids fall through.
		switch (view.getId()) {
		case R.id.rl_empty:
			emptyLayout.setVisibility(View.GONE);
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_detail);
		setActionBarTitle(R.string.pay_detail_title);
		// Must run before bindViews, which reads the itemNames loaded here.
		initPopup();

		bindViews();
		bindListeners();
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

}
