/*
 * Tests the launch screen. Each launch downloads the server's start image into the file returned
 * by ClickUtils.getStartPageFile. A downloaded image is shown only on a later launch, and only
 * when it is large enough: the 60000-byte file is shown, the 1000-byte one is not. Showing it
 * makes iv_image visible and hides flSplash. Separately, the first run goes to GuideActivity after
 * the delay, while later runs go to MainActivity.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.PrefsHelper;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** The launch screen with the server's start image, and the first-run rule. */
public class SplashActivityTest extends ServerTestBase {

	private static File startPageFile() {
		Context context = RuntimeEnvironment.getApplication();
		// Callers check the result for null, since no file may be known before a download has
		// completed.
		return ClickUtils.getStartPageFile(new PrefsHelper(context), context);
	}

	@Test
	public void startImageIsDownloadedAndShownOnTheNextLaunch() throws Exception {
		byte[] image = new byte[60000];
		// A seeded Random gives the same 60000 bytes on every run; only the size matters, being
		// above the 50000-byte threshold.
		new Random(1).nextBytes(image);
		Store.files.put("start_page_1.png", image);

		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// On the first launch nothing is downloaded yet, so the image view stays hidden even
		// though the server offers an image.
		assertEquals(View.GONE, first.findViewById(R.id.iv_image).getVisibility());
		waitFor(() -> startPageFile() != null && startPageFile().length() == 60000);
		assertEquals(60000, startPageFile().length());

		// The second launch uses the file saved by the first, so the image shows and flSplash is
		// hidden.
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_image).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.flSplash).getVisibility());
	}

	@Test
	public void aStartImageUnder50000BytesIsNotShown() throws Exception {
		// These 1000 bytes are saved to disk but fall under the size needed for display.
		Store.files.put("start_page_1.png", new byte[1000]);
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> startPageFile() != null && startPageFile().isFile());
		assertTrue(startPageFile().isFile());

		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Even though the file exists, the undersized image leaves the default flSplash layout
		// visible.
		assertEquals(View.VISIBLE, again.findViewById(R.id.flSplash).getVisibility());
	}

	@Test
	public void theGuideShowsOnTheFirstRunOnlyThenTheMainScreen() throws Exception {
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing has started after 1500 ms, and the navigation has happened after another 600 ms,
		// so the delay falls between 1500 and 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(first).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		// The second launch finds the first run already recorded and goes to MainActivity after
		// the same 2100 ms.
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}
}
