/*
 * Shows and edits a user's order-taking settings: an accept or decline radio choice plus six value
 * rows for signature, game and server, weekly cycle, time range, area, and online and offline
 * hourly price. When the activity is created, requestSetting("index") posts a request handled by
 * AcceptOrderSettingHandler, or loads the cached JSON when there is no network. applySetting
 * writes a loaded setting into valueViews and snapshots the row texts into originalValues. Rows
 * open child fragments, whose results return through onActivityResult by request code, or pickers
 * whose listener classes write back into the rows. Save converts the row texts back to server
 * codes and posts them with oper "update"; back navigation compares the rows with the snapshot
 * before leaving.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.KeyEventListener;
import com.lormenia.qwb.model.AcceptOrderSetting;
import com.lormenia.qwb.model.MatchGame;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.OnTimeSelectedListener;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单设置页
 */
public class AcceptOrderSettingFragment extends BaseBackFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, KeyEventListener, OnTimeSelectedListener {
    /**
     * Page name passed to PageTracker when the page starts and ends.
     */
    public static final String TAG = AcceptOrderSettingFragment.class.getSimpleName();

    private RadioGroup acceptRadioGroup;
    /**
     * Row labels from R.array.accept_order_setting. Its length sets how many rows onCreateView
     * wires, so it must not exceed the six entries of itemIds and valueViews.
     */
    private String[] itemLabels;
    private Button saveButton;

    private com.lormenia.qwb.widget.TimePickerPopup timePicker;

    /**
     * Key of the settings JSON read by loadCachedSetting, which removes the entry when it fails to
     * parse.
     */
    private final String cacheKey = "accept_order_setting";
    /**
     * Day names from R.array.cycle_2. toWeekCode and toWeekDisplay map index j to day code j+1,
     * except index 6, which is code 0.
     */
    private String[] weekDays;

    /**
     * Confirmation dialog shown on back when rows differ from the loaded values; it is created in
     * onCreate.
     */
    BaseMyDialog exitDialog;
    /**
     * While true, both back paths skip the unsaved-changes check.
     */
    boolean submitting = false;

    /**
     * Row texts as last applied by applySetting, compared index by index with valueViews in
     * hasUnsavedChanges.
     */
    private String[] originalValues = new String[6];
    /**
     * City areas of the applied setting; these are the items of the region multi-select dialog.
     */
    private List<String> mCities;
    /**
     * Last loaded setting. It stays null until one is applied, and while null hasUnsavedChanges
     * reports no changes.
     */
    AcceptOrderSetting setting;
    /**
     * Raw online and offline prices sent as "price_online" and "price". They are filled by
     * applySetting or by the price page result.
     */
    private String priceOnline;
    private String priceOffline;
    /**
     * Game and server list, set here from the game page result and sent to the server as Gson
     * JSON.
     */
    ArrayList<MatchGame> gameDetails;
    /**
     * Row layout ids in display order. Index i pairs with itemLabels[i] and valueViews[i].
     */
    private int[] itemIds = new int[]{R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4,
            R.id.item_5, R.id.item_6};
    /**
     * Value text of each row: 0 signature, 1 game, 2 cycle, 3 time, 4 area, 5 price.
     */
    TextView[] valueViews = new TextView[6];
    /**
     * Request codes given to setTargetFragment and matched in onActivityResult to route each
     * returned Intent to its row.
     */
    private final int signatureRequestCode = 1;
    private final int gameRequestCode = 3;
    private final int spareRequestCode = 2;
    private final int priceRequestCode = 4;
    LoadingDialog loadingDialog;
    /**
     * Pickers are created lazily by their init methods and reused on later taps.
     */
    com.lormenia.qwb.widget.ActionSheet regionSheet;
    com.lormenia.qwb.widget.ActionSheet cycleSheet;
    com.lormenia.qwb.widget.MultiSelectDialog dayDialog;
    com.lormenia.qwb.widget.MultiSelectDialog regionDialog;

    /**
     * Scratch holder for the last Report built while filling a picker's item list.
     */
    private Report report;

    public static AcceptOrderSettingFragment newInstance() {
        return new AcceptOrderSettingFragment();
    }

    private void setIdiographFromIntent(Intent i) {
        // Puts the returned "flag" extra into the signature row.
        valueViews[0].setText(i.getStringExtra("flag"));
    }

    /**
     * 接收上一个页面返回的曾用游戏与区服
     *
     * @param i data returned by GameInfoFragment
     */
    private void setGameInfoFromIntent(Intent i) {
        // Replaces the whole list; only the first entry is shown in the row.
        gameDetails = i.getParcelableArrayListExtra(PageConfig.KEY_GAME_DETAILS);
        if (gameDetails != null && gameDetails.size() > 0) {
            valueViews[1].setText(getString(R.string.complete_game_info_server, gameDetails.get(0).gameName, gameDetails.get(0).gameServer));
        }
    }

    private void setPriceFromIntent(Intent i) {
        // The "nick_name" extra carries the online price and "nickname" carries the offline price.
        priceOnline = i.getStringExtra("nick_name");
        priceOffline = i.getStringExtra("nickname");
        // Uses the same concatenation as applySetting, so an unchanged price yields the same text
        // as originalValues[5].
        valueViews[5].setText(getString(R.string.accept_order_price_online) + getString(R.string.accept_order_price_maohao) + getString(R.string.yuan_hour, priceOnline) + getString(R.string.accep_order_price_space_4) + getString(R.string.accept_order_price_offline) + getString(R.string.accept_order_price_maohao) + getString(R.string.yuan_hour, priceOffline));
    }


    /**
     * 请求网络数据，如果请求网络失败则尝试加载缓存数据
     *
     * @param oper index for setting data，update for changing the index
     */
    private void requestSetting(final String oper) {
        // Without a network a toast is shown; only the initial "index" load falls back to the
        // cache, and an "update" is not sent at all.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
            if ("index".equals(oper)) {
                loadCachedSetting();
            }
        } else {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "my_mars");
            params.put("operate", "order_setting");
            params.put("oper", oper);
            if ("update".equals(oper)) {
                // Status 1 when the yes button is checked, otherwise 2; hasUnsavedChanges uses the
                // same mapping.
                params.put("receive_status",
                        acceptRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes ? 1 : 2);
                params.put("idiograph", valueViews[0].getText().toString());
                params.put("game_details", new Gson().toJson(gameDetails));
                // Cycle row text is converted back to a day code string by toWeekCode.
                params.put("receive_week",
                        toWeekCode(valueViews[2].getText().toString()));
                String[] time = valueViews[3].getText().toString().split(":");
                // The row text must hold a ':' and, after it, a '-'. The part before the first ':'
                // and the part after the first '-' of the rest are joined with '-'. For example,
                // "09:00-18:00" is sent as "09-18". An empty row (settings not loaded) is sent as "".
                params.put("receive_time", time.length < 2 ? "" : time[0] + "-" + time[1].split("-")[1]);
                // Area row text is converted back to comma-separated values, or to the setting's
                // city for the whole-city label.
                params.put("areas",
                        convertAreas(valueViews[4].getText().toString()));
                params.put("price", priceOffline);
                params.put("price_online", priceOnline);
            }
            // The handler receives oper so it can tell the initial load from a save.
            NetworkUtils.post(params, new AcceptOrderSettingHandler(this, oper)
            );
        }
    }

    /**
     * 初始化周期选择器
     */
    private void initCycleSheet() {
        // Built once, with options from R.array.cycle_1; item clicks and dismissal are handled by
        // listener classes that receive this fragment.
        if (cycleSheet == null) {
            cycleSheet = new com.lormenia.qwb.widget.ActionSheet(context);
            List<Report> cycle = new ArrayList<>();
            String[] cycleStr = getResources().getStringArray(R.array.cycle_1);
            for (String c : cycleStr) {
                report = new Report(c);
                cycle.add(report);
            }
            cycleSheet.setItems(cycle);

            cycleSheet.setOnItemClickListener(new CycleItemClickListener(this));
            cycleSheet.setOnDismissListener(new CycleDismissListener(this));
        }
    }

    private String toWeekCode(String w) {
        // Converts cycle display text to the server code. The three preset labels map to fixed
        // code strings. Any other text is split on "、", and each name is looked up in weekDays;
        // names not found are skipped. Example: weekDays[0]、weekDays[2]、weekDays[6] gives "1,3,0".
        if (w.equals(getString(R.string.accept_order_cycle_everyday))) {
            return getString(R.string.accept_order_cycle_whole_week);
        } else if (w.equals(getString(R.string.accept_order_cycle_monday_friday))) {
            return getString(R.string.accept_order_cycle_monday_friday_string);
        } else if (w.equals(getString(R.string.accept_order_cycle_saturday_sunday))) {
            return getString(R.string.accept_order_cycle_saturday_sunday_string);
        } else {
            String[] ns = w.split("、");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ns.length; i++) {
                for (int j = 0; j < weekDays.length; j++) {
                    if (ns[i].equals(weekDays[j])) {
                        // the seventh entry (Sunday) is sent as 0
                        if (j == 6) {
                            sb.append(0).append(",");
                        } else {
                            sb.append(j + 1).append(",");
                        }
                        // Stops at the first matching day so each name adds one code.
                        break;
                    }
                }
            }
            String s = sb.toString();
            // Drops the trailing comma. When no shown day matches a weekDays entry (an empty row),
            // the code is empty.
            return sb.length() == 0 ? s : s.substring(0, sb.length() - 1);
        }
    }

    /**
     * 初始化日期选择器
     */
    private void initDaySelector() {
        // The selectedDays map is shared by DaySelectListener and AcceptOrderCycleCallback, so the
        // clicks it gathers are read on confirm. It lives as long as the reused dialog does.
        if (dayDialog == null) {
            final Map<String, String> selectedDays = new HashMap<>();
            List<Report> days = new ArrayList<>();
            for (String d : weekDays) {
                report = new Report(d);
                days.add(report);
            }

            dayDialog = new com.lormenia.qwb.widget.MultiSelectDialog(context);
            dayDialog.setItems(days);
            dayDialog.setButtonBackground(R.drawable.selector_primary);
            dayDialog.setButtonText(R.string.confirm);
            dayDialog.setButtonTextColor(R.color.white);

            dayDialog.setOnItemClickListener(new DaySelectListener(this, selectedDays));

            dayDialog.setOnConfirmListener(new AcceptOrderCycleCallback(this, selectedDays));
        }

    }

    /**
     * Inverse of toWeekCode. The everyday label and the whole-week code both show as everyday, and
     * the two preset codes map to their labels. Any other value is treated as comma-separated day
     * codes.
     */
    private String toWeekDisplay(String d) {
        StringBuilder sb = new StringBuilder();
        if (getString(R.string.accept_order_cycle_everyday).equals(d)) {
            return getString(R.string.accept_order_cycle_everyday);
        } else if (getString(R.string.accept_order_cycle_whole_week).equals(d)) {
            return getString(R.string.accept_order_cycle_everyday);
        } else if (getString(R.string.accept_order_cycle_monday_friday_string).equals(d)) {
            return getString(R.string.accept_order_cycle_monday_friday);
        } else if (getString(R.string.accept_order_cycle_saturday_sunday_string).equals(d)) {
            return getString(R.string.accept_order_cycle_saturday_sunday);
        } else {
            // Turns code 0 (Sunday) into 7 so it sorts last. This replaces every '0' character in
            // the string.
            d = d.replace("0", "7");
            String[] ns = d.split(",");
            // Sorts as strings, which matches numeric order for single-digit codes. Example:
            // "0,1,3" becomes "7,1,3", then "1","3","7", which shows
            // weekDays[0]、weekDays[2]、weekDays[6].
            Arrays.sort(ns);
            for (int i = 0; i < ns.length; i++) {
                for (int j = 0; j < 7; j++) {
                    if (Integer.parseInt(ns[i]) - 1 == j) {
                        sb.append(weekDays[j]).append("、");
                        break;
                    }
                }
            }
            String s = sb.toString();

            // Drops the trailing "、" separator.
            return s.substring(0, sb.length() - 1);

        }
    }

    private String convertAreas(String s) {
        // Turns the "、" display separators back into commas. The whole-city label is replaced with
        // setting.city, so setting must already be loaded.
        String ss = s.replace("、", ",");
        if (ss.equals(getString(R.string.accept_order_cycle_whole_city))) {
            return setting.city;
        } else {
            return ss;
        }
    }

    @Override
    public void onTimeSelected(final int hour, final int minute) {
        // Pads hour and minute to two digits before formatting, so hour 9 and minute 5 become "09"
        // and "05".
        valueViews[3].setText(getString(R.string.accept_order_cycle_hour,
                String.format("%02d", hour), String.format("%02d", minute)));
        timePicker.dismiss();
    }

    private void initTimePicker() {
        // Created once, with this fragment as the time listener.
        if (timePicker == null) {
            timePicker = new com.lormenia.qwb.widget.TimePickerPopup(context);
            timePicker.setOnTimeSelectedListener(this);
        }
    }

    private void initRegionSheet() {
        if (regionSheet == null) {
            regionSheet = new com.lormenia.qwb.widget.ActionSheet(context);
            List<Report> region = new ArrayList<>();
            // Preset area options come from R.array.cycle_4.
            String[] regionStr = getResources().getStringArray(R.array.cycle_4);
            for (String r : regionStr) {
                report = new Report(r);
                region.add(report);
            }
            regionSheet.setItems(region);

            // item click listener
            regionSheet.setOnItemClickListener(new RegionItemClickListener(this));

            // dismiss listener
            regionSheet.setOnDismissListener(new RegionDismissListener(this));
        }
    }

    private void initRegionDialog() {
        if (regionDialog == null) {
            // The selectedRegion map is shared by RegionSelectListener and SummaryUpdater so the
            // picked cities are read on confirm. Items come from mCities, which applySetting
            // fills.
            final Map<String, String> selectedRegion = new HashMap<>();
            List<Report> myRegion = new ArrayList<>();
            for (String r : mCities) {
                report = new Report(r);
                myRegion.add(report);
            }

            regionDialog = new com.lormenia.qwb.widget.MultiSelectDialog(context);
            regionDialog.setItems(myRegion);
            regionDialog.setButtonBackground(R.drawable.selector_primary);
            regionDialog.setButtonText(R.string.confirm);
            regionDialog.setButtonTextColor(R.color.white);

            regionDialog.setOnItemClickListener(new RegionSelectListener(this, selectedRegion));

            regionDialog.setOnConfirmListener(new SummaryUpdater(this, selectedRegion));
        }

    }

    /**
     * 更改记录有为保存提示保存更改
     */
    private boolean hasUnsavedChanges() {
        if (setting != null) {
            // Maps the radio choice to "1" or "2" to match the server's receive_status. A status
            // difference counts as a change before any row is checked.
            String status = acceptRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes ? "1" : "2";
            if (!status.equals(setting.receive_status)) {
                return true;
            } else {
                for (int i = 0; i < valueViews.length; i++) {
                    if (!valueViews[i].getText().toString().equals(originalValues[i])) {
                        // 所有值与原始值相等时不提示改变了数据
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * 加载缓存中的接单设置
     */
    private void loadCachedSetting() {
        // The JSON is parsed once only to check for a "resultCode" key, then parsed again by Gson.
        // The setting is applied only when resultCode is 100.
        String jsonString = CacheHelper.get(cacheKey);
        try {
            JSONObject object = new JSONObject(jsonString);
            if (object.has("resultCode")) {
                setting = new Gson().fromJson(jsonString, AcceptOrderSetting.class);
                if (setting.resultCode == 100) {
                    applySetting();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 清除上一次有效数据
            CacheHelper.remove(cacheKey);
        }
    }

    /**
     * 将服务器传回来的接单设置显示的页面上
     */
    final void applySetting() {
        // A receive_status of "1" checks yes; any other value checks no.
        acceptRadioGroup.check("1".equals(setting.receive_status) ? R.id.rb_yes
                : R.id.rb_no);

        // signature
        valueViews[0].setText(setting.idiograph);
        valueViews[0].setHint(R.string.nick_name_empty);

        // game info
        valueViews[1].setText(getString(R.string.complete_game_info_server,
                setting.game_details.get(0).gameName, setting.game_details.get(0).gameServer));

        // cycle
        valueViews[2].setText(toWeekDisplay(setting.receive_week));

        // time
        String[] time = setting.receive_time.split("-");
        valueViews[3].setText(getString(R.string.accept_order_cycle_hour, time[0], time[1]));

        // region
        valueViews[4].setText(setting.areas.replace(",", "、"));

        // price
        valueViews[5].setText(getString(R.string.accept_order_price_online) + getString(R.string.accept_order_price_maohao) + getString(R.string.yuan_hour, setting.price_online) + getString(R.string.accep_order_price_space_4) + getString(R.string.accept_order_price_offline) + getString(R.string.accept_order_price_maohao) + getString(R.string.yuan_hour, setting.price));

        // original value, use to check if any changes are there
        originalValues[0] = valueViews[0].getText().toString();
        // Built from the setting rather than read from the row, but it yields the same text as
        // valueViews[1].
        originalValues[1] = getString(R.string.complete_game_info_server,
                setting.game_details.get(0).gameName, setting.game_details.get(0).gameServer);
        originalValues[2] = valueViews[2].getText().toString();
        originalValues[3] = valueViews[3].getText().toString();
        originalValues[4] = valueViews[4].getText().toString();
        originalValues[5] = valueViews[5].getText().toString();
        // Copies the prices so a save sends them even when the price page was never opened.
        priceOnline = setting.price_online;
        priceOffline = setting.price;
        // Becomes the item list of the region dialog the first time it is built.
        mCities = setting.cityAreas;


    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Returns true, consuming the key, only when the exit dialog is shown. Otherwise default
        // back handling runs.
        boolean isShow = false;
        Logger.logError("boolean----" + hasUnsavedChanges() + ",isShow=");
        if (!submitting && hasUnsavedChanges()) {
            exitDialog.show(fragmentManager, "dialog");
            isShow = true;
        }
        return isShow;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // retrieve setting and apply changes to UI
        requestSetting("index");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned Intent all rows stay as they were.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case signatureRequestCode:
                setIdiographFromIntent(data);
                break;
            case gameRequestCode:
                setGameInfoFromIntent(data);
                break;
            case priceRequestCode:
                setPriceFromIntent(data);
                break;
            default:
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏返回
            case R.id.action_bar_back:
                // Same rule as onKeyDown, but with nothing to confirm the page pops itself off the
                // back stack.
                if (!submitting && hasUnsavedChanges()) {
                    exitDialog.show(fragmentManager, "dialog");
                } else {
                    fragmentManager.popBackStack();
                }
                break;
            // 保存
            case R.id.btn_save:
                // Sends the current row texts with oper "update".
                requestSetting("update");
                break;
            // 个性签名
            case R.id.item_1:
                openSignatureFragment();
                break;
            // 曾用游戏信息
            case R.id.item_2:
                openGameInfoFragment();
                break;
            // 周期
            case R.id.item_3:
                showCycleSelector();
                break;
            // 时段
            case R.id.item_4:
                showTimeSelector();
                break;
            // 区域
            case R.id.item_5:
                showRegionSelector();
                break;
            // 价格
            case R.id.item_6:
                openPriceFragment();
                break;
            default:
                break;
        }

    }

    private void openPriceFragment() {
        // Reuses the page registered under its tag. Otherwise it creates one with the current
        // prices and sets this fragment as target with priceRequestCode, so its result reaches
        // onActivityResult. The new page is added to left_menu_frame on the back stack, hiding
        // this page.
        AcceptOrderPriceFragment fragment = (AcceptOrderPriceFragment) fragmentManager.findFragmentByTag(AcceptOrderPriceFragment.TAG);
        if (null == fragment) {
            fragment = AcceptOrderPriceFragment.newInstance(priceOnline, priceOffline);
            fragment.setTargetFragment(this, priceRequestCode);
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,
                    AcceptOrderPriceFragment.TAG).addToBackStack(null).hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).hide(this).show(fragment).commitAllowingStateLoss();
        }
    }

    private void showTimeSelector() {
        initTimePicker();
        timePicker.show(Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the preset cycle sheet and makes sure the multi-day dialog exists; both are built once
     * and reused.
     */
    private void showCycleSelector() {
        initCycleSheet();
        cycleSheet.show(Gravity.BOTTOM, 0, 0);
        initDaySelector();
    }

    /**
     * Shows the preset area sheet and makes sure the city multi-select dialog exists; both are
     * built once and reused.
     */
    private void showRegionSelector() {
        initRegionSheet();
        regionSheet.show(Gravity.BOTTOM, 0, 0);
        initRegionDialog();
    }

    private void openGameInfoFragment() {
        // A new game page is seeded with the current gameDetails and returns its result through
        // gameRequestCode.
        GameInfoFragment fragment = (GameInfoFragment) fragmentManager.findFragmentByTag(GameInfoFragment.TAG);
        if (null == fragment) {
            fragment = GameInfoFragment.newInstance(gameDetails);
            fragment.setTargetFragment(this, gameRequestCode);

            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,
                    GameInfoFragment.TAG).addToBackStack(null).hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this)
                    .commitAllowingStateLoss();
        }
    }

    private void openSignatureFragment() {

        // The signature page is looked up by its pageName tag and seeded with the current
        // signature row text.
        PersonalSignatureFragment fragment = (PersonalSignatureFragment) fragmentManager
                .findFragmentByTag(PersonalSignatureFragment.pageName);
        if (null == fragment) {
            fragment = PersonalSignatureFragment.newInstance(valueViews[0].getText().toString());

            fragment.setTargetFragment(this, signatureRequestCode);

            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,
                    PersonalSignatureFragment.pageName).addToBackStack(null).hide(this)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels and weekDays are loaded here, before onCreateView wires the rows and before any
        // week conversion runs.
        itemLabels = context.getResources().getStringArray(R.array.accept_order_setting);
        loadingDialog = new LoadingDialog(context);
        // The exit dialog reads its message from the "mContentRes" argument.
        exitDialog = new AcceptOrderDialog(this);
        Bundle bundle = new Bundle();
        bundle.putInt("mContentRes", R.string.accept_order_setting_is_give_up);
        exitDialog.setArguments(bundle);

        // init week days
        weekDays = getResources().getStringArray(R.array.cycle_2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept across view recreation. When it is reused it is detached from its old
        // parent before being returned, since a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accept_order_setting, container, false);
            initActionBar();
            // set title
            if (isAdded()) {
                titleTextView.setText(R.string.accept_order_setting_title);
            }

            // 返回按钮
            backImageView.setOnClickListener(this);
            // Wires one row per label: click listener, key label, and value view stored at the
            // same index.
            for (int i = 0; i < itemLabels.length; i++) {
                RelativeLayout rl = (RelativeLayout) rootView.findViewById(itemIds[i]);
                rl.setOnClickListener(this);
                ((TextView) rl.findViewById(R.id.tv_key)).setText(itemLabels[i]);

                valueViews[i] = (TextView) rl.findViewById(R.id.tv_value);
                // The long price text of the last row stays on one line and is cut at the end.
                if (i == 5) {
                    valueViews[i].setSingleLine(true);
                    valueViews[i].setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            saveButton = (Button) rootView.findViewById(R.id.btn_save);
            saveButton.setOnClickListener(this);

            acceptRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_is_accept);
            acceptRadioGroup.setOnCheckedChangeListener(this);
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
