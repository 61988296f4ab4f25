/*
 * Lists one team's recruitment posts inside TeamHomePageFragment and opens a post's detail page on
 * tap. The team id comes from the arguments set by newInstance. onActivityCreated calls
 * listView.m(), and loadPage, overridden from the base list class, posts the team id and hands the
 * reply to ListResponseListener. While the list scrolls, the parent page's header is shown only
 * when the first item is at the top.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.TeamRecruitAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.TeamRecruit;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public class TeamRecruitFragment extends BaseFragmentByListView implements ZrcListView.OnItemClickListener {

    public static final String TAG = TeamRecruitFragment.class.getName();
    private String teamId;
    List<TeamRecruit.DataBean> recruits;
    /**
     * Cast from getParentFragment in onCreate, so this fragment must be nested in a
     * TeamHomePageFragment or the cast throws ClassCastException.
     */
    TeamHomePageFragment homePage;

    public static Fragment newInstance(String id) {
        TeamRecruitFragment fragment = new TeamRecruitFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TeamRecruitAdapter(context);
        teamId = getArguments().getString("id");
        homePage = (TeamHomePageFragment) getParentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    protected void loadPage(int page) {
        // Starts from the base params returned by createParams and adds the action, operation and
        // team id.
        RequestParams params = createParams();
        params.put("ac", "corpsnew");
        params.put("operate", "getCorprecruitlist");
        params.put("id", teamId);
        NetworkUtils.post(context, params, new ListResponseListener(this, TAG));
    }

    /**
     * Left empty, so this list adds no title of its own.
     */
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup root) {
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup root) {
        super.initContent(inflater, root);
        listView.setOnItemClickListener(this);
        initListView(1, false);
        setEmptyViewType(context, 3);
    }

    /**
     * Sets an image and text for the no-data and network-error states, then inserts the view at
     * index 0 so it is drawn beneath views added after it.
     */
    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.no_recruit_info, R.drawable.tongyong_nodata_pic, R.string.net_error);
        contentFrame.addView(emptyView, 0);
        setEmptyViewType(context, 3);
    }


    @Override
    public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // For example, after scrolling so that item 3 is at the top, firstVisibleItem is 3 and the
        // header is hidden; scrolling back to item 0 shows it again.
        if (firstVisibleItem == 0) {
            homePage.setHeadVisibility(View.VISIBLE);
        } else {
            homePage.setHeadVisibility(View.GONE);
        }
        Logger.logDebug("firstVisibleItem" + firstVisibleItem + "visibleItemCount" + visibleItemCount + "totalItemCount" + totalItemCount);
    }


    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        TeamRecruit.DataBean recruit = (TeamRecruit.DataBean) adapter.getItem(position);
        // The team id is passed as the company id of the detail page.
        openDetail(recruit.id, teamId);
    }

    private void openDetail(String rId, String cId) {
        // A detail fragment found by its tag is reused instead of adding a second one; in both
        // branches the parent page is hidden and the step goes on the back stack.
        // commitAllowingStateLoss lets the commit go through even after state was saved, but the
        // change can then be lost if the activity is recreated.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamRecruitDetailFragment.TAG);
        if (fragment == null) {
            fragment = TeamRecruitDetailFragment.newInstance(rId, cId);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, TeamRecruitDetailFragment.TAG)
                    .hide(getParentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(getParentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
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
