/*
 * Two fixed inbox pages, each created when the pager asks for it.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormenia.qwb.fragment.InformFragment;
import com.lormenia.qwb.fragment.InformType;
import com.lormenia.qwb.fragment.MessageFragment;

/**
 * The inbox pages: 0 the chats, 1 the notices.
 */
public class MessageActivityAdapter extends FragmentPagerAdapter {

	public MessageActivityAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 yields the system-message InformFragment; getCount keeps
		// positions at 0 and 1.
		return position == 0 ? MessageFragment.newInstance() : InformFragment.newInstance(InformType.MESSAGE_SYSTEM);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
