/*
 * Shows the districts of one area type as checkable tags. newInstance stores the lowercased enum
 * name as the "flag" argument, onCreate copies it into areaType, and onActivityCreated loads
 * districts either by a network post whose operate value is areaType or, offline, from a cache
 * entry keyed by "select_district_" plus areaType. Each tag gets a DistrictCheckedListener, and
 * deliverResult passes a chosen district back to the target fragment.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.model.CityArray;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.lc.flowlayout.FlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectDistrictFragment extends BaseFragment implements View.OnClickListener {

	public final static String TAG = SelectDistrictFragment.class
			.getSimpleName();

	private final String cacheKeyPrefix = "select_district_";
	String areaType;
	private FlowLayout mTagLayout;
	private CheckBox mCityView;
	CityArray cityArray;

	LoadingDialog mLoadingDialog;
	int count = 0;

	public static SelectDistrictFragment newInstance(MatchApplyType flag) {
		SelectDistrictFragment f = new SelectDistrictFragment();
		Bundle args = new Bundle();
        // The lowercased constant name becomes both the request's operate value and the cache key
        // suffix.
        args.putString("flag", flag.name().toLowerCase());
        f.setArguments(args);
		return f;
	}

	private void loadDistricts() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 2000);
			parseCachedCities();
		} else {
			RequestParams params = new RequestParams();
			params.put("ac", "area_control");
			params.put("operate", areaType);
			NetworkUtils.post(params, new DistrictListResponseHandler(this));
		}
	}

	/**
	 * Delivers the name as the "city" extra straight to the target fragment's onActivityResult
	 * with RESULT_OK, then pops this page; with no target fragment nothing is delivered and the
	 * page stays.
	 */
	void deliverResult(String district) {
		if (getTargetFragment() != null) {
			Intent intent = new Intent();
			intent.putExtra("city", district);
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, intent);
			fragmentManager.popBackStack();
		}
	}

	final void showCityTags() {
		// Requires cityArray to be loaded and mTagLayout created in onCreateView. mCityView is
		// reassigned on each pass and ends up pointing at the last tag.
		for (City city : cityArray.data) {
			City c = city;
			mCityView = new CheckBox(context);
			mCityView
					.setOnCheckedChangeListener(new DistrictCheckedListener(this));
			// A transparent drawable hides the check box mark, so only the text and background are
			// drawn.
			mCityView.setButtonDrawable(new ColorDrawable(0));
			mCityView.setText(c.city);
			mCityView.setTextColor(Color.parseColor("#ff333333"));
			mCityView.setTag(c.city);
			mCityView.setBackgroundResource(R.drawable.city_tag_bg);
			mCityView.setPadding(ScreenUtils.dip2px(context, 18f),
					ScreenUtils.dip2px(context, 5f), ScreenUtils.dip2px(context, 18f),
					ScreenUtils.dip2px(context, 5f));
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
					FlowLayout.LayoutParams.WRAP_CONTENT,
					FlowLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, ScreenUtils.dip2px(context, 30f),
					ScreenUtils.dip2px(context, 15f));
			mTagLayout.addView(mCityView, lp);
		}
	}

	private void parseCachedCities() {
		final String content = cacheHelper.get(cacheKeyPrefix + areaType);
		if (content == null)
			return;

		try {
			// Parsing into a JSONObject first checks that the text is JSON and has resultCode;
			// Gson then maps the same text into CityArray, and only resultCode 100 draws tags.
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("resultCode")) {
				cityArray = new Gson().fromJson(content,
						CityArray.class);
				if (cityArray.resultCode == 100) {
					showCityTags();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A cache entry that fails to parse is dropped, so it is not retried on the next
			// offline load.
			cacheHelper.remove(cacheKeyPrefix + areaType);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadDistricts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns to the previous page on the fragment back stack.
		case R.id.action_bar_back:
			fragmentManager.popBackStack();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLoadingDialog = new LoadingDialog(context);

		// Arguments must come from newInstance; getArguments returns null when none were set.
		areaType = getArguments().getString("flag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_select_district,
					container, false);

			setTitle(R.string.search_district_selection);
			backImageView.setOnClickListener(this);

			mTagLayout = (FlowLayout) rootView.findViewById(R.id.fl_tag);

		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
