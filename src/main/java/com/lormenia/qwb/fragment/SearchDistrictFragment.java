/*
 * Shows one level of an administrative-area drill-down (province, city or county) and stacks a
 * fresh instance of itself for the next level when a row is picked. The level, title, parent id,
 * search district and return mode all come from the arguments set by newInstance. onCreate shows a
 * loading dialog and fills the adapter from a cache entry keyed by parent id, falling back to a
 * network request handed to SearchDistrictResponseHandler. Each pick stores its area name in prefs
 * under province, city or district, so the county level can build its result from all three. At
 * county level the fragment either finishes the activity with result code 100 or opens the search
 * result page.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.DistrictAdapter;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.model.CityArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchDistrictFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = SearchDistrictFragment.class.getName();
    private ImageView backButton;
    private ListView listView;
    private TextView titleView;
    private View rootView;
    /**
     * Passed unchanged down through every level and on to the search result page.
     */
    private String searchDistrict;
    /**
     * 上级行政区划名称
     */
    private String district;
    /**
     * 当前行政区划级别
     */
    String level;
    /**
     * 上级行政区划id
     */
    int parentId;
    ArrayList<City> cities;
    DistrictAdapter districtAdapter;
    RelativeLayout emptyLayout;
    LoadingDialog loadingDialog;
    /**
     * When true, a county pick finishes the activity with the chosen names instead of opening the
     * search results.
     */
    private boolean returnCityText;

    public SearchDistrictFragment() {
        // Required empty public constructor
    }

    public static SearchDistrictFragment newInstance(String flag, String currentDistrict, int parentId,
            String searchDistrict) {
        // Same as the five-argument form with returnCityText set to false.
        return newInstance(flag, currentDistrict, parentId, searchDistrict, false);
    }

    public static SearchDistrictFragment newInstance(String flag, String currentDistrict, int parentId,
            String searchDistrict, boolean returnCityText) {
        SearchDistrictFragment fragment = new SearchDistrictFragment();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("district", currentDistrict);
        args.putInt("parentId", parentId);
        args.putString("search_district", searchDistrict);
        args.putBoolean("returnCityText", returnCityText);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadDistricts() {
        // Without a network the loading dialog is closed and a toast is shown; the toast is
        // skipped when the fragment is not attached, because getString needs an attached fragment.
        if (NetworkUtils.isNetworkAvailable(context)) {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "areas");
            params.put("operate", level);
            // level doubles as the operate value, for example operate=city with the picked
            // province's id as parent_id.
            params.put("parent_id", parentId);
            Logger.logInfo("ac=areas,opeate:" + level + ",parent_id:" + parentId);

            NetworkUtils.post(params, new SearchDistrictResponseHandler(this));
        } else {
            loadingDialog.dismiss();
            if (isAdded()) {
                ToastUtils.show(context, getString(R.string.net_error_nodata), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_back:
            // With one back stack entry or none the activity is finished; otherwise only the top
            // entry is popped.
            if(fragmentManager.getBackStackEntryCount()<=1){
                getActivity().finish();
            }else{
                fragmentManager.popBackStack();
            }
            break;
        case R.id.rl_empty:
            // A retry goes straight to the network and does not read the cache.
            loadDistricts();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(context);
        // The dialog is shown before loading so it covers both the cache and the network path; the
        // cache path dismisses it itself.
        loadingDialog.show();
        Bundle bundle = getArguments();
        level = bundle.getString("flag");
        district = bundle.getString("district");
        parentId = bundle.getInt("parentId", 0);
        searchDistrict = bundle.getString("search_district");
        returnCityText=bundle.getBoolean("returnCityText");
        Logger.logInfo("flag=" + level + ",district=" + district + ",parentId=" + parentId+"returnCityText"+returnCityText);
        districtAdapter = new DistrictAdapter(context);
        // Needs level and parentId set above, since parentId forms the cache key and level decides
        // the extra county row and the request.
        loadFromCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_district, container, false);

            backButton = (ImageView) rootView.findViewById(R.id.action_bar_back);
            backButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
            // district is the name picked one level up, so each level is titled by its parent, for
            // example a province name over its list of cities.
            titleView.setText(district);

            listView = (ListView) rootView.findViewById(R.id.district_list);
            listView.setAdapter(districtAdapter);
            listView.setOnItemClickListener(this);

            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setOnClickListener(this);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        City city = districtAdapter.getItem(position);
        onDistrictSelected(city);
    }

    /**
     * 点击行政区划。
     */
    private void onDistrictSelected(City city) {
        // level decides both which prefs key is written and which level comes next; any value
        // other than these three names does nothing.
        if ("province".equals(level)) { // 省
            prefs.put("province", city.area_name);
            // The picked row's id becomes the parent id of the next level.
            showNextLevel("city", city);
        } else if ("city".equals(level)) { // 市
            prefs.put("city", city.area_name);
            showNextLevel("county", city);
        } else if ("county".equals(level)) { // 区县
            // The all-districts row is stored as an empty string instead of its display name.
            String county = context.getString(R.string.search_netbar_all_district).equals(city.area_name) ? ""
                    : city.area_name;
            prefs.put("district", county);
            if (returnCityText) {
                Intent intent = new Intent();
                // Province and city come from prefs written when those levels were picked, and
                // default to empty strings.
                intent.putExtra("province", prefs.get("province", ""));
                intent.putExtra("city", prefs.get("city", ""));
                intent.putExtra("district", county);
                // Uses result code 100 rather than RESULT_OK, so the caller has to check for 100.
                getActivity().setResult(100, intent);
                getActivity().finish();
            }else{
                showSearchResult();
            }
        }
    }


    private void showNextLevel(String tag, City city) {
        // The level name is the tag, so a fragment already found under it is reused as it is,
        // keeping the parent id and title it was first built with.
        SearchDistrictFragment pageFragment = (SearchDistrictFragment) fragmentManager.findFragmentByTag(tag);
        if (null == pageFragment) {
            pageFragment = newInstance(tag, city.area_name, city.id, searchDistrict,returnCityText);
            // Only a newly added page goes on the back stack; reshowing an existing one adds no
            // entry.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, pageFragment, tag)
                    .addToBackStack(null).hide(this).commit();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(pageFragment).hide(this).commit();
        }
    }

    final void refreshEmptyView() {
        // resultCode and resultMsg are inherited; code 0 shows the retry layout, 100 hides it, and
        // any other code shows its message as well as the layout.
        switch (resultCode) {
        case 0:
            emptyLayout.setVisibility(View.VISIBLE);
            break;
        case 100:
            emptyLayout.setVisibility(View.GONE);
            break;
        default:
            updateState();
            break;
        }
    }

    /** A failed request shows its message and the retry layout. */
    private void updateState() {
        showResult(resultCode, resultMsg);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void loadFromCache() {
        // The key holds only the parent id, for example search_district_12, so the level does not
        // change which entry is read.
        String content = CacheHelper.getString("search_district_" + parentId);
        Logger.logInfo("---loadcache----" + content);
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            CityArray cityArray = gson.fromJson(content, CityArray.class);
            cities = cityArray.data;
            // At county level a row named by search_netbar_all_district is inserted at index 0;
            // onDistrictSelected recognises it by that name.
            if ("county".equals(level)) {
                City city = new City();
                city.area_name = context.getString(R.string.search_netbar_all_district);
                cities.add(0, city);
            }
            // The adapter gets the same list object that is held in cities.
            districtAdapter.setData(cities);
            loadingDialog.dismiss();
        }else{
            loadDistricts();
        }
    }

    /**
     * 显示搜索结果。
     */
    private void showSearchResult() {
        // An existing result page is reshown without being given a new search district.
        SearchResultFragment pageFragment = (SearchResultFragment) fragmentManager
                .findFragmentByTag(SearchResultFragment.pageName);
        if (null == pageFragment) {
            pageFragment = SearchResultFragment.newInstance(searchDistrict);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, pageFragment, SearchResultFragment.pageName).addToBackStack(null)
                    .hide(this).commit();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(pageFragment).hide(this).commit();
        }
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
