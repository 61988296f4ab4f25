/*
 * Same delegation as the plain activity wrapper, but built on the support-library
 * FragmentActivity. Every lifecycle, touch, key and result override hands off to a
 * MOMLBaseActivity. The callback methods give the delegate the FragmentActivity superclass
 * behaviour, which includes its fragment handling.
 */
package org.fenmevex.moml.framework.pub.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class MOMLFragmentActivity extends FragmentActivity implements MOMLActivityCallbacks {	
	/**
	 * Created with the field, so the delegate exists before onCreate runs and receives this as
	 * both activity and callbacks.
	 */
	private MOMLBaseActivity delegate = new MOMLBaseActivity(this, this);
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return delegate.dispatchTouchEvent(ev);
	}

	@Override
	public boolean touchEvent(MotionEvent ev) {
		// Goes to super; calling dispatchTouchEvent here would loop back into the delegate.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean keyDown(int keyCode, KeyEvent event) {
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
		// FragmentActivity's own onActivityResult runs only through this method, since the
		// override above leaves it to the delegate.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		delegate.onCreate(savedInstanceState);
	}

	@Override
	public void create(Bundle savedInstanceState) {
		// The only place super.onCreate runs, so the delegate must call create for the activity to
		// start properly.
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
