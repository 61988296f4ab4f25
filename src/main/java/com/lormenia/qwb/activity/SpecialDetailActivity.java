/*
 * Shows the details of one special, fetched by the id passed in the "barId" intent extra. onCreate
 * finds the views and starts loadSpecialDetail. When offline, that method shows the empty layout;
 * otherwise it posts a "barActDetails" request handled by SpecialDetailHandler. onLoadResult
 * dismisses the loading dialog, toggles the empty layout by resultCode and fills the views when a
 * special is set. Tapping the empty layout repeats the load.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class SpecialDetailActivity extends BaseSlidingFinishActivity implements View.OnClickListener {
	
	private static final String TAG = SpecialDetailActivity.class.getSimpleName();
	
	private int barId;
	
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	RelativeLayout emptyLayout;
	
	Special special;
	String logo;
	
	/**
	 * Offline, shows a 2000 ms network-error toast and reveals the empty layout so the user can
	 * tap it to retry; online, posts the "barActDetails" action with barId as the id and leaves
	 * the reply to SpecialDetailHandler.
	 */
	private void loadSpecialDetail(){
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, R.string.net_error, 2000);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "barActDetails");
			params.put("id", barId);
			NetworkUtils.post(context, params, new SpecialDetailHandler(this));
		}
	}
	
	/**
	 * A resultCode of 100 hides the empty layout and any other code shows it; binding is attempted
	 * either way, so a special that is already set still fills the views.
	 */
	final void onLoadResult() {
		loadingDialog.dismiss();
		switch (resultCode) {
			case 100:{
				emptyLayout.setVisibility(View.GONE);
				break;
			}
			default:{
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
		onLoadComplete();
	}
	
	/** Puts the loaded special on the page; a failed load leaves the page as it was. */
	private void onLoadComplete() {
		if (special != null) {
			bindData();
		}
	}

	final void bindData() {
		titleView.setText(special.title);
		String timeRange = DateUtils.formatRange(special.start, special.end, 2, "-");
		timeView.setText(timeRange);
		contentView.setText(special.content);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		timeView = (TextView) findViewById(R.id.tv_time);
		contentView = (TextView) findViewById(R.id.tv_content);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		TextView emptyTextView = (TextView) emptyLayout.findViewById(R.id.noItems);
		emptyTextView.setText(R.string.sorry_offcial_action_district_activity);
		emptyLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_empty:{
			loadSpecialDetail();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_detail);
		initActionBar();
		// A missing extra gives 0, which is sent as the request id unchanged.
		barId = getIntent().getIntExtra("barId", 0);
		logo = getIntent().getStringExtra("logo");
		setActionBarTitle(R.string.special_detail);
		initViews();
		loadSpecialDetail();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests posted with this context when the page is destroyed.
		NetworkUtils.cancelRequests(context, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}
}
