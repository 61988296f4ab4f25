/*
 * Filters a city list, passed in as parcelable arguments, by what the user types, and returns the
 * picked city name to the calling activity as its result. Each edit goes through onTextChanged to
 * filterCities, which rebuilds filteredCities, sorts it with CityComparator and hands it to
 * CityAdapter; afterTextChanged then toggles the clear button and the empty view. A tap on a row
 * sets RESULT_OK with the city name, finishes the activity, broadcasts a city change when the name
 * differs from the app's stored city, and only then stores the new city. The city list, adapter,
 * pinyin helper and comparator are all created in onCreate, before the view can receive text.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CityAdapter;
import com.lormenia.qwb.model.City;
import com.lormenia.qwb.receiver.LocationEvent;
import com.lormenia.qwb.utils.CityComparator;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索城市
 */
public class SearchCityFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        View.OnKeyListener, AdapterView.OnItemClickListener {
    public static final String TAG = SearchCityFragment.class.getSimpleName();
    /**
     * Holds the full list from the arguments; it is never changed here, only read by filterCities.
     */
    private List<City> cities;

    private ImageView backButton;
    private TextView clearButton;
    private CityAdapter cityAdapter;
    private TextView emptyView;
    private EditText keywordEdit;
    private ListView listView;
    private PinyinHelper pinyinUtils;
    /**
     * A reused buffer that is cleared on each filter pass; the adapter is handed this same list
     * object every time.
     */
    private List<City> filteredCities;
    private CityComparator cityComparator;

    public SearchCityFragment() {
        // Required empty public constructor
    }

    public static SearchCityFragment newInstance(ArrayList<City> cities) {
        SearchCityFragment fragment = new SearchCityFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("city", cities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the clear button, reopens the keyboard and forces the empty view
        // off, so no no-data text shows for a blank search; this runs after filterCities has
        // already emptied the list for the same edit.
        if (s.length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
            KeyboardUtils.showKeyboard(backButton, context);
            emptyView.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 清空搜索关键字。
     */
    private void clearKeyword() {
        // Setting empty text fires the watcher, so the list is emptied and afterTextChanged hides
        // the clear button; nothing else is needed here.
        keywordEdit.setText("");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            KeyboardUtils.hideKeyboard(backButton, context);
            fragmentManager.popBackStack();
            break;
        case R.id.iv_delete:
            clearKeyword();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityAdapter = new CityAdapter(context);
        cities = getArguments().getParcelableArrayList("city");
        for (City city : cities) {
            Logger.logError("city-------------" + city.city);
        }
        pinyinUtils = PinyinHelper.getInstance();
        cityComparator = new CityComparator();
        filteredCities = new ArrayList<City>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_seach_city, container, false);
            backButton = (ImageView) rootView.findViewById(R.id.iv_back);
            backButton.setOnClickListener(this);
            keywordEdit = (EditText) rootView.findViewById(R.id.et_keyword);
            keywordEdit.addTextChangedListener(this);
            keywordEdit.setOnKeyListener(this);
            clearButton = (TextView) rootView.findViewById(R.id.iv_delete);
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setOnClickListener(this);
            listView = (ListView) rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(this);
            listView.setAdapter(cityAdapter);
            emptyView = (TextView) rootView.findViewById(R.id.tv_nodata);
            emptyView.setVisibility(View.GONE);
            // From here the list itself toggles emptyView whenever the adapter's emptiness
            // changes, and afterTextChanged overrides that for a blank field.
            listView.setEmptyView(emptyView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 选择城市
     */
    private void selectCity(int position) {
        Intent resultIntent = new Intent();
        // The result carries only the city name under "city"; finish does not stop this method, so
        // the keyboard is still hidden and the caller's broadcast and save still run.
        resultIntent.putExtra("city", cityAdapter.getItem(position).city);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
        KeyboardUtils.hideKeyboard(backButton, context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early when ClickUtils.isFastClick reports a fast click, so that tap sets no
        // result, sends no broadcast and saves nothing.
        if (ClickUtils.isFastClick()) {
            return;
        }
        selectCity(position);

        // The broadcast compares with the stored city, so it must come before the city is saved.
        broadcastCityChange(cityAdapter.getItem(position).city);
        QwbApp.getInstance().setSelectedCity(cityAdapter.getItem(position).city);
    }

    private void broadcastCityChange(String cityName) {

        // A null stored city never equals the name, so the first selection always broadcasts;
        // choosing the city that is already stored sends nothing.
        String lastCity = QwbApp.getInstance().getSelectedCity();
        if (cityName.equals(lastCity)) {
            return;
        }
        Intent intent = new Intent("com.lormenia.qwb.receiver.LocationChangedReceiver");
        intent.putExtra("flag", LocationEvent.CITY_CHANGED);
        activity.sendBroadcast(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is consumed for both key down and key up, so it neither edits the field nor
        // triggers any other action; all other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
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
        // The keyboard is opened every time the page resumes, not only on first show.
        KeyboardUtils.showKeyboard(backButton, context);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 过滤keyword 变化
        filterCities(s.toString());
    }

    /**
     * 过滤城市。
     */
    private void filterCities(String nameKeyword) {
        filteredCities.clear();
        // An empty keyword leaves the list empty instead of showing every city.
        if (!TextUtils.isEmpty(nameKeyword)) {
            for (City city : cities) {
                String cityName = city.city;
                // A city matches if its name contains the keyword anywhere, for example 京 in 北京,
                // or if its pinyin form starts with the keyword as an exact, case-sensitive
                // prefix.
                if (cityName.indexOf(nameKeyword) != -1 || pinyinUtils.toPinyin(cityName).startsWith(nameKeyword)) {
                    filteredCities.add(city);
                }
            }
        }

        // Matches are sorted with CityComparator before the adapter gets them, so the display
        // order comes from the comparator and not from the argument list.
        Collections.sort(filteredCities, cityComparator);
        cityAdapter.setData(filteredCities);
    }

}
