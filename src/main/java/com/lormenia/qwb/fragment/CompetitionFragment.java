/*
 * Lists competitions for one category in a pull list. When connected, the data comes from the
 * network; otherwise it comes from a JSON cache entry keyed by category. Tapping a row opens that
 * competition's detail in CompetitionContainerActivity. The action bar's filter text toggles a
 * drop-down popup built from the filter entries of the last parsed Competition. filterCollapsed
 * and the text label follow that popup through showFilter and dismissFilter, and page start and
 * end are reported to PageTracker from onResume and onPause.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.activity.CompetitionPageType;
import com.lormenia.qwb.adapter.CompetitionFilterAdapter;
import com.lormenia.qwb.adapter.CompetitionListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionFragment extends BaseFragmentByListView implements
        zrc.widget.y {

    public static final String TAG = CompetitionFragment.class.getName();

    CompetitionFilterAdapter filterAdapter;

    private ListView filterListView;

    private PopupWindow filterPopup;

    private LinearLayout filterLayout;

    ViewClickListener clickListener = new CompetitionClickListener(
            CompetitionFragment.this);

    Competition competition;

    List<Competition.DataBean> dataList;

    /**
     * The category sent as the id of the home request, also part of the cache key. It stays "0"
     * until changed.
     */
    String categoryId = "0";

    Intent intent;

    Boolean filterCollapsed = true;

    TextView nationalText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CompetitionListAdapter(context);
        filterAdapter = new CompetitionFilterAdapter(context);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        // Row clicks go to this fragment's a method, which reads the tapped item from adapter.
        listView.setOnItemClickListener(this);
        initListView(2, false);
    }

    @Override
    public void initTitle(LayoutInflater inflater,
                                          ViewGroup container) {
        setupActionBar(inflater, container, R.string.filter,
                0, R.string.radio_events, 0,
                R.drawable.btn_search);
        // nationalText, the filter toggle, and rightButton share clickListener.
        nationalText = (TextView) titleView
                .findViewById(R.id.tv_national);
        nationalText
                .setTextColor(getResources().getColor(R.color.action_bar_title_color));
        nationalText.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // Index 0 makes the empty view the first of contentFrame's children, so views added later
        // draw over it.
        contentFrame.addView(emptyView, 0);
        setEmptyViewType(context, 3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    protected void loadPage(int page) {
        // Without a network connection the request is skipped entirely and the cached response is
        // shown instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache();
        } else {
            com.loopj.android.http.RequestParams params = createParams();
            //利用新接口进行请求，ac:contesthomenew
            params.put("ac", "contesthomenew");
            params.put("operate", "home");
            params.put("id", categoryId);
            NetworkUtils.post(context, params, new CompetitionLoadCallback(this, TAG));
        }
    }

    /**
     * Reports the offline message first, then tries the cache entry for TAG + categoryId + suffix,
     * e.g. TAG + "0" + suffix for the default category. Only a parsed response with at least one
     * item replaces dataList and totalCount. Otherwise dataList keeps whatever it held before,
     * null on first use, and that is what showList receives.
     */
    public void loadFromCache() {
        try {
            showResult(555, getString(R.string.net_error_nodata));
            String cacheData = cache.get(TAG + categoryId + getCacheKeySuffix());
            if (!TextUtils.isEmpty(cacheData)) {
                competition = new Gson().fromJson(cacheData, Competition.class);
                if (competition != null && competition.data != null
                        && competition.data.size() > 0) {
                    {
                        dataList = competition.data;
                        totalCount = dataList.size();
                    }
                }
            }

            showList(dataList);

            } catch (Exception e) {
                // An entry that fails to read or parse is removed, so the next offline load does
                // not hit the same error.
                this.cache.remove(TAG + (categoryId) + getCacheKeySuffix());
                Logger.logError(e.toString());
            }
        }

        /**
         * Opens the tapped competition in a new CompetitionContainerActivity, passing the detail
         * page type flag and the item's id under competition_id.
         */
        @Override
        public void a(ZrcListView parent, View view,
                                    int position, long id) {
            Competition.DataBean dataBean = (Competition.DataBean) (adapter.getItem(position));
            Intent intent = new Intent(context, CompetitionContainerActivity.class);
            intent.putExtra("flag",
                    CompetitionPageType.CompetitionDetail);
            intent.putExtra("competition_id", dataBean.id);
            startActivity(intent);
            Logger.logDebug("-----==-------" + dataBean.id);
        }


        /**
         * Needs a parsed competition with data and at least one filter entry. The popup is built
         * once and reused, so its list holds the filter entries present when it was first opened.
         */
        public void showFilter(View view) {
            if ((competition != null) && (competition.data != null) && (competition.filter != null) && (competition.filter.size() >= 1)) {
                filterCollapsed = false;
                nationalText.setText(R.string.shou_qi);
                if (filterPopup == null) {
                    filterPopup = DialogHelper.createPopupWindow(context, filterPopup);
                    View filterView = View.inflate(context,
                            R.layout.popu_window_video_filtrate, null);
                    filterLayout = (LinearLayout) filterView
                            .findViewById(R.id.ll);
                    filterListView = (ListView) filterView
                            .findViewById(R.id.listview);
                    filterAdapter.clear();
                    filterAdapter.addItems(competition.filter);
                    filterListView.setAdapter(filterAdapter);

                    filterLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top));
                    filterLayout.setOnClickListener(new CompetitionFilterClickListener(this));
                    // 不获取焦点
                    filterPopup.setFocusable(false);
                    // 设置弹框外不可点击
                    filterPopup.setOutsideTouchable(false);
                    filterPopup.setContentView(filterView);
                    filterPopup.showAsDropDown(view);
                    filterPopup.update();
                    filterListView.setOnItemClickListener(new CompetitionFilterItemListener(this));
                } else {
                    filterPopup.showAsDropDown(view);
                }
            }
        }


        /**
         * Returns true only when it closed a showing popup, which also restores filterCollapsed
         * and the filter label. A false result means nothing was open.
         */
        final boolean dismissFilter() {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterCollapsed = true;
                nationalText.setText(R.string.filter);
                return true;
            }
            return false;
        }

        @Override
        public void onPause() {
            super.onPause();
            // Each onPause ends the page that the matching onResume started under the same TAG.
            PageTracker.onPageEnd(context, TAG);
        }

        @Override
        public void onResume() {
            super.onResume();
            Logger.logInfo("onResume" + TAG);
            PageTracker.onPageStart(context, TAG);
        }
    }
