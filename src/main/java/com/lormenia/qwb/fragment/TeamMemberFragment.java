/*
 * Lists the members of one team. The team id arrives in the arguments, and loadPage posts an
 * "operate=teamusers" request whose response goes to a MemberCallback holding this fragment. The
 * first refresh starts in onActivityCreated, and the adapter is attached in initContent.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MemberAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.TeamMember;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

/**
 * 战队成员列表
 */

public class TeamMemberFragment extends BaseFragmentByListView {
    public static final String TAG = TeamMemberFragment.class.getName();
    List<TeamMember.DataBean> memberList;
    /**
     * Read from the "id" argument in onCreate and sent with every member request.
     */
    private String teamId;

    public static Fragment newInstance(String id){
        Fragment fragment = new TeamMemberFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before the base class calls initContent, where it is attached to
        // listView.
        adapter = new MemberAdapter(context);
        teamId = getArguments().getString("id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.refresh();
    }

    @Override
    protected void loadPage(int page) {
        // The page argument is not used here. Every call sends the same ac, operate and id on top
        // of what createParams supplies.
        RequestParams params = createParams();
        params.put("ac", "corpsnew");
        params.put("operate", "teamusers");
        params.put("id", teamId);
        NetworkUtils.post(context, params, new MemberCallback(this, TAG));
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.team_member);
    }

    @Override
    public void initEmptyView(final LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // The empty-state view is inserted at index 0 of the content frame and controlled through
        // EmptyStateView. Unlike the honor list, the adapter is not attached here.
        contentFrame.addView(emptyView, 0);
    }



    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        // The divider and adapter are set after the base class has created listView in
        // super.initContent.
        applyDividerHeight(1, false);
        listView.setAdapter(adapter);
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
