/*
 * Drives a side menu for searching internet cafés, either by keyword or by a province, city and
 * district chosen step by step from a list. The three pickers share one list panel: loadAreas
 * fills it from a cached JSON copy keyed by level and parent id, or asks the server through
 * requestAreas when no cached copy exists. Item clicks store the choice in prefs and move on to
 * the next level, so choices must be made in the order province, city, district. The chosen names
 * and parent ids are read back from prefs when the view is created, so a selection survives
 * restarts.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.SearchResultActivity;
import com.lormenia.qwb.activity.SearchResultByLocationActivity;
import com.lormenia.qwb.adapter.DistrictAdapter;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.model.CityArray;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class RightMenuFragment extends BaseFragment implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	private EditText keywordInput;
	private LinearLayout keywordLayout;
	private LinearLayout cityDistrictLayout;
	private TextView cityText; 
	private TextView districtText;
	private TextView provinceText;
	private TextView emptyText;
	ProgressBar progressBar;  
	private RelativeLayout emptyLayout;
	private LinearLayout secondLevelLayout;
	private LinearLayout firstLevelLayout;
	/**
	 * Holds "province", "city" or "county" and tells onItemClick, applyCityResult and
	 * addAllDistrictOption which level the list currently shows.
	 */
	private String areaLevel;
	private ImageView backButton;
	private TextView titleText;
	private ListView districtList;

	/**
	 * Parent ids used to fetch the next level: cityParentId is the chosen province's id, and
	 * districtParentId is the chosen city's id.
	 */
	private int districtParentId;
	private int cityParentId;
	DistrictAdapter districtAdapter;
	/**
	 * Set by loadCachedAreas and read once by loadAreas, which then resets it to null.
	 */
	private ArrayList<City> cachedCities;
	private static final String pageTag = RightMenuFragment.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_right_menu, container,
				false);

		keywordInput = (EditText) view.findViewById(R.id.et_keyword);
		keywordLayout = (LinearLayout) view
				.findViewById(R.id.layout_search_keyword);
		cityText = (TextView) view.findViewById(R.id.tv_city);
		districtText = (TextView) view.findViewById(R.id.tv_district);
		provinceText = (TextView) view.findViewById(R.id.tv_province);
		emptyText = (TextView) view.findViewById(R.id.noItems);
		emptyText.setText(R.string.sorry_search_city_notdata);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar); 
		cityDistrictLayout = (LinearLayout) view
				.findViewById(R.id.layout_search_city_district);
		// Restores the last selection, so tapping city or district works at once if a province or
		// city was saved earlier.
		provinceText.setText(prefs.getString("provinceName", ""));
		cityText.setText(prefs.getString("cityName", ""));
		districtText.setText(prefs.getString("districtName", ""));
		cityParentId = prefs.getInt("city_parent_id", 0);
		districtParentId = prefs.getInt("district_parent_id", 0);
		secondLevelLayout = (LinearLayout) view.findViewById(R.id.ll_second);
		firstLevelLayout = (LinearLayout) view.findViewById(R.id.ll_first);
		secondLevelLayout.setBackgroundColor(Color.WHITE);
		secondLevelLayout.setVisibility(View.GONE);

		backButton = (ImageView) view.findViewById(R.id.action_bar_back);
		titleText = (TextView) view.findViewById(R.id.action_bar_title);
		districtList = (ListView) view.findViewById(R.id.district_list);

		cityText.setOnClickListener(this);
		districtText.setOnClickListener(this);
		provinceText.setOnClickListener(this);
		keywordLayout.setOnClickListener(this);

		cityDistrictLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		keywordInput.setOnFocusChangeListener(this);
		districtAdapter = new DistrictAdapter(context);
		districtList.setAdapter(districtAdapter);
		districtList.setOnItemClickListener(this); 

		emptyLayout.setOnClickListener(this);
		return view;
	} 

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before any click is handled, so the list or search screen is not
		// covered.
		if (getActivity().getCurrentFocus() != null) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		switch (v.getId()) {
		// Tapping the empty message returns to the first-level form.
		case R.id.rl_empty:
			emptyLayout.setVisibility(View.GONE);
			secondLevelLayout.setVisibility(View.GONE);
			firstLevelLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_search_keyword:
			String keyword = keywordInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText((getActivity()), "请输入关键字", Toast.LENGTH_SHORT)
						.show();
				keywordInput.setFocusable(true);
				keywordInput.requestFocus();
			} else {
				// The fast-click guard stops a double tap from starting the search screen twice.
				if (!ClickUtils.isFastClick()) {
					TCAgent.onEvent(context, "搜索", "根据关键字查询网吧");
					Intent intent = new Intent((getActivity()),
							SearchResultActivity.class);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				}
			}
			break;
		case R.id.action_bar_back:
			// The adapter is cleared so that stale rows do not show when another level is opened
			// later.
			districtAdapter.clear();
			secondLevelLayout.setVisibility(View.GONE);
			firstLevelLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_province:
			areaLevel = "province";
			firstLevelLayout.setVisibility(View.GONE);
			secondLevelLayout.setVisibility(View.VISIBLE);
			titleText.setText("省");
			// Provinces are top-level, so they are always fetched with parent id 0.
			loadAreas(areaLevel, 0);
			break;
		case R.id.tv_city:
			showCityList();
			break;
		case R.id.tv_district:
			showDistrictList();
			break;
		case R.id.layout_search_city_district:
			String city = cityText.getText().toString().trim();
			String district = districtText.getText().toString().trim();
			Logger.log(city);
			if (TextUtils.isEmpty(city)) {
				Toast.makeText((getActivity()), "您尚未选择城市，请选好后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!ClickUtils.isFastClick()) {
					TCAgent.onEvent(context, "搜索", "根据市区查询网吧");
					Intent intent = new Intent((getActivity()),
							SearchResultByLocationActivity.class);
					intent.putExtra("city", city);
					intent.putExtra("district", district);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs a province name in the form, and then lists that province's cities using the id saved
	 * when the province was picked.
	 */
	private void showCityList() {
		String province = provinceText.getText().toString().trim();
		if (TextUtils.isEmpty(province)) {
			Toast.makeText(context, "您尚未选择省份，请选好后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			areaLevel = "city";
			secondLevelLayout.setVisibility(View.VISIBLE);
			firstLevelLayout.setVisibility(View.GONE);
			titleText.setText(prefs.getString("provinceName",
					"选择城市"));
			loadAreas(areaLevel, cityParentId);
		}
	}

	/**
	 * Needs a city name in the form, and then lists the districts under districtParentId with the
	 * level name "county".
	 */
	private void showDistrictList() {
		String cityName = cityText.getText().toString().trim();
		if (TextUtils.isEmpty(cityName)) {
			Toast.makeText(context, "您尚未选择城市，请选好后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			areaLevel = "county";
			secondLevelLayout.setVisibility(View.VISIBLE);
			firstLevelLayout.setVisibility(View.GONE);
			titleText.setText(prefs.getString("cityName",
					"选择地区"));
			loadAreas(areaLevel, districtParentId);
		}
	}

	/**
	 * At city level this auto-selects the first city of the list. It also resets the district to
	 * the all-districts label, keeping the form and prefs in step with the newly loaded list.
	 */
	final void applyCityResult(ArrayList<City> results) {
		if (results != null && results.size() > 0) {
			if ("city".equals(areaLevel)) {
				cityText.setText(results.get(0).area_name);
				prefs.putString("cityName", results.get(0).area_name);
				prefs.putInt("district_parent_id",
						results.get(0).id);
				prefs.putString("districtName", "所有区");
				districtText.setText("所有区");
				districtParentId = results.get(0).id;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 隐藏输入框HintText
		EditText editText = (EditText) v;
		// The hint is kept in the view's tag while focused and put back on blur; the blur branch
		// relies on a focus gain having stored the tag first.
		if (hasFocus) {
			String hintTextString = editText.getHint().toString();
			editText.setTag(hintTextString);
			editText.setHint("");
		} else {
			editText.setHint(editText.getTag().toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// The item is read before clear() runs, because clearing the adapter would drop it.
		City city = districtAdapter.getItem(position);
		districtAdapter.clear();
		// A new province makes the saved city and district invalid, so both are blanked and
		// removed from prefs before the city list opens.
		if ("province".equals(areaLevel)) {
			provinceText.setText(city.area_name);
			prefs.putString("provinceName", city.area_name);
			prefs.putInt("city_parent_id", city.id);

			cityText.setText("");
			districtText.setText("");
			prefs.remove("cityName");
			prefs.remove("district_parent_id");
			prefs.remove("districtName");
			cityParentId = city.id;
			showCityList();
		} else if ("city".equals(areaLevel)) { 
			cityText.setText(city.area_name);
			prefs.putString("cityName", city.area_name);
			prefs.putInt("district_parent_id", city.id);
			prefs.putString("districtName", "所有区");
			districtText.setText("所有区");
			districtParentId = city.id;
			showDistrictList();
		} else if ("county".equals(areaLevel)) {
			districtText.setText(city.area_name);
			prefs.putString("districtName", city.area_name); 
			// 区没有子级，所以，点击区监听直接的跳回首级选择界面
			secondLevelLayout.setVisibility(View.GONE);
			firstLevelLayout.setVisibility(View.VISIBLE);
		} 
	} 
	
	
	/**
	 * Puts an all-districts entry, with no id set, at the top of a district list. The check on the
	 * first name stops a second entry being added when the same list passes through here again.
	 */
	private void addAllDistrictOption(ArrayList<City> cities) {
		if ("county".equals(areaLevel)) {
			if (!"所有区".equals(cities.get(0).area_name)) {
				City all = new City();
				all.area_name = "所有区";
				cities.add(0, all);
			}
		}
	}
	

	/**
	 * Status 0 shows the empty panel, 100 leaves the view as it is, and any other value goes to
	 * onLoadFailed.
	 */
	final void refreshEmptyView() {

		switch (status){
		case 0:
			emptyLayout.setVisibility(View.VISIBLE);
			break;
		case 100:
			break;
		default:
			onLoadFailed();

		}

	}

	/**
	 * With no network only a toast is shown and the list stays as it was. Otherwise the level,
	 * parent id and action are posted, and AreaResponseCallback gets the same level and id to
	 * handle the reply.
	 */
	public void requestAreas(String areaLevel, int parentId) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context,
					getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
		} else {

			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("operate", areaLevel);
			params.put("parent_id", parentId);
			params.put("ac", "areas");

			NetworkUtils.post(params, new AreaResponseCallback(this, areaLevel,
					parentId));
		}

	}
	
	/**
	 * The cache key joins the level and parent id, for example level "city" with parent 12 gives
	 * "searchcity12".
	 */
	private void loadCachedAreas(String areaLevel, int parentId) {
		try {
			String prefKey = "search" + areaLevel + parentId;
			String json = cache.get(prefKey);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				CityArray cA = gson.fromJson(json, CityArray.class);
				// The parsed list is trimmed and extended in place, so the adapter later gets the
				// adjusted list.
				cachedCities = cA.data;

				removeNationwide(cachedCities);
				addAllDistrictOption(cachedCities);
				applyCityResult(cachedCities);
			}

		} catch (Exception e) {
			// A bad cached entry is deleted, so the next load of this level and parent id goes to
			// the network.
			cache.remove("search" + areaLevel + parentId);
			Logger.log(e.toString());
		}
	}
	
	/**
	 * Removes only the first entry with the nationwide name, so a second such entry would stay.
	 */
	final void removeNationwide(ArrayList<City> cities) {
		City delCity = null;
		if (cities != null && cities.size() > 0) {
			for (City city : cities) {
				if ("全国".equals(city.area_name)) {
					delCity = city;
					break;
				}
			}

			if (delCity != null) {
				cities.remove(delCity);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.g.a(pageTag);
		TCAgent.onPageStart(context, pageTag);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b(pageTag);
		TCAgent.onPageEnd(context, pageTag);
	}

	/**
	 * Cache first: when the cached list has rows it replaces the adapter contents at once.
	 * Otherwise requestAreas is called.
	 */
	private void loadAreas(String areaLevel, int parentId) {
		loadCachedAreas(areaLevel, parentId);

		Logger.log("initData ->cityArray:" +cachedCities );
		if (cachedCities != null && cachedCities.size() > 0) {
			districtAdapter.clear();
			districtAdapter.addItems(cachedCities);
			
			// Scrolls back to the top, since the previous level may have been scrolled.
			districtList.setSelection(0);
			// Cleared so that a later load with no cache entry does not reuse this list and skip
			// the network request.
			cachedCities = null;
		} else {

			requestAreas(areaLevel, parentId);
		}
	}
}
