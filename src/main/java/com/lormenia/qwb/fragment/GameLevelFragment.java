/*
 * Reuses the nickname layout for a one-field level entry: it inflates the ViewStub, swaps the
 * hint, hides the delete icon and relabels the save button. Confirm with text sends the level to
 * the target fragment under "nick_name" and leaves; back leaves without a result.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * 游戏段位: types the level of a game; confirm hands it to the target ("nick_name") and goes back.
 */
public class GameLevelFragment extends BaseBackFragment implements View.OnClickListener {

	public static final String FRAGMENT_TAG = GameLevelFragment.class.getSimpleName();

	EditText inputView;

	public static GameLevelFragment newInstance() {
		return new GameLevelFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_nick_name, container, false);
		setTitle(R.string.select_game_level);
		backImageView.setOnClickListener(this);
		RelativeLayout layout = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.vs_nick_name)).inflate();
		inputView = (EditText) layout.findViewById(R.id.et_nick_name);
		inputView.setHint(R.string.label_tv_game_level);
		layout.findViewById(R.id.tv_delete).setVisibility(View.GONE);
		Button save = (Button) rootView.findViewById(R.id.btn_save_nick_name);
		save.setText(R.string.confirm);
		save.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save_nick_name) {
			String level = inputView.getText().toString();
			// Empty input shows a toast and returns before the page closes, so the user stays to
			// fill it in.
			if (TextUtils.isEmpty(level)) {
				ToastUtils.show(context, R.string.game_level_please_complete, 2000);
				return;
			}
			// With no target fragment, the level is sent nowhere, but the page still closes below.
			if (getTargetFragment() != null) {
				Intent data = new Intent();
				data.putExtra("nick_name", level);
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
			}
		}
		// Every click that gets past the check, back included, posts GameLevelRunnable and pops
		// the back stack.
		ThreadUtils.post(new GameLevelRunnable(this));
		fragmentManager.popBackStack();
	}
}
