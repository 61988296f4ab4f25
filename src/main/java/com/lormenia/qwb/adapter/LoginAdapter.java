/*
 * Backs a two-page pager whose pages are created once in the constructor, with the login page at
 * position 0 and the registration page at position 1.
 */
package com.lormenia.qwb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lormenia.qwb.fragment.LoginFragment;
import com.lormenia.qwb.fragment.RegisterFragment;

import java.util.ArrayList;

public class LoginAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public LoginAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(LoginFragment.newInstance());
		fragments.add(RegisterFragment.newInstance());
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list holds two entries, so position 2 or above throws IndexOutOfBoundsException.
		return fragments.get(position);
	}
}
