/*
 * Drives the competition screens in Robolectric against the test server's "contests" data. It
 * covers the list tab with its filter and search, one competition's detail pager with topics,
 * videos and results, sign-up through the team and date pages, withdrawal, and the user's own
 * competitions and teams. Most screens open in CompetitionContainerActivity, with a
 * CompetitionPageType under "flag" and an optional "competition_id", and the tests read the shown
 * page from getCurrentFragment. Sign-ups live in the "signs" array of contest "1", which
 * signUpCorps1 fills directly.
 */
package com.lormenia.qwb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.ServerTestBase;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.activity.CompetitionPageType;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.model.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qwbserver.Store;

/**
 * Competitions (contesthomenew/*, myContest/*) browsed, filtered and searched, one
 * opened with its topics, videos and results, my team signed up and withdrawn, and my competitions
 * and teams.
 */
public class CompetitionsTest extends ServerTestBase {

	private static void login() {
		// Logs uid 1 in with its token; only the tests that need a user call this.
		Store.sessions.put("token-1", 1);
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.token = "token-1";
		QwbApp.getInstance().setUserInfo(user);
	}

	private static CompetitionContainerActivity open(CompetitionPageType type, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetitionContainerActivity.class)
				.putExtra("flag", type).putExtra("competition_id", id);
		return Robolectric.buildActivity(CompetitionContainerActivity.class, intent).setup().get();
	}

	private static void signUpCorps1() {
		JsonObject sign = new JsonObject();
		sign.addProperty("corpid", "1");
		sign.addProperty("achelId", "11");
		// Stores a sign-up of corps "1" in contest "1" directly, so the screens open with that
		// team already signed up.
		Store.find("contests", "id", "1").getAsJsonArray("signs").add(sign);
	}

	@Test
	public void browseFilterAndSearchCompetitions() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CompetitionAndTaskFragment tabs = new CompetitionAndTaskFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
		// The tab places its list page in its own child manager under CompetitionFragment.TAG.
		CompetitionFragment list = (CompetitionFragment) tabs.getChildFragmentManager().findFragmentByTag(CompetitionFragment.TAG);
		// Two competitions are listed before any filter is applied.
		waitFor(() -> list.adapter.getCount() == 2);
		assertEquals("英雄联盟网吧联赛", ((Competition.DataBean) list.adapter.getItem(0)).name);

		TextView filter = (TextView) tabs.getView().findViewById(R.id.tv_left_text);
		filter.performClick();
		// Opening the filter changes its text to the collapse label; picking an item turns it back
		// to the filter label.
		assertEquals(host.getString(R.string.shou_qi), filter.getText().toString());
		// Calls the filter's item listener directly with position 2 and id 2; the list reloads
		// with one competition.
		new FilterItemClickListener(tabs).onItemClick(null, null, 2, 2);
		waitFor(() -> list.adapter.getCount() == 1);
		assertEquals("DOTA2城市赛", ((Competition.DataBean) list.adapter.getItem(0)).name);
		assertEquals(host.getString(R.string.filter), filter.getText().toString());

		// Runs two seconds of looper time, so posted and delayed tasks from the filter have run
		// before the search button is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		tabs.getView().findViewById(R.id.iv_add).performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(CompetitionPageType.CompetitionSearch, started.getSerializableExtra("flag"));
		CompetitionContainerActivity search = Robolectric.buildActivity(CompetitionContainerActivity.class, started).setup().get();
		// The search page is the current fragment of the container built from the intent the
		// search button fired.
		CompetitionSearchFragment page = (CompetitionSearchFragment) search.getCurrentFragment();
		page.keywordEdit.setText("联赛");
		// Enter on the keyword field submits the search; this keyword matches competition "1"
		// only.
		page.onEditorAction(page.keywordEdit, 0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> page.adapter.getCount() == 1);
		assertEquals("1", ((Competition.DataBean) page.adapter.getItem(0)).id);
	}

	@Test
	public void anEmptyKeywordIsNotSearched() {
		CompetitionContainerActivity search = open(CompetitionPageType.CompetitionSearch, null);
		CompetitionSearchFragment page = (CompetitionSearchFragment) search.getCurrentFragment();
		// With an empty keyword the action shows the search_notice toast and lists nothing.
		page.onEditorAction(page.keywordEdit, 0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(search.getString(R.string.search_notice), ShadowToast.getTextOfLatestToast());
		assertEquals(0, page.adapter.getCount());
	}

	@Test
	public void viewACompetitionWithTopicsVideosAndResults() throws Exception {
		CompetitionContainerActivity activity = open(CompetitionPageType.CompetitionDetail, "1");
		CompetitionDetailFragment detail = (CompetitionDetailFragment) activity.getCurrentFragment();
		// Waits for the pager and for all four child pages, so the page lookups below find them.
		waitFor(() -> detail.viewPager != null && detail.getChildFragmentManager().getFragments().size() == 4);
		CompetitionApplyFragment apply = (CompetitionApplyFragment) detail.applyFragment;
		assertEquals("英雄联盟网吧联赛", ((android.widget.TextView) apply.rootView.findViewById(R.id.tv_competition_name)).getText().toString());

		CompetitionSpecialFragment topics = null;
		CompetitionDataListFragment results = null;
		CompetitionVideoListFragment videos = null;
		// The pages are picked out by type, not by their index in the child manager.
		for (android.support.v4.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
			if (f instanceof CompetitionSpecialFragment) topics = (CompetitionSpecialFragment) f;
			if (f instanceof CompetitionDataListFragment) results = (CompetitionDataListFragment) f;
			if (f instanceof CompetitionVideoListFragment) videos = (CompetitionVideoListFragment) f;
		}
		// Copied into effectively final locals so the lambdas below can use them.
		CompetitionSpecialFragment t = topics;
		CompetitionDataListFragment d = results;
		CompetitionVideoListFragment v = videos;
		// Each page is selected before its count is waited for.
		detail.viewPager.setCurrentItem(1);
		waitFor(() -> t.adapter.getCount() == 1);
		assertEquals("赛程公布", ((com.lormenia.qwb.model.CompetitionInfoDataBean) t.adapter.getItem(0)).name);
		detail.viewPager.setCurrentItem(2);
		// The videos adapter reports its size with getItemCount, not getCount.
		waitFor(() -> v.adapter.getItemCount() == 1);
		detail.viewPager.setCurrentItem(3);
		waitFor(() -> d.adapter.getCount() == 1);
		assertEquals("小组赛结果", ((com.lormenia.qwb.model.VideoAndDataListDataBean) d.adapter.getItem(0)).name);
	}

	private static CompetitionSpecialFragment topics(FragmentActivity host, String id) {
		CompetitionSpecialFragment topics = new CompetitionSpecialFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("competition_id", id);
		topics.setArguments(args);
		// commitNow attaches the page at once, so it starts with the arguments set above.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();
		return topics;
	}

	@Test
	public void offlineACompetitionShowsOnlyItsOwnCachedTopics() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CompetitionSpecialFragment first = topics(host, "1");
		waitFor(() -> first.adapter.getCount() == 1);
		// Removes the active network, so the pages added next find no connection.
		shadowOf((android.net.ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CompetitionSpecialFragment second = topics(host, "2");
		CompetitionSpecialFragment again = topics(host, "1");
		// With no connection, competition "2" has no cached topics, while "1" shows the topic
		// cached by the first load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, second.adapter.getCount());
		assertEquals(1, again.adapter.getCount());
	}

	@Test
	public void videosOfAllCompetitions() throws Exception {
		CompetitionContainerActivity activity = open(CompetitionPageType.ConpetitionVideo, null);
		CompetitionVideoAndDataFragment videos = (CompetitionVideoAndDataFragment) activity.getCurrentFragment();
		waitFor(() -> videos.adapter.getCount() == 1);
		assertEquals("英雄联盟网吧联赛", ((com.lormenia.qwb.model.CompetitionInfoDataBean) videos.adapter.getItem(0)).name);
	}

	@Test
	public void aVideoRowAndAResultRowListThatCompetition() throws Exception {
		CompetitionVideoListFragment videos = (CompetitionVideoListFragment) openFirstRow(CompetitionPageType.ConpetitionVideo);
		waitFor(() -> videos.adapter.getItemCount() == 1);
		assertEquals(1, videos.adapter.getItemCount());
		CompetitionDataListFragment results = (CompetitionDataListFragment) openFirstRow(CompetitionPageType.ConpetitionData);
		waitFor(() -> results.adapter.getCount() == 1);
		assertEquals("小组赛结果", ((com.lormenia.qwb.model.VideoAndDataListDataBean) results.adapter.getItem(0)).name);
	}

	private static android.support.v4.app.Fragment openFirstRow(CompetitionPageType type) throws Exception {
		CompetitionContainerActivity activity = open(type, null);
		CompetitionVideoAndDataFragment page = (CompetitionVideoAndDataFragment) activity.getCurrentFragment();
		waitFor(() -> page.adapter.getCount() == 1);
		// Calls the page's a with row 0; once the pending transaction runs, the current fragment
		// is the list that row opened.
		page.a(page.listView, null, 0, 0);
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getCurrentFragment();
	}

	@Test
	public void signMyTeamUp() throws Exception {
		login();
		CompetitionContainerActivity activity = open(CompetitionPageType.CompetitionDetail, "1");
		CompetitionDetailFragment detail = (CompetitionDetailFragment) activity.getCurrentFragment();
		// Waits until the apply page is resumed, so its button exists before it is clicked.
		waitFor(() -> detail.applyFragment != null && detail.applyFragment.isResumed());
		// With no team signed up yet, mBottonR on the apply page starts the sign-up.
		detail.applyFragment.getView().findViewById(R.id.mBottonR).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();

		CompetitionSelectCorpsFragment corps = (CompetitionSelectCorpsFragment) activity.getCurrentFragment();
		waitFor(() -> corps.adapter.getCount() == 1);
		// Picks row 0, the user's only team, through a; join then moves on to the date page.
		corps.a(corps.listView, null, 0, 0);
		corps.joinButton.performClick();
		activity.getSupportFragmentManager().executePendingTransactions();

		CompetitionSelectDateFragment date = (CompetitionSelectDateFragment) activity.getCurrentFragment();
		RadioGroup dates = (RadioGroup) date.contentView.findViewById(R.id.radioGroup);
		// One radio button in the group means the dates have loaded.
		waitFor(() -> dates.getChildCount() == 1);
		ListView bars = (ListView) date.contentView.findViewById(R.id.moreListView);
		// Picks the first bar in the list; join then sends the sign-up.
		date.onItemClick(bars, null, 0, 0);
		date.joinButton.performClick();

		JsonArray signs = Store.find("contests", "id", "1").getAsJsonArray("signs");
		// After the sign-up the container returns to the detail page, so the wait covers both the
		// Store and the page.
		waitFor(() -> signs.size() == 1 && activity.getCurrentFragment() == detail);
		assertEquals("星空网咖", signs.get(0).getAsJsonObject().get("barname").getAsString());
		assertEquals(detail, activity.getCurrentFragment());
	}

	@Test
	public void noBarChosenSendsNoSignUp() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetitionContainerActivity.class)
				.putExtra("flag", CompetitionPageType.CompetitionSearch);
		CompetitionContainerActivity activity = Robolectric.buildActivity(CompetitionContainerActivity.class, intent).setup().get();
		activity.showSelectDateFragment("1");
		activity.getSupportFragmentManager().executePendingTransactions();
		CompetitionSelectDateFragment date = (CompetitionSelectDateFragment) activity.getCurrentFragment();
		waitFor(() -> ((RadioGroup) date.contentView.findViewById(R.id.radioGroup)).getChildCount() == 1);
		// Join is pressed with no bar picked.
		date.joinButton.performClick();
		// The pause and the looper run give a sign-up time to reach signs, if one were sent,
		// before the count is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Store.find("contests", "id", "1").getAsJsonArray("signs").size());
	}

	@Test
	public void aSignedUpTeamRetires() throws Exception {
		login();
		signUpCorps1();
		CompetitionContainerActivity activity = open(CompetitionPageType.CompetitionDetail, "1");
		CompetitionDetailFragment detail = (CompetitionDetailFragment) activity.getCurrentFragment();
		waitFor(() -> detail.applyFragment != null && detail.applyFragment.isResumed());
		CompetitionApplyFragment apply = (CompetitionApplyFragment) detail.applyFragment;
		// With corps 1 signed up, the apply page's button offers to retire.
		assertEquals(activity.getString(R.string.retire_race),
				((android.widget.Button) apply.rootView.findViewById(R.id.mBottonR)).getText().toString());
		apply.submitOutSign();
		// Waits for both the Store's removal and info.issign becoming "0"; after that the button
		// offers to sign up again.
		waitFor(() -> Store.find("contests", "id", "1").getAsJsonArray("signs").size() == 0 && "0".equals(apply.info.issign));
		assertEquals(activity.getString(R.string.signuping_immediately),
				((android.widget.Button) apply.rootView.findViewById(R.id.mBottonR)).getText().toString());
	}

	@Test
	public void myCompetitionsAndMyTeams() throws Exception {
		login();
		signUpCorps1();
		CompetitionContainerActivity activity = open(CompetitionPageType.ConpetitionMine, null);
		CompetitionMineFragmet mine = (CompetitionMineFragmet) activity.getCurrentFragment();
		CompetitionSignUpFragment signed = null;
		CompetitionMyCorpsFragment teams = null;
		// The signed-up list and the teams list are child pages of the mine page, found by type.
		for (android.support.v4.app.Fragment f : mine.getChildFragmentManager().getFragments()) {
			if (f instanceof CompetitionSignUpFragment) signed = (CompetitionSignUpFragment) f;
			if (f instanceof CompetitionMyCorpsFragment) teams = (CompetitionMyCorpsFragment) f;
		}
		CompetitionSignUpFragment s = signed;
		CompetitionMyCorpsFragment c = teams;
		waitFor(() -> s.adapter.getCount() == 1 && c.adapter.getCount() == 1);
		assertEquals("英雄联盟网吧联赛", ((Competition.DataBean) s.adapter.getItem(0)).name);
		assertEquals("星空战队", ((com.lormenia.qwb.model.CompetitionDetail.DataBean.TeamBean) c.adapter.getItem(0)).corps_name);
	}

	@Test
	public void theCompetitionHubOpensMyTeams() throws Exception {
		login();
		CompetitionContainerActivity activity = open(CompetitionPageType.CompetitionSearch, null);
		MyCompetitionFragment hub = (MyCompetitionFragment) MyCompetitionFragment.newInstance();
		// The hub is added to the container's left_menu_frame. Its my-team link then opens the
		// teams page as the current fragment.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.left_menu_frame, hub).commitNow();
		hub.getView().findViewById(R.id.tv_my_team).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		CompetitionMyCorpsFragment teams = (CompetitionMyCorpsFragment) activity.getCurrentFragment();
		waitFor(() -> teams.adapter.getCount() == 1);
		assertEquals("小明", ((com.lormenia.qwb.model.CompetitionDetail.DataBean.TeamBean) teams.adapter.getItem(0)).leader);
	}

	@Test
	public void myCompetitionsNeedALogin() throws Exception {
		CompetitionContainerActivity activity = open(CompetitionPageType.ConpetitionMine, null);
		CompetitionMineFragmet mine = (CompetitionMineFragmet) activity.getCurrentFragment();
		// Without a login the first child page is the signed-up list, which ends with resultCode 1
		// and no rows.
		CompetitionSignUpFragment signed = (CompetitionSignUpFragment) mine.getChildFragmentManager().getFragments().get(0);
		waitFor(() -> signed.resultCode == 1);
		assertEquals(0, signed.adapter.getCount());
	}
}
