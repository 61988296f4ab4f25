/*
 * Lets the user pick a game and one of its server zones, or type both in, and hands the choice
 * back to the fragment that opened it. The game list comes from a cached JSON entry when one is
 * present, otherwise from a network request. populateGameList turns each game into a radio button,
 * and checking a button fills the zone adapter. The adapter reports a tapped zone through
 * onServerSelected, which sends the result to the target fragment and pops the back stack. The
 * isEditingServer flag switches between the list and the free-text form, and goBack reads it so
 * that back closes the form before it leaves the page.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.lormenia.qwb.adapter.GameListAdapter;
import com.lormenia.qwb.adapter.GameZoneListener;
import com.lormenia.qwb.model.MatchGame;
import com.lormenia.qwb.model.MatchSelectServer;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.ClearButtonWatcher;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

public class MatchSelectServerFragment2 extends BaseBackFragment implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, GameZoneListener {

    /**
     * Page name passed to PageTracker, as a start in onResume and an end in onPause.
     */
    public static String logTag = MatchSelectServerFragment2.class.getSimpleName();

    private LinearLayout contentLayout;
    private LinearLayout editServerLayout;

    private ImageView backButton;

    private RadioGroup radioGroup;
    private ListView listView;
    private GameListAdapter listAdapter;
    LinearLayout pageLayout;

    private EditText gameInput;
    private EditText serverInput;

    private TextView gameClearButton;
    private TextView serverClearButton;

    LoadingDialog loadingDialog;
    List<MatchGame> games;
    /**
     * Starts as the "game" argument. onCheckedChanged and a valid submit replace it, and it
     * becomes the "game" extra of the result.
     */
    private String selectedGame;

    /**
     * True only while the free-text form is shown. showServerEditor sets it; goBack and a valid
     * submit clear it.
     */
    private boolean isEditingServer;
    /**
     * Read from the tag_1 and tag_2 tags of the checked radio button, and set only in
     * onCheckedChanged.
     */
    private String selectedIconBig;
    private String selectedIconSmall;

    /**
     * onCreate reads the "game" argument straight from getArguments(), so the fragment should be
     * created through this factory, which always stores a Bundle.
     */
    public static MatchSelectServerFragment2 newInstance(String game) {
        MatchSelectServerFragment2 fragment = new MatchSelectServerFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("game", game);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedGame = getArguments().getString("game");

        loadingDialog = new LoadingDialog(context);
        // The dialog can be closed with the back key but not by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_match_select_server_layout, container, false);

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        backButton = (ImageView) view.findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(this);

        TextView titleTextView = (TextView) view.findViewById(R.id.action_bar_title);
        titleTextView.setText(R.string.match_select_server);

        Button btnJoin = (Button) view.findViewById(R.id.action_bar_join);
        // The shared action bar layout has a join button that this page does not use.
        btnJoin.setVisibility(View.GONE);

        final Button chooseOtherButton = (Button) view.findViewById(R.id.bt_other);
        chooseOtherButton.setOnClickListener(this);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        listView = (ListView) view.findViewById(R.id.moreListView);
        pageLayout = (LinearLayout) view.findViewById(R.id.ll_page);

        listAdapter = new GameListAdapter(context);
        listView.setAdapter(listAdapter);
        // Registering this fragment as the adapter's GameZoneListener is what routes a tapped zone
        // to onServerSelected.
        listAdapter.setListener(this);

        editServerLayout = (LinearLayout) view.findViewById(R.id.ll_edit_server);
        // Both input rows reuse the child ids et_nick_name and tv_delete, so each lookup is scoped
        // to its own row layout. A lookup on the whole view would find the same widgets twice.
        RelativeLayout gameView = (RelativeLayout) editServerLayout.findViewById(R.id.rl_game);
        gameInput = (EditText) gameView.findViewById(R.id.et_nick_name);
        // Typed game names are capped at 10 characters. Server names below are capped at 20.
        gameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        gameInput.setHint(R.string.match_alert_input_game);
        gameInput.setOnFocusChangeListener(this);

        gameClearButton = (TextView) gameView.findViewById(R.id.tv_delete);
        // The clear button carries its EditText as its tag. Both clear buttons share the id
        // tv_delete, so one case in onClick clears whichever field the tapped button points to.
        gameClearButton.setTag(gameInput);
        gameClearButton.setOnClickListener(this);
        ClearButtonWatcher gameWatcher = new ClearButtonWatcher(gameClearButton);
        gameInput.addTextChangedListener(gameWatcher);
        gameClearButton.setVisibility(View.GONE);

        RelativeLayout serverView = (RelativeLayout) editServerLayout.findViewById(R.id.rl_server);
        serverInput = (EditText) serverView.findViewById(R.id.et_nick_name);
        serverInput.setHint(R.string.match_alert_input_server);
        serverInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        serverInput.setOnFocusChangeListener(this);

        serverClearButton = (TextView) serverView.findViewById(R.id.tv_delete);
        serverClearButton.setTag(serverInput);
        serverClearButton.setOnClickListener(this);
        ClearButtonWatcher serverWatcher = new ClearButtonWatcher(serverClearButton);
        serverInput.addTextChangedListener(serverWatcher);
        serverClearButton.setVisibility(View.GONE);

        Button submitButton = (Button) editServerLayout.findViewById(R.id.mSubmit);
        submitButton.setOnClickListener(this);
        // The form stays hidden until bt_other calls showServerEditor.
        editServerLayout.setVisibility(View.GONE);

        TextView noItems = (TextView) pageLayout.findViewById(R.id.noItems);
        // The noItems view inside pageLayout acts as a retry and sends the request again.
        noItems.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadGameList();
    }

    /**
     * A non-empty cache string is parsed with Gson and its data becomes the game list. An empty or
     * missing string starts a network request instead. If parsing or populating throws, the cached
     * entry is removed and nothing else is shown.
     */
    private void loadGameList() {
        try {
            String cachedJson = CacheHelper.get("game_list");
            Logger.logError(cachedJson);
            if (!TextUtils.isEmpty(cachedJson)) {
                MatchSelectServer result = new Gson().fromJson(cachedJson, MatchSelectServer.class);
                games = result.data;
                populateGameList();
            } else {
                requestGameList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CacheHelper.remove("game_list");
        }
    }

    private void requestGameList() {
        // The retry area is hidden while the request runs. The handler receives this fragment, and
        // populateGameList and showContent have package access rather than private.
        pageLayout.setVisibility(View.GONE);

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("ac", "match_assist");
        params.add("operate", "game_list");

        NetworkUtils.post(params, new ServerListResponseHandlerB(this));
    }

    /**
     * Does nothing while games is null. The radio group is emptied first, so calling this again
     * rebuilds the buttons instead of adding duplicates.
     */
    final void populateGameList() {
        if (games != null) {

            radioGroup.removeAllViews();
            for (int i = 0; i < games.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                radioButton.setText(games.get(i).name);
                // The id of each button is its list index, so with three games the ids are 0, 1
                // and 2.
                radioButton.setId(i);
                radioButton.setTag(R.id.tag_1, games.get(i).icon_b);
                radioButton.setTag(R.id.tag_2, games.get(i).icon_s);
                radioButton.setTextColor(getResources().getColorStateList(
                        R.color.selector_primary_text_color_reverse));
                // A transparent button drawable hides the radio circle, so only the text shows.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextSize(21);
                radioButton.setLayoutParams(params);
                radioButton.setPadding(0, ScreenUtils.dip2px(context, 8), 0,
                        ScreenUtils.dip2px(context, 8));
                radioGroup.addView(radioButton);
            }

            // The first button whose text equals selectedGame is checked. For games [A, B, C] with
            // selectedGame "B", the button with id 1 is checked. With no match, the first button
            // is checked, and with an empty list none is. Each check fires onCheckedChanged, which
            // fills the zone list.
            if (radioGroup.getChildCount() > 0) {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    if (!TextUtils.isEmpty(selectedGame) && radioButton.getText().equals(selectedGame)) {
                        radioButton.setChecked(true);
                        // Returning here skips the fallback, so the first button is not also
                        // checked.
                        return;
                    }
                }

                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyboardUtils.hideKeyboard(backButton, context);
        // Returning false leaves the key unconsumed. The keyboard is hidden as a side effect.
        return false;
    }

    /**
     * Back works in two levels. An open free-text form is closed and the game tabs return;
     * otherwise the fragment is popped.
     */
    public void goBack() {
        KeyboardUtils.hideKeyboard(backButton, context);

        if (isEditingServer) {
            isEditingServer = false;
            editServerLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            fragmentManager.popBackStack();
        }
    }

    /** After the game list request: the game tabs show unless the free-text form is open. */
    final void showContent() {
        if (!isEditingServer) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing happens unless a target fragment was set. The target's onActivityResult is called
     * directly with its request code and RESULT_OK. The extras are the game name, the chosen
     * server and the two icon strings of the last checked game.
     */
    @Override
    public void onServerSelected(String serverName) {
        if (getTargetFragment() != null) {
            KeyboardUtils.hideKeyboard(backButton, context);

            Intent intent = new Intent();
            intent.putExtra("game", selectedGame);
            intent.putExtra("server", serverName);
            intent.putExtra("icon_b", selectedIconBig);
            intent.putExtra("icon_s", selectedIconSmall);

            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            fragmentManager.popBackStack();
        }
    }

    private void showServerEditor() {
        isEditingServer = true;
        contentLayout.setVisibility(View.GONE);
        editServerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is cleared first, so a game with a null gamezone leaves an empty list. The
     * checked button is read through getCheckedRadioButtonId rather than the checkedId argument.
     * Games are matched by name, and break stops at the first game with that name.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        listAdapter.clear();

        selectedGame = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
        selectedIconBig = (String) group.findViewById(group.getCheckedRadioButtonId()).getTag(R.id.tag_1);
        selectedIconSmall = (String) group.findViewById(group.getCheckedRadioButtonId()).getTag(R.id.tag_2);

        for (int i = 0; i < games.size(); i++) {
            if (selectedGame.equals(games.get(i).name)) {
                if (games.get(i).gamezone != null) {
                    listAdapter.setData(games.get(i).gamezone);
                }
                break;
            }
        }
    }

    /**
     * Both inputs use this listener. The hint moves into the EditText's own tag while it has focus
     * and is restored when focus leaves. The clear buttons keep their EditText in their own tags,
     * so these tags do not clash.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            editText.setHint(editText.getTag().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                goBack();
                break;

            // 确定按钮
            case R.id.mSubmit:
                // Inputs are trimmed before they are checked, so an entry of only spaces counts as
                // empty. An empty field gets focus and a toast of 2000 ms that reuses its hint
                // string, and break leaves the switch without a result.
                if (TextUtils.isEmpty(gameInput.getText().toString().trim())) {
                    gameInput.requestFocus();
                    ToastUtils.show(context, R.string.match_alert_input_game, 2000);
                    break;
                } else {
                    // selectedGame is set before the server is checked, so a typed game is kept
                    // even when the server field is empty.
                    selectedGame = gameInput.getText().toString().trim();
                }

                if (TextUtils.isEmpty(serverInput.getText().toString().trim())) {
                    serverInput.requestFocus();
                    ToastUtils.show(context, R.string.match_alert_input_server, 2000);
                    break;
                } else {
                    // The flag is cleared before the result is sent, so the form state is reset
                    // when the fragment is popped.
                    isEditingServer = false;
                    onServerSelected(serverInput.getText().toString().trim());
                }
                break;

            // 其他按钮(输入其他区服)
            case R.id.bt_other:
                showServerEditor();
                break;

            case R.id.noItems:
                requestGameList();
                break;

            case R.id.tv_delete:
                EditText editText = (EditText) v.getTag();
                editText.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, logTag);
    }

}
