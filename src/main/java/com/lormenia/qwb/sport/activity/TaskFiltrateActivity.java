/*
 * Task filter screen: two groups of three tappable rows (task state and publisher role) each
 * highlight their first row, and a district row opens a bottom popup with linked province and city
 * wheels. onCreate binds both groups and starts an asynchronous request for the area list, whose
 * response is meant to reach parseAreaData, which fills areaNames and cityMap. showCityPicker and
 * updateCityWheels read areaNames, so they rely on parseAreaData having already run. The province
 * wheel's changes rebuild the city wheel from cityMap through onChanged, and dismissPopup plays
 * the slide-out animation before closing the popup.
 */
package com.lormenia.qwb.sport.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseActivity;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelChangedListener so that changes on both wheels arrive in the one onChanged
 * method, which tells them apart by reference.
 */
public class TaskFiltrateActivity extends BaseActivity implements OnWheelChangedListener {
    public static final String TAG = TaskFiltrateActivity.class.getName();
    /*
     * Cities of every area are inserted in cityMap. The key is the
     * area name and value is the corresponding city names.
     */
    private Map<String, String[]> cityMap = new HashMap<>();

    private WheelView provinceWheel; // 省级列表
    private WheelView cityWheel; // 市级列表
    private Button submitButton; // 提交按钮
    private Button confirmButton; // 确认按钮（在弹出的pop选择窗口，)
    private String[] areaNames;
    private String selectedProvince;
    private String[] selectedCities;
    private RelativeLayout gameServerLayout;
    private TextView levelNameText;
    private LinearLayout stateLayout;
    private LinearLayout personLayout;
    /**
     * 任务状态的三组容器 Ids 数组
     */
    private int[] stateIds = {R.id.task_state1, R.id.task_state2,
            R.id.task_state3};
    /**
     * 任务发布人角色的容器 Ids 数组
     */
    private int[] personIds = {R.id.task_person1, R.id.task_person2,
            R.id.task_person3};
    PopupWindow cityPopup;
    /**
     * Group identifiers passed to bindFilterGroup and on to each FilterItemClickListener;
     * stateValue and personValue below start as empty strings.
     */
    public final String stateKey = "state";
    public final String personKey = "person";
    String stateValue = "";
    String personValue = "";
    TextView gameLevelText;
    TextView provinceText;
    TextView cityText;
    LinearLayout popupLayout;
    /**
     * One handler instance is shared by the district row, the submit button and the popup's
     * confirm button, so it must tell them apart by the clicked view.
     */
    ClickHandler clickListener = new TaskFiltrateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels are in the same order as stateIds and personIds: valueNames[i] labels the
        // container found by resIds[i], and index 0 is the "all" entry.
        final String[] forStateValueNames = new String[]{context.getString(R.string.special_all),
                context.getString(R.string.jq_sports_order_underway),
                context.getString(R.string.jq_sports_order_completed)};
        final String[] forPersonValueNames = new String[]{context.getString(R.string.special_all),
                context.getString(R.string.promoter),
                context.getString(R.string.promotion_merchant)};
        setContentView(R.layout.activity_task_filtrate);
        setTitleText(R.string.task_filtrate);
        gameServerLayout = (RelativeLayout) findViewById(R.id.rl_game_server);
        gameServerLayout.setOnClickListener(clickListener);
        levelNameText = (TextView) gameServerLayout
                .findViewById(R.id.tv_level_name);
        levelNameText.setText(R.string.search_district_selection);
        gameLevelText = (TextView) gameServerLayout
                .findViewById(R.id.tv_game_level);
        gameLevelText
                .setTextColor(getResources().getColor(R.color.text_title));

        stateLayout = (LinearLayout) findViewById(R.id.ll_task_state);
        personLayout = (LinearLayout) findViewById(R.id.ll_task_person);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(clickListener);

        // Each call needs valueNames to be at least as long as resIds, otherwise valueNames[i]
        // throws ArrayIndexOutOfBoundsException.
        bindFilterGroup(stateIds, forStateValueNames, stateKey);
        bindFilterGroup(personIds, forPersonValueNames, personKey);

        // The request is asynchronous, so areaNames stays null until the response has been parsed.
        requestAreaData();
        initBaseView();
    }

    /**
     * @param resIds     3个容器的Ids集合
     * @param valueNames 3个容器中对应的值，(如：调用处，外部传的值)
     * @param key        任务状态/发布人角色的一个标识
     *                   <br/>
     *                   功能：通过这个方法绑定任务状态/发布人角色的容器，并设置点击事件
     */
    private void bindFilterGroup(int[] resIds, String[] valueNames, String key) {
        // Collects the arrow images, not the containers; every item listener in the group holds
        // this same list, so once the loop ends each listener sees all three arrows of its group.
        ArrayList<View> containers = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            RelativeLayout stateContainer = (RelativeLayout) findViewById(resIds[i]);
            TextView nameText = (TextView) stateContainer.findViewById(R.id.tv_level_name);
            ImageView arrowImage = (ImageView) stateContainer.findViewById(R.id.iv_arrow);
            containers.add(arrowImage);
            arrowImage.setVisibility(View.GONE);
            nameText.setText(valueNames[i]);
            // Replaces the view's id with its index 0, 1 or 2; both groups reuse those same ids,
            // and a later lookup by the resource id from stateIds or personIds no longer finds
            // this view.
            stateContainer.setId(i);
            stateContainer.setOnClickListener(new FilterItemClickListener(this, containers, key, nameText));
        }
        // The first row starts selected with the selected image; an empty resIds would make get(0)
        // throw.
        containers.get(0).setVisibility(View.VISIBLE);
        ((ImageView) containers.get(0)).setImageResource(R.drawable.level_selected);
    }

    /**
     * Gets arrays of the districts and its cities in the whole
     * country.
     */
    private void requestAreaData() {
        // Server call selected by the "ac" and "operate" parameters; the callback receives TAG
        // alongside this activity.
        RequestParams params = new RequestParams();
        params.put("ac", "hall");
        params.put("operate", "area");
        NetworkUtils.post(context, params, new AreaDataCallback(this, TAG));
    }

    /**
     * Parses the raw data from server. Inserts the data in
     * <code>areaNames</code> and <code>cityMap</code>. The <code>areaNames</code>
     * are arrays of districts and <code>cityMap</code> is a <code>Map</code>
     * instance with the area name as key and corresponding cities as
     * arrays.
     *
     * @param response
     */
    void parseAreaData(String response) {
        try {
            JSONArray dataJsonArray = new JSONObject(response)
                    .getJSONArray("data");
            // areaNames is replaced on each parse, while cityMap is only added to; a duplicate
            // area name appears twice in areaNames but keeps just the last city list in the map.
            areaNames = new String[dataJsonArray.length()];
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject areaObject = dataJsonArray.getJSONObject(i);
                String areaName = areaObject
                        .getString("area_name");
                areaNames[i] = areaName;
                JSONArray cityJsonArray = areaObject
                        .getJSONArray("citys");
                String[] namesArray = new String[cityJsonArray.length()];
                for (int j = 0; j < cityJsonArray.length(); j++) {
                    JSONObject cityObject = cityJsonArray.getJSONObject(j);
                    String cityName = cityObject
                            .getString("area_name");
                    namesArray[j] = cityName;
                }
                cityMap.put(areaName, namesArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows pop window in which the province-city wheels are.
     */
    final void showCityPicker() {
        // A fresh content view is inflated on every call, while the PopupWindow itself is reused.
        View view = View.inflate(context, R.layout.popup_window_city, null);
        view.setOnClickListener(new PopupClickListener(this));
        // Kept in a field so dismissPopup can play the slide-out animation on this panel.
        popupLayout = (LinearLayout) view.findViewById(R.id.ll);
        popupLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);
        provinceWheel = (WheelView) view.findViewById(R.id.province);
        provinceText = (TextView) view.findViewById(R.id.tv_province);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setWheelBackground(R.color.white);
        provinceWheel.a(this);
        ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<>(
                this, areaNames);
        provinceWheel.setViewAdapter(provinceAdapter);
        cityWheel = (WheelView) view.findViewById(R.id.city);
        cityWheel.setVisibleItems(5);
        cityWheel.setWheelBackground(R.color.white);
        cityWheel.a(this);
        // Fills the city wheel and both labels for the province wheel's current item before the
        // popup is shown.
        updateCityWheels();
        // The window is created lazily once; later calls only swap in the new content view.
        if (cityPopup == null) {
            cityPopup = DialogHelper.createPopupWindow(context, cityPopup);
        }
        cityPopup.setContentView(view);
        cityPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        cityPopup.update();
    }

    /**
     * With a layout, the slide-out animation runs and PopupDismissTask is posted 100 ms later so
     * the animation is visible before closing; with no layout, the popup is dismissed at once, but
     * only if it is showing.
     */
    public void dismissPopup(PopupWindow popup, LinearLayout layout) {
        if (layout != null) {
            layout.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_to_bottom));
            ThreadUtils.postDelayed(new PopupDismissTask(this, popup), 100L);
        } else if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Updates the city wheels according to the province selected.
     */
    private void updateCityWheels() {
        // For example, province index 2 selects areaNames[2] and its cities from cityMap; a
        // province with no entry gets a single empty string, so the adapter and index 0 stay
        // valid.
        int currentItem = provinceWheel.getCurrentItem();
        selectedProvince = areaNames[currentItem];
        selectedCities = cityMap.get(selectedProvince);
        if (selectedCities == null) {
            selectedCities = new String[]{""};
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<>(
                this, selectedCities);
        cityWheel.setViewAdapter(cityAdapter);
        // Resets to the first city because the previous index may lie past the end of the new
        // province's list.
        cityWheel.setCurrentItem(0);
        provinceText.setText(selectedProvince);
        cityText.setText(selectedCities[cityWheel.getCurrentItem()]);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheels();
        } else if (wheel == cityWheel) {
            // selectedCities always belongs to the province shown, because every province change
            // rebuilds it first.
            cityText.setText(selectedCities[cityWheel.getCurrentItem()]);
        }
    }

}
