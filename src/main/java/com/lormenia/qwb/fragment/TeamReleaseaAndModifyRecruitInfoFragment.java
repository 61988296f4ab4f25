/*
 * Lets a team create or edit a recruitment post, with EditMode read from the arguments choosing
 * which. Three label/input rows are built from parallel id arrays, and their EditTexts go into
 * inputFields in the order game, position, count; submitRecruit reads them by those indices. Once
 * the activity exists, loadProvinces gets the area list from cache or the server, and
 * parseProvinces fills provinces and cityMap. showCityPicker then shows a popup with a province
 * wheel that refills a city wheel through onChanged. submitRecruit posts addPublish or editPublish
 * with the fields plus selectedProvince and selectedArea.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.MyTeamRecruit;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.PageTracker;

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
 * 团队 - 发布招聘界面 / 修改招聘界面。
 *
 */
public class TeamReleaseaAndModifyRecruitInfoFragment extends BaseFragment implements OnWheelChangedListener {
    
    /**
     * Also used as the cache key for the area JSON and as the page-tracking name.
     */
    public static final String TAG = TeamReleaseaAndModifyRecruitInfoFragment.class.getName();

    private RelativeLayout salaryLayout;

    private RelativeLayout areaLayout;

    TextView salaryText;

    TextView areaText;

    private EditText requirementEdit;

    private Button submitButton;

    /**
     * layoutIds, labelIds and hintIds are parallel arrays indexed by the same i, so they must keep
     * equal lengths and matching order.
     */
    private int[] layoutIds = { R.id.layout_1, R.id.layout_2, R.id.layout_3 };

    private int[] labelIds = { R.string.game_name, R.string.position_name, R.string.recruit_num };

    private int[] hintIds = { R.string.hint_input_game_name, R.string.hint_input_position_name, R.string.hint_input_recruit_num };

    String[] salaryOptions = { "面议", "1000-2000元", "2000-4000元", "4000-6000元", "6000-8000元", "8000-10000元", "10000-15000元",
            "10000-15000元", "15000-20000元", "20000-30000元", "30000-50000元", "50000元以上" };

    /**
     * Maps a province name to its city names. A repeated province name overwrites the earlier
     * entry.
     */
    private Map<String, String[]> cityMap = new HashMap<String, String[]>();

    TextView provinceText;

    TextView cityText;

    LinearLayout popupLayout;

    PopupWindow popupWindow;

    /**
     * Sent as province on submit. In MODIFY mode it is seeded from the record, and this class
     * never assigns it in RELEASE mode.
     */
    String selectedProvince;

    String selectedArea;

    private Button confirmButton;

    private String[] provinces;

    private WheelView cityWheel;

    private WheelView provinceWheel;

    /**
     * Filled once in onCreateView, in layoutIds order, in both modes.
     */
    private ArrayList<EditText> inputFields = new ArrayList<EditText>();

    private EditMode mode;

    /**
     * Null when the one-argument factory was used, so MODIFY mode needs the two-argument overload
     * or onCreateView fails reading its fields.
     */
    private MyTeamRecruit.DataBean recruit;

    private ClickHandler clickListener = new RecruitClickHandler(this);
    private String currentProvince;
    /**
     * The city list for the province currently on the wheel. onChanged indexes it with the city
     * wheel's position.
     */
    private String[] currentCities;

    public enum EditMode {
        RELEASE, MODIFY
    }

    /**
     * Carries no recruit record, so it is only fit for RELEASE mode.
     */
    public static Fragment newInstance(EditMode mode) {
        Fragment f = new TeamReleaseaAndModifyRecruitInfoFragment();
        Bundle b = new Bundle();
        b.putSerializable("flag", mode);
        f.setArguments(b);
        return f;
    }

    public static Fragment newInstance(MyTeamRecruit.DataBean r, EditMode mode) {
        Fragment f = new TeamReleaseaAndModifyRecruitInfoFragment();
        Bundle b = new Bundle();
        b.putParcelable("MyTeamRecruit_DataBean", r);
        b.putSerializable("flag", mode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

        Bundle b = getArguments();
        // getParcelable gives null here when the key was never put.
        recruit = b.getParcelable("MyTeamRecruit_DataBean");
        mode = (EditMode) b.getSerializable("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rebuilt view keeps its old state. The else branch detaches the cached view from its
        // previous parent, because Android refuses to add a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_release_modify_recruit_info, container, false);

            salaryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_1);
            salaryLayout.setOnClickListener(clickListener);

            areaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_2);
            areaLayout.setOnClickListener(clickListener);

            salaryText = (TextView) rootView.findViewById(R.id.tv_salary);
            areaText = (TextView) rootView.findViewById(R.id.tv_area);
            requirementEdit = (EditText) rootView.findViewById(R.id.et_require);

            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(clickListener);

            if (mode == EditMode.RELEASE) {
                setTitle(R.string.release_recruit_info);

                for (int i = 0; i < layoutIds.length; i++) {
                    View ll = rootView.findViewById(layoutIds[i]);
                    TextView tv = (TextView) ll.findViewById(R.id.tv_content);
                    tv.setText(labelIds[i]);
                    EditText et = (EditText) ll.findViewById(R.id.et_content);
                    et.setHint(hintIds[i]);
                    inputFields.add(et);
                }

                // 薪资和地区无初始内容
                salaryText.setHint(R.string.hint_select_salary);
                areaText.setHint(R.string.hint_select_area);
            } else {
                setTitle(R.string.modify_recruit_info);

                // Ordered like layoutIds so each record value lands in its matching row.
                final String[] contents = { recruit.game, recruit.position, recruit.num };
                for (int i = 0; i < layoutIds.length; i++) {
                    View ll = rootView.findViewById(layoutIds[i]);
                    TextView tv = (TextView) ll.findViewById(R.id.tv_content);
                    tv.setText(labelIds[i]);
                    EditText et = (EditText) ll.findViewById(R.id.et_content);
                    et.setText(contents[i]);
                    inputFields.add(et); // 还是需要添加进去，兼容发布和取出数据保持一致
                }

                // 修改状态中有多余的初始数据，需要给予显示
                salaryText.setText(recruit.salaryx);

                // Seeding these means submitting without reopening the picker keeps the record's
                // existing area.
                selectedArea = recruit.area;
                selectedProvince = recruit.province;
                areaText.setText(recruit.area);

                requirementEdit.setText(recruit.requirement);
            } 
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } 

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view exists and the context is attached.
        loadProvinces();
    }

    /**
     * Indices 0, 1 and 2 are the game, position and count rows. Salary is taken from the displayed
     * text, and a hint is not part of getText, so an unselected salary is sent as an empty string.
     */
    final void submitRecruit() {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");

        if (mode == EditMode.RELEASE) {
            params.put("operate", "addPublish");
        } else {
            params.put("operate", "editPublish");
            params.put("id", recruit.id);
        } 

        params.put("game", inputFields.get(0).getText().toString().trim());
        params.put("position", inputFields.get(1).getText().toString().trim());
        params.put("salary", salaryText.getText().toString().trim());
        params.put("num", inputFields.get(2).getText().toString().trim());
        params.put("province", selectedProvince);
        params.put("area", selectedArea);
        params.put("requirement", requirementEdit.getText().toString().trim());

        NetworkUtils.post(context, params, new SubmitCallback(this, TAG));
    }

    private void loadProvinces() {
        // Without network the cached list is not used either; only the error result is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showResult(555, getString(R.string.net_error_nodata));
        } else {
            try {
                // A non-empty cached response is parsed and returns early, skipping the request.
                String text = cache.get(TAG);

                if (!TextUtils.isEmpty(text)) {
                    parseProvinces(text);
                    return;
                } 
            } catch (Exception e) {
                // If the cached text cannot be read, the entry is dropped and the list is fetched
                // again.
                cache.remove(TAG);
                Logger.logError(e.toString());
            }

            RequestParams params = new RequestParams();
            params.put("ac", "hall");
            params.put("operate", "area");

            NetworkUtils.post(context, params, new AreaCallback(this, TAG));
        } 
    }

    /**
     * Expects {"data":[{"area_name":"P","citys":[{"area_name":"C"}]}]}, which yields provinces =
     * ["P"] and cityMap P -> ["C"]. On a JSONException it stops partway, leaving null slots at the
     * end of provinces and keeping the entries already added to cityMap.
     */
    void parseProvinces(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray member = json.getJSONArray("data");

            // provinces is replaced on every parse, but cityMap is never cleared.
            provinces = new String[member.length()];

            for (int i = 0; i < member.length(); i++) {
                JSONObject obj = member.getJSONObject(i);
                String p = obj.getString("area_name");
                provinces[i] = p;

                JSONArray cities = obj.getJSONArray("citys");
                String[] citiesArray = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    citiesArray[j] = cities.getJSONObject(j).getString("area_name");
                } 
                cityMap.put(p, citiesArray);
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        } 
    }

    /**
     * Requires provinces to be loaded first, since the province wheel adapter and updateCities
     * index into it. A fresh popup view is inflated on each call, but the PopupWindow is reused.
     */
    final void showCityPicker() {
        View popupView = View.inflate(context, R.layout.popup_window_city, null);

        popupView.setOnClickListener(new DismissClickListener(this));

        popupLayout = (LinearLayout) popupView.findViewById(R.id.ll);
        popupLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));

        confirmButton = (Button) popupView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        provinceWheel = (WheelView) popupView.findViewById(R.id.province);
        provinceText = (TextView) popupView.findViewById(R.id.tv_province);

        cityText = (TextView) popupView.findViewById(R.id.tv_city);

        provinceWheel.setVisibleItems(5);
        provinceWheel.setWheelBackground(R.color.white);
        // Both wheels report to onChanged, which tells them apart by identity.
        provinceWheel.addChangingListener(this);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));

        cityWheel = (WheelView) popupView.findViewById(R.id.city);
        cityWheel.setVisibleItems(5);
        cityWheel.setWheelBackground(R.color.white);
        cityWheel.addChangingListener(this);
        // Must follow the assignment of cityWheel, because updateCities sets its adapter.
        updateCities();

        if (popupWindow == null) {
            // Created lazily on first display and reused afterward.
            popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
        } 

        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * With a layout, the slide-out animation plays and the popup is dismissed 100ms later.
     * isShowing is checked at that moment because the popup may have closed in between.
     */
    public void dismissPopup(final PopupWindow popup, LinearLayout layout) {
        if (layout != null) {
            layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom));
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != popup && popup.isShowing()) {
                        popup.dismiss();
                    } 
                }
            }, 100L);
        } else if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } 
    }

    private void updateCities() {
        // The province index comes from the wheel. A province missing from cityMap gets a one-item
        // empty list, so index 0 is always valid.
        int pCurrent = provinceWheel.getCurrentItem();
        currentProvince = provinces[pCurrent];
        currentCities = cityMap.get(currentProvince);

        if (currentCities == null) {
            currentCities = new String[] { "" };
        } 

        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, currentCities));
        // Resetting to 0 keeps the city index in range for the new list.
        cityWheel.setCurrentItem(0);

        provinceText.setText(currentProvince);
        cityText.setText(currentCities[cityWheel.getCurrentItem()]);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            cityText.setText(currentCities[cityWheel.getCurrentItem()]);
        } 
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageStart in onResume and onPageEnd here bracket each visible period of the page.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
