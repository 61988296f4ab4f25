/*
 * Shows one battle, loaded by id from the server, and shapes its bottom action bar around the
 * viewer's role and the battle's status. onCreate registers a chat broadcast receiver, reads
 * intent extras and string arrays in initData, binds views in initViews, then calls requestDetail,
 * which posts with BattleDetailResponseHandler; showBattleDetail renders either the loaded battle
 * or the empty view. The render fills the top card, image grid, tags and eleven key/value rows,
 * then sends matchRole 1 (initiator) to updateActionButtons and matchRole 2 (acceptor) to
 * updateMatchStatusViews. Taps go through onClick, a login check and dispatchButtonClick, which
 * splits by matchRole again and leads to confirmation dialogs, server posts or the group chat
 * screen.
 */
package com.lormenia.qwb.activity;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.BattleImageAdapter;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.fragment.ImagePagerFragment;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.model.PicUrl;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button and row wired in initViews, and as the image
 * grid's item listener.
 */
public class BattleDetailActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used both as the page name for PageTracker and as the "flag" extra handed to ChatActivity.
     */
    public static final String TAG = BattleDetailActivity.class.getSimpleName();
    private DisplayImageOptions headImageOptions;
    private ImageLoader imageLoader;
    private BattleImageAdapter imageAdapter;
    private RelativeLayout emptyLayout;
    private ChatReceiver chatReceiver;
    private FragmentManager fragmentManager;

    /**
     * ActionBar right menu
     */
    private ImageView chatCountIcon;
    private TextView chatCountView;

    /**
     * showLoading shows loadingDialog, onMessageResult swaps its spinner for a server message, and
     * onPause dismisses it.
     */
    LoadingDialog loadingDialog, tipDialog;

    /**
     * Read from the "battle_id" extra, defaulting to 0 when absent, and sent as "id" in the detail
     * request.
     */
    private int battleId;
    /**
     * Stays empty unless the launching intent carries a "flag" extra.
     */
    String flag = "";

    /**
     * Top card
     */
    LinearLayout parentLayout;
    private ImageView headPhoto;
    private TextView nickNameView;
    private TextView ageView;
    private TextView serverView;
    private TextView timeView;
    private TextView campaignView;
    private TextView conditionView;
    private TextView countView;

    /**
     * Scrollable content, except big picture
     */
    private TextView[] keyViews;
    /**
     * These three arrays are filled in initViews with 11 entries each, in itemIds order, so index
     * i of every array refers to the same on-screen row.
     */
    private TextView[] valueViews;
    private LinearLayout[] itemLayouts;
    private String[] keyLabels;
    /**
     * Built fresh on each render in the same order as keyLabels; the two arrays must stay aligned
     * index for index.
     */
    private String[] valueLabels;

    /*big pictures*/
    private GridView imageGrid;
    /**
     * Holds full-size image urls for the pager, while the grid itself shows the thumbnail list
     * matchImages_s.
     */
    private ArrayList<PicUrl> picUrls = new ArrayList<>();

    /*tags*/
    private RelativeLayout tagLayout;
    private FlowLayout tagFlow;

    /**
     * Bottom action bar
     */
    TextView acceptButton;
    Button chatRoomButton;
    private Button sendMessageButton;
    private LinearLayout buttonLayout;

    /**
     * model object
     */
    Battle battle;
    /**
     * One Report per entry of the report_content string array, built in initData.
     */
    private List<Report> reports = new ArrayList<>();

    /**
     * Posted by scheduleRefresh to run after a 2000 ms delay.
     */
    private Runnable delayedRunnable = new RefreshRunnable(this);

    /**
     * Each of the three confirmation dialogs gets its message resource through an "mContentRes"
     * argument that initData sets before any of them can be shown.
     */
    private BaseMyDialog dismissChatDialog = new DismissChatDialog(this);
    private BaseMyDialog cancelAcceptDialog = new CancelAcceptDialog(this);
    private BaseMyDialog cancelBattleDialog = new CancelBattleDialog(this);

    /**
     * Passed to ChatHelper.login2 when an acceptor taps the chat room button.
     */
    Handler handler = new ChatLoginHandler(this);
    private StringBuilder builder;

    /**
     * Row ids in display order. Index 6 (item_7) is the clickable location row, and indices 7 and
     * 8 are the rows that get hidden when empty.
     */
    private int[] itemIds = new int[]{R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4,
            R.id.item_5, R.id.item_6, R.id.item_7, R.id.item_8, R.id.item_9,
            R.id.item_10, R.id.item_11};
    private LinearLayout rowLayout;

    /**
     * Init view and data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_detail);
        registerChatReceiver();
        // initData must run before initViews, because initViews reads keyLabels and attaches
        // imageAdapter, and both are created in initData.
        initData();
        setTitle(R.string.battle_detail_title);
        initViews();
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerChatReceiver in onCreate, so the receiver is registered for exactly
        // the activity's lifetime.
        unregisterReceiver(chatReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When ClickUtils.isFastClick reports true, the tap is dropped before any pager is
        // created.
        if (ClickUtils.isFastClick()) return;

        // The grid position indexes picUrls directly, which assumes the thumbnail list and the
        // full image list come in the same order.
        final DialogFragment dialog = ImagePagerFragment.newInstance(position, picUrls);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialog.show(transaction, "imagepager");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this, TAG);
        // Closes the loading dialog when the user leaves, for example when opening the chat
        // screen, so it is not still showing on return.
        loadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this, TAG);
    }

    /**
     * Configure the chatReceiver
     */
    private void registerChatReceiver() {
        chatReceiver = new ChatReceiver(this);
        // The filter matches only broadcasts whose action is ChatReceiver's fully qualified class
        // name.
        IntentFilter intent = new IntentFilter();
        intent.addAction(ChatReceiver.class.getName());
        context.registerReceiver(chatReceiver, intent);
    }

    private void updateActionButtons(Battle battle) {
        // The initiator always gets the send-message button. Status 1 shows the open-battle
        // buttons, statuses 2 and 3 show the finished state, and any other status leaves the
        // buttons as laid out.
        sendMessageButton.setVisibility(View.VISIBLE);
        switch (battle.matchStatus) {
            case 1:
                showInitiatorButtons(battle);
                break;
            case 2:
            case 3:
                showFinishedState();
                break;
        }
    }

    private void showFinishedState() {
        countView.setText(R.string.battle_detail_finished);
        acceptButton.setText(getString(R.string.battle_detail_dimiss_chatroom));
        chatRoomButton.setVisibility(View.GONE);

        acceptButton.setBackgroundResource(R.drawable.selector_battle_detail_btn_chat_room);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
        // The chat room button has just been hidden, but getHeight still returns its size from the
        // last layout pass, so acceptButton takes on that height. Before the first layout this
        // value is 0.
        params.height = chatRoomButton.getHeight();
        acceptButton.setLayoutParams(params);
        acceptButton.setTextColor(resources.getColor(R.color.action_bar_title_color));
    }

    /*update ui by responser role*/
    private void updateMatchStatusViews(Battle battle) {
        // For an acceptor, isMatched 1 means already accepted and 2 means not yet accepted, as
        // onAcceptResult toggles between them. Once the status is 2 or 3, an accepted user sees
        // "finished" and anyone else sees "out of date".
        sendMessageButton.setVisibility(View.GONE);
        if (battle.isMatched == 1) {
            switch (battle.matchStatus) {
                case 1:
                    showAcceptCancelButton(battle);
                    break;
                case 2:
                case 3:
                    showFinished();
                    break;
            }
        } else if (battle.isMatched == 2) {
            switch (battle.matchStatus) {
                case 1:
                    showAcceptedButtons(battle);
                    break;
                case 2:
                case 3:
                    showOutOfDate();
                    break;
            }
        }
    }

    private void showInitiatorButtons(Battle bar) {
        // In the open state the chat room button is relabelled as cancel battle and the accept
        // button as the list of accepted people. handleInitiatorClick routes them accordingly.
        updateInviteCount(bar);
        chatRoomButton.setText(getString(R.string.battle_detail_cancel_battle));
        acceptButton.setText(getString(R.string.battle_detail_accept_people));
        acceptButton.setBackgroundResource(R.drawable.selector_battle_detail_btn_chat_room);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
        params.height = chatRoomButton.getHeight();
        acceptButton.setLayoutParams(params);
        acceptButton.setTextColor(resources.getColor(R.color.action_bar_title_color));
    }

    private void showAcceptedButtons(Battle bar) {
        updateInviteCount(bar);
        // Hides the whole bar once every invited place is taken. With inviteNums 5 and acceptNums
        // 5 the bar is GONE; with 5 and 3 it stays visible.
        buttonLayout.setVisibility(bar.inviteNums - bar.acceptNums == 0 ? View.GONE : View.VISIBLE);
    }

    private void showFinished() {
        countView.setText(R.string.battle_detail_finished);
        buttonLayout.setVisibility(View.GONE);
    }

    private void showOutOfDate() {
        countView.setText(R.string.battle_detail_out_of_date);
        buttonLayout.setVisibility(View.GONE);
    }

    private void showAcceptCancelButton(Battle bar) {
        updateInviteCount(bar);
        acceptButton.setText(R.string.battle_detail_cancel_accept_battle);
    }

    private void updateInviteCount(Battle bar) {
        // Places left = invited minus accepted. For 5 invited and 2 accepted, the count string
        // gets 2 and 3; when left is exactly 0, the "full" string is shown instead.
        int left = bar.inviteNums - bar.acceptNums;
        countView.setText(left == 0 ? getString(R.string.battle_detail_full) :
                getString(R.string.battle_detail_count, bar.acceptNums, left));
    }

    private void initData() {
        final Intent intent = getIntent();
        battleId = intent.getIntExtra("battle_id", 0);
        if (intent.hasExtra("flag"))
            flag = intent.getStringExtra("flag");

        // This array needs at least 11 entries, since initViews reads keyLabels[0] through
        // keyLabels[10].
        keyLabels = resources.getStringArray(R.array.battle_detail_array);
        headImageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);

        imageLoader = ImageLoader.getInstance();
        imageAdapter = new BattleImageAdapter(this);
        fragmentManager = getSupportFragmentManager();

        final String[] array = resources.getStringArray(R.array.report_content);
        // Builds one Report per entry of report_content, keeping the resource order.
        for (int i = 0; i < array.length; i++) {
            Report report = new Report();
            report.content = array[i];
            reports.add(report);
        }

        // Each dialog gets its own Bundle, so every dialog keeps a separate "mContentRes" message.
        Bundle bundle = new Bundle();
        bundle.putInt("mContentRes", R.string.battle_detail_cancel_battle_confirm);
        cancelBattleDialog.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("mContentRes", R.string.battle_detail_dismiss_chatroom);
        dismissChatDialog.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("mContentRes", R.string.battle_detail_cancel_accept_battle_confirm);
        cancelAcceptDialog.setArguments(bundle3);

        builder = new StringBuilder();
    }

    void requestDetail() {
        // When offline, no request is sent; the empty view and a network toast appear instead, and
        // tapping the empty view retries.
        if (!NetworkUtils.isNetworkAvailable(BattleDetailActivity.this)) {
            showBattleDetail(false, null);
            return;
        }

        final RequestParams params = new RequestParams();
        // The detail request posts ac=match, operate=detail and the battle id.
        params.put("ac", "match");
        params.put("id", battleId);
        params.put("operate", "detail");
        NetworkUtils.post(params, new BattleDetailResponseHandler(this));
    }

    void showBattleDetail(boolean ok, Battle battle) {
        // On failure the battle argument is ignored and may be null.
        if (!ok) {
            emptyLayout.setVisibility(View.VISIBLE);
            ToastUtils.show(BattleDetailActivity.this, R.string.net_error, 2000);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        // refreshUnreadCount reads the field battle rather than this method's parameter.
        refreshUnreadCount();

        ImageUtils.displayImage(imageLoader, battle.head_image_url, headPhoto, getString(R.string.image_style_head), headImageOptions);
        nickNameView.setText(battle.nickname);

        Drawable right;
        // sex 1 picks the female icon; every other value, including 0, picks the male icon.
        if (battle.sex == 1) {
            right = resources.getDrawable(R.drawable.ic_gender_female);
        } else {
            right = resources.getDrawable(R.drawable.ic_gender_male);
        }

        // setCompoundDrawables draws only within the bounds already set, so the bounds are sized
        // to the drawable's minimum width and height first.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        nickNameView.setCompoundDrawables(null, null, right, null);

        ageView.setText(getString(R.string.userinfo_age_int, battle.age));
        StringBuilder sb = new StringBuilder();
        sb.append(battle.gameName);
        // The server is appended in full-width parentheses only when present. Game "X" with server
        // "S1" gives "X（S1）", and a missing server gives just "X".
        if (!TextUtils.isEmpty(battle.gameServer)) {
            sb.append("（").append(battle.gameServer).append("）");
        }
        serverView.setText(sb.toString());

        campaignView.setText(battle.matchNote);
        timeView.setText(DateUtils.getTimeAgo(battle.ctime));
        // The grid gets the thumbnail list, and each full-size url is appended to picUrls for the
        // pager opened by onItemClick.
        imageAdapter.setData(battle.matchImages_s);
        for (String url : battle.matchImages) {
            PicUrl pic = new PicUrl();
            pic.picUrl = url;
            picUrls.add(pic);
        }

        // Only tags with isSelected == 1 become chips with 5 dp margins on every side. The tag
        // section is hidden when the list is empty, or when the last checked tag leaves the flow
        // with no chips.
        if (battle.tag.size() == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
            for (Tag tag : battle.tag) {
                if (tag.isSelected == 1) {
                    TextView textView = new TextView(this);
                    textView.setText(tag.name);
                    textView.setTextColor(resources.getColor(R.color.white));
                    textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_13));
                    textView.setBackgroundResource(R.drawable.netbar_tag_bg);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(ScreenUtils.dip2px(this, 5.0F), ScreenUtils.dip2px(this, 5.0F),
                            ScreenUtils.dip2px(this, 5.0F), ScreenUtils.dip2px(this, 5.0F));
                    tagFlow.addView(textView, params);
                }
                tagLayout.setVisibility(tagFlow.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            }
        }

        // Indices follow keyLabels. Index 3 is the invite count, 4 is the formatted match time, 6
        // is the bar location shown in the clickable row, 7 is matchType and 8 is matchCondition.
        // Numbers become text through string concatenation.
        valueLabels = new String[]{
                battle.city,
                battle.gameName,
                battle.gameServer,
                "" + battle.inviteNums,
                DateUtils.format("MM月dd日 HH点mm分", battle.matchTime),
                battle.barName,
                battle.bar_location,
                battle.matchType,
                battle.matchCondition,
                "" + battle.hasMatchCount,
                "" + battle.hasAcceptCount
        };

        // The fixed bound of 11 matches the array sizes set up in initViews.
        for (int i = 0; i < 11; i++) {
            valueViews[i].setText(valueLabels[i]);
        }
        // Only rows 7 and 8 are hidden when their value is empty, and this code never sets them
        // visible again. Other rows stay visible even when blank.
        if (TextUtils.isEmpty(valueLabels[7]))
            itemLayouts[7].setVisibility(View.GONE);
        if (TextUtils.isEmpty(valueLabels[8]))
            itemLayouts[8].setVisibility(View.GONE);

        // initViews made the bar INVISIBLE. It is shown here, and the role-specific methods below
        // may hide it again.
        buttonLayout.setVisibility(View.VISIBLE);
        switch (battle.matchRole) {
            case 1: //Initiator, role == 1
                updateActionButtons(battle);
                break;
            case 2: //Acceptor, role == 2
                updateMatchStatusViews(battle);
                break;
        }
    }

    private void dispatchButtonClick(int id) {
        // Reads the field battle, so the role seen here is the one on the stored model.
        switch (battle.matchRole) {
            case 1:
                handleInitiatorClick(id);
                Logger.logError("------------------------------faqizhe");
                break;
            case 2:
                Logger.logError("------------------------------yingzhanzhe");
                handleResponderClick(id);
                break;
        }
    }

    /**
     * Let initiator be able to: 1. Cancel Battle 2. See acceptors or dismiss the chat room
     */
    private void handleInitiatorClick(int id) {
        // For the initiator, the chat room button (labelled cancel battle while open) asks for
        // confirmation, and the accept button opens the acceptor list or offers to dismiss the
        // chat room.
        switch (id) {
            case R.id.btn_chat_room:
                showCancelBattleDialog();
                break;
            case R.id.btn_accept_battle:
                onAcceptClick();
                break;
        }
    }

    /**
     * Let acceptor be able to: 1. Join IM Group 2. Accept/Cancel Battle
     */
    private void handleResponderClick(int id) {
        switch (id) {
            case R.id.btn_chat_room:
                // Starts the chat login with handler, shows the loading dialog, and disables the
                // button so repeated taps cannot start another login.
                ChatHelper.login2(this, handler);
                showLoading();
                chatRoomButton.setEnabled(false);
                break;
            case R.id.btn_accept_battle:
                // Cancelling an acceptance goes through the confirmation dialog first. Accepting
                // logs an analytics event and posts straight away without confirmation.
                if (battle.isMatched == 1) {
                    cancelAcceptDialog.show(fragmentManager, "cancelAcceptDialog");
                } else if (battle.isMatched == 2) {
                    AnalyticsUtils.onEvent(context, AnalyticsEvent.yingzhan_btn_summit);
                    acceptOrCancelBattle();
                }
                break;
        }
    }

    final void acceptOrCancelBattle() {
        if (!NetworkUtils.isNetworkAvailable(BattleDetailActivity.this)) {
            ToastUtils.show(this, R.string.net_error, 2000);
            return;
        }

        final RequestParams params = new RequestParams();
        // Both directions use ac=my_match; isMatched 1 sends "cancel" and any other value sends
        // "accept".
        params.put("operate", battle.isMatched == 1 ? "cancel" : "accept");
        params.put("ac", "my_match");
        params.put("id", battle.id);
        NetworkUtils.post(params, new AcceptResponseHandler(this));
    }

    final void cancelMatch() {
        if (!NetworkUtils.isNetworkAvailable(BattleDetailActivity.this)) {
            ToastUtils.show(this, R.string.net_error, 2000);
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("ac", "my_match");
        // Cancelling the whole battle uses the same endpoint with operate=cancelMatch.
        params.put("operate", "cancelMatch");
        params.put("id", battle.id);
        NetworkUtils.post(params, new CancelMatchResponseHandler(this));
    }

    private void showCancelBattleDialog() {
        cancelBattleDialog.show(fragmentManager, "cancelDialog");
    }

    private void onAcceptClick() {
        // Status 1 opens the list of acceptors. Statuses 2 and 3 ask to dismiss the chat room,
        // matching the labels set in showInitiatorButtons and showFinishedState.
        switch (battle.matchStatus) {
            case 1:
                openAcceptBattleList();
                break;
            case 2:
            case 3:
                showDismissChatDialog();
                break;
        }
    }

    private void openAcceptBattleList() {
        final Intent intent = new Intent(this, AcceptBattleListActivity.class);
        // The acceptor list receives both the battle id and its chat group id.
        intent.putExtra("battle_id", battle.id);
        intent.putExtra("group_id", battle.groupid);
        startActivity(intent);
    }

    private void showDismissChatDialog() {
        dismissChatDialog.show(fragmentManager, "dismissDialog");
    }

    private void openLocation() {
        // The location row is clickable as soon as the views exist, so a tap before any battle is
        // stored does nothing.
        if (battle != null) {
            CacheManager.openMap(this, battle.bar_location, battle.city);
        }
    }

    final void showLoading() {
        // The dialog is shown first, then its spinner and "please wait" text are set.
        loadingDialog.show();
        loadingDialog.setProgressVisibility(View.VISIBLE);
        loadingDialog.setMessage(getString(R.string.please_wait));
    }

    final void onMessageResult(Battle battle) {
        // Keeps the dialog open but replaces the spinner with the server's message.
        loadingDialog.setMessage(battle.msg);
        loadingDialog.setProgressVisibility(View.GONE);
    }

    final void scheduleRefresh() {
        // Runs delayedRunnable once, 2000 ms later, through ThreadUtils.
        ThreadUtils.postDelayed(delayedRunnable, 2000L);
    }

    final void onAcceptResult(Battle ret) {
        // Only resultCode 100 changes state. It copies the new acceptNums, refreshes the count and
        // flips isMatched. For example, 2 becomes 1 with the cancel label after an accept, and 1
        // becomes 2 with the accept label after a cancel; after a cancel the bar is also hidden if
        // no places are left.
        if (ret.resultCode == 100) {
            battle.acceptNums = ret.acceptNums;
            updateInviteCount(battle);

            if (battle.isMatched == 2) {
                acceptButton.setText(R.string.battle_detail_cancel_accept_battle);
                battle.isMatched = 1;
            } else if (battle.isMatched == 1) {
                acceptButton.setText(R.string.battle_detail_accept);
                battle.isMatched = 2;
                buttonLayout.setVisibility(battle.inviteNums - battle.acceptNums == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** A detail reply other than 100 leaves the empty view, which reloads when tapped. */
    final void onRequestFinished() {
        if (resultCode != 100) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    void showResult(Bean ret) {
        // The server message is always shown as a toast. Only on resultCode 100 does the activity
        // return result code 10 with an empty Intent and close.
        ToastUtils.show(context, ret.msg, 2000);
        if (ret.resultCode == 100) {
            setResult(10, new Intent());
            finish();
        }
    }

    final void openChat() {
        // The group lookups run on a new thread, and every UI step goes back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The group is looked up locally first and only then on the server, off the
                    // main thread since that fetch blocks. If the lookup throws, the trace is
                    // printed and the chat still opens.
                    if (EMGroupManager.getInstance().getGroup(battle.groupid) == null) {
                        if (EMGroupManager.getInstance().getGroupFromServer(battle.groupid) == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(BattleDetailActivity.this, R.string.chat_group_not_exist, 2000);
                                }
                            });
                            return;
                        }
                    }
                } catch (com.easemob.f.g e) {
                    e.printStackTrace();
                }

                // Reached when the group was found locally, was fetched from the server, or the
                // lookup threw. The chat opens with chatType 2, the group id, TAG as flag and the
                // battle id.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Intent intent = new Intent(BattleDetailActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", battle.groupid);
                        intent.putExtra("flag", TAG);
                        intent.putExtra("battle_id", battle.id);
                        Logger.logError("groupid------------------发消息" + battle.groupid);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    public void refreshUnreadCount() {
        // The badge updates only while the chat session reports it is logged in. A count of 0
        // hides it, 7 shows "7", and 120 shows the more-than-99 string.
        if (ChatHelper.isLoggedIn()) {
            final int currentCount = EMChatManager.getInstance().getConversation(battle.groupid).getUnreadMsgCount();

            chatCountView.setVisibility(currentCount == 0 ? View.GONE : View.VISIBLE);
            chatCountView.setText(currentCount > 99 ? getString(R.string.battle_detail_more_than_99) : "" + currentCount);
        }
    }

    @Override
    public void onClick(View v) {
        // The accept, chat room and send-message buttons require
        // AccountManager.checkLogin(context, true) to pass first; the other targets run without a
        // login check.
        switch (v.getId()) {
            case R.id.btn_accept_battle:
            case R.id.btn_chat_room:
                if (AccountManager.checkLogin(context, true))
                    dispatchButtonClick(v.getId());
                break;
            case R.id.iv_chat_count:
                openMessages();
                break;
            case R.id.item_7:
                openLocation();
                break;
            case R.id.btn_accept_send_message:
                if (AccountManager.checkLogin(context, true))
                    openChat();
                break;
            // Tapping the empty view retries the detail request.
            case R.id.rl_empty:
                requestDetail();
                break;
            // Tapping the time label opens the report dialog for this battle.
            case R.id.tv_time:
                reportBattle();
                break;
        }
    }

    private void reportBattle() {
        // Passes the battle id together with the constant 2 to the shared report dialog.
        DialogHelper.showReportDialog(this, battle.id, 2);
    }

    private void openMessages() {
        // Uses the single-argument login check. The unread badge is hidden before the message list
        // opens.
        if (AccountManager.checkLogin(this)) {
            chatCountView.setVisibility(View.GONE);
            startActivity(new Intent(this, MessageActivity.class));
        }
    }

    private void initViews() {
        /**
         * Right menu
         */
        ViewStub stub = (ViewStub) findViewById(R.id.vs_right_text_2);
        // The stub must be inflated before the lookups below, because the chat count icon and text
        // live in the inflated layout.
        stub.inflate();
        chatCountIcon = (ImageView) findViewById(R.id.iv_chat_count);
        chatCountView = (TextView) findViewById(R.id.tv_chat_count);

        /**
         * Loading Dialog
         */
        loadingDialog = new LoadingDialog(this);
        // Only loadingDialog is styled; tipDialog is created with its default look.
        loadingDialog.setBackgroundResource(R.drawable.mydialog_bg);
        loadingDialog.setMessageColor(resources.getColor(R.color.black));
        tipDialog = new LoadingDialog(this);

        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        parentLayout.setVisibility(View.INVISIBLE);

        /**
         * Top card
         */
        headPhoto = (ImageView) findViewById(R.id.iv_head_photo);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        ageView = (TextView) findViewById(R.id.tv_age);
        conditionView = (TextView) findViewById(R.id.tv_battle_condition);
        // The condition view is hidden here and is not shown again anywhere in this class.
        conditionView.setVisibility(View.GONE);
        serverView = (TextView) findViewById(R.id.tv_server);
        timeView = (TextView) findViewById(R.id.tv_time);
        campaignView = (TextView) findViewById(R.id.tv_battle_campaign);

        imageGrid = (GridView) findViewById(R.id.gv_image);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);
        tagLayout = (RelativeLayout) findViewById(R.id.rl_tag);
        tagFlow = (FlowLayout) findViewById(R.id.fl_tag);

        /**
         * Bottom action bar
         */
        acceptButton = (TextView) findViewById(R.id.btn_accept_battle);

        chatRoomButton = (Button) findViewById(R.id.btn_chat_room);
        sendMessageButton = (Button) findViewById(R.id.btn_accept_send_message);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        // The button bar starts INVISIBLE so it keeps its space in the layout but shows nothing
        // until showBattleDetail decides which buttons apply.
        buttonLayout.setVisibility(View.INVISIBLE);
        countView = (TextView) findViewById(R.id.tv_count);

        keyViews = new TextView[11];
        valueViews = new TextView[11];
        itemLayouts = new LinearLayout[11];

        // Each row layout contains its own tv_key and tv_value, so lookups are scoped to the row.
        // Labels come from keyLabels[i], and values are filled later in showBattleDetail.
        for (int i = 0; i < 11; i++) {
            rowLayout = (LinearLayout) findViewById(itemIds[i]);
            itemLayouts[i] = rowLayout;
            keyViews[i] = (TextView) rowLayout.findViewById(R.id.tv_key);
            keyViews[i].setText(keyLabels[i]);
            valueViews[i] = (TextView) rowLayout.findViewById(R.id.tv_value);
        }
        // 比赛地点
        Drawable drawable = resources.getDrawable(R.drawable.ic_arrow_right);
        // The location row (index 6, id item_7) gets a right arrow, up to two lines of text, a
        // pressed-state background and this activity as click listener, so a tap reaches
        // openLocation.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        valueViews[6].setCompoundDrawables(null, null, drawable, null);
        valueViews[6].setSingleLine(false);
        valueViews[6].setMaxLines(2);
        itemLayouts[6].setBackgroundResource(R.drawable.white_bg_selector);
        itemLayouts[6].setOnClickListener(this);

        // The empty view is bound here but only shown by showBattleDetail or onRequestFinished
        // after a failed load.
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);

        acceptButton.setOnClickListener(this);
        chatRoomButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        chatCountIcon.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }
}
