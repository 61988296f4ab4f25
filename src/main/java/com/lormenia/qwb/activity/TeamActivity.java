/*
 * Shows one of two team pages, the team list or the detail of one team dynamic, chosen by the
 * TeamPage in the "flag" extra. The chosen fragment goes into left_menu_frame under its own tag,
 * and the detail page also takes the "id" extra.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.TeamDynamicDetailFragment;
import com.lormenia.qwb.fragment.TeamListFragment;
import com.lormenia.qwb.utils.PageTracker;

/**  
 * 类描述：球队资料Activity  
 */
public class TeamActivity extends BaseActivity {
	public static final String TAG = TeamActivity.class.getName();
	private FragmentManager fragmentManager;
	private TeamPage pageType;

	/** 页面类型[球队列表],[球队动态详情] */
	public enum TeamPage {
		TEAMLIST, TEAMDYNAMICDETAIL
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = this.getSupportFragmentManager();
		Intent intent = getIntent();
		pageType = (TeamPage) intent.getSerializableExtra("flag");
		// On recreation the fragment manager has already restored the fragment added earlier, so
		// the switch runs only on a first creation.
		if (savedInstanceState != null) {
			return;
		}
		switch (pageType) {
		case TEAMLIST:
			showTeamList();
			break;
		case TEAMDYNAMICDETAIL:
			// The "id" string is read only for the detail page; the team list takes no argument.
			showTeamDynamicDetail(intent.getStringExtra("id"));
			break;
		default:
			break;
		}
	}

	/** 显示球队列表 */
	private void showTeamList() {
		Fragment teamList = fragmentManager
				.findFragmentByTag(TeamListFragment.TAG);
		if (teamList == null) {
			teamList = new TeamListFragment();
			PageTracker
					.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, teamList,
							TeamListFragment.TAG).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(teamList)
					.commitAllowingStateLoss();
		}
	}

	/** 显示球队动态详情Fragment */
	public void showTeamDynamicDetail(String id) {
		Fragment teamDynamic = fragmentManager
				.findFragmentByTag(TeamDynamicDetailFragment.TAG);
		// The id is used only when no detail fragment exists yet: calling with id "a" and then "b"
		// adds a fragment for "a", then just shows that same fragment.
		if (teamDynamic == null) {
			teamDynamic = TeamDynamicDetailFragment
					.newInstance(id);
			PageTracker
					.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, teamDynamic,
							TeamDynamicDetailFragment.TAG)
					.commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(teamDynamic)
					.commitAllowingStateLoss();
		}
	}
}
