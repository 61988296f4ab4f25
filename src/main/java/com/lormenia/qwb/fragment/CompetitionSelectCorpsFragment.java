/*
 * Shows the signed-in user's teams for one competition as a list where exactly one team can be
 * marked, and leads on to picking a date. loadPage posts an "ac=contesthomenew, operate=myteam"
 * request whose answer goes to CorpsListCallback. Marking a row clears every other row's flag and
 * hands the chosen team to CompetitionContainerActivity through setTeam. The title's right-hand
 * button moves on only after that activity holds a team. The competition id travels from
 * newInstance through the fragment arguments to showSelectDateFragment.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.adapter.TeamListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.Iterator;
import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionSelectCorpsFragment extends BaseFragmentByListView implements View.OnClickListener, zrc.widget.y {
	public static final String TAG = CompetitionSelectCorpsFragment.class.getName();

	private String competitionId;

	CompetitionDetail.CompetitionTeams competitionTeams;
	LoadMode mode;
	
	/**
	 * The id is stored under "id" and read back in onCreate, so building the fragment with the
	 * plain constructor leaves getArguments() null and onCreate throws a NullPointerException.
	 */
	public static CompetitionSelectCorpsFragment newInstance(String id) {
		CompetitionSelectCorpsFragment fragment = new CompetitionSelectCorpsFragment();
    	Bundle bundle = new Bundle();
    	bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new TeamListAdapter(context);
		mode = LoadMode.MODE_REFRESH;
		competitionId = getArguments().getString("id");

	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 listView.m();
	 }

	@Override
	protected void loadPage(int currentPage) {
		
		// The empty state appears without a request only when the device is offline and the
		// adapter has no rows. Offline with rows already shown, the else branch still sends the
		// request.
		if (!NetworkUtils.isNetworkAvailable(context) && adapter.getCount() < 1) {
    		 
    		 showList((List) null);
    	 }else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "contesthomenew");
			params.put("operate", "myteam");
			NetworkUtils.post(context, params, new CorpsListCallback(this, TAG, true, this));
		}
		
	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		// The right-hand action is labelled with R.string.next and wired to onClick as joinButton.
		initTitle(inflater, container, 0, R.string.select_corps, R.string.next);
		joinButton.setOnClickListener(this);
		joinButton.setTextColor(getResources().getColor(R.color.action_bar_title_color));
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		
		initListView(1,false);
		listView.setOnItemClickListener(this);
		
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		// Both image and text pairs are given: the no-data picture and the failure icon, each with
		// the refreshFailure text.
		emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.refreshFailure,R.drawable.ic_wx_recharge_fail, R.string.refreshFailure);
		// Index 0 puts the empty view first in contentFrame, so views added after it draw on top.
		contentFrame.addView(emptyView, 0);
		
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
        case R.id.action_bar_join:
        	// Outside CompetitionContainerActivity, or before a team has been stored there, the
        	// tap does nothing.
        	if(getActivity() instanceof CompetitionContainerActivity){
        		CompetitionContainerActivity containerActivity = (CompetitionContainerActivity)getActivity();
        		if(containerActivity.team!=null){
					containerActivity.showSelectDateFragment(competitionId);
                }
        	}
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		Logger.logDebug("onItemClick");
		
		// The clicked row is fetched before the flags are reset so it can be re-marked afterwards.
		CompetitionDetail.DataBean.TeamBean teamBean = (CompetitionDetail.DataBean.TeamBean) adapter.getItem(position);
		
		// Clearing every row first keeps at most one team selected. After tapping row 0 and then
		// row 2, only row 2's isSelected is true.
		Iterator iterator = adapter.getItems().iterator();
		while (iterator.hasNext()) {
			((CompetitionDetail.DataBean.TeamBean) iterator.next()).isSelected = false;
		}
		teamBean.isSelected = true;
		
		selectTeam(teamBean);
		// The adapter is told to redraw so the changed isSelected flags show at once.
		adapter.notifyDataSetInvalidated();
	}
	
	/**
	 * The team is passed to the activity through setTeam, while onClick checks the activity's team
	 * field before it shows the date step.
	 */
	private void selectTeam(CompetitionDetail.DataBean.TeamBean teamBean){
		FragmentActivity activity = getActivity();
		if(activity instanceof CompetitionContainerActivity){
			CompetitionContainerActivity containerActivity = (CompetitionContainerActivity)activity;
			containerActivity.setTeam(teamBean);
		}
	}

}
