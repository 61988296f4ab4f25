/*
 * Activity hosting a ViewPager of LoginAdapter pages, with index 0 for login and 1 for register.
 * showPage is public so other code can switch pages, and the back key returns to the login page
 * before it leaves the screen.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.LoginAdapter;

/**
 * The login screen: the login page and, one swipe or the title's register button away, the
 * register page (LoginAdapter). The "pager_type" extra "binding" opens the register page first.
 */
public class LoginAndRegisterActivity extends BaseActivity {

	/**
	 * These indexes must match the order in which LoginAdapter supplies its pages.
	 */
	public static final int PAGE_LOGIN = 0;
	public static final int PAGE_REGISTER = 1;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_and_register);
		pager = (ViewPager) findViewById(R.id.login_pager);
		pager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
		// Any other value, or a missing extra, opens the login page.
		showPage("binding".equals(getIntent().getStringExtra("pager_type")) ? PAGE_REGISTER : PAGE_LOGIN);
	}

	public void showPage(int page) {
		pager.setCurrentItem(page);
	}

	/** Back on the register page goes back to the login page. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back falls through to the base handling only when the login page is already showing.
		if (keyCode == KeyEvent.KEYCODE_BACK && pager.getCurrentItem() != PAGE_LOGIN) {
			showPage(PAGE_LOGIN);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
