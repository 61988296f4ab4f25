/*
 * Walks the app from SplashActivity to the main screen with touch events dispatched to window
 * roots. After each step it checks every visible, enabled, clickable view on the screen and on the
 * activity's showing dialog. Faults are collected in a list rather than failing at once, so one
 * final assertion reports them all. The walk depends on the server: the guide leads to
 * MainActivity, which opens the login page, the login request must succeed, and an update dialog
 * with a cancel button must show once the main screen resumes.
 */
package com.lormenia.qwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.lormenia.qwb.activity.GuideActivity;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start on a 360 x 740 dp phone, by touch: splash, the guide pages, the login page, and the five
 * tabs of the main screen once logged in. On each screen every control that shows must have a size, lie on the screen
 * (or in a list, pager or scroll view that brings it there) and be the view that a touch at its centre reaches.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkTest extends ServerTestBase {

	/**
	 * Starts empty for each test method, since JUnit creates a new instance per test.
	 */
	private final List<String> faults = new ArrayList<>();

	@Test
	public void everyControlOnTheWayInHasASizeLiesOnTheScreenAndTakesATouch() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity guide = open(splash, GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.pager);
		// Starting at 1 gives count - 1 drags, one per page turn, with each page checked before
		// leaving it; dragging two thirds of the width to the left moves forward.
		for (int page = 1; page < pages.getAdapter().getCount(); page++) {
			check(guide);
			drag(pages, -pages.getWidth() * 2 / 3);
		}
		assertEquals(pages.getAdapter().getCount() - 1, pages.getCurrentItem());
		check(guide);
		touch(pages);
		// MainActivity is built from the intent the guide started when its last page was touched.
		// The controller is kept so it can be paused and resumed later.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
		Activity login = open(main.get(), LoginAndRegisterActivity.class);
		check(login);
		((EditText) login.findViewById(R.id.et_tel)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		touch(login.findViewById(R.id.btn_submit));
		// Waits until the login closes or 10 s pass, so the assertion below reports a login that
		// never closed.
		waitFor(login::isFinishing);
		assertTrue("the login closes", login.isFinishing());
		// Pausing and resuming makes the main screen go through resume again now that the login
		// page has closed over it.
		main.pause().resume();
		check(main.get());
		// the server offers a newer version: the update dialog is put off
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
		for (int tab : new int[] {R.id.rb_tab_finding, R.id.rb_tab_netbar, R.id.rb_tab_mars, R.id.rb_tab_battle, R.id.rb_tab_mine}) {
			touch(main.get().findViewById(tab));
			check(main.get());
		}
		assertEquals(String.join("\n", faults), 0, faults.size());
	}

	/** Runs the looper until the activity starts the given one, and starts that. */
	private Activity open(Activity from, Class<? extends Activity> to) throws InterruptedException {
		// Waits with peek so the intent stays queued, then takes it with get; a wrong target fails
		// on the class-name assertion.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(to, next).setup().get();
		settle();
		return activity;
	}

	/** Lets the server's replies arrive and the main looper run for two seconds of clock. */
	private static void settle() throws InterruptedException {
		// 20 rounds advance the looper clock by 2 s and sleep 0.8 s of real time so replies from
		// other threads can arrive.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private void check(Activity activity) {
		View root = activity.getWindow().getDecorView();
		check(activity.getClass().getSimpleName(), root, root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the most recent dialog is checked, and only while it shows and belongs to this
		// activity.
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			root = dialog.getWindow().getDecorView();
			check(activity.getClass().getSimpleName() + "'s dialog", root, root);
		}
	}

	/**
	 * root stays the window's decor view through the recursion, so reached always starts its hit
	 * test from the top.
	 */
	private void check(String screen, View root, View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only clickable, enabled views are judged, but the recursion below runs for every visible
		// view, since a clickable group can hold clickable children.
		if (view.isClickable() && view.isEnabled()) {
			// A view without a positive id is named by its class.
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
			Rect shown = new Rect();
			boolean onScreen = view.getGlobalVisibleRect(shown);
			// A zero-sized view is a fault only if it shows something, so an empty group passes.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				if (showsSomething(view)) {
					faults.add(screen + ": " + name + " is 0 px");
				}
			} else if (!scrolls(view) && (!onScreen || shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
				faults.add(screen + ": " + name + " lies off the screen at " + shown);
			} else if (onScreen && !within(reached(root, shown.centerX(), shown.centerY()), view)) {
				faults.add(screen + ": a touch on " + name + " reaches another view");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(screen, root, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** A list or row with nothing in it (no rows yet, a header kept empty) may take no room. */
	private static boolean showsSomething(View view) {
		if (!(view instanceof ViewGroup)) {
			return true;
		}
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/** Whether a list, pager or scroll view holds the view, which may then lie outside the screen until it is scrolled in. */
	private static boolean scrolls(View view) {
		// Climbs while parents are views; the chain ends at the window's view root, which is not a
		// View.
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof ViewPager
					|| p instanceof RecyclerView) {
				return true;
			}
		}
		return false;
	}

	private static boolean within(View hit, View view) {
		// Starts from hit itself; a null hit is not a View, so the loop never runs and the result
		// is false.
		for (Object p = hit; p instanceof View; p = ((View) p).getParent()) {
			if (p == view) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at (x, y) reaches, as ViewGroup dispatches it: the topmost clickable view there, deepest first. */
	private static View reached(View view, int x, int y) {
		Rect bounds = new Rect();
		// A hidden view, or a point outside the view's visible rectangle, ends the search down
		// this branch.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			// Children are tried from the last added, since later children draw on top and get the
			// touch first.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View hit = reached(((ViewGroup) view).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		// If no child takes the touch, the view takes it only when clickable; null lets an earlier
		// sibling or the parent try.
		return view.isClickable() ? view : null;
	}

	/** A finger down on the centre of the view, then up, sent to its window as a real touch. */
	private static void touch(View view) throws InterruptedException {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		// Both events share the down time t, and the up comes 80 ms later, well inside the
		// long-press timeout, so it counts as a tap.
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
		settle();
	}

	/** A finger drawn sideways across the view by dx px. */
	private static void drag(View view, int dx) throws InterruptedException {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		long t = SystemClock.uptimeMillis();
		float x = shown.centerX(), y = shown.centerY();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 16 ms apart spread dx evenly: a dx of -480 moves the finger 48 px per step, so
		// the pager sees a drag rather than a tap.
		for (int step = 1; step <= 10; step++) {
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
		}
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + dx, y, 0));
		// the page settles by animation frames, which draw() would run
		for (int frame = 0; frame < 60; frame++) {
			// 60 frames of 16 ms give just under 1 s of clock for the page to come to rest.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.computeScroll();
		}
	}
}
