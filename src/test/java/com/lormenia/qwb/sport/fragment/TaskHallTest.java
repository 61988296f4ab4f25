/*
 * Hosts CompetitionAndTaskFragment in a bare FragmentActivity, switches to its task tab and waits
 * for the hall's tasks to load from the test server. It then follows the filter round trip by
 * hand. The start-for-result request is read from the shadow activity, TaskFiltrateActivity is
 * built from that intent, and its result is fed back with receiveResult. The task list then
 * reloads narrowed to the chosen state.
 */
package com.lormenia.qwb.sport.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.fragment.CompetitionAndTaskFragment;
import com.lormenia.qwb.sport.activity.TaskFiltrateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The task tab lists the hall's tasks (hall/hall); the filter screen narrows them by task state. */
public class TaskHallTest extends ServerTestBase {

	private static TaskFragment taskTab(CompetitionAndTaskFragment tabs) {
		// The task tab is found by type among the child fragments; the result is null until the
		// radio tap has created it.
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (f instanceof TaskFragment) {
				return (TaskFragment) f;
			}
		}
		return null;
	}

	@Test
	public void taskTabListsTasksAndFilterNarrowsThem() throws Exception {
		TaskSignUpTest.login();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CompetitionAndTaskFragment tabs = new CompetitionAndTaskFragment();
		// commitNow attaches the fragment synchronously, so its view exists for the radio group
		// lookup that follows.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
		((ViewGroup) tabs.getView().findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		waitFor(() -> taskTab(tabs) != null && taskTab(tabs).taskList != null);
		TaskFragment list = taskTab(tabs);
		// Both hall tasks are listed before any filter is applied.
		assertEquals(2, list.taskList.size());

		TaskSignUpTest.tap(tabs.getView().findViewById(R.id.tv_left_text));
		// Robolectric records the started activity but does not launch it, so the request is taken
		// here and the filter screen is built from its intent.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TaskFiltrateActivity.class.getName(), request.intent.getComponent().getClassName());
		TaskFiltrateActivity filter = Robolectric.buildActivity(TaskFiltrateActivity.class, request.intent).setup().get();
		// the third task state: completed
		TaskSignUpTest.tap(((ViewGroup) filter.findViewById(R.id.ll_task_state)).getChildAt(2));
		TaskSignUpTest.tap(filter.findViewById(R.id.btn_submit));
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals("2", result.getStringExtra("stateText"));
		// receiveResult routes the result to whoever started the request, matched by its intent,
		// and the list then reloads with a single task.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
		waitFor(() -> list.taskList.size() == 1);
		assertEquals("新店开业宣传", list.taskList.get(0).title);
	}
}
