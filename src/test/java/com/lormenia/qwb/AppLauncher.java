/*
 * A Robolectric test method used as a runner. It resolves an activity class name, starts the local
 * server on a free port and publishes its address in the qwb.server.url property, then builds the
 * activity. It follows up to four started activities, printing each screen before moving on. The
 * last screen's texts are printed and its decor view is drawn into a bitmap saved as PNG, and the
 * server is stopped at the end.
 */
package com.lormenia.qwb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qwbserver.QwbServer;

/**
 * The start command (README): Robolectric is the host. Starts the server stand-in, then the activity
 * named by -Dqwb.start (default SplashActivity, the launcher), runs its looper past the splash delay,
 * follows the activities it starts and prints the screen shown with its visible texts, and saves
 * target/screen.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("qwb.start", "com.lormenia.qwb.activity.SplashActivity");
		// A bare simple name such as MainActivity is taken to be in the activity package; a dotted
		// name is used as given.
		if (!name.contains(".")) {
			name = "com.lormenia.qwb.activity." + name;
		}
		Class<?> cls;
		try {
			cls = Class.forName(name);
		} catch (ClassNotFoundException e) {
			System.out.println("START: " + name + " is not in the build yet (README lists the classes kept out), so nothing can start.");
			return;
		}
		// Port 0 lets the server pick a free port, so the address is read back from baseUrl after
		// start.
		QwbServer.start(0);
		System.setProperty("qwb.server.url", QwbServer.baseUrl());
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), new Intent()).setup().get();
		// At most four hops stop a chain of activities that keep starting others. A start intent
		// without a component, such as an implicit one, also ends the walk.
		for (int hop = 0; hop < 4; hop++) {
			settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			printScreen(activity);
			System.out.println("START: " + activity.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
			// The next activity gets the very intent that was started, so its extras reach it.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		settle();
		View root = printScreen(activity);
		try {
			// A root with zero size, for example one never laid out, is drawn on a 1 x 1 bitmap,
			// since createBitmap rejects 0.
			int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("PNG: " + png.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("PNG: not saved (" + e + ")");
		}
		QwbServer.stop();
	}

	private static View printScreen(Activity activity) {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		System.out.println("SCREEN: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		System.out.println("TEXTS: " + texts);
		return root;
	}

	/** Runs the main looper for a few seconds of clock and lets server replies arrive. */
	private static void settle() throws InterruptedException {
		// 30 rounds of 200 ms advance the looper clock by 6 s, while the 50 ms sleeps (1.5 s of
		// real time) let replies from server threads arrive.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		// A view that is invisible or gone is skipped with all its children; empty texts are left
		// out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
