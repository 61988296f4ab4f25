/*
 * Plain Activity that routes lifecycle, touch, key and result events through a MOMLBaseActivity
 * delegate built with this as both activity and callbacks. Each Android override only calls the
 * delegate, and the MOMLActivityCallbacks methods (create, resume, touchEvent and the rest) are
 * the only paths to the superclass behaviour. Because the overrides never call super themselves,
 * super.onCreate and the other lifecycle supers run only when the delegate calls back, and Android
 * requires those supers to run.
 */
package org.fenmevex.moml.framework.pub.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class MOMLActivity extends Activity implements MOMLActivityCallbacks {
	/**
	 * Built in the field initializer, so it already exists when onCreate passes it the saved
	 * state.
	 */
	private MOMLBaseActivity delegate = new MOMLBaseActivity(this, this);
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return delegate.dispatchTouchEvent(ev);
	}

	@Override
	public boolean touchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean keyDown(int keyCode, KeyEvent event) {
		// Calls super.onKeyDown directly for the same reason: this.onKeyDown would route back to
		// the delegate.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return delegate.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		delegate.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		delegate.onCreate(savedInstanceState);
	}

	@Override
	public void create(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		delegate.onDestroy();
	}

	@Override
	public void destroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		delegate.onPause();
	}

	@Override
	public void pause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		delegate.onResume();
	}

	@Override
	public void resume() {
		super.onResume();
	}
}
