/*
 * Lets the user pick a city from tag groups (the located city, recent choices and four fixed
 * popular cities) or from four city labels in a drop-down popup. Every pick is first saved to a
 * recent-city list kept in the cache under pageName, then sent back to the caller through
 * returnCity. The popup is created on first use and reused after that.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.c.TagClickListener;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.SearchTipsGroupView;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseSlidingFinishActivity implements View.OnClickListener,
		TagClickListener {
	/**
	 * Also the cache key for the recent-city list, which populateTags reads and saveHistory
	 * rewrites.
	 */
	public static String pageName = SelectCityActivity.class.getSimpleName();
	private SearchTipsGroupView locationTags, historyTags, hotTags;
	private EditText keywordInput;
	private LinearLayout contentLayout;
	private List<String> historyCities, hotCities;
	private List<Tag> historyTagList = new ArrayList<Tag>(), hotTagList = new ArrayList<Tag>();
	private PopupWindow cityPopup;

	private void populateTags() {
		// 当前城市
		String locationCity = LocationUtils.getCity(context);
		// The location group is filled only when LocationUtils reports a non-empty city; otherwise
		// it keeps whatever it showed before.
		if (!TextUtils.isEmpty(locationCity)) {
			ArrayList<Tag> locationTagList = new ArrayList<Tag>();
			locationTagList.add(new Tag(locationCity));
			locationTags.setTags(locationTagList, this, 40);
		}
		// 历史标签
		historyCities = cache.getStringList(pageName);
		// 热门标签
		hotCities = new ArrayList<>();
		hotCities.add("深圳市");
		hotCities.add("广州市");
		hotCities.add("北京市");
		hotCities.add("上海市");

		// Each tag list is cleared before it is refilled, so calling populateTags again does not
		// duplicate tags.
		if (historyCities != null) {
			historyTagList.clear();
			for (String keyword : historyCities) {
				historyTagList.add(new Tag(keyword));
			}
			historyTags.setTags(historyTagList, this, 40);
		}
		if (hotCities != null) {
			hotTagList.clear();
			for (String keyword : hotCities) {
				hotTagList.add(new Tag(keyword));
			}
			hotTags.setTags(hotTagList, this, 40);
		}
	}

	/**
	 * Hands back result code 100 with the city name under "city", then finishes at once.
	 */
	private void returnCity(String city) {
		Logger.logDebug(city);
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(100, intent);
		finish();
	}

	private void dismissPopup() {
		if (cityPopup != null && cityPopup.isShowing()) {
			cityPopup.dismiss();
		}
	}

	/**
	 * Keeps at most four names, newest first. For example, [A, B, C, D] plus E drops D and puts E
	 * in front, giving [E, A, B, C], while adding B again changes nothing and does not move B
	 * forward. A missing list starts empty, so the first pick gives [name].
	 */
	private void saveHistory(String name) {
		List<String> cityList = cache.getStringList(pageName);
		if (cityList == null) {
			cityList = new ArrayList<String>();
		} else if (cityList.size() >= 4 & !cityList.contains(name)) {
			cityList.remove(cityList.size() - 1);
		}
		if (!cityList.contains(name)) {
			cityList.add(0, name);
		}
		cache.setStringList(pageName, cityList);
	}

	/**
	 * The first call creates the popup with this activity as its listener, then calls itself once,
	 * now finds the popup and shows it under the keyword field; later calls toggle it.
	 */
	private void showPopup() {
		if (cityPopup != null) {
			if (cityPopup.isShowing()) {
				cityPopup.dismiss();
			} else {
				cityPopup.showAsDropDown(keywordInput);
			}
		} else {
			cityPopup = DialogHelper.showInflatedPopup(context, R.layout.popupwindow_select_city, this);
			showPopup();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页面
		case R.id.action_bar_back:
			finish();
			break;
		// 关键字框
		case R.id.et_keyword:
			showPopup();
			
			break;
		case R.id.tv_sz:
		case R.id.tv_gz:
		case R.id.tv_bj:
		case R.id.tv_sh:
			// All four popup ids are TextViews, so the cast holds; the text is trimmed before it
			// is saved.
			TextView cityTV = (TextView) v;
			final String cityName = cityTV.getText().toString().trim();
			saveHistory(cityName);
			dismissPopup();
			// The popup closes at once, while returning the city waits 500 ms.
			ThreadUtils.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					returnCity(cityName);
				}
			}, 500);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v, int position) {
		// Each tag view carries its Tag object as its view tag; tag picks return with no delay.
		Tag tag = (Tag) v.getTag();
		String keyword = tag.text;
		// 缓存
		saveHistory(keyword);
		returnCity(keyword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_match_select_city_layout);
		
		((ImageView) findViewById(R.id.action_bar_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.action_bar_title)).setText(R.string.match_select_city);
		((Button) findViewById(R.id.action_bar_join)).setVisibility(View.GONE);
		
		keywordInput = (EditText) findViewById(R.id.et_keyword);
		keywordInput.setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		
		locationTags = (SearchTipsGroupView) findViewById(R.id.st_1);
		historyTags = (SearchTipsGroupView) findViewById(R.id.st_2);
		hotTags = (SearchTipsGroupView) findViewById(R.id.st_3);
		
		populateTags();
	}
}
