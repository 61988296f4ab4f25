/*
 * Opens a special page for the bar id given in the "barId" extra. Id 21 must load its title and
 * content and keep the empty layout hidden. Id 999 has no special on the server, so the rl_empty
 * retry layout must become visible.
 */
package com.lormenia.qwb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A net bar's special (promotion) page. */
public class SpecialDetailActivityTest extends ServerTestBase {

	private static SpecialDetailActivity open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class);
		intent.putExtra("barId", id);
		return Robolectric.buildActivity(SpecialDetailActivity.class, intent).setup().get();
	}

	@Test
	public void theSpecialIsShown() throws Exception {
		SpecialDetailActivity activity = open(21);
		TextView title = (TextView) activity.findViewById(R.id.tv_title);
		// The title is filled only once the load completes, so the test waits for the exact text
		// before checking the content and the empty layout.
		waitFor(() -> "周末通宵五折".equals(title.getText().toString()));
		assertEquals("周末通宵五折", title.getText().toString());
		assertEquals("周五、周六通宵上机五折。", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());
	}

	@Test
	public void anUnknownSpecialShowsTheRetryLayout() throws Exception {
		SpecialDetailActivity activity = open(999);
		View empty = activity.findViewById(R.id.rl_empty);
		// The wait ends once the failed load makes rl_empty visible; the first test shows a
		// successful load leaves it GONE.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
