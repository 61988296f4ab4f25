/*
 * Shows the detail of one hot-sale offer. onActivityCreated reads the offer id, net bar name and
 * net bar id from the fragment arguments, shows the loading dialog and calls loadData, which posts
 * a detail request with a DetailCallback once it has checked the network and the id. showDetail
 * renders the hotSale field: struck-through original price, tags wrapped into rows as wide as the
 * screen, an HTML description, notice rows, and a purchase button that depends on the remaining
 * count. A swipe refresh or a tap on the empty text repeats the request, and dismissLoading stops
 * both the dialog and the refresh spinner. The purchase button hands off to
 * HotSaleDetailActivity.purchase after a login check, and the net bar name opens
 * NetBarDetailActivity.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.HotSaleDetailActivity;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.model.HotSale;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyItemIconLeftText;
import com.lormenia.qwb.widget.MyPanelView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class HotSaleDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	public static final String tag = HotSaleDetailFragment.class.getSimpleName();
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout pageLayout;
	private TextView emptyText;
	private LinearLayout noticeLayout;
	private LinearLayout dataLayout;
	private TextView countText;
	private TextView costPriceText;
	private TextView preferentialPriceText;
	private TextView contentText;
	private Button submitButton;
	private String hotSaleId;
	private String netBarName;
	private String netBarId;
	HotSale hotSale;

	private TextView netBarNameText;
	private MyPanelView panelView;
	private LoadingDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built here because onActivityCreated shows it before the first request,
		// and dismissLoading expects it to exist.
		progressDialog = new LoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_hot_sale_detail, container, false);
		setTitle(R.string.netbar_hot_sale_detail);
		initActionBar();
		initViews();
		return rootView;
	}

	private void initViews() {
		pageLayout = (LinearLayout) rootView.findViewById(R.id.ll_page);
		emptyText = (TextView) pageLayout.findViewById(R.id.noItems);

		emptyText.setOnClickListener(this);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sv);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.primary_color,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		submitButton = (Button) rootView.findViewById(R.id.mSubmit);
		panelView = (MyPanelView) rootView.findViewById(R.id.panel_0);
		preferentialPriceText = (TextView) panelView.findViewById(R.id.tv_preferential_price);
		costPriceText =  (TextView) panelView.findViewById(R.id.tv_cost_price);
		countText = (TextView) panelView.findViewById(R.id.tv_count);
		dataLayout = (LinearLayout) panelView.findViewById(R.id.ll_data);
		contentText = (TextView) rootView.findViewById(R.id.tv_content);
		netBarNameText = (TextView) rootView.findViewById(R.id.netBar_name_tv);
		noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_data0);
		submitButton.setText(R.string.netbar_hot_sale_panic_buying);
		submitButton.setOnClickListener(this);
		// Stays disabled until updateSubmitButton sees a positive remaining count, so no purchase
		// can start before the details have loaded.
		submitButton.setEnabled(false);
		netBarNameText.setOnClickListener(this);;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// These keys match the extras that HotSaleFragment puts into the HotSaleDetailActivity
		// intent: "id", "netBarName" and "mNetbarID".
		hotSaleId = bundle.getString("id");
		netBarName = bundle.getString("netBarName");
		netBarId = bundle.getString("mNetbarID");
		// The dialog is shown before loadData because each branch of loadData either dismisses it
		// or starts the request whose result reaches showDetail.
		progressDialog.show();
		loadData();
	}
	/**
	 * 获取数据
	 */
	private void requestDetail() {
		RequestParams params = new RequestParams();
		params.add("ac", "ac_hot");
		params.add("operate", "detail");
		params.add("id", hotSaleId);
		// The request carries ac=ac_hot and operate=detail. The response is handled by
		// DetailCallback, which gets this fragment and its tag.
		NetworkUtils.post(context, params, new DetailCallback(this, tag));
	}
	
	/**
	 * Package-visible so code outside the class, such as the callback, can call it. A null hotSale
	 * shows pageLayout, whose empty text lets the user retry.
	 */
	final void showDetail() {
		dismissLoading();
		if (hotSale == null) {
			pageLayout.setVisibility(View.VISIBLE);
		} else {
			panelView.setTextLeft(hotSale.hot_name);
			preferentialPriceText.setText(getString(R.string.pay_dialog_money_rmb,  hotSale.hot_price));
			costPriceText.setText(getString(R.string.pay_dialog_money_rmb, hotSale.price));
			TextPaint p = costPriceText.getPaint();
			// setFlags replaces every paint flag with the strike-through flag alone, so
			// anti-aliasing has to be switched back on in the next line.
			p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //文字中间加横线；
			p.setAntiAlias(true);
			countText.setText(getString(R.string.out_of_print, hotSale.sale_num));

			// Old rows are cleared so that a refresh does not stack duplicate tag rows. The first
			// row is always added, even when there are no tags.
			dataLayout.removeAllViews();
			LinearLayout tagLayout = createTagLayout();
			dataLayout.addView(tagLayout);
			DisplayMetrics s =  ScreenUtils.getDisplayMetrics(getActivity());

			//  创建复选框控件，并设置控件属性
			int w = s.widthPixels;
			int tagSize = 0;
			// A null or empty tag list leaves tagSize at 0, so the loop adds nothing and only the
			// empty first row remains.
			if (hotSale.tag != null && hotSale.tag.size() > 0) {
				tagSize = hotSale.tag.size();
			}
			int p_LR = ScreenUtils.dip2px(context, 10);// pix
			for (int i = 0; i < tagSize; i++) {
				MyItemIconLeftText item = new MyItemIconLeftText(context);
				item.setImageVisible(View.VISIBLE);

				item.setImageResource(R.drawable.normal_check_on);
				item.setText(hotSale.tag.get(i).tag_name);
				item.setTextColorResource(R.color.primary_color);
				item.setTextSizeDimension(R.dimen.text_size_10);
				item.setPadding(p_LR, p_LR, p_LR, p_LR);// pix
				// The row is measured before the item is added. For example, on a 1080px screen a
				// row 900px wide and an item 200px wide give 1100 > 1080, so the item starts a new
				// row.
				int llW = measureWidth(tagLayout);
				int itemW = measureWidth(item);
				int maxWidth = w;
				if (llW + itemW > maxWidth) {
					tagLayout = createTagLayout();
					tagLayout.addView(item);
					dataLayout.addView(tagLayout);
				} else {
					tagLayout.addView(item);
				}
				Logger.logDebug("getMeasuredWidth:" + "llW" + llW + "itemW" + itemW + "maxWidth" + maxWidth);

			}

			// The type field holds the description and is parsed as HTML.
			contentText.setText(Html.fromHtml(hotSale.type));
			// Without a name in the arguments, the label keeps the visibility set by the layout.
			if (netBarName != null) {
				netBarNameText.setText(netBarName);
				netBarNameText.setVisibility(View.VISIBLE);
			}
			showNotices();
			updateSubmitButton(hotSale.remain);
		}
	}

	/**
	 * 显示注意事项
	 */
	private void showNotices() {
		// Labels come from the resource array, and label i is paired with values.get(i). The
		// array's order must therefore match the six values built below: date range, use time,
		// suitable people, suitable range, rule and hint.
		String[] feilds = getResources().getStringArray(R.array.hot_sale_notice);
		ArrayList<String> values = new ArrayList<String>();
		values.add(getString(R.string.date_to_date, hotSale.stat_time, hotSale.expire_time));
		values.add(hotSale.use_time);
		values.add(hotSale.suit_man);
		values.add(hotSale.suit_range);
		values.add(hotSale.rule);
		values.add(hotSale.hint);
		// Cleared so that a repeated showDetail does not duplicate the notice rows.
		noticeLayout.removeAllViews();
		int textColor = getResources().getColor(R.color.t666666);
		// The size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid being
		// scaled a second time.
		int textSize = getResources().getDimensionPixelSize(R.dimen.field_textsize);
		for (int i = 0; i < feilds.length; i++) {
			View moneyItem = View.inflate(context,
					R.layout.item_recharge, null);
			TextView key = (TextView) moneyItem.findViewById(R.id.money_key);
			key.setText(feilds[i]);
			key.setTextColor(textColor);
			key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			TextView value = (TextView) moneyItem.findViewById(R.id.money_value);
			value.setTextColor(textColor);
			value.setText(Html.fromHtml(values.get(i)));
			value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			noticeLayout.addView(moneyItem);

		}
	}

	public void updateSubmitButton(String remain) {
		// remain arrives as a string. For example, "3" enables panic buying, while "0" disables
		// the button and shows the out-of-print text.
		if (NumberUtils.toInt(remain) > 0) {
			submitButton.setEnabled(true);
			submitButton.setText(R.string.netbar_hot_sale_panic_buying);
		} else {
			submitButton.setEnabled(false);
			submitButton.setText(R.string.netbar_hot_sale_out_of_print);
		}
	}

	/**
	 *  创建标签容器
	 */
	private LinearLayout createTagLayout() {
		LinearLayout tempLayout = new LinearLayout(context);
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity packs each row of tags against the right edge.
		tempLayout.setGravity(Gravity.RIGHT);
		return tempLayout;
	}

	private int measureWidth(View viewCaused) {
		// UNSPECIFIED specs let the view report its natural width with no parent limit, which the
		// row-wrapping check in showDetail compares against the screen width.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		Logger.logDebug("viewCaused" + viewCaused);
		viewCaused.measure(w, h);
		return viewCaused.getMeasuredWidth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry hides the error page and requests again directly. It skips the network check
		// in loadData and does not show the dialog.
		case R.id.noItems:
		pageLayout.setVisibility(View.GONE);
		requestDetail();
		break;
		case R.id.mSubmit:
		// Purchase is delegated only when the login check passes and the host is a
		// HotSaleDetailActivity. Otherwise the click does nothing.
		if (AccountManager.checkLogin(context, true)) {
			FragmentActivity fragmentActivity = getActivity();
			if (fragmentActivity instanceof HotSaleDetailActivity) {
				HotSaleDetailActivity activity = (HotSaleDetailActivity) fragmentActivity;
				activity.purchase();
			}
		}
		break;
		case R.id.netBar_name_tv:
			Intent intent = new Intent(context, NetBarDetailActivity.class);
			// netBarId has to be a decimal integer string here, because Integer.valueOf parses it
			// into the extra that NetBarDetailActivity receives.
			intent.putExtra("mNetbarID", Integer.valueOf(netBarId));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, tag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 验证数据
	 */
	private void loadData() {
		// Each branch that fails shows a toast and stops the loading indicators. Only the last
		// branch sends a request, and the indicators then stay up until showDetail calls
		// dismissLoading.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			com.lormenia.qwb.widget.ToastUtils.show(context,
					R.string.net_error, 2000);
			dismissLoading();
		} else if (TextUtils.isEmpty(hotSaleId)) {
			com.lormenia.qwb.widget.ToastUtils.show(context,
					R.string.lose_data, 3500);
			dismissLoading();
		} else {
			requestDetail();
		}
	}
	/**
	 * Either indicator may be active, depending on whether loading started from onActivityCreated
	 * (the dialog) or from a swipe (the refresh spinner), so both are checked.
	 */
	private void dismissLoading(){
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}
	@Override
	public void onRefresh() {
		// A swipe goes through the same network and id checks as the first load.
		loadData();
	}

	
}
