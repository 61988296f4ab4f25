package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.a.a.a.u_2;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MemberAdapter;
import com.lormenia.qwb.interfaces.NoDataView;
import com.lormenia.qwb.model.TeamMember;
import com.lormenia.qwb.utils.FragmentUtils;
import com.lormenia.qwb.utils.HttpUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

/**
 * 战队成员列表
 */

public class TeamMemberFragment extends BaseFragmentByListView {
    /**
     * Tag used by TeamInformationFragment to find and reuse an open member list, and by page
     * tracking.
     */
    public static final String TAG = TeamMemberFragment.class.getName();
    List<TeamMember.DataBean> memberList;
    private String teamId;

    /**
     * The team id is stored under "id"; onCreate reads it back, so the fragment must be built
     * here.
     */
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
        adapter = new MemberAdapter(context);
        teamId = getArguments().getString("id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.refresh();
    }

    @Override
    protected void loadList(int page) {
        // teamId is read in onCreate, so this request must not be made before onCreate runs.
        u_2 params = createParams();
        params.a("ac", "corpsnew");
        params.a("operate", "teamusers");
        params.a("id", teamId);
        HttpUtils.request(context, params, new MemberCallback(this, TAG));
    }

    @Override
    public void setupHeaderView(LayoutInflater inflater, ViewGroup container) {
        setupHeaderView(inflater, container, R.string.team_member);
    }

    @Override
    public void setupEmptyView(final LayoutInflater inflater) {
        // Index 0 places the empty view first in the container, so it is drawn beneath children
        // added later.
        emptyView = new MyNoneDataViewByCenterImg(context);
        noDataView = (NoDataView) emptyView;
        container.addView(emptyView, 0);
    }



    @Override
    public void setupListView(LayoutInflater inflater, ViewGroup container) {
        super.setupListView(inflater, container);
        setPagingEnabled(1, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentUtils.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.onPageStart(context, TAG);
    }
}
