/*
 * Lists resumes for a team in a paged list from BaseFragmentByListView. It sets no title of its
 * own and hides getParentFragment() when opening a detail, so it expects to run as a child
 * fragment. loadPage posts a corpsnew getResumelist request, and TeamResumeListResponseHandler
 * handles the reply. Tapping a row opens TeamResumeDetailFragment in check_resume mode for that
 * resume's id, and onResume and onPause report the page to PageTracker under TAG.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.TeamResumeAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.MyTeamResume;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 圈子，简历，查看简历列表
 */
public class TeamCheckResumeFragment extends BaseFragmentByListView implements ZrcListView.b_2 {

    public static final String TAG = TeamCheckResumeFragment.class.getName();

    public static Fragment newInstance() {
        return new TeamCheckResumeFragment();
    }

    List<MyTeamResume.DataBean> resumeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TeamResumeAdapter(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    @Override
    protected void loadPage(int page) {
        // The page argument is not used, so every call sends the same parameters beyond whatever
        // createParams adds.
        RequestParams params = createParams();
        params.put("ac", "corpsnew");
        params.put("operate", "getResumelist");
        NetworkUtils.post(context, params, new TeamResumeListResponseHandler(this, TAG));
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        initListView(1, false);

    }

    /**
     * 点击item事件
     */
    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        // The position is used directly as the adapter index, unlike NewsFragment, which subtracts
        // one.
        openResumeDetail(((TeamResumeAdapter) adapter).getItem(position).id);
    }

    private void openResumeDetail(String resumeId) {

        // The lookup uses fragmentManager rather than a child manager, and the detail goes into
        // left_menu_frame, hiding the parent fragment. getParentFragment() must return the hosting
        // fragment for this to work.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamResumeDetailFragment.TAG);
        if (fragment == null) {
            fragment = TeamResumeDetailFragment.newInstance(TeamResumeDetailFragment.ResumeMode.check_resume, resumeId);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame,
                            fragment, TeamResumeDetailFragment.TAG)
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
        // Page end is reported on pause and page start on resume, so the reported span covers only
        // the time the page is resumed.
        PageTracker.onPageEnd(context,TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context,TAG);
    }
}
