/*
 * Shows the personal info screen in one of two modes, base info or resume, chosen by the
 * PersonalInfoType sent as the "flag" extra; both modes go to the same PersonalInfoFragment, which
 * is built with that type.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.PersonalInfoFragment;
import com.lormenia.qwb.utils.PageTracker;

/**  
 * 个人资料Activity
 */
public class PersonalInfoActivity extends BaseSlidingFinishActivity {
	public static final String TAG = PersonalInfoActivity.class.getName();
	private FragmentManager fragmentManager;
	private PersonalInfoType infoType;
	private Intent intent;

	/** 个人详情页面类型[个人资料],[我的简历] */
	public enum PersonalInfoType {
		BASE_INFO, MY_RESUME
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
		fragmentManager = this.getSupportFragmentManager();
		intent = getIntent();
		infoType = (PersonalInfoType) intent.getSerializableExtra("flag");
		// Both enum values take the same path; the type only changes what the fragment is built
		// with.
		switch (infoType) {
		case BASE_INFO:
		case MY_RESUME:
			showInfoFragment(infoType);
			break;
		default:
			break;
		}
	}

	/** 显示 PersonalInfoFragment */
	private void showInfoFragment(PersonalInfoType type) {
		Fragment infoFragment = fragmentManager
				.findFragmentByTag(PersonalInfoFragment.TAG);
		// The type matters only when the fragment is first created; an existing fragment under
		// PersonalInfoFragment.TAG is shown as it is, whatever type was passed.
		if (infoFragment == null) {
			infoFragment = PersonalInfoFragment.newInstance(type);
			PageTracker
					.beginTransaction(fragmentManager)
					.add(R.id.left_menu_frame, infoFragment,
							PersonalInfoFragment.TAG).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(infoFragment)
					.commitAllowingStateLoss();
		}
	}

}
