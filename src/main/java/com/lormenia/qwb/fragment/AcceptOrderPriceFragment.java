/*
 * Keeps two prices, online and offline, starting from the fragment arguments. Each row shows its
 * price and opens its own sheet of twenty choices. A pick runs the matching ReportCallback first,
 * then copies the shared price field into the online or offline slot. Save sends both slots to the
 * target fragment through onActivityResult and pops the page.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.ActionSheet;
import com.lormenia.qwb.widget.ItemCallback;
import com.lormenia.qwb.widget.ReportCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单价格: the hourly prices online and offline, each picked from a sheet (10 to 200 yuan);
 * confirm hands them back to the order-taking settings ("nick_name" online, "nickname" offline).
 */
public class AcceptOrderPriceFragment extends BaseBackFragment implements View.OnClickListener {

	public static final String TAG = AcceptOrderPriceFragment.class.getSimpleName();

	/** The price last picked. */
	String price;
	TextView priceView;
	TextView priceText;
	/** The sheets of prices, online and offline. */
	ActionSheet loadingDialog;
	ActionSheet progressView;
	private String onlinePrice;
	private String offlinePrice;

	/**
	 * The keys "online" and "offline" are read back in onCreate; either value may be null.
	 */
	public static AcceptOrderPriceFragment newInstance(String online, String offline) {
		AcceptOrderPriceFragment fragment = new AcceptOrderPriceFragment();
		Bundle args = new Bundle();
		args.putString("online", online);
		args.putString("offline", offline);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is non-null only when the fragment was built through newInstance.
		onlinePrice = getArguments().getString("online");
		offlinePrice = getArguments().getString("offline");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_accept_order_price, container, false);
		setTitle(R.string.mars_order_price);
		priceView = row(R.id.item_1, onlinePrice);
		priceText = row(R.id.item_2, offlinePrice);
		rootView.findViewById(R.id.btn_save).setOnClickListener(this);
		loadingDialog = sheet(new AcceptOrderPriceCallback(this), true);
		progressView = sheet(new AcceptOrderPriceListener(this), false);
		return rootView;
	}

	private TextView row(int id, String value) {
		View row = rootView.findViewById(id);
		row.setOnClickListener(this);
		TextView view = (TextView) row.findViewById(R.id.tv_value);
		// A null price shows an empty row; otherwise the value is formatted with the yuan string,
		// e.g. "50" goes into accept_order_cycle_price_yuan.
		view.setText(value == null ? "" : getString(R.string.accept_order_cycle_price_yuan, value));
		return view;
	}

	/**
	 * The online flag only picks which slot the picked price is copied into; both sheets list the
	 * same prices.
	 */
	private ActionSheet sheet(final ReportCallback callback, final boolean online) {
		List<Report> prices = new ArrayList<>();
		// Steps of 10 from 10 to 200 inclusive give 20 entries: 10, 20, ..., 200.
		for (int p = 10; p <= 200; p += 10) {
			prices.add(new Report(String.valueOf(p)));
		}
		ActionSheet sheet = new ActionSheet(context);
		sheet.setItems(prices);
		sheet.setListener(new ItemCallback() {
			@Override
			public void onItemClick(Object item, int position) {
				// price is read after onReport runs, so whatever onReport leaves in price becomes
				// the new online or offline value.
				callback.onReport((Report) item);
				if (online) {
					onlinePrice = price;
				} else {
					offlinePrice = price;
				}
			}
		});
		return sheet;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_1:
			loadingDialog.show(Gravity.BOTTOM, 0, 0);
			break;
		case R.id.item_2:
			progressView.show(Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_save:
			// With no target fragment nothing is handed back, but the page still pops.
			if (getTargetFragment() != null) {
				Intent data = new Intent();
				// Both values go back even when unchanged; an untouched slot keeps the value it
				// came in with, which may be null.
				data.putExtra("nick_name", onlinePrice);
				data.putExtra("nickname", offlinePrice);
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
			}
			fragmentManager.popBackStack();
			break;
		default:
			break;
		}
	}
}
