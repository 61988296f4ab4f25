/*
 * Lets the user pick a city from a list whose header holds tag chips for the current location city
 * and for hot cities, above all cities sorted by pinyin initial. onCreate builds the adapter,
 * helpers and empty lists, onCreateView builds the header and list once, and onActivityCreated
 * loads data by a network post or, when offline, from a cached JSON response. The cache path fills
 * mHotCityList and, through parseCityMap, mAllCityList, adds the hot tags, then sorts and hands
 * mAllCityList to the adapter. A row tap returns the name as the activity result, broadcasts if it
 * differs from the app's selected city, then stores it as selected.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CityAdapter;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.receiver.LocationEvent;
import com.lormenia.qwb.utils.CityComparator;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PinyinHelper;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.lc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    public final static String TAG = SelectCityFragment.class.getSimpleName();

    /**
     * Serves both as the "operate" value of the city-list request and as the key of the cached
     * response read when offline.
     */
    private final String cacheKey = "hot_common_city";
    private ListView mCityList;

    private CityAdapter mAdapter;
    private PinyinHelper mPinyinHelper;
    private CityComparator mCityComparator;
    /**
     * Holds hot cities in response order until sortAndRefresh sorts them; in the cache path the
     * chips are already added by then, so they keep response order.
     */
    List<City> mHotCityList;
    /**
     * Collects every city from every group of the "common" object, appended by parseCities; this
     * is the list the adapter shows and the search page receives.
     */
    private List<City> mAllCityList;
    private FlowLayout mHotCityFlowLayout, mCommonCityFlowLayout;
    private View headerView;

    private RelativeLayout mKeywordLayout;

    LoadingDialog mLoadingDialog;

    public static SelectCityFragment newInstance() {
        return new SelectCityFragment();
    }

    /**
     * 按拼音首字母为城市设置排序字母
     *
     * @param list 城市列表
     * @return 设置好排序字母的城市列表
     */
    private List<City> assignSortLetters(List<City> list) {
        String letters;
        List<City> sortedCities = new ArrayList<>();
        for (City city : list) {
            // 汉字转换成拼音
            String pinyin = mPinyinHelper.toPinyin(city.city);
            // Takes the first pinyin character, so a name whose pinyin is "beijing" gets "B",
            // while anything outside A to Z, such as a digit, falls into the "#" group.
            letters = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (letters.matches("[A-Z]")) {
                city.setSortLetters(letters.toUpperCase());
            } else {
                city.setSortLetters("#");
            }
            // The same City objects are mutated and kept in input order; sorting happens later in
            // sortAndRefresh.
            sortedCities.add(city);
        }
        return sortedCities;
    }

    /**
     * Turns a JSON array of city names into City objects, and a null array yields an empty list.
     * Each city also goes into mAllCityList, so repeated calls accumulate all groups there.
     */
    private List<City> parseCities(JSONArray cities) {
        List<City> list = new ArrayList<City>();

        if (cities != null) {
            String cityName = null;
            for (int i = 0; i < cities.length(); i++) {
                try {
                    cityName = cities.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (cityName != null) {
                    City item = new City();
                    item.city = cityName;
                    list.add(item);
                    mAllCityList.add(item);
                }
            }
        }

        return list;
    }

    /**
     * Maps each key of the object to its parsed cities, skipping values that are not arrays, and
     * returns null for a null object. Its side effect of filling mAllCityList through parseCities
     * is what loadCityFromCache relies on, since that caller ignores the returned map.
     */
    Map<String, List<City>> parseCityMap(JSONObject cities) {
        Map<String, List<City>> map = null;

        if (cities == null) {
            return map;
        }

        map = new HashMap<String, List<City>>();
        JSONArray citiesSub;
        Iterator<String> it = cities.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = null;
            try {
                value = cities.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value != null) {
                if (value instanceof JSONArray) {
                    citiesSub = (JSONArray) value;
                    List<City> cityList = parseCities(citiesSub);
                    map.put(key, cityList);
                }
            }
        }

        return map;
    }

    /**
     * Hands the chosen name back as the "city" extra with RESULT_OK and closes the host activity.
     */
    void finishWithCity(String cityName) {
        Intent data = new Intent();
        data.putExtra("city", cityName);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    protected void initData() {
        mAdapter = new CityAdapter(context);
        mPinyinHelper = PinyinHelper.getInstance();
        mCityComparator = new CityComparator();
        mLoadingDialog = new LoadingDialog(context);
        mHotCityList = new ArrayList<City>();
        mAllCityList = new ArrayList<City>();
    }

    /**
     * 初始化ListView头部
     */
    private void initHeader() {
        // Inflated once, before the root view, because onCreateView adds it to the list as a
        // header.
        headerView = View.inflate(context, R.layout.layout_select_city_header,
                null);
        mHotCityFlowLayout = (FlowLayout) headerView.findViewById(R.id.fl_1);
        mCommonCityFlowLayout = (FlowLayout) headerView.findViewById(R.id.fl_2);
        // 添加当前城市标签
        addCurrentCityTag();
    }

    /**
     * Compares against the app's stored selection, so it must run before setSelectedCity updates
     * it; when the name is unchanged no broadcast is sent. The broadcast carries only the
     * CITY_CHANGED flag, not the name.
     */
    final void broadcastCityChanged(String cityName) {
        // 城市发生变化时发送广播
        if (!cityName.equals(QwbApp.getInstance().getSelectedCity())) {
            Intent intent = new Intent("com.lormenia.qwb.receiver.LocationChangedReceiver");
            intent.putExtra("flag", LocationEvent.CITY_CHANGED);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 添加当前城市标签
     */
    private void addCurrentCityTag() {
        // The chip's text and tag both hold the location city name; it goes into the first flow
        // layout with no margins, unlike the hot-city chips.
        TextView textView = new TextView(context);
        textView.setOnClickListener(new CityButtonClickListener(this));
        textView.setText(LocationUtils.getCity(context));
        textView.setTag(LocationUtils.getCity(context));
        textView.setTextColor(Color.parseColor("#ff444444"));
        textView.setBackgroundResource(R.drawable.selector_select_city_bg);
        textView.setPadding(ScreenUtils.dip2px(context, 15f),
                ScreenUtils.dip2px(context, 5f), ScreenUtils.dip2px(context, 15f),
                ScreenUtils.dip2px(context, 5f));
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.WRAP_CONTENT,
                FlowLayout.LayoutParams.WRAP_CONTENT);
        mHotCityFlowLayout.addView(textView, lp);
    }

    /**
     * Adds one chip per hot city to the second flow layout, each with 15dp horizontal and 5dp
     * vertical padding plus 30dp right and 15dp bottom margins. The layout is not cleared first,
     * so a second call appends duplicate chips.
     */
    final void addHotCityTags() {
        for (City city : mHotCityList) {
            TextView textView = new TextView(context);
            textView.setOnClickListener(new CityItemClickListener(this));
            textView.setText(city.city);
            textView.setTextColor(Color.parseColor("#ff444444"));
            textView.setTag(city.city);
            textView.setBackgroundResource(R.drawable.selector_select_city_bg);
            textView.setPadding(ScreenUtils.dip2px(context, 15f),
                    ScreenUtils.dip2px(context, 5f), ScreenUtils.dip2px(context, 15f),
                    ScreenUtils.dip2px(context, 5f));
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, ScreenUtils.dip2px(context, 30f),
                    ScreenUtils.dip2px(context, 15f));
            mCommonCityFlowLayout.addView(textView, lp);
        }
    }

    /**
     * Letters are assigned before the sort so the comparator sees cities that already carry them.
     * Only mAllCityList reaches the adapter; the hot list is sorted but not redrawn here.
     */
    final void sortAndRefresh() {
        mAllCityList = assignSortLetters(mAllCityList);
        mHotCityList = assignSortLetters(mHotCityList);
        Collections.sort(mAllCityList, mCityComparator);
        Collections.sort(mHotCityList, mCityComparator);
        mAdapter.setData(mAllCityList);
    }

    /**
     * Reuses a search fragment found by tag, or else creates one with the full city list, adds it
     * to left_menu_frame on the back stack and hides this page, so Back brings the list back. The
     * cast holds because mAllCityList is always built as an ArrayList by initData and
     * assignSortLetters.
     */
    private void openSearch() {
        SearchCityFragment fragment = (SearchCityFragment) fragmentManager
                .findFragmentByTag(SearchCityFragment.TAG);
        if (fragment == null) {
            fragment = SearchCityFragment
                    .newInstance((ArrayList<City>) mAllCityList);
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, SearchCityFragment.TAG)
                    .addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * With no network the cached response is used; otherwise a post with ac=area_control and
     * operate=hot_common_city goes to a CityListResponseHandler given this fragment.
     */
    private void loadCityList() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadCityFromCache();
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "area_control");
            params.put("operate", cacheKey);
            NetworkUtils.post(params, new CityListResponseHandler(this));
        }
    }

    private void loadCityFromCache() {
        // The network-error toast is shown even when no cache entry exists, in which case the page
        // stays empty apart from the current-city chip.
        ToastUtils.show(context, R.string.net_error, 2000);
        final String content = cacheHelper.get(cacheKey);
        if (content == null)
            return;
        // Expects resultCode, msg, a "hot" array of objects with a "city" field and a "common"
        // object of name arrays; only resultCode 100 is rendered.
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("resultCode")) {
                int resultCode = jsonObject.getInt("resultCode");
                // The value is discarded, but getString throws when "msg" is missing, so such a
                // cache entry is treated as malformed.
                jsonObject.getString("msg");
                if (resultCode == 100) {
                    JSONArray jsonArray = jsonObject.getJSONArray("hot");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        City city = new City();
                        city.city = obj.getString("city");
                        mHotCityList.add(city);
                    }
                    // 添加热门城市
                    addHotCityTags();
                    JSONObject cities = jsonObject.getJSONObject("common");
                    // The returned map is ignored; the call is kept for its filling of
                    // mAllCityList.
                    parseCityMap(cities);
                    // 排序并刷新列表
                    sortAndRefresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
            // Dropping the entry means a malformed response is not parsed again on later offline
            // loads.
            cacheHelper.remove(cacheKey);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until the view exists because the cache path adds chips to the header
        // built in onCreateView.
        loadCityList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the keyword bar is registered with this listener.
            case R.id.rl_keyword:
                openSearch();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, which needs the adapter created here.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused; on reuse it is detached from its old parent so the
        // framework can attach it again without an IllegalStateException.
        if (rootView == null) {
            initHeader();

            rootView = inflater.inflate(
                    R.layout.activity_select_city_list,
                    container, false);

            setTitle(R.string.search_district_selection);

            mCityList = (ListView) rootView
                    .findViewById(R.id.city_list);

            // The header is added before setAdapter, which older Android releases require.
            mCityList.addHeaderView(headerView);
            mCityList.setAdapter(mAdapter);

            mKeywordLayout = (RelativeLayout) rootView
                    .findViewById(R.id.rl_keyword);
            mKeywordLayout.setOnClickListener(this);

            mCityList.setOnItemClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Drops taps that ClickUtils counts as too fast.
        if (ClickUtils.isFastClick())
            return;

        // Position 0 is the header, so list position 3 maps to adapter item 2.
        if (position > 0) {
            // 返回选中的城市名称（位置0为列表头部）
            finishWithCity(mAdapter.getItem(position - 1).city);

            // Must precede setSelectedCity, since it compares with the previously stored city.
            broadcastCityChanged(mAdapter.getItem(position - 1).city);

            QwbApp.getInstance().setSelectedCity(mAdapter.getItem(position - 1).city);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
        // Cancels any pending toast so it does not outlive the page.
        ToastUtils.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
