/*
 * Shows one competition's detail page. onCreate reads the competition id from the arguments and
 * posts a detail request. setupTabs then builds one child page per table entry inside a ViewPager
 * with matching tabs, and it needs detail and tableBeans to be set first. The action bar has a
 * share button that builds a share sheet from detail, and a filter text that toggles a drop-down
 * popup of types received through onActivityResult. showFilter and dismissFilter keep
 * filterCollapsed, rightText's label and the popup's visibility in step.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.FragmentViewPagerAdapter;
import com.lormenia.qwb.adapter.VideoFilterAdapter;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.model.VideoAndDataList;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CompetitionDetailFragment extends BaseFragment {

    ViewPager viewPager;

    private ArrayList<String> tabTitles;

    Fragment applyFragment;

    private Fragment specialFragment;

    private Fragment dataListFragment;

    private Fragment videoListFragment;

    private TabLayout tabLayout;

    LoadingDialog loadingDialog;

    /**
     * One Bundle that holds only competition_id. setupTabs hands this same instance to the
     * special, video-list and data-list pages as their arguments.
     */
    private Bundle childArgs;

    public static final String TAG = CompetitionDetailFragment.class.getName();

    String competitionId;

    RelativeLayout actionBar;

    DetailHelper helper;

    CompetitionDetail detail;

    List<CompetitionDetail.TableBean> tableBeans;

    TextView rightText;

    ImageView moreButton;

    private PopupWindow filterPopup;

    private LinearLayout filterContainer;

    private ListView filterListView;

    VideoFilterAdapter filterAdapter;

    private VideoAndDataList filterData;

    /**
     * True while the filter popup is closed. showFilter sets it to false and dismissFilter sets it
     * back, each together with the toggle label.
     */
    Boolean filterCollapsed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry competition_id, as CompetitionSearchFragment.openDetail
        // supplies. A fragment created without an arguments Bundle fails here with a
        // NullPointerException.
        competitionId = getArguments().getString("competition_id");
        Logger.logDebug("------------" + competitionId);
        loadingDialog = new LoadingDialog(context);
        // The back key may cancel the loading dialog, but a touch outside it does not.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.head_loading));
        filterAdapter = new VideoFilterAdapter(context);
        childArgs = new Bundle();
        childArgs.putString("competition_id", competitionId);
        // The detail request is posted from onCreate, so it can be in flight before onCreateView
        // has inflated rootView.
        loadDetail(LoadMode.MODE_MAIN);
        helper = new DetailHelper((Activity) context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_sale_order, container, false);

        setTitle(R.string.competition_detail);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.vs_right_text);
        actionBar = (RelativeLayout) rootView.findViewById(R.id.action_bar);
        moreButton = (ImageView) rootView.findViewById(R.id.mMore);

        // The stub is replaced by the inflated TextView, which becomes the filter toggle. It
        // starts as GONE, so the filter cannot be opened from it until something makes it visible.
        rightText = (TextView) stub.inflate();
        rightText.setOnClickListener(clickListener);
        rightText.setTextColor(getResources().getColor(R.color.action_bar_title_color));
        rightText.setVisibility(View.GONE);

        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.drawable.share_btn);
        moreButton.setOnClickListener(clickListener);

        rightText.setText(R.string.filter);

        // tabTitles starts empty here, and setupTabs appends one title per table entry.
        tabTitles = new ArrayList<>();
        return rootView;
    }

    ViewClickListener clickListener = new CompetitionDetailClickListener(this);

    public void loadDetail(LoadMode mode) {
        //利用新接口进行请求，ac:contesthomenew
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "contesthomenew");
        params.put("operate", "detail");
        params.put("id", competitionId);
        NetworkUtils.post(params, new DetailLoadCallback(this, TAG, mode));
    }

    /**
     * Does nothing until detail is set. The shared link is the detail URL with this id and a share
     * flag appended; for example, id 42 gives COMPETITION_DETAIL_URL + "?id=42&share=true". The
     * title, text and image come from detail.data.info.
     */
    final void share() {
        if (detail != null) {

            OnekeyShare onekeyShare = ShareUtils.createShare(context, ShareUtils.ShareType.SHARE_WEB_PAGE2,
                    "" + AppConstants.COMPETITION_DETAIL_URL + "?id=" + competitionId + "&share=true",
                    detail.data.info.name, detail.data.info.content,
                    detail.data.info.img);

            onekeyShare.setCallback(new ShareCallback(this));

            onekeyShare.show(context);
        }
    }

    /**
     * Only acts once filterData with a types list has arrived, and in this class that happens only
     * in onActivityResult for request code 100. The popup and its list are built on the first call
     * and reused afterwards, so the adapter holds the types present at that first build.
     */
    public void showFilter(View view) {
        if ((filterData != null) && (filterData.types != null)) {
            filterCollapsed = false;
            rightText.setText(R.string.shou_qi);

            if (filterPopup == null) {
                filterPopup = DialogHelper.createPopupWindow(context, filterPopup);
                View filterView = View.inflate(context,
                        R.layout.popu_window_video_filtrate, null);
                filterContainer = (LinearLayout) filterView
                        .findViewById(R.id.ll);
                filterListView = (ListView) filterView
                        .findViewById(R.id.listview);
                filterAdapter.clear();
                filterAdapter.addItems(filterData.types);
                filterListView.setAdapter(filterAdapter);
                filterContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top));
                filterContainer.setOnClickListener(new DetailFilterClickListener(this));
                // 不获取焦点
                filterPopup.setFocusable(false);
                // 设置弹框外不可点击
                filterPopup.setOutsideTouchable(false);
                filterPopup.setContentView(filterView);
                filterPopup.showAsDropDown(view);
                filterPopup.update();
                filterListView.setOnItemClickListener(new DetailFilterItemListener(this));
            } else {
                filterPopup.showAsDropDown(view);
            }
        }
    }

    /**
     * Returns true only when the popup was showing and has just been closed, which also resets the
     * toggle state and label. Otherwise nothing changes and it returns false, so the caller can
     * treat the event as not handled.
     */
    final boolean dismissFilter() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterCollapsed = true;
            rightText.setText(R.string.filter);
            return true;
        }
        return false;
    }

    /**
     * Needs tableBeans and detail to be set and onCreateView to have run, since it uses rootView
     * and tabTitles. Each entry's index picks the page: 0 is apply, 1 special, 2 video list and 3
     * data list. For example, entries with indexes 0 and 2 give an apply tab followed by a video
     * tab.
     */
    final void setupTabs() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        for (CompetitionDetail.TableBean tableBean : tableBeans) {
            tabTitles.add(tableBean.title);
            if (ParseUtils.toInt(tableBean.index) == 0) {
                // Only the apply page is built through newInstance with the whole detail. It is
                // kept in applyFragment so refreshApply can reach it.
                applyFragment = CompetitionApplyFragment.newInstance(competitionId, detail);
                fragmentArrayList.add(applyFragment);
            } else if (ParseUtils.toInt(tableBean.index) == 1) {
                specialFragment = new CompetitionSpecialFragment();
                specialFragment.setArguments(childArgs);
                fragmentArrayList.add(specialFragment);
            } else if (ParseUtils.toInt(tableBean.index) == 2) {
                videoListFragment = new CompetitionVideoListFragment();
                videoListFragment.setArguments(childArgs);
                fragmentArrayList.add(videoListFragment);
            } else if (ParseUtils.toInt(tableBean.index) == 3) {
                dataListFragment = new CompetitionDataListFragment();
                dataListFragment.setArguments(childArgs);
                fragmentArrayList.add(dataListFragment);
            }
        }


        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        FragmentViewPagerAdapter pagerAdapter = new FragmentViewPagerAdapter(
                getChildFragmentManager(), tabTitles, fragmentArrayList);

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page alive while the user switches tabs; for
        // example, four entries keep all three off-screen pages loaded.
        viewPager.setOffscreenPageLimit(tableBeans.size());
        for (int i = 0; i < tabTitles.size(); i++) {
            // Only the first tab is added as selected.
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)), false);
            }
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new DetailTabSelectedListener(this));

        // With a single page the tab strip is hidden, as there is nothing to switch between.
        if (tableBeans.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the only one handled. Its result intent carries the filter data
        // under the key "type", which showFilter then requires.
        switch (requestCode) {
            case 100:
                filterData = data.getParcelableExtra("type");
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to the apply page only when it exists and is attached. Before setupTabs has run, or
     * after the page is detached, the call does nothing.
     */
    public void refreshApply() {
        if ((applyFragment != null) && applyFragment.isAdded()) {
            ((CompetitionApplyFragment) applyFragment).refreshDelayed();
        }
    }
}
