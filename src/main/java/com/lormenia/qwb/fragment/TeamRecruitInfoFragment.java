/*
 * Lists the recruitment posts returned by the "myRecruitlist" operation, which sends no team id,
 * and opens a detail page or an editor for them. The adapter is built with this fragment, so it
 * can reach public methods such as openModify and refreshList. A receiver registered through
 * OrderCountManager in onCreate is unregistered in onDestroy, and onTaskResult with request code
 * 18 calls listView.m() again.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MyTeamRecruitAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.MyTeamRecruit;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.ZrcListView;

public class TeamRecruitInfoFragment extends BaseFragmentByListView implements ActivityResultListener, ZrcListView.OnItemClickListener {
    public static final String TAG = TeamRecruitInfoFragment.class.getName();
    List<MyTeamRecruit.DataBean> recruits;
    /**
     * Returned by OrderCountManager.registerReceiver; the null check in onDestroy covers the case
     * where nothing was returned.
     */
    private MyOrderCountReceiver orderReceiver;

    public static Fragment newInstance() {
        return new TeamRecruitInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyTeamRecruitAdapter(context, this);
        // Registered in onCreate and released in onDestroy, so it stays registered while the
        // fragment is paused or its view is destroyed.
        orderReceiver = OrderCountManager.registerReceiver(context, this);
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        // Only request code 18 is handled; other codes are ignored.
        switch (requestCode) {
            case 18:
                listView.m();
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    protected void loadPage(int page) {
        // Only the action and operation are added to the base params from createParams.
        RequestParams params = createParams();
        params.put("ac", "corpsnew");
        params.put("operate", "myRecruitlist");
        NetworkUtils.post(context, params, new MyRecruitResponseListener(this, TAG));
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup root) {
    }

    /**
     * Public entry for running listView.m() from outside, the same call onTaskResult makes.
     */
    public void refreshList() {
        listView.m();
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // Unlike the team list, this one sets no images or strings on the empty view.
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup root) {
        super.initContent(inflater, root);
        listView.setOnItemClickListener(this);
        initListView(1, false);
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        MyTeamRecruit.DataBean recruit = (MyTeamRecruit.DataBean) adapter.getItem(position);
        openDetail(recruit.id, "");
    }

    private void openDetail(String rId, String cId) {
        // The parent fragment is hidden instead of this one, so the detail page covers the whole
        // tab host; the step goes on the back stack.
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

    /**
     * A new editor is created in MODIFY mode with the given recruit, while an existing one found
     * by its tag is just shown. Either way the parent page is hidden and the step goes on the back
     * stack.
     */
    public void openModify(MyTeamRecruit.DataBean recruit) {
        Fragment fragment = fragmentManager.findFragmentByTag(TeamReleaseaAndModifyRecruitInfoFragment.TAG);
        if (fragment == null) {
            fragment = TeamReleaseaAndModifyRecruitInfoFragment.newInstance(recruit, TeamReleaseaAndModifyRecruitInfoFragment.EditMode.MODIFY);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, TeamReleaseaAndModifyRecruitInfoFragment.TAG)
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
    public void onDestroy() {
        super.onDestroy();
        if(orderReceiver != null){
            context.unregisterReceiver(orderReceiver);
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
