/*
 * Starts the navigation screen through its full lifecycle, checks that the first child of the
 * content frame is the map surface view, then presses Back and expects the activity to be
 * finishing.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The navigation screen shows the navigator's map view, and Back leaves it through the navigator. */
public class BNavigatorActivityTest extends ServerTestBase {

	@Test
	public void showsTheMapAndBackLeaves() {
		BNavigatorActivity activity = Robolectric.buildActivity(BNavigatorActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MapGLSurfaceView);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
