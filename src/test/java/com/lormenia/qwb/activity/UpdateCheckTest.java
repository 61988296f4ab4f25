/*
 * Tests the version check that MainActivity runs after login. A newer server version shows the
 * "update" dialog fragment, and the too-low dialog stays hidden. Accepting the update starts
 * AppUpdateService, which downloads qwb.apk from Store.files, stops itself and starts the package
 * installer on the saved file. Raising the server's minVer to "1.10" shows appTooLowDialog
 * instead, and its confirm button finishes the activity.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.service.AppUpdateService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import qwbserver.Store;

/** A newer version is offered; a version older than the server's minVer blocks the app. */
public class UpdateCheckTest extends ServerTestBase {

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
		MainActivityTest.login("13800000001");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The update prompt is not there right after setup; it is located by its "update" tag once
		// it has been added.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
		assertFalse(activity.appTooLowDialog.isShowing());
	}

	@Test
	public void acceptingTheUpdateDownloadsItAndOpensTheInstaller() throws Exception {
		Store.files.put("qwb.apk", new byte[] {1, 2, 3});
		MainActivityTest.login("13800000001");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
		DialogFragment update = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
		// btn_submit in the dialog's view is the accept action that starts the download service.
		update.getDialog().findViewById(R.id.btn_submit).performClick();

		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run a started service on its own, so the test builds it from the
		// captured intent and calls startCommand by hand.
		AppUpdateService service = Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file has length 3, the three bytes seeded as qwb.apk, so the whole
		// download reached disk.
		assertEquals(3, new File(install.getData().getPath()).length());
	}

	@Test
	public void aVersionBelowMinVerIsBlockedAndClosingTheNoticeClosesTheApp() throws Exception {
		// minVer is changed on the stored version object before launch, so the check already sees
		// "1.10" and blocks this installed version.
		Store.obj("version").addProperty("minVer", "1.10");
		MainActivityTest.login("13800000001");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.appTooLowDialog.isShowing());
		assertTrue(activity.appTooLowDialog.isShowing());

		activity.appTooLowDialog.findViewById(R.id.btn_confirm).performClick();
		// Idling runs the main-thread work posted by the click, so that the finish can be
		// observed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
