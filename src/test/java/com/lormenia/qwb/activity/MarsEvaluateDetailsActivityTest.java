/*
 * Tests that the reviews screen shows averaged scores and its review list for companion 1. review
 * adds one evaluation to Store "evaluations", with its score set to the mean of its three marks.
 * The activity is opened with a DataEntity that names the companion and a count of 2.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.model.MarsHomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qwbserver.Store;

/** A companion's average scores and their reviews. */
public class MarsEvaluateDetailsActivityTest extends ServerTestBase {

	private static void review(double skill, double look, double time, String text) {
		JsonObject e = new JsonObject();
		e.addProperty("mars_id", "1");
		e.addProperty("nickname", "小红");
		e.addProperty("head_image_url", "/img/head2.png");
		e.addProperty("skill", skill);
		e.addProperty("visualize", look);
		e.addProperty("punctuality", time);
		// The score is the mean with one decimal, for example (4+5+3)/3 gives "4.0" and (2+3+1)/3
		// gives "2.0". The text comes from String.format in the default locale.
		e.addProperty("score", String.format("%.1f", (skill + look + time) / 3));
		e.addProperty("comment_content", text);
		e.addProperty("ctime", "2026-12-01 10:00");
		Store.list("evaluations").add(e);
	}

	@Test
	public void theReviewsShowTheAverageScoresAndEachReviewNewestFirst() throws Exception {
		review(4, 5, 3, "准时");
		// Added second but expected first, so the list puts the later-added review on top.
		review(2, 3, 1, "迟到");
		MarsHomePage.DataEntity data = new MarsHomePage.DataEntity();
		data.a_uid = "1";
		data.evaluate_count = "2";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarsEvaluateDetailsActivity.class);
		intent.putExtra("dataEntity", data);
		MarsEvaluateDetailsActivity activity = Robolectric.buildActivity(MarsEvaluateDetailsActivity.class, intent).setup().get();
		waitFor(() -> activity.adapter.getCount() == 2);
		assertEquals("迟到", activity.adapter.getItem(0).comment_content);
		// Both averages come to 3.0: skill is (4+2)/2, and the overall score is (4.0+2.0)/2, which
		// equals the mean of all six marks.
		assertEquals("3.0", activity.details.data.synthesize);
		assertEquals("3.0", activity.details.data.skill);
		assertEquals("3.0", ((TextView) activity.findViewById(R.id.ll_0).findViewById(R.id.tv_value)).getText().toString());
	}
}
