/*
 * Shows a paged, pull-to-refresh list of nearby net bars that can be sorted by distance or order
 * count and limited to bars with online pay. The list's refresh and load-more listeners call
 * onRefresh and loadMore, which set page and call loadNearbyList. loadNearbyList either reads the
 * cached page when offline or posts location, filter and sort to the server through
 * NetBarPageHandler. Results come back through handleLoadResult, setLoadingState and
 * updateEmptyView, which post runnables holding this fragment. Changing the sort or the pay filter
 * scrolls to the top and asks the list to refresh. A header row shows the count of the user's
 * orders in state 1 or 2 and is updated on every resume.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.activity.NetBarUnknowActivity;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.model.Order;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAdapterView;
import zrc.widget.ZrcListView;

/**
 * 网吧列表 Fragment
 */
public class NetBarFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, zrc.widget.OnItemClickListener {

    public static final String TAG = NetBarFragment.class.getSimpleName();

    /**
     * Shown when a first page returns resultCode 0, or when a first page fails while the adapter
     * holds no rows.
     */
    RelativeLayout emptyLayout;
    private TextView noItemsText;
    ZrcListView listView;
    NetBarAdapter adapter;

    private RelativeLayout myOrderLayout;
    private TextView myOrderCountText;

    private RadioGroup sortGroup;
    private RadioButton distanceRadio, orderNumRadio;
    private CheckBox supportPayBox;

    /**
     * The last parsed response; loadCachedData fills it from the cache and showToastDialog reads
     * its toast text.
     */
    NetBarArray netBarData; // 数据模型对象
    /**
     * The cache key is this prefix plus the page number, so the second page is stored as
     * "net_bar_2".
     */
    private final String cachePrefix = "net_bar_";
    /**
     * 1-based page of the current request; onRefresh resets it to 1 and loadMore raises it before
     * requesting.
     */
    int page = 1;
    /**
     * Lets the very first refresh keep the cache; only later refreshes may clear it.
     */
    private boolean firstLoad = true;
    boolean loadFinished;
    /**
     * Stays false until setRefreshing(true), so row taps are ignored during a request.
     */
    private boolean canClick;

    private double longitude;
    private double latitude;
    private int onlinePay = 2; // 1代表支持线上支付 ，2代表全部（默认值）
    /**
     * Rows that onActivityCreated puts back into the adapter instead of reloading; onDestroyView
     * empties it.
     */
    List<NetBar> netBars = new ArrayList<>();
    private String sortBy = "distance"; // distance 按距离排序  orderNum 按订单量排序

    public NetBarFragment() {
    }

    public static NetBarFragment newInstance() {
        return new NetBarFragment();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than rb_1 or rb_2 leaves sortBy as it was, but the list still refreshes.
        switch (checkedId) {
            case R.id.rb_1: // 按距离排序
                sortBy = "distance";
                break;
            case R.id.rb_2: // 按订单排序
                sortBy = "orderNum";
                break;
        }
        // scrollToTop ends in a list refresh, so the new sort order is requested from the first
        // page.
        scrollToTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_bar, container, false);
        sortGroup = (RadioGroup) view.findViewById(R.id.rg_sort);
        sortGroup.setOnCheckedChangeListener(this);
        distanceRadio = (RadioButton) view.findViewById(R.id.rb_1);
        orderNumRadio = (RadioButton) view.findViewById(R.id.rb_2);

        supportPayBox = (CheckBox) view.findViewById(R.id.cb_support_pay);
        supportPayBox.setOnCheckedChangeListener(this);

        listView = (ZrcListView) view.findViewById(R.id.mListView);
        // Inflated with no parent because it is added as a list header view, not into the layout.
        myOrderLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_net_bar_myordercount_title, null);
        myOrderCountText = (TextView) myOrderLayout.findViewById(R.id.tv_netbar_count);
        // The count text is sized and given a full-width, 35.5dp-tall layout, then taken out of
        // the header; updateMyOrderCount puts it back only when at least one active order exists.
        myOrderCountText.setTextSize(14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(context, 35.5f));
        myOrderCountText.setLayoutParams(params);
        myOrderLayout.removeView(myOrderCountText);
        listView.addHeaderView(myOrderLayout);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        noItemsText = (TextView) view.findViewById(R.id.noItems);
        // getString-backed resources are only set while the fragment is attached.
        if (isAdded()) {
            noItemsText.setText(R.string.netbar_no_data);
        }
        initListView();
        listView.setOnItemClickListener(this);
        // Taps on the order-count header are handled by NetBarOrderClickListener, built with this
        // fragment.
        myOrderLayout.setOnClickListener(new NetBarOrderClickListener(this));
        return view;
    }

    /**
     * false while a page request runs: rows, sort buttons and the pay filter do not react until
     * it ends (true).
     */
    final void setRefreshing(boolean done) {
        canClick = done;
        setButtonsEnabled(done);
    }

    /** A failed first page with no rows listed shows the empty view. */
    private void handleErrorCode() {
        // A later page that fails leaves the rows already shown, and so does a first page while
        // the adapter still has rows.
        if (page == 1 && adapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setButtonsEnabled(boolean isEnable) {
        distanceRadio.setEnabled(isEnable);
        orderNumRadio.setEnabled(isEnable);
        supportPayBox.setEnabled(isEnable);
    }

    /**
     * 处理数据
     */
    final void updateEmptyView(boolean isSuccess) {
        // Nothing is posted once the fragment is detached; otherwise ListUpdateRunnable gets this
        // fragment and the success flag.
        if (isAdded()) {
            ThreadUtils.post(new ListUpdateRunnable(this, isSuccess));
        }
    }

    private void initListView() {
        // The pull-down header and the load-more footer get the same color, and the first row is
        // offset 10dp from the top.
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xFFFF6734);
        header.setCircleColor(0xFFFF6734);
        listView.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xFFFF6734);
        listView.setFootable(footer);
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 10));
        // Pull-down and load-more are handed to listener objects that hold this fragment and call
        // back into it.
        listView.setOnRefreshStartListener(new NetBarRefreshListener(this));
        listView.setOnLoadMoreStartListener(new NetBarLoadMoreListener(this));
        adapter = new NetBarAdapter(context, true);
        adapter.setScoreVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AdapterScrollListener(adapter));
    }

    final void onRefresh() {
        page = 1;
        // Only after the first load, and only when DateUtils.isExpired(1) is true, is the whole
        // cache cleared before page 1 is fetched.
        if (!firstLoad && DateUtils.isExpired(1)) {
            // The null is cast to Handler to pick that getInstance overload.
            CacheManager.getInstance((Handler) null).clear();
        }
        firstLoad = false;
        loadNearbyList(page);
    }

    final void loadMore() {
        // The page is raised before the request; from page 2 this asks for page 3.
        page++;
        loadNearbyList(page);
    }

    // 处理加载附近网吧的列表
    final void handleLoadResult() {
        // resultCode 0 on page 1 shows the empty view, ends loading as successful and shows any
        // server toast; 0 on a later page ends loading with the more flag set. 100 changes nothing
        // here. Any other code ends loading as failed.
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    setLoadingState(true, false);
                    showToastDialog();
                } else {
                    setLoadingState(true, true);
                }
                break;
            case 100:
                break;
            default:
                setLoadingState(false, false);
                handleErrorCode();
        }
    }

    private void showToastDialog() {

        // A null or blank toast from the server shows no dialog.
        if (netBarData.toast == null || TextUtils.isEmpty(netBarData.toast.trim())) {
            return;
        }
        BaseMyTextDialogAdapter fragment = new NetBarDialogCancel(this);
        Bundle bundle = new Bundle();
        bundle.putString("content", netBarData.toast);
        bundle.putBoolean("one", true);
        bundle.putStringArray("buttonsText", new String[]{"知道了"});
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // A dialog left under the same tag is removed in the same transaction, so at most one
        // stays on screen.
        Fragment preFragment = getActivity().getSupportFragmentManager().findFragmentByTag("LocateFailureNet");
        if (preFragment != null) {
            transaction.remove(preFragment);
        }
        transaction.addToBackStack(null);
        fragment.show(transaction, "LocateFailureNet");
    }

    private void scrollToTop() {
        // When the list is scrolled, it first jumps to row 0 and redraws; in both cases it then
        // refreshes.
        if (listView.getFirstVisiblePosition() != 0) {
            listView.setSelection(0);
            adapter.notifyDataSetChanged();
            listView.refresh();
        } else {
            listView.refresh();
        }
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        if (canClick) {
            NetBar netBar = (NetBar) ((ZrcAdapterView) parent).getItemAtPosition(position);
            // claim "1" opens the full detail screen, "2" and "3" open the unknown-bar screen, and
            // any other value does nothing.
            switch (netBar.claim) {
                case "1":
                    openDetail(netBar);
                    break;
                case "2":
                case "3":
                    openUnknownDetail(netBar);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (canClick) {
            return;
        }


    }

    private void openDetail(NetBar netBar) {
        // The chosen bar is stored in the app object, and its id goes both into the intent and
        // into prefs under "mNetbarID".
        QwbApp.getInstance().setCurrentNetBar(netBar);
        Intent toDetail = new Intent(context, NetBarDetailActivity.class);
        toDetail.putExtra("mNetbarID", netBar.id);
        prefs.put("mNetbarID", netBar.id);
        startActivity(toDetail);
    }

    private void openUnknownDetail(NetBar netBar) {
        // Only the id is passed here, under the key "netbar_id".
        Intent toDetail = new Intent(context, NetBarUnknowActivity.class);
        toDetail.putExtra("netbar_id", netBar.id);
        startActivity(toDetail);
    }

    private void setLoadingState(boolean success, boolean more) {
        // Both flags go to ListRefreshRunnable, which is posted with this fragment.
        ThreadUtils.post(new ListRefreshRunnable(this, success, more));
    }

    private void loadNearbyList(int showPage) {
        // With no network the cached copy of the current page is shown instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadCachedData();
        } else {
            // 获取经纬度和城市名
            longitude = LocationUtils.getLongitude(context);
            latitude = LocationUtils.getLatitude(context);
            // A location of 0,0 is treated as unknown: a toast is shown and an empty result (code
            // 0) is reported.
            if (latitude == 0 && longitude == 0) {
                if (isAdded()) {
                    ToastUtils.show(context, getString(R.string.netbar_unable_to_locate), 2000);
                    showResult(0, getString(R.string.refreshnodata));
                }
            } else {
                RequestParams rp = new RequestParams();
                // limit comes from PageConfig.getLimit for the requested page, while offset is
                // always PageConfig.OFFSET.
                rp.put("limit", PageConfig.getLimit(showPage));
                rp.put("offset", PageConfig.OFFSET);
                rp.put("province", LocationUtils.getProvince(context));
                rp.put("city", LocationUtils.getCity(context));
                rp.put("lng", longitude);
                rp.put("lat", latitude);
                rp.put("ac", "nearbyList");
                rp.put("online_pay", onlinePay);
                rp.put("orderby", sortBy);

                Log.i("mess", "longitude=" + LocationUtils.getLongitude(context) + ",   latitude=" + LocationUtils.getLatitude(context));
                // The handler gets showPage, so the response is tied to the page that asked for
                // it.
                NetworkUtils.post(rp, new NetBarPageHandler(this, showPage));
            }
        }
    }

    public void loadCachedData() {
        try {
            if (isAdded()) {
                ToastUtils.show(this.context, getString(R.string.net_error_nodata), 2000);
            }
            // It reads the entry for the current page; an empty or missing entry ends loading as
            // failed.
            String cachedData = cache.get(cachePrefix + page);
            if (!TextUtils.isEmpty(cachedData)) {
                netBarData = new Gson().fromJson(cachedData, NetBarArray.class);
                // Only a cached response with resultCode 100 is shown; any other code ends loading
                // as failed.
                if (netBarData.resultCode == 100) {
                    updateEmptyView(false);
                    return;
                }
            }
            setLoadingState(false, false);
        } catch (Exception e) {
            // A cached entry that fails to parse is removed, so the next offline load does not hit
            // it again.
            cache.remove(cachePrefix + page);
            Logger.logError(e.toString());
        }
    }

    /**
     * 获取即将开桌和已开桌的订单数量
     */
    public void updateMyOrderCount() {

        Logger.logDebug("upDateMyOrderCount" + QwbApp.getInstance().getOrders().size());
        if (isAdded()) {
            int count = 0;
            // Only orders in state 1 or 2 are counted; with states 1, 2 and 3 the count is 2.
            for (Order order : QwbApp.getInstance().getOrders()) {
                if (order.state == 1 || order.state == 2) {
                    count++;
                }
            }
            if (count < 1) {

                // The count text is the header's only child when shown, so one child means it is
                // on screen and is removed.
                if (myOrderLayout.getChildCount() == 1) {

                    myOrderLayout.removeView(myOrderCountText);
                }

            } else {
                if (isAdded()) {
                    myOrderCountText.setText(getString(R.string.netbar_myordercount, count + ""));
                    // With no child the text is added once, so repeated resumes never add it
                    // twice.
                    if (myOrderLayout.getChildCount() == 0)
                        myOrderLayout.addView(myOrderCountText);

                }
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only supportPayBox uses this listener: checked asks for online-pay bars only (1),
        // unchecked asks for all (2).
        if (isChecked) { //支持线上支付

            onlinePay = 1;


        } else { //全部
            onlinePay = 2;

        }
        scrollToTop();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no kept rows the list refreshes, which loads page 1; otherwise the kept rows refill
        // the adapter.
        if (netBars.size() < 1) {
            listView.refresh();
        } else {
            adapter.clear();
            adapter.addItems(netBars);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        netBars.clear();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking starts here and ends in onPause; the order count is recounted on every resume.
        PageTracker.onPageStart(context, TAG);
        updateMyOrderCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }
}
