/*
 * Edits the game list handed in through the arguments. games is the working list: adding from
 * CompleteGameInfoFragment and deleting by ticked position change it in place. Each change calls
 * refresh, which copies games into gameList and posts a GameInfoDataRunnable to show it.
 * checkedPositions holds the ticked adapter positions and is emptied after each delete, and going
 * back returns games to the target fragment with RESULT_OK.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MatchGame;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 曾用游戏信息: the games of my order-taking settings; ticked games can be deleted, new ones added
 * (CompleteGameInfoFragment), and going back hands the list to the settings
 * (PageConfig.KEY_GAME_DETAILS).
 */
public class GameInfoFragment extends BaseBackFragment implements View.OnClickListener {

	public static final String TAG = GameInfoFragment.class.getSimpleName();

	ZrcListView listView;
	ArrayAdapter<MatchGame> adapter;
	List<MatchGame> gameList;
	/**
	 * Positions, not games, are stored here, so they stay valid only until the list changes, which
	 * is why delete clears them.
	 */
	final List<Integer> checkedPositions = new ArrayList<>();
	int pageIndex = 1;
	LoadingDialog loadingDialog;
	TextView deleteText;
	private ArrayList<MatchGame> games;

	public static GameInfoFragment newInstance(ArrayList<MatchGame> games) {
		GameInfoFragment fragment = new GameInfoFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(PageConfig.KEY_GAME_DETAILS, games);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be set, as newInstance does; a missing list becomes an empty one, so
		// adding and deleting always have a list to work on.
		games = getArguments().getParcelableArrayList(PageConfig.KEY_GAME_DETAILS);
		if (games == null) {
			games = new ArrayList<>();
		}
		loadingDialog = new LoadingDialog(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_game_info, container, false);
		setTitle(R.string.game_info_title);
		backImageView.setOnClickListener(this);
		deleteText = (TextView) rootView.findViewById(R.id.tv_delete);
		deleteText.setText(getString(R.string.my_attenttion_delete, 0));
		deleteText.setOnClickListener(this);
		View add = rootView.findViewById(R.id.mMore);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);
		listView = (ZrcListView) rootView.findViewById(R.id.mListView);
		listView.setHeadable(new SimpleHeader(context));
		listView.setOnRefreshStartListener(new GameInfoRefreshListener(this));
		final GameInfoCheckListener checkListener = new GameInfoCheckListener(this);
		// The resource id is 0 because getView builds every row itself.
		adapter = new ArrayAdapter<MatchGame>(context, 0) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new CheckBox is made on each call, ignoring convertView, and its tick comes
				// from checkedPositions, so scrolling cannot carry a tick to another row.
				CheckBox box = new CheckBox(getContext());
				MatchGame game = getItem(position);
				box.setText(getString(R.string.complete_game_info_server, game.gameName, game.gameServer));
				box.setChecked(checkedPositions.contains(position));
				// The listener is attached after setChecked, so restoring the tick does not report
				// a change back to GameInfoCheckListener.
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						checkListener.onItemChecked(position, isChecked);
					}
				});
				return box;
			}
		};
		listView.setAdapter(adapter);
		refresh();
		return rootView;
	}

	/** Shows the games again from the top. */
	final void refresh() {
		// gameList is a fresh copy, so later edits to games leave the shown list alone until the
		// next refresh.
		pageIndex = 1;
		gameList = new ArrayList<>(games);
		showCachedList(true);
	}

	final void showCachedList(boolean isRefresh) {
		ThreadUtils.post(new GameInfoDataRunnable(this, isRefresh));
	}

	/** A game filled in on CompleteGameInfoFragment joins the list. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result adds a game, whatever the request or result code; extras that are
		// missing become null fields.
		if (data != null) {
			MatchGame game = new MatchGame();
			game.gameName = data.getStringExtra("game");
			game.gameServer = data.getStringExtra("server");
			game.roleName = data.getStringExtra("role_name");
			game.gameLevel = data.getStringExtra("game_level");
			game.icon_b = data.getStringExtra("icon_b");
			game.icon_s = data.getStringExtra("icon_s");
			games.add(game);
			refresh();
		}
	}

	/** Delete removes the ticked games; add fills in a new one; back hands the list over. */
	@Override
	public void onClick(View v) {
		if (v == deleteText) {
			// Removing from the highest position down keeps the lower positions valid. With ticks
			// at 1 and 3, index 3 goes first and then 1; removing 1 first would shift the old 3 to
			// 2.
			Collections.sort(checkedPositions, Collections.reverseOrder());
			for (int position : checkedPositions) {
				// position is an int, so this calls remove by index, not remove of an Integer
				// object.
				games.remove(position);
			}
			checkedPositions.clear();
			deleteText.setText(getString(R.string.my_attenttion_delete, 0));
			refresh();
		} else if (v.getId() == R.id.mMore) {
			CompleteGameInfoFragment fragment = CompleteGameInfoFragment.newInstance();
			// With this fragment as target and request code 1, the new game comes back through
			// onActivityResult above.
			fragment.setTargetFragment(this, 1);
			// This page is hidden, not replaced, so its list and its ticks survive while the form
			// is open, and back returns to it.
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment)
					.addToBackStack(null).hide(this).commitAllowingStateLoss();
		} else {
			// The back button and any other click end here; without a target fragment, the list is
			// not handed anywhere and the page just closes.
			if (getTargetFragment() != null) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra(PageConfig.KEY_GAME_DETAILS, games);
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
			}
			fragmentManager.popBackStack();
		}
	}
}
