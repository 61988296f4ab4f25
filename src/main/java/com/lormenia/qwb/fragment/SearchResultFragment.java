/*
 * Shows search results as a list of net bars, a list of specials, or both, chosen by the flag
 * passed to newInstance. Each list loads pages through refreshList and loadNextPage. These build a
 * search request from the saved keyword, city and district prefs plus the current location, or
 * read a cached page instead when offline. dispatchLoadResult turns a result code into handler
 * messages and list-state updates posted through ThreadUtils, and steps the page counter back on
 * failure. netBarPage and specialPage track the page each list is on; the request paths, cache
 * keys and rollbacks all read or write them.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.adapter.SpecialAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.model.SpecialListArray;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ListViewUtils;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 搜索结果界面。
 * 根据搜索类型不同，有3个布局展现方式。
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Full class name, used as the page label in the PageTracker start and end calls in onResume
     * and onPause.
     */
    public static final String pageName = SearchResultFragment.class.getName();

    private ImageView backButton;
    private TextView actionBarTitle;
    RelativeLayout emptyLayout;
    private TextView emptyText;

    LinearLayout netBarLayout;
    private TextView netBarText;
    ZrcListView netBarList;
    NetBarAdapter netBarAdapter;
    List<NetBar> netBars;

    LinearLayout specialLayout;
    private TextView specialText;
    ZrcListView specialList;
    SpecialAdapter specialAdapter;
    List<Special> specials;

    /**
     * Compared against netbar_district, netbar_keyword, all, special_keyword and special_district
     * to decide which lists onCreateView shows and refreshes, and which ones the empty view
     * retries.
     */
    String searchFlag;
    View resultView;
    boolean isLoading = false, isRefreshing = false;
    /**
     * Page counters start at 1. loadNextPage raises one before requesting, and the failure paths
     * lower it again.
     */
    private int netBarPage = 1, specialPage = 1, lastIndex = 0;

    /**
     * The flag goes into the arguments because onCreate reads it back from there; built any other
     * way, getArguments returns null and onCreate fails.
     */
    public static SearchResultFragment newInstance(String flag) {
        SearchResultFragment searchFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        searchFragment.setArguments(bundle);

        return searchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        searchFlag = bundle.getString("flag");
        Logger.logDebug("-------searchResultFlag--------" + searchFlag);

        // Both adapters are made here, before any view exists, so setupListView in onCreateView
        // can bind them.
        netBarAdapter = new NetBarAdapter(context);
        netBarAdapter.setShowFullAddress(true);
        specialAdapter = new SpecialAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent, because a View that already has a parent cannot be added to another container.
        if (null == resultView) {
            resultView = inflater.inflate(R.layout.fragment_search_result, container, false);

            backButton = (ImageView) resultView.findViewById(R.id.action_bar_back);
            actionBarTitle = (TextView) resultView.findViewById(R.id.action_bar_title);
            if (isAdded()) {
                actionBarTitle.setText(getString(R.string.search_netbar_result));
            }

            emptyLayout = (RelativeLayout) resultView.findViewById(R.id.rl_empty);
            emptyText = (TextView) resultView.findViewById(R.id.noItems);
            emptyText.setText(getString(R.string.sorry_search_no_data));

            netBarLayout = (LinearLayout) resultView.findViewById(R.id.ll_netbar);
            netBarText = (TextView) resultView.findViewById(R.id.tv_netbar);
            netBarList = (ZrcListView) resultView.findViewById(R.id.list_netbar);
            // Index 0 stands for the net bar list and 1 for the special list; setupListView passes
            // it on to refreshList and loadNextPage.
            setupListView(netBarList, 0, netBarAdapter, netBarClickListener);

            specialLayout = (LinearLayout) resultView.findViewById(R.id.ll_special);
            specialText = (TextView) resultView.findViewById(R.id.tv_special);
            specialList = (ZrcListView) resultView.findViewById(R.id.list_special);
            setupListView(specialList, 1, specialAdapter, specialClickListener);

            // 搜索结果有三种情况：
            // 1、只返回网吧
            // 2、返回网吧和活动
            // 3、只返回活动
            if ("netbar_district".equals(searchFlag) || "netbar_keyword".equals(searchFlag)) {
                netBarText.setVisibility(View.GONE);
                specialLayout.setVisibility(View.GONE);
                // refresh() starts the first load; the refresh start listener set in setupListView
                // routes it to refreshList for page 1.
                netBarList.refresh();
            } else if ("all".equals(searchFlag)) {
                // 显示，并调整列表高度，占去屏幕的一半
                netBarText.setVisibility(View.VISIBLE);
                specialText.setVisibility(View.VISIBLE);
                // The listener is never removed, so adjustListHeight runs on every layout pass of
                // netBarLayout. Its own height check stops it from setting an unchanged height
                // again.
                netBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                adjustListHeight(netBarList, netBarAdapter, netBarLayout);
                                adjustListHeight(specialList, specialAdapter, specialLayout);
                            }
                        });
                specialLayout.setVisibility(View.VISIBLE);
                specialList.refresh();
                netBarList.refresh();
            } else if ("special_keyword".equals(searchFlag) || "special_district".equals(searchFlag)) {
                specialText.setVisibility(View.GONE);
                netBarLayout.setVisibility(View.GONE);
                specialList.refresh();
            }

            backButton.setOnClickListener(this);
            emptyLayout.setOnClickListener(this);
        } else {
            ViewGroup viewGroup = (ViewGroup) resultView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(resultView);
            }
        }

        return resultView;
    }

    /**
     * 初始化数据列表相关参数
     *
     * @param listView  数据列表
     * @param which     网吧、活动
     * @param adapter   数据适配器
     * @param listener  列表项选择事件监听器
     */
    private void setupListView(ZrcListView listView, final int which, ItemListAdapter adapter, ZrcListView.OnItemClickListener listener) {
        // 设置支持下拉刷新
        SimpleHeader headerView = new SimpleHeader(context);
        // The same color int is used for the header text, the header circle and the footer circle;
        // SeatPayFragment uses it too.
        headerView.setTextColor(-39116);
        headerView.setCircleColor(-39116);
        listView.setHeadable(headerView);

        // 设置支持加载更多
        SimpleFooter footerView = new SimpleFooter(context);
        footerView.setCircleColor(-39116);
        listView.setFootable(footerView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // Both start listeners capture which, so one setup serves both lists and each list
        // refreshes or pages only its own data.
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                refreshList(which);
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                loadNextPage(which);
            }
        });
    }

    /**
     * 设置搜索结果中网吧和活动列表的高度，列表内容超过可用高度的一半时限制为一半。
     *
     * @param listView 要测量的列表
     * @param adapter  列表的适配器
     * @param layout   要限制高度的布局
     */
    final void adjustListHeight(ZrcListView listView, ItemListAdapter<?> adapter, LinearLayout layout) {
        Logger.logDebug("-------------setListViewHeight----------------");
        int listViewHeight = ListViewUtils.getListHeight(adapter, listView);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics((Activity) context);
        int topLayoutHeight = netBarText.getHeight();
        int middleLayoutHeight = specialText.getHeight();
        int bottomLayoutHeight = ScreenUtils.dip2px(context, 48.0F);
        // Example: heightPixels 1920, both label texts 60 px tall, and dip2px giving 144 for 48 dp
        // yield (1920 - 60 - 60 - 144) / 2 = 828 px for each list.
        int maxHeight = (dm.heightPixels - topLayoutHeight - middleLayoutHeight - bottomLayoutHeight) / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // The list can only shrink: a list shorter than maxHeight keeps its layout height, and an
        // equal height is not set again, because setLayoutParams would request another layout and
        // fire the listener again.
        if (listViewHeight > maxHeight && layoutParams.height != maxHeight) {
            layoutParams.height = maxHeight;
            layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the message codes that dispatchLoadResult and both cache loaders send.
     */
    private Handler handler = new SearchResultHandler(this);

    private ZrcListView.OnItemClickListener netBarClickListener = new NetBarItemClickListener(this);

    private ZrcListView.OnItemClickListener specialClickListener = new SearchResultItemClickListener(this);

    /**
     * 根据请求结果码更新列表状态
     *
     * @param page      当前页数
     * @param listView  对应的列表
     * @param data      请求到的数据
     * @param emptyWhat 无数据时发送的消息
     * @param dataWhat  有数据时发送的消息
     */
    void dispatchLoadResult(int page, ZrcListView listView, List<?> data, int emptyWhat, int dataWhat) {
        // resultCode 0 means no data. On page 1 it shows the empty message; on later pages it only
        // ends the load with isAppend true. 100 is the same code the cache path treats as success.
        // Any other code counts as a failure.
        switch (resultCode) {
            case 0:
                if (page == 1) {
                    handler.sendEmptyMessage(emptyWhat);
                    postLoadState(true, false, listView, page);
                    break;
                }
                postLoadState(true, true, listView, page);
                break;
            case 100:
                // Only a non-null empty list counts as no results on page 1; a null list goes on
                // to dataWhat.
                if (page == 1 && data != null && data.size() < 1) {
                    handler.sendEmptyMessage(emptyWhat);
                    break;
                }
                handler.sendEmptyMessage(dataWhat);
                break;
            default:
                onLoadFailed();
                postLoadState(false, false, listView, page);
                // The failed page is asked for again by the next load-more.
                if (page > 1 && listView == netBarList) {
                    // Example: load-more moved netBarPage from 2 to 3 and page 3 failed;
                    // netBarPage returns to 2, so the next load-more asks for 3 again.
                    netBarPage = page - 1;
                } else if (page > 1) {
                    specialPage = page - 1;
                }
                break;
        }
    }

    /** A failed load with nothing listed shows the empty view, which retries when tapped. */
    private void onLoadFailed() {
        if (netBarAdapter.getCount() == 0 && specialAdapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接收到刷新或加载更多动作时，切换ListView显示内容
     *
     * @param isRefresh     区分是下拉刷新还是加载更多
     * @param data          请求到的数据
     * @param page          当前页数
     * @param listView      要显示的ListView
     * @param baseAdapter   要设置的Adapter
     */
    void postListUpdate(final boolean isRefresh, final List<?> data, final int page, final ZrcListView listView, final ItemListAdapter baseAdapter) {
        ThreadUtils.post(new ListDataUpdateRunnable(this, page, isRefresh, listView, baseAdapter, data));
    }

    /**
     * 更新列表显示状态
     *
     * @param isRefresh 刷新还是加载更多
     * @param isAppend  列表项有无更新
     * @param listView  更新的是哪个列表
     * @param page      更新第几页数据
     */
    private void postLoadState(final boolean isRefresh, final boolean isAppend, final ZrcListView listView, final int page) {
        ThreadUtils.post(new ListLoadCompleteRunnable(this, page, isRefresh, listView, isAppend));
    }

    /**
     * The page counter moves forward before the request is sent; a failed page moves it back.
     */
    void loadNextPage(int which) {
        // A which value other than 0 or 1 requests nothing and leaves both counters unchanged.
        switch (which) {
            case 0:
                ++netBarPage;
                requestNetBars(netBarPage);
                break;
            case 1:
                ++specialPage;
                requestSpecials(specialPage);
                break;

            default:
                break;
        }
    }

    /**
     * Pull-to-refresh always restarts its list from page 1. In "all" mode CacheManager is cleared
     * before each list's refresh.
     */
    final void refreshList(int which) {
        if ("all".equals(searchFlag)) {
            CacheManager.getInstance((Handler) null).clear();
        }

        switch (which) {
            case 0:
                netBarPage = 1;
                requestNetBars(netBarPage);
                break;
            case 1:
                specialPage = 1;
                requestSpecials(specialPage);
                break;

            default:
                break;
        }
    }

    private void requestNetBars(int page) {
        // Offline, the cache loader reads netBarPage rather than the page argument; every caller
        // passes the counter, so the two agree.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadNetBarCache();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("ac", "search");
        params.put("limit", PageConfig.getLimit(page));
        params.put("offset", PageConfig.offset);

        String type, city, district;
        // An empty saved keyword means a district search using the saved city and district.
        // Otherwise it is a keyword search scoped to the located city and district.
        if (TextUtils.isEmpty(prefs.get("keyword", ""))) {
            type = "city_district";
            city = prefs.get("city", "");
            district = prefs.get("district", "");
        } else {
            type = "keyword";
            city = LocationUtils.getCity(context);
            district = LocationUtils.getDistrict(context);
        }
        params.put("type", type);

        // The keyword is sent in both modes and is empty for a district search.
        params.put("keyword", prefs.get("keyword", ""));
        params.put("city", city);
        params.put("district", district);

        double longitude = LocationUtils.getLongitude(context);
        double latitude = LocationUtils.getLatitude(context);
        params.put("lng", longitude);
        params.put("lat", latitude);

        NetworkUtils.post(params, new NetBarResponseHandler(this, page));
    }

    private void requestSpecials(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadSpecialCache();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("ac", "search");
        params.put("limit", PageConfig.getLimit(page));
        params.put("offset", PageConfig.offset);

        String type, city, district;
        if (TextUtils.isEmpty(prefs.get("keyword", ""))) {
            type = "city_district";
            city = prefs.get("city", "");
            district = prefs.get("district", "");
        } else {
            type = "keyword";
            city = LocationUtils.getCity(context);
            district = LocationUtils.getDistrict(context);
        }
        params.put("type", type);

        params.put("keyword", prefs.get("keyword", ""));
        params.put("city", city);
        params.put("district", district);

        double longitude = LocationUtils.getLongitude(context);
        double latitude = LocationUtils.getLatitude(context);
        params.put("lng", longitude);
        params.put("lat", latitude);

        // This field is the only difference from the net bar request built in requestNetBars.
        params.put("what", "act");

        NetworkUtils.post(params, new SpecialListResponseHandler(this, page));
    }

    /**
     * Offline path for specials. It shows the no-network toast, then reads the page stored under
     * special, the saved city, the saved district, an underscore and specialPage. For example,
     * city A, district B and page 2 give specialAB_2.
     */
    public void loadSpecialCache() {
        try {
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();

            String cacheKey = "special" + prefs.get("city", "") + prefs.get("district", "") + "_" + specialPage;
            String cacheValue = cache.get(cacheKey);
            if (!TextUtils.isEmpty(cacheValue)) {
                Gson gson = new Gson();
                SpecialListArray myArray = gson.fromJson(cacheValue, SpecialListArray.class);
                // A cached body with resultCode 100 replaces specials and is shown. Any other code
                // falls through to the failure state below.
                if (myArray.resultCode == 100) {
                    specials = myArray.data;
                    postListUpdate(false, specials, specialPage, specialList, specialAdapter);
                    return;
                }
            } else {
                // A missing first page sends message 4, the same code the net bar cache loader
                // sends.
                if (specialPage == 1) {
                    handler.sendEmptyMessage(4);
                }
            }
            // A missing or unusable cache ends this list's loading as a failure and undoes the
            // step loadNextPage made. Page 1 is never lowered.
            postLoadState(false, false, specialList, specialPage);
            if (specialPage > 1) {
                specialPage--;
            }
        } catch (Exception e) {
            // A body that fails to parse is removed from the cache, so the next offline load finds
            // no entry instead of failing on it again.
            cache.remove("special" + prefs.get("city", "") + prefs.get("district", "") + "_" + specialPage);
            Logger.logError(e.toString());
        }
    }

    /**
     * Works like loadSpecialCache, but uses the location key prefix, netBarPage, netBars and the
     * net bar list.
     */
    public void loadNetBarCache() {
        try {
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();

            String cacheKey = "location" + prefs.get("city", "") + prefs.get("district", "") + "_" + netBarPage;
            String cacheValue = cache.get(cacheKey);
            if (!TextUtils.isEmpty(cacheValue)) {
                Gson gson = new Gson();
                NetBarArray myArray = gson.fromJson(cacheValue, NetBarArray.class);
                if (myArray.resultCode == 100) {
                    netBars = myArray.data;
                    postListUpdate(false, netBars, netBarPage, netBarList, netBarAdapter);
                    return;
                }
            } else {
                if (netBarPage == 1) {
                    handler.sendEmptyMessage(4);
                }
            }
            postLoadState(false, false, netBarList, netBarPage);
            if (netBarPage > 1) {
                netBarPage--;
            }
        } catch (Exception e) {
            cache.remove("location" + prefs.get("city", "") + prefs.get("district", "") + "_" + netBarPage);
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                fragmentManager.popBackStack();
                break;
            case R.id.rl_empty:
                // Tapping the empty view retries the lists this flag shows, using the same flag
                // test as onCreateView.
                if ("netbar_district".equals(searchFlag) || "netbar_keyword".equals(searchFlag)) {
                    netBarList.refresh();
                } else if ("all".equals(searchFlag)) {
                    specialList.refresh();
                    netBarList.refresh();
                } else if ("special_keyword".equals(searchFlag) || "special_district".equals(searchFlag)) {
                    specialList.refresh();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageName);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.cancel();
    }
}
