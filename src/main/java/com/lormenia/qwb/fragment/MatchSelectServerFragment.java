/*
 * Lets the user pick a game and one of its servers for a match, either from a list or by typing
 * both names. The game list comes from the "game_list" cache entry, or from a network request when
 * the cache is empty. showGames turns it into one radio button per game, and checking a button
 * fills the list adapter with that game's zones. A zone chosen through the adapter's
 * GameZoneListener callback, or the typed form's submit, goes to onServerSelected, which passes
 * game and server to MatchActivity. The editing flag is shared by the click handlers, handleBack
 * and showContent to tell whether the typed form or the game tabs are showing.
 */
package com.lormenia.qwb.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.adapter.GameListAdapter;
import com.lormenia.qwb.adapter.GameZoneListener;
import com.lormenia.qwb.model.MatchGame;
import com.lormenia.qwb.model.MatchSelectServer;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ClearButtonWatcher;
import com.lormenia.qwb.widget.ToastUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;

public class MatchSelectServerFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
		RadioGroup.OnCheckedChangeListener, GameZoneListener {
	
	public static String TAG = MatchSelectServerFragment.class.getSimpleName();
	
	private LinearLayout normalLayout;
	private LinearLayout editLayout;
	private ListView listView;
	private RadioGroup radioGroup;
	
	private EditText gameEdit;
	private EditText serverEdit;
	
	private TextView gameClear;
	private TextView serverClear;
	
	/**
	 * Parsed game list; null until loaded. Radio buttons exist only after it is set, so
	 * onCheckedChanged can read it.
	 */
	List<MatchGame> games;
	/**
	 * Starts as the "game" argument so showGames can preselect it, then follows the checked tab or
	 * the typed game name.
	 */
	private String gameName;
	
	private GameListAdapter gameZoneAdapter;
	
	/**
	 * True while the free-text form replaces the game tabs.
	 */
	private boolean editing;
	
	LinearLayout pageLayout;
	
	LoadingDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_match_select_server_layout, container, false);
		
		normalLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		
		ImageView mBack = (ImageView) rootView.findViewById(R.id.action_bar_back);
		mBack.setOnClickListener(this);
		TextView tvTitle = (TextView) rootView.findViewById(R.id.action_bar_title);
		
		if (isAdded()) {
			tvTitle.setText(R.string.match_select_server);
		}
		
		Button mJoin = (Button)rootView.findViewById(R.id.action_bar_join);
		mJoin.setVisibility(View.GONE);
		
		Button btOther = (Button)rootView.findViewById(R.id.bt_other);
		btOther.setOnClickListener(this);
		
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		listView = (ListView) rootView.findViewById(R.id.moreListView);
		pageLayout = (LinearLayout)rootView.findViewById(R.id.ll_page);
		
		gameZoneAdapter = new GameListAdapter(context);
		listView.setAdapter(gameZoneAdapter);
		gameZoneAdapter.setListener(this);
		
		editLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit_server);
		RelativeLayout gameLayout = (RelativeLayout) editLayout.findViewById(R.id.rl_game);
		gameEdit = (EditText) gameLayout.findViewById(R.id.et_nick_name);
		// Typed game names are capped at 10 characters and server names at 20.
		gameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		if (isAdded()) {
			gameEdit.setHint(R.string.match_alert_input_game);
		}
		gameEdit.setOnFocusChangeListener(this);
		gameClear = (TextView) gameLayout.findViewById(R.id.tv_delete);
		// Both clear buttons share the tv_delete id, so each carries its own EditText as its tag
		// for onClick to clear.
		gameClear.setTag(gameEdit);
		gameClear.setOnClickListener(this);
		ClearButtonWatcher pwc = new ClearButtonWatcher(gameClear);
		gameEdit.addTextChangedListener(pwc);
		gameClear.setVisibility(View.GONE);
		//
		RelativeLayout serverLayout = (RelativeLayout) editLayout.findViewById(R.id.rl_server);
		serverEdit = (EditText) serverLayout.findViewById(R.id.et_nick_name);
		if (isAdded()) {
			serverEdit.setHint(R.string.match_alert_input_server);
		}
		serverEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		serverEdit.setOnFocusChangeListener(this);
		serverClear = (TextView) serverLayout.findViewById(R.id.tv_delete);
		serverClear.setTag(serverEdit);
		serverClear.setOnClickListener(this);
		ClearButtonWatcher pwc2 = new ClearButtonWatcher(serverClear);
		serverEdit.addTextChangedListener(pwc2);
		serverClear.setVisibility(View.GONE);
		//
		
		Button mSubmit = (Button) editLayout.findViewById(R.id.mSubmit);
		mSubmit.setOnClickListener(this);
		// The typed form starts hidden until the "other" button calls showEditView.
		editLayout.setVisibility(View.GONE);
		
		// Tapping the empty-list view retries the network request.
		TextView nagView = (TextView) pageLayout.findViewById(R.id.noItems);
		nagView.setOnClickListener(this);
		
		return  rootView ;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments bundle must not be null. The loading dialog can be dismissed with back but
		// not by touching outside it.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		gameName = bundle.getString("game");
		
		dialog = new LoadingDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading waits until here because showGames fills radioGroup, which only exists after
		// onCreateView.
		super.onActivityCreated(savedInstanceState);
		
		loadGameList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_back: //返回
			
			handleBack();
			
			break;
		case R.id.bt_other:
			showEditView();
			break;
			
		case R.id.mSubmit:
			// Fields are checked in order and the first empty one gets focus and a toast.
			if ( TextUtils.isEmpty(gameEdit.getText().toString().trim()) ) {
				gameEdit.requestFocus();
				ToastUtils.show(context, R.string.match_alert_input_game, 2000);
				return;
			}
			
			// gameName is updated before the server check, so a submit that fails on the server
			// still keeps the typed game.
			gameName = gameEdit.getText().toString().trim();
			
			if ( TextUtils.isEmpty(serverEdit.getText().toString().trim()) ) {
				serverEdit.requestFocus();
				ToastUtils.show(context, R.string.match_alert_input_server, 2000);
				return;
			}
			
			// Cleared before the callback so the form is treated as closed once the selection is
			// handed back.
			editing = false;
			
			onServerSelected(serverEdit.getText().toString().trim());
			
			break;

		case R.id.tv_delete:
			EditText editText = (EditText) view.getTag();
			editText.setText("");
			break;
		case R.id.noItems:
			requestGameList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * While the typed form is open, back returns to the game tabs instead of leaving the fragment.
	 */
	public void handleBack() {
		if ( editing ) {
			editing = false;//退出
			
			editLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
		} else {
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint is kept in the field's own tag while it has focus and is put back on blur. A
		// field must have a hint before it first gains focus.
		EditText editText = (EditText) v;
		if (hasFocus) {
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		} else {
			editText.setHint(editText.getTag().toString());
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The list is emptied first, so a game with no matching entry or a null gamezone shows no
		// servers. Only the first game whose name matches is used.
		gameZoneAdapter.clear();
		
		RadioButton btn = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
		gameName = btn.getText().toString();
		
		for(int i=0; i<games.size(); i++){
			if(gameName.equals(games.get(i).name)){
				if(games.get(i).gamezone != null){
					gameZoneAdapter.setData(games.get(i).gamezone);
				}
				break;
			}
		}
	}
	
	private void requestGameList() {
		// Hides the empty-list view while the POST with the match_assist and game_list parameters
		// runs; ServerListResponseHandler receives the result with this fragment.
		pageLayout.setVisibility(View.GONE);
		
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.add("ac", "match_assist");
		params.add("operate", "game_list");
		
		NetworkUtils.post(params, new ServerListResponseHandler(this));
	}
	
	private void loadGameList() {
		try {
			// A cached JSON copy avoids the network request. It is parsed with Gson into
			// MatchSelectServer, and its data becomes the game list.
			String cache = CacheHelper.get("game_list");
			if ( TextUtils.isEmpty(cache) ) {
				requestGameList();
			} else {
				MatchSelectServer mServer = new Gson().fromJson(cache, MatchSelectServer.class);
				games = mServer.data;
				
				showGames();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CacheHelper.remove("game_list");
		}
	}
	
	final void showGames() {
		if (games == null)
			return;
		// Rebuilds the tabs from scratch so repeated loads do not add duplicate buttons.
		radioGroup.removeAllViews();
		for (int i = 0 ; i < games.size() ; i++) {
			RadioButton rb = new RadioButton(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rb.setText( games.get(i).name);
			// Button ids are game indexes; the group uses these ids to track which one is checked.
			rb.setId(i);
			rb.setTextColor(getResources().getColorStateList(R.color.selector_primary_text_color_reverse));
			rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
			
			rb.setLayoutParams(params);
			rb.setPadding(0, ScreenUtils.dip2px(context, 8), 0, ScreenUtils.dip2px(context, 8));
			radioGroup.addView(rb);
		}
		
		RadioButton radioButton;
		// Checks the tab matching gameName, or the first tab when there is none. Checking fires
		// onCheckedChanged, which loads that game's zones. For example, with games A and B and
		// gameName "B", tab B is checked and B's zones are shown.
		if (radioGroup.getChildCount() > 0) {
			for (int i = 0; i < radioGroup.getChildCount(); i++) {
				radioButton = (RadioButton) radioGroup.getChildAt(i);
				if (!TextUtils.isEmpty(gameName) && radioButton.getText().equals(gameName)) {
					radioButton.setChecked(true);
					return;
				}
			}
			
			radioButton = (RadioButton) radioGroup.getChildAt(0);
			radioButton.setChecked(true);
		}
	}
	
	/** After the game list request: the game tabs show unless the free-text form is open. */
	final void showContent() {
		if (!editing) {
			normalLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showEditView() {
		editing = true;
		
		normalLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onServerSelected(String server) {
		MatchActivity activity = (MatchActivity)getActivity();
		activity.updateEdit(gameName, server);
		activity.handleBack();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Paired with the end call in onPause to track time spent on this page under TAG.
		PageTracker.onPageStart(context, TAG);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}
}
