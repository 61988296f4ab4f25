/*
 * Shows the user's credit records as a paged pull-to-refresh list and opens a credit mall. A
 * refresh resets pageIndex to 1 and load-more increments it. loadCredits posts a request for that
 * page or, when offline, reads the page's cached JSON. handleLoadResult branches on responseCode
 * to show the empty layout and queue list-state updates through ThreadUtils, while
 * updateCreditList merges a page into the adapter. The right action-bar text requests the mall
 * link only after a login check, and openCreditMall launches CreditMallActivity once mallUrl is
 * non-empty.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CreditListAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.CacheHelper;
import com.lormenia.qwb.model.Credit;
import com.lormenia.qwb.model.CreditData;
import com.lormenia.qwb.model.OrderArray;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class MyCreditActivity extends BaseSlidingFinishActivity implements View.OnClickListener{
	ZrcListView listView;
	TextView totalCreditView;
	private TextView titleView, rightTextView;
	private ImageView backButton;
	private RelativeLayout emptyLayout;
	private CreditListAdapter creditAdapter;
	String mallUrl;
	List<Credit> credits;
	CreditData creditData;
	/**
	 * This 1-based page counter is shared by refresh, load-more, the cache key and the
	 * clear-versus-append choice in updateCreditList.
	 */
	int pageIndex = 1;

	private final void loadCredits(int pageIndex) {
		// Without network, fall back to the cached page
		if (!NetworkUtils.isNetworkAvailable(this.context))
			this.loadCachedCredits();
		else {
			// The limit comes from PageConfig.getLimit for this page, while offset is always
			// PageConfig.pageSize. The callback is given the page index it was requested for.
			RequestParams params = new RequestParams();
			params.put("ac", "user_info");
			params.put("operate", "integration");
			params.put("limit", PageConfig.getLimit(pageIndex));
			params.put("offset", PageConfig.pageSize);
			NetworkUtils.post(params, new CreditResponseCallback(this,
					pageIndex));
		}
	}

	/**
	 * Defers the list-state update to a CreditUiTask posted through ThreadUtils and passes both
	 * flags through unchanged.
	 */
	private void updateLoadState(boolean setEnd, boolean success) {
		ThreadUtils.post(new CreditUiTask(this, setEnd, success));
	}

	private void initViews(){
		this.backButton = ((ImageView) findViewById(R.id.action_bar_back));
		this.titleView = ((TextView) findViewById(R.id.action_bar_title));
		this.titleView.setText(R.string.my_credit);
		ViewStub rightStub = (ViewStub) findViewById(R.id.vs_right_text);
		// The stub must be inflated before action_bar_tv_right can be found. Without the inflate,
		// findViewById returns null and setting its click listener fails.
		rightStub.inflate();
		this.rightTextView = ((TextView) findViewById(R.id.action_bar_tv_right));
		this.totalCreditView = ((TextView) findViewById(R.id.tv_total_credit));
		this.listView = ((ZrcListView) findViewById(R.id.credit_list));
		this.emptyLayout = ((RelativeLayout) findViewById(R.id.rl_empty));
		this.initListView();
		this.backButton.setOnClickListener(this);
		this.rightTextView.setOnClickListener(this);
	}
	
	private void initListView() {

		zrc.widget.g headerView = new zrc.widget.g(this.context);
		headerView.a(0xFFFF6734);
		headerView.b(0xFFFF6734);
		this.listView.setHeadable(headerView);
		zrc.widget.f footerView = new zrc.widget.f(this.context);
		footerView.a(0xFFFF6734);
		this.listView.setFootable(footerView);
		this.listView.setOnRefreshStartListener(new CreditRefreshListener(this));
		this.listView.setOnLoadMoreStartListener(new CreditLoadMoreListener(this));
		this.creditAdapter = new CreditListAdapter(this.context);
		this.listView.setAdapter(creditAdapter);
		this.listView.m();
	}

	final void refreshCredits() {
		// A refresh restarts at page 1, so the next updateCreditList clears the adapter before
		// adding items.
		this.pageIndex = 1;
		this.loadCredits(this.pageIndex);
	}

	final void loadMoreCredits() {
		// Advances to the next page before requesting it, for example from 2 to 3 for the third
		// page.
		this.pageIndex++;
		this.loadCredits(this.pageIndex);
	}

	final void updateCreditList() {
		// Only page 1 replaces the list; later pages append to it.
		if (this.pageIndex == 1)
			this.creditAdapter.clear();
		this.creditAdapter.addItems(this.credits);
		// A null list or a full page (size at least PageConfig.pageSize) takes the j() branch, and
		// a shorter page takes l(). With a page size of 10, a page of 10 items goes to j() and a
		// page of 7 goes to l().
		if (this.credits == null
				|| this.credits.size() >= PageConfig.pageSize)
			this.listView.j();
		else
			this.listView.l();
	}

	final void handleLoadResult() {
		// Code 0 shows the empty layout on page 1 with flags (true, false) and reports (true,
		// true) on later pages. Code 100 toggles the empty layout and reports (true, false), and
		// any other code reports (false, false). Every path then calls updateLoadingView(false,
		// true).
		switch (this.responseCode) {
		case 0:
			if (this.pageIndex == 1) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.updateLoadState(true, false);
			} else
				this.updateLoadState(true, true);
			break;

		case 100:
			// A null credits list on page 1 hides the empty layout, because the size check is
			// skipped.
			if (this.pageIndex == 1 && this.credits != null
					&& this.credits.size() < 1)
				this.emptyLayout.setVisibility(View.VISIBLE);
			else
				this.emptyLayout.setVisibility(View.GONE);
			this.updateLoadState(true, false);
			break;

		default:
			this.updateLoadState(false, false);
			break;
		}
		this.updateLoadingView(false, true);
	}

	final void openCreditMall() {
		// Does nothing until mallUrl holds a non-empty value.
		if (!TextUtils.isEmpty(mallUrl)) {
			Intent intent = new Intent();
			intent.setClass(this, CreditMallActivity.class);
			intent.putExtra("navColor", "#ffffffff");
			intent.putExtra("titleColor", "#ff333333");
			intent.putExtra("url", mallUrl);
			// Request code 100 is matched in onActivityResult. The result listener is assigned to
			// a static field of CreditMallActivity after the launch call.
			startActivityForResult(intent, 100);
			CreditMallActivity.resultListener = new MallCloseListener(this);
		}
	}

	private void openDuibaMall() {
		RequestParams params = new RequestParams();
		params.put("ac", "user_info");
		params.put("operate", "duiba");
		NetworkUtils.post(params, new DuibaCallback(this));
	}

	public void loadCachedCredits() {
		try {
			ToastUtils.show(this.context, this.getString(R.string.net_error_nodata),
					2000);
			// Cache keys are per page, for example mycredit_2 for the second page.
			String response = CacheHelper.get("mycredit_" + this.pageIndex);
			if (!TextUtils.isEmpty(response)) {
				// The cached JSON is parsed twice: first as OrderArray only to read resultCode,
				// then, when that equals 100, as CreditData for the items.
				OrderArray data = new Gson().fromJson(response,
						OrderArray.class);
				if (data.resultCode == 100) {
					this.creditData = new Gson().fromJson(response,
							CreditData.class);
					this.credits = this.creditData.data;
					this.updateCreditList();
				}
			} else if (this.pageIndex == 1)
				this.emptyLayout.setVisibility(View.VISIBLE);
			// This is reached after either cache path, including a cached entry whose resultCode
			// is not 100, and it reports both flags false.
			this.updateLoadState(false, false);
		} catch (Exception e) {
			// Any exception, such as unparseable cached JSON, removes that page's cache entry and
			// logs the error. No load-state update is posted on this path.
			CacheHelper.remove("mycredit_" + this.pageIndex);
			Logger.log(e.toString());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.action_bar_tv_right:
			// checkLogin is passed true, and the mall request is sent only when it returns true.
			if (AccountManager.checkLogin(this, true))
				this.openDuibaMall();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		this.initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-cancelled result that carries an Intent is handled. Returning from the mall
		// with request code 100 repeats the list's m() call that ends initListView.
		if (data != null && resultCode != RESULT_CANCELED)
			switch (requestCode) {

			case 100:
				this.listView.m();
				break;

			}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking uses the label CreditActivity, not this class's name.
		PageTracker.onPageEnd(this, "CreditActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, "CreditActivity");
	}
}
