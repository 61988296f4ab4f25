/*
 * Builds a two-tab screen, events and tasks, switched by a radio group in a custom title bar. Both
 * tab fragments live in the child fragment manager inside mFrameContent; each is created on first
 * selection, and selecting one shows it and hides the other. A filter popup under the title lists
 * the filter entries of a Competition that arrives through onActivityResult with code 100. The
 * task filter screen, started with code 1, returns its choices here, and they are passed on to the
 * task tab. The title text switches between the filter and collapse strings as the popup opens and
 * closes.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.activity.CompetitionPageType;
import com.lormenia.qwb.adapter.CompetitionFilterAdapter;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.sport.activity.TaskFiltrateActivity;
import com.lormenia.qwb.sport.fragment.TaskFragment;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.DialogHelper;

/** 
 * 类描述：赛事和任务，【赛事】【任务】tab fragment  
 */
public class CompetitionAndTaskFragment extends BaseFragmentByFrameLayout
		implements RadioGroup.OnCheckedChangeListener {
	public static final String TAG = CompetitionAndTaskFragment.class.getName();
	/**
	 * Child manager, so the tab fragments are nested in this fragment rather than in the host
	 * activity.
	 */
	private FragmentManager childFragmentManager;
	private Fragment competitionFragment, taskFragment;
	/**
	 * Last tab selected, set at the start of showCompetitionTab and showTaskTab.
	 */
	CompetitionTab currentTab;
	/**
	 * Created once and reused by openContainer; only its "flag" extra changes between launches.
	 */
	private Intent containerIntent;

	public enum CompetitionTab {
		COMPETITIONFRAGMENT, TaskFragment
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childFragmentManager = getChildFragmentManager();
		// Built before any view exists, so showFilter can fill it the first time the popup is
		// made.
		filterAdapter = new CompetitionFilterAdapter(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showCompetitionTab();
	}

	private TextView titleText;
	/**
	 * One listener object handles clicks on both the left title text and the search icon.
	 */
	ClickHandler clickListener = new TitleClickListener(this);
	private RadioGroup radioGroup;
	private ImageView searchButton;

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		titleView = inflater.inflate(R.layout.competition_title_layout, container,
				false);
		titleText = (TextView) titleView.findViewById(R.id.tv_left_text);
		titleText.setOnClickListener(clickListener);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.filter);
		radioGroup = (RadioGroup) titleView.findViewById(R.id.radioGroup);
		// The listener is set before child 0 is checked below, so that check is reported to
		// onCheckedChanged with child 0's id.
		radioGroup.setOnCheckedChangeListener(this);
		((RadioButton) radioGroup.getChildAt(0))
				.setText(R.string.radio_events);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		((RadioButton) radioGroup.getChildAt(1)).setText(R.string.task);
		searchButton = (ImageView) titleView.findViewById(R.id.iv_add);
		searchButton.setOnClickListener(clickListener);
		searchButton.setImageResource(R.drawable.ic_search_middle);
		searchButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void initContent(LayoutInflater inflater, ViewGroup container) {
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
	}

	final void startFilterActivity() {
		Intent intent = new Intent(context, TaskFiltrateActivity.class);
		// Request code 1 is the one onActivityResult forwards to the task tab.
		startActivityForResult(intent, 1);
	}

	final void toggleFilter() {
		// showFilter may do nothing when there are no filter entries, leaving filterDismissed
		// true, so the next toggle tries to open again.
		if (filterDismissed) {
			showFilter(titleView);
		} else {
			dismissFilter();
		}
	}

	void openContainer(CompetitionPageType tab) {
		if (containerIntent == null) {
			containerIntent = new Intent(context, CompetitionContainerActivity.class);
		}
		// The shared intent is overwritten on each call, so the started activity gets the latest
		// tab value.
		containerIntent.putExtra("flag", tab);
		startActivity(containerIntent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButton0:
			showCompetitionTab();
			// An open popup is closed on a tab switch so it does not stay over the other tab.
			if (filterPopup != null && filterPopup.isShowing()) {
				dismissFilter();
			}
			break;
		case R.id.radioButton1:
			showTaskTab();
			if (filterPopup != null && filterPopup.isShowing()) {
				dismissFilter();
			}
			break;
		default:
			break;
		}
	}

	private void showCompetitionTab() {
		currentTab = CompetitionTab.COMPETITIONFRAGMENT;
		// Lazy creation: the first selection adds the fragment with its tag, hiding the task tab
		// if that already exists; later selections only show and hide.
		if (competitionFragment == null) {
			competitionFragment = new CompetitionFragment();
			// CompetitionFragment reports back to this parent through onActivityResult with request
			// code 100. The Competition it sends feeds the filter popup.
			if (taskFragment != null) {
				PageTracker.beginTabTransaction(childFragmentManager)
						.add(R.id.mFrameContent, competitionFragment,
								CompetitionFragment.TAG)
						.hide(taskFragment).commit();
			} else {
				PageTracker.beginTabTransaction(childFragmentManager)
						.add(R.id.mFrameContent, competitionFragment,
								CompetitionFragment.TAG)
						.commit();
			}
		} else {
			if (taskFragment != null) {
				PageTracker.beginTabTransaction(childFragmentManager)
						.show(competitionFragment).hide(taskFragment).commit();
			} else {
				PageTracker.beginTabTransaction(childFragmentManager)
						.show(competitionFragment).commit();
			}
		}
	}

	private void showTaskTab() {
		currentTab = CompetitionTab.TaskFragment;
		// Same pattern as showCompetitionTab, with the roles of the two fragments swapped.
		if (taskFragment == null) {
			taskFragment = new TaskFragment();
			if (competitionFragment != null) {
				PageTracker
						.beginTransaction(childFragmentManager)
						.add(R.id.mFrameContent, taskFragment,
								CompetitionFragment.TAG)
						.hide(competitionFragment).commit();
			} else {
				PageTracker.beginTransaction(childFragmentManager)
						.add(R.id.mFrameContent, taskFragment,
								CompetitionFragment.TAG).commit();
			}
		} else {
			if (competitionFragment != null) {
				PageTracker.beginTransaction(childFragmentManager).show(taskFragment)
						.hide(competitionFragment).commit();
			} else {
				PageTracker.beginTransaction(childFragmentManager).show(taskFragment)
						.commit();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a non-null result is forwarded. It goes to the task tab with code 100, always as
		// RESULT_OK (a child can't be this fragment's target: they have different managers).
		case 1:
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("stateText", data.getStringExtra("stateText"));
				intent.putExtra("personText", data.getStringExtra("personText"));
				intent.putExtra("mAddress", data.getStringExtra("mAddress"));
				taskFragment.onActivityResult(100,
						Activity.RESULT_OK, intent);
			}
			break;
		case 100:
			// Stored for showFilter, which does nothing until this value arrives with filter
			// entries.
			competition = (Competition) data.getParcelableExtra("competition");
			break;
		default:
			break;
		}

	}

	private Competition competition;
	private PopupWindow filterPopup;
	private LinearLayout filterLayout;
	private ListView filterListView;
	CompetitionFilterAdapter filterAdapter;
	/** 筛选弹窗是否处于收起状态 */
	private Boolean filterDismissed = true;

	public void showFilter(View view) {
		// Opens only when data is present and at least one filter entry exists: a Competition with
		// an empty filter list leaves the title and popup unchanged.
		if (competition != null && competition.data != null
				&& competition.filter != null && competition.filter.size() >= 1) {
			filterDismissed = false;
			titleText.setText(R.string.shou_qi);
			// The popup, its list and the adapter contents are set up only once; later openings
			// reuse them, so the list keeps the entries of the Competition held on first display.
			if (filterPopup == null) {
				filterPopup = DialogHelper.createPopupWindow(context, filterPopup);
				View conentView = View.inflate(context,
						R.layout.popu_window_video_filtrate, null);
				filterLayout = (LinearLayout) conentView.findViewById(R.id.ll);
				filterListView = (ListView) conentView
						.findViewById(R.id.listview);
				filterAdapter.clear();
				filterAdapter.addItems(competition.filter);
				filterListView.setAdapter(filterAdapter);
				Animation showAnimation = AnimationUtils.loadAnimation(context,
						R.anim.slide_in_from_top);
				filterLayout.startAnimation(showAnimation);
				filterLayout
						.setOnClickListener(new FilterLayoutClickListener(this));
				// Not focusable, and outside touches do not dismiss it.
				filterPopup.setFocusable(false);
				filterPopup.setOutsideTouchable(false);
				filterPopup.setContentView(conentView);
				filterPopup.showAsDropDown(view);
				filterPopup.update();
				filterListView
						.setOnItemClickListener(new FilterItemClickListener(
								this));
			} else {
				filterPopup.showAsDropDown(view);
			}
		}
	}

	final boolean dismissFilter() {
		// Returns true only when a showing popup was closed; then the flag and title text are
		// reset, otherwise nothing changes.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
			filterDismissed = true;
			titleText.setText(R.string.filter);
			return true;
		}
		return false;
	}

}
