/*
 * Shows one match, fetched from the server by the id in the launching intent, and lets the viewer
 * act on it according to the role the server reports. onCreate registers two receivers, reads the
 * intent, builds the views and calls loadDetail; its success callback hands the parsed Battle to
 * showDetail, which fills the profile, tag chips, image grid and a list of preview rows, then
 * picks the button set by matchRole and matchStatus. Every click goes through one shared listener,
 * keyed on view id, to per-role handlers. Confirmation dialogs lead to the accept, cancel-accept
 * and cancel-match requests. The chat-room button goes through a chat login whose Handler message
 * opens the group chat. Broadcast callbacks and onResume refresh the unread badge.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.BattleImageAdapter;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.fragment.ImagePagerFragment;
import com.lormenia.qwb.fragment.InformType;
import com.lormenia.qwb.listener.BroadcastListener;
import com.lormenia.qwb.listener.DialogListener;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.model.PicUrl;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageSpanUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.MessageUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.ShowDialogJsonHandler;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.easemob.chat.EMGroupManager;
import com.lc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 比赛详情
 * @className MatchDetailActivity
 */
public class MatchDetailActivity extends BaseSlidingFinishActivity implements AdapterView.OnItemClickListener,
        BroadcastListener {

    /**
     * Used as the network handler tag, the page-tracking name and the "flag" extra sent to
     * ChatActivity.
     */
    public static final String TAG = MatchDetailActivity.class.getSimpleName();
    private GridView gridImage;
    private RelativeLayout tagLayout;
    private FlowLayout tagFlow;
    TextView acceptBattleText;
    Button chatRoomButton;
    private Button acceptSendButton;
    private LinearLayout buttonLayout;
    /**
     * previewItemNames and previewItemValues are parallel arrays read by the same index when the
     * preview rows are built, so each value must sit at the position of its label in the resource
     * array.
     */
    private String[] previewItemNames;
    private String[] previewItemValues;
    private ImageView genderImage;
    private ImageView vipImage;
    private RelativeLayout emptyLayout;
    private DisplayImageOptions defaultHeadOptions;
    private ImageLoader imageLoader;
    private BattleImageAdapter imageAdapter;
    /**
     * Assigned only when a detail response has resultCode 100, and null before that.
     * openBattleComment and the role handlers dereference it without a check, so they rely on a
     * loaded detail; the views that trigger them stay invisible until that load succeeds.
     */
    Battle battle;
    /**
     * Progress dialog shown while the chat login runs. It is dismissed by the login Handler and
     * again in onPause.
     */
    LoadingDialog refreshDialog;
    private FragmentManager fragmentManager;
    private TextView chatCountText;
    private ChatReceiver chatReceiver;
    LoadingDialog loadingDialog;
    LinearLayout parentLayout;
    private LinearLayout dataLayout;
    private MyOrderCountReceiver orderCountReceiver;
    /**
     * Comes from the "battle_id" extra and defaults to 0 when the extra is missing.
     */
    private int battleId;
    /** The logged-in user's id, whose notices the badge counts. */
    String userId;
    private ImageView chatCountIcon;
    private ImageView headPhoto;
    private TextView nickNameText;
    private TextView ageText;
    private TextView serverText;
    private TextView timeText;
    private TextView campaignText;
    private TextView conditionText;
    private TextView countText;
    /**
     * Full-size image URLs from matchImages, while the grid shows matchImages_s. A grid position
     * is passed straight to the pager as an index into this list.
     */
    private ArrayList<PicUrl> picUrls = new ArrayList<>();
    /**
     * Shared by every clickable view. Ids without their own case fall through to the role-specific
     * handler.
     */
    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.rl_empty:
                    loadDetail();
                    break;
                case R.id.iv_chat_count:
                    openMessageCenter();
                    break;
                case R.id.tv_time:
                    openBattleComment();
                    break;

                // the address row of the preview list uses its index as id
                case 7:
                    openMap();
                    break;
                default:
                    // The accept and chat-room buttons reach the role dispatch here.
                    onMatchRoleAction(view.getId());
                    break;
            }
        }
    };
    private List<Report> reports = new ArrayList<>();
    /**
     * Reloads the whole detail. delayRefresh posts it two seconds out.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            loadDetail();
        }
    };
    /**
     * Set from the "flag" extra when present, otherwise kept as an empty string.
     */
    String flag = "";
    /**
     * Each of the three confirmation dialogs gets its listener and its message argument in
     * initData. Both buttons of this one only close it.
     */
    BaseMyDialog dismissDialog = new BaseMyDialog();
    DialogListener dismissListener = new DialogListener() {

        @Override
        public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
            dialog.dismiss();
        }
    };
    /**
     * Shown only while isMatched is 1, so the positive button makes submitAcceptOrCancel send
     * "cancel".
     */
    BaseMyDialog cancelAcceptDialog = new BaseMyDialog();
    DialogListener cancelAcceptListener = new DialogListener() {

        @Override
        public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
            dialog.dismiss();
            submitAcceptOrCancel();
        }

        @Override
        public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
            dialog.dismiss();
        }
    };
    /**
     * The positive button sends the cancel-match request; the negative one only closes the dialog.
     */
    BaseMyDialog cancelDialog = new BaseMyDialog();
    DialogListener cancelListener = new DialogListener() {

        @Override
        public void onPositiveBtnCLick(View view, BaseMyDialog dialog) {
            dialog.dismiss();
            cancelMatch();
        }

        @Override
        public void onNegativeBtnClick(View view, BaseMyDialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * initData must run before initViews, because it creates the image adapter that initViews
     * attaches to the grid. loadDetail runs last because its callback writes into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_detail);
        initReceivers();
        initData();
        initViews();
        loadDetail();
    }

    /**
     * ChatReceiver is built around this activity and listens for an action named after its own
     * class. The order-count receiver comes from OrderCountManager. Both are unregistered in
     * onDestroy.
     */
    private void initReceivers() {
        chatReceiver = new ChatReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ChatReceiver.class.getName());
        context.registerReceiver(chatReceiver, filter);
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
    }

    /**
     * Binds views and routes their clicks to the shared listener. The content and the button bar
     * stay hidden until a detail loads.
     */
    private void initViews() {
        setActionBarTitle(R.string.battle_detail_title);
        chatCountIcon = (ImageView) findViewById(R.id.iv_chat_count);
        chatCountIcon.setVisibility(View.VISIBLE);
        chatCountText = (TextView) findViewById(R.id.tv_chat_count);
        refreshDialog = new LoadingDialog(this);
        refreshDialog.setBackgroundResource(R.drawable.mydialog_bg);
        refreshDialog.setMessageColor(resources.getColor(R.color.black));
        loadingDialog = new LoadingDialog(this);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        parentLayout.setVisibility(View.INVISIBLE);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        headPhoto = (ImageView) findViewById(R.id.iv_head_photo);
        nickNameText = (TextView) findViewById(R.id.tv_nick_name);
        genderImage = (ImageView) findViewById(R.id.iv_gender);
        vipImage = (ImageView) findViewById(R.id.iv_1);
        ageText = (TextView) findViewById(R.id.tv_age);
        conditionText = (TextView) findViewById(R.id.tv_battle_condition);
        conditionText.setVisibility(View.GONE);
        serverText = (TextView) findViewById(R.id.tv_server);
        timeText = (TextView) findViewById(R.id.tv_time);
        campaignText = (TextView) findViewById(R.id.tv_battle_campaign);
        gridImage = (GridView) findViewById(R.id.gv_image);
        // imageAdapter must already exist here, which initData guarantees.
        gridImage.setAdapter(imageAdapter);
        gridImage.setOnItemClickListener(this);
        tagLayout = (RelativeLayout) findViewById(R.id.rl_tag);
        tagFlow = (FlowLayout) findViewById(R.id.fl_tag);
        acceptBattleText = (TextView) findViewById(R.id.btn_accept_battle);
        chatRoomButton = (Button) findViewById(R.id.btn_chat_room);
        acceptSendButton = (Button) findViewById(R.id.btn_accept_send_message);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        // INVISIBLE rather than GONE keeps the bar measured, so chatRoomButton.getHeight() gives a
        // real height when the status methods copy it later.
        buttonLayout.setVisibility(View.INVISIBLE);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        acceptBattleText.setOnClickListener(clickListener);
        chatRoomButton.setOnClickListener(clickListener);
        acceptSendButton.setOnClickListener(clickListener);
        emptyLayout.setOnClickListener(clickListener);
        chatCountIcon.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);
    }

    /**
     * Links the dialogs to their listeners, reads the intent extras, prepares image loading and
     * fragment handling, and builds the report list.
     */
    private void initData() {
        dismissDialog.setDialogListener(dismissListener);
        cancelAcceptDialog.setDialogListener(cancelAcceptListener);
        cancelDialog.setDialogListener(cancelListener);
        Intent intent = getIntent();
        battleId = intent.getIntExtra("battle_id", 0);
        // Stored as a string for the unread-notice lookups. It is re-read on broadcast actions 3
        // and 4.
        userId = "" + QwbApp.getInstance().getUserInfo().uid;
        if (intent.hasExtra("flag")) {
            flag = intent.getStringExtra("flag");
        }
        defaultHeadOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
        imageLoader = ImageLoader.getInstance();
        imageAdapter = new BattleImageAdapter(this);
        fragmentManager = getSupportFragmentManager();
        // One Report per entry of the report_content string array, with only its content set, in
        // array order.
        String[] contents = resources.getStringArray(R.array.report_content);
        for (int i = 0; i < contents.length; i++) {
            Report report = new Report();
            report.content = contents[i];
            reports.add(report);
        }
        // Each dialog receives its message as a string resource id under the key "mContentRes".
        Bundle cancelArgs = new Bundle();
        cancelArgs.putInt("mContentRes", R.string.battle_detail_cancel_battle_confirm);
        cancelDialog.setArguments(cancelArgs);
        Bundle dismissArgs = new Bundle();
        dismissArgs.putInt("mContentRes", R.string.battle_detail_dismiss_chatroom);
        dismissDialog.setArguments(dismissArgs);
        Bundle acceptArgs = new Bundle();
        acceptArgs.putInt("mContentRes", R.string.battle_detail_cancel_accept_battle_confirm);
        cancelAcceptDialog.setArguments(acceptArgs);
    }

    /**
     * With no network it goes straight to the empty state. Otherwise it posts ac=match,
     * operate=detail and the id. Only resultCode 100 counts as success; any other code also shows
     * the empty state, which is clickable to retry.
     */
    final void loadDetail() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showDetail(false, null);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "match");
            params.put("id", battleId);
            params.put("operate", "detail");
            NetworkUtils.post(params, new ShowDialogJsonHandler(TAG) {

                @Override
                public void onSuccess(Bean bean) {
                    if (bean.resultCode == 100) {
                        // The cast relies on the handler parsing this response into a Battle.
                        battle = (Battle) bean;
                        parentLayout.setVisibility(View.VISIBLE);
                        showDetail(true, battle);
                    } else {
                        showDetail(false, null);
                    }
                }
            });
        }
    }

    /**
     * On failure it shows the retry layout and a two-second network-error toast. On success it
     * fills every section from the Battle and ends by choosing the button set.
     */
    private void showDetail(boolean isSuccess, Battle battle) {
        if (!isSuccess) {
            emptyLayout.setVisibility(View.VISIBLE);
            ToastUtils.show(this, R.string.net_error, 2000);
        } else {
            emptyLayout.setVisibility(View.GONE);

            updateChatCount();
            ImageLoaderUtils.displayImage(imageLoader, battle.head_image_url, headPhoto,
                    getString(R.string.image_style_head), defaultHeadOptions);
            nickNameText.setText(battle.nickname);
            genderImage.setVisibility(View.VISIBLE);
            // sex 0 shows the male icon, and any other value shows the female one.
            if (battle.sex == 0) {
                genderImage.setImageResource(R.drawable.ic_gender_male);
            } else {
                genderImage.setImageResource(R.drawable.ic_gender_female);
            }
            // isvip and istop are strings parsed to ints; only the value 1 turns the VIP badge or
            // the pinned icon on.
            if (ParseUtils.toInt(battle.isvip) == 1) {// vip
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
            ageText.setText(getString(R.string.userinfo_age_int, battle.age));
            StringBuilder builder = new StringBuilder();
            builder.append(battle.gameName);
            // The server is appended in full-width parentheses only when it is non-empty. A game
            // "X" with server "S1" reads "X（S1）", and with no server just "X".
            if (!TextUtils.isEmpty(battle.gameServer)) {
                builder.append("（").append(battle.gameServer).append("）");
            }
            serverText.setText(builder.toString());
            if (ParseUtils.toInt(battle.istop) == 1) {
                campaignText.setText(ImageSpanUtils.buildIconText(context, R.drawable.ic_zhiting_icon,
                        battle.matchNote));
            } else {

                campaignText.setText(battle.matchNote);
            }
            timeText.setText(DateUtils.formatCreateTime(battle.ctime));
            // The grid shows the small images, and the loop collects the full-size URLs for the
            // pager.
            imageAdapter.setData(battle.matchImages_s);
            for (String url : battle.matchImages) {
                PicUrl picurl = new PicUrl();
                picurl.picUrl = url;
                picUrls.add(picurl);
            }
            // No tags hides the section. Otherwise only tags with isSelected 1 become chips, and
            // visibility is recomputed after each tag, so the section ends hidden when none is
            // selected.
            if (battle.tag.size() == 0) {
                tagLayout.setVisibility(View.GONE);
            } else {
                for (Tag tag : battle.tag) {
                    if (tag.isSelected == 1) {
                        TextView textView = new TextView(this);
                        textView.setText(tag.name);
                        textView.setTextColor(resources.getColor(R.color.white));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_13));
                        textView.setBackgroundResource(R.drawable.netbar_tag_bg);
                        FlowLayout.LayoutParams flowLayoutParams = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        // A 5dp margin on each side of every chip, converted to pixels.
                        flowLayoutParams.setMargins(ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 5),
                                ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 5));
                        tagFlow.addView(textView, flowLayoutParams);
                    }
                    tagLayout.setVisibility(tagFlow.getChildCount() == 0 ? View.GONE : View.VISIBLE);
                }
            }
            // Status 0 selects the offline label set with 12 values, including city and bar
            // fields. Any other status selects the online set with 9 values. Each names array must
            // be no longer than its values array, or the row loop indexes past the values.
            if (ParseUtils.toInt(battle.status) == 0) {
                previewItemNames = getResources().getStringArray(R.array.match_preview_items_name_offline);
                // Match time uses the pattern "MM月dd日 HH点mm分": month, day, hour and minute.
                previewItemValues = new String[] {
                        getString(R.string.accept_order_price_offline), battle.city, battle.gameName, battle.gameServer,
                        battle.inviteNums + "", DateUtils.format("MM月dd日 HH点mm分", battle.matchTime),
                        battle.barName, battle.bar_location, battle.matchType, battle.matchCondition,
                        battle.hasMatchCount + "", battle.hasAcceptCount + ""
                    };
            } else {
                previewItemNames = getResources().getStringArray(R.array.match_preview_items_name_online);
                previewItemValues = new String[] {
                        getString(R.string.accept_order_price_online), battle.gameName, battle.gameServer,
                        battle.inviteNums + "", DateUtils.format("MM月dd日 HH点mm分", battle.matchTime),
                        battle.matchType, battle.matchCondition, battle.hasMatchCount + "", battle.hasAcceptCount + ""
                    };
            }
            // Clears earlier rows so a reload does not stack a second copy of the list.
            dataLayout.removeAllViews();
            for (int i = 0; i < previewItemNames.length; i++) {
                View confirmOrderListItemView = View.inflate(context, R.layout.listitem_match_preview, null);
                ((TextView) confirmOrderListItemView.findViewById(R.id.tv_name)).setText(previewItemNames[i]);
                TextView textView = (TextView) confirmOrderListItemView.findViewById(R.id.tv_value);
                // Tag and id are both the row index. The tag is how findViewWithTag locates the
                // address and count rows below; the id is how the shared listener recognises row
                // 7.
                confirmOrderListItemView.setTag(i);
                confirmOrderListItemView.setId(i);
                textView.setText(previewItemValues[i]);
                dataLayout.addView(confirmOrderListItemView);
            }
            // The address row gets a right arrow and a click handler only when both location and
            // city are non-empty, since the map lookup needs both.
            if (ParseUtils.toInt(this.battle.status) == 0) {
                if (!TextUtils.isEmpty(this.battle.bar_location) && !TextUtils.isEmpty(this.battle.city)) {
                    RelativeLayout layout = (RelativeLayout) dataLayout.findViewWithTag(7);
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow_right);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    TextView tv = (TextView) layout.findViewById(R.id.tv_value);
                    tv.setCompoundDrawables(null, null, rightDrawable, null);
                    layout.setOnClickListener(clickListener);
                }
                // The count label sits in the invite-number row, which is index 4 offline and
                // index 3 online.
                countText = (TextView) dataLayout.findViewWithTag(4).findViewById(R.id.tv_count);
            } else {
                countText = (TextView) dataLayout.findViewWithTag(3).findViewById(R.id.tv_count);
            }
            countText.setVisibility(View.VISIBLE);

            // Role 1 gets the cancel-match and acceptors-list buttons, and role 2 gets accept and
            // cancel-accept. Any other role keeps the layout texts.
            buttonLayout.setVisibility(View.VISIBLE);
            switch (battle.matchRole) {
                case 1:
                    updateMatchButtons(battle);
                    break;
                case 2:
                    updateAcceptState(battle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The badge shows if chat has any unread message or any of the five notice types has an unread
     * item for userId.
     */
    public void updateChatCount() {
        boolean chatMessage = ChatHelper.getUnreadCount() == 0 ? false : true;
        boolean systemMessage = MessageUtils.hasUnread(appContext, InformType.MESSAGE_SYSTEM, userId);
        boolean couponMessage = MessageUtils.hasUnread(appContext, InformType.MESSAGE_COUPON, userId);
        boolean orderMessage = MessageUtils.hasUnread(appContext, InformType.MESSAGE_ORDER, userId);
        boolean commentMessage = MessageUtils.hasUnread(appContext, InformType.MESSAGE_COMMENT, userId);
        boolean replyMessage = MessageUtils.hasUnread(appContext, InformType.MESSAGE_REPLY, userId);
        boolean hasMessage = chatMessage || systemMessage || couponMessage || orderMessage || commentMessage || replyMessage;
        if (hasMessage) {
            chatCountText.setVisibility(View.VISIBLE);
        } else {
            chatCountText.setVisibility(View.GONE);
        }
    }

    /**
     * matchStatus 1 is the open state; 2 and 3 share the finished layout. Any other value leaves
     * the buttons as they are.
     */
    private void updateMatchButtons(Battle battle) {
        acceptSendButton.setVisibility(View.VISIBLE);
        switch (ParseUtils.toInt(battle.matchStatus)) {
            case 1:
                showMatchingStatus(battle);
                break;
            case 2:
            case 3:
                showFinishedStatus();
                break;
            default:
                break;
        }
    }
    @SuppressWarnings("deprecation")
    private void showMatchingStatus(Battle battle) {
        updateCountText(battle);
        chatRoomButton.setText(getString(R.string.battle_detail_cancel_battle));
        acceptBattleText.setText(getString(R.string.battle_detail_accept_people));
        acceptBattleText.setBackgroundResource(R.drawable.selector_battle_detail_btn_chat_room);
        LayoutParams layoutParams = (LayoutParams) acceptBattleText.getLayoutParams();
        layoutParams.height = chatRoomButton.getHeight();
        acceptBattleText.setLayoutParams(layoutParams);
        acceptBattleText.setTextColor(resources.getColor(R.color.action_bar_title_color));
    }

    private void updateCountText(Battle battle) {
        // rest is the number of open places. With 5 invited and 2 accepted, rest is 3 and the
        // label shows 2 and 3. With 5 accepted, rest is 0 and it shows the full text.
        int rest = battle.inviteNums - battle.acceptNums;
        countText.setText(rest == 0 ? getString(R.string.battle_detail_full) : getString(R.string.battle_detail_count,
                battle.acceptNums, rest));
    }

    @SuppressWarnings("deprecation")
    private void showFinishedStatus() {
        countText.setText(R.string.battle_detail_finished);
        acceptBattleText.setText(getString(R.string.battle_detail_dimiss_chatroom));
        chatRoomButton.setVisibility(View.GONE);
        acceptBattleText.setBackgroundResource(R.drawable.selector_battle_detail_btn_chat_room);
        LayoutParams layoutParams = (LayoutParams) acceptBattleText.getLayoutParams();
        layoutParams.height = chatRoomButton.getHeight();
        acceptBattleText.setLayoutParams(layoutParams);
        acceptBattleText.setTextColor(resources.getColor(R.color.action_bar_title_color));
    }

    /**
     * The send button is hidden for this role. isMatched 1 leads to the cancel-accept layout and 2
     * to the accept layout; each is split by matchStatus in the same way as for role 1.
     */
    private void updateAcceptState(Battle battle) {
        acceptSendButton.setVisibility(View.GONE);
        if (battle.isMatched == 1) {
            switch (ParseUtils.toInt(battle.matchStatus)) {
                case 1:
                    showAcceptedMatched(battle);
                    break;
                case 2:
                case 3:
                    showFinishedAccepted();
                    break;
                default:
                    break;
            }
        } else if (battle.isMatched == 2) {
            switch (ParseUtils.toInt(battle.matchStatus)) {
                case 1:
                    showAcceptPending(battle);
                    break;
                case 2:
                case 3:
                    showExpired();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Relabels the accept button to cancel-accept and refreshes the count.
     */
    private void showAcceptedMatched(Battle battle) {
        updateCountText(battle);
        acceptBattleText.setText(R.string.battle_detail_cancel_accept_battle);
    }

    private void showFinishedAccepted() {
        countText.setText(R.string.battle_detail_finished);
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * The button bar is hidden once no places remain. With 3 invited and 3 accepted, 3 - 3 = 0
     * hides it.
     */
    private void showAcceptPending(Battle battle) {
        updateCountText(battle);
        buttonLayout.setVisibility(battle.inviteNums - battle.acceptNums == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Expired and not joined: shows the out-of-date text and hides the whole button bar.
     */
    private void showExpired() {
        countText.setText(R.string.battle_detail_out_of_date);
        buttonLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this, TAG);
        refreshDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, TAG);
        updateChatCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chatReceiver);
        if (orderCountReceiver != null) {
            unregisterReceiver(orderCountReceiver);
        }
    }

    /**
     * Does nothing for a logged-out user. Otherwise it hides the badge before opening the message
     * center.
     */
    final void openMessageCenter() {
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        chatCountText.setVisibility(View.GONE);
        Intent intent = new Intent(context, MessageCenterActivity.class);
        startActivity(intent);
    }

    final void openBattleComment() {
        // Opens the report dialog for this match, passing the match id and the constant 2.
        DialogHelper.showReportDialog(this, battle.id, 2);
    }

    /**
     * Sends the clicked id to the role 1 or role 2 handler. Other roles ignore clicks.
     */
    private void onMatchRoleAction(int resId) {
        switch (battle.matchRole) {
            case 1:
                onAcceptOrChatClick(resId);
                Logger.log("------------------------------faqizhe");
                break;
            case 2:
                Logger.log("------------------------------yingzhanzhe");
                onButtonClick(resId);
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons require a login check first. When already matched, the accept button asks for
     * confirmation before cancelling; when not matched, it logs an analytics event and submits at
     * once. The chat button starts the chat login and disables itself until the Handler re-enables
     * it, which blocks repeated logins.
     */
    private void onButtonClick(int resId) {
        switch (resId) {
            case R.id.btn_accept_battle:
                if (!AccountManager.checkLogin(context, true)) {
                    return;
                }
                if (battle.isMatched == 1) {
                    cancelAcceptDialog.show(fragmentManager, "cancelAcceptDialog");
                } else if (battle.isMatched == 2) {
                    AnalyticsUtils.onEvent(context, AnalyticsEvent.yingzhan_btn_summit);
                    submitAcceptOrCancel();
                }
                break;
            case R.id.btn_chat_room:
                if (!AccountManager.checkLogin(context, true)) {
                    return;
                }
                ChatHelper.login2(this, handler);
                showProgress();
                chatRoomButton.setEnabled(false);
                break;
        }
    }

    /**
     * operate is derived from the local state: isMatched 1 sends "cancel", and any other value
     * sends "accept".
     */
    final void submitAcceptOrCancel() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.net_error, 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("operate", battle.isMatched == 1 ? "cancel" : "accept");
            params.put("ac", "my_match");
            params.put("id", battle.id);

            NetworkUtils.post(params, new ShowDialogJsonHandler(TAG) {

                @Override
                public void onSuccess(Bean bean) {
                    applyAcceptResult((Battle) bean);
                }
            });
        }
    }

    /**
     * On resultCode 100 it copies the new acceptNums and flips isMatched locally instead of
     * reloading. Example: isMatched 2, 4 invited, response acceptNums 3 gives a count of 3 and 1,
     * the cancel-accept label and isMatched 1. After a cancel the bar is re-evaluated, so a full
     * match hides it.
     */
    final void applyAcceptResult(Battle battle) {
        if (battle.resultCode == 100) {
            this.battle.acceptNums = battle.acceptNums;
            updateCountText(this.battle);
            if (this.battle.isMatched == 2) {
                acceptBattleText.setText(R.string.battle_detail_cancel_accept_battle);
                this.battle.isMatched = 1;
            } else if (this.battle.isMatched == 1) {
                acceptBattleText.setText(R.string.battle_detail_accept);
                this.battle.isMatched = 2;
                buttonLayout.setVisibility(this.battle.inviteNums - this.battle.acceptNums == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * The dialog is shown before its spinner and message are set.
     */
    final void showProgress() {
        refreshDialog.show();
        refreshDialog.setProgressVisibility(View.VISIBLE);
        refreshDialog.setMessage(getString(R.string.please_wait));
    }

    /**
     * Replaces the spinner with the server message from the given Battle.
     */
    final void updateProgress(Battle battle) {
        refreshDialog.setMessage(battle.msg);
        refreshDialog.setProgressVisibility(View.GONE);
    }

    /**
     * Runs refreshTask, and so loadDetail, after 2000 ms through ThreadUtils.
     */
    final void delayRefresh() {
        ThreadUtils.postDelayed(refreshTask, 2000L);
    }

    /**
     * For role 1, the accept text opens the acceptors list or the dismiss dialog, and
     * chatRoomButton, relabeled as cancel-match, asks for confirmation first.
     */
    private void onAcceptOrChatClick(int resId) {
        switch (resId) {
            case R.id.btn_accept_battle:
                onAcceptBattle();
                break;
            case R.id.btn_chat_room:
                showCancelDialog();
                break;
        }
    }

    /**
     * Sends ac=my_match with operate=cancelMatch for this match id. handleResult processes the
     * reply.
     */
    final void cancelMatch() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.net_error, 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "my_match");
            params.put("operate", "cancelMatch");
            params.put("id", battle.id);

            NetworkUtils.post(params, new ShowDialogJsonHandler(TAG) {

                @Override
                public void onSuccess(Bean bean) {
                    handleResult(bean);
                }
            });
        }
    }

    /**
     * The server message is always toasted. Only resultCode 100 returns RESULT_OK to the caller
     * and closes this screen.
     */
    private void handleResult(Bean bean) {
        ToastUtils.show(context, bean.msg, 2000);
        if (bean.resultCode == 100) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private void showCancelDialog() {
        cancelDialog.show(fragmentManager, "cancelDialog");
    }

    /**
     * An open match (status 1) opens the acceptors list; status 2 or 3 shows the dismiss dialog,
     * whose buttons only close it.
     */
    private void onAcceptBattle() {
        switch (ParseUtils.toInt(battle.matchStatus)) {
            case 1:
                openAcceptList();
                break;
            case 2:
            case 3:
                showDismissDialog();
                break;
            default:
                break;
        }
    }

    private void openAcceptList() {
        // Passes the match id and its chat group id to the acceptors list.
        Intent intent = new Intent(this, AcceptBattleListActivity.class);
        intent.putExtra("battle_id", battle.id);
        intent.putExtra("group_id", battle.groupid);
        startActivity(intent);
    }

    private void showDismissDialog() {
        dismissDialog.show(fragmentManager, "dismissDialog");
    }

    final void openMap() {
        // Skips the map when no detail has loaded. Otherwise it passes the bar location and city.
        if (battle != null) {
            CacheManager.openMap(this, battle.bar_location, battle.city);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fast repeated taps are dropped, so only one pager dialog opens. The tapped position
        // selects the starting image in picUrls.
        if (ClickUtils.isFastClick()) {
            return;
        }
        DialogFragment newFragment = ImagePagerFragment.newInstance(position, picUrls);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        newFragment.show(ft, "imagepager");
    }

    /**
     * Receives the chat login's result message. It ignores the message contents, closes the
     * progress dialog, re-enables the chat button and opens the group.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshDialog.dismiss();
            chatRoomButton.setEnabled(true);
            openChatGroup();
        }

    };

    /**
     * Opens the chat only if the group exists locally or can be fetched from the server. Otherwise
     * it shows a toast and stops. The server fetch blocks, so the lookup runs off the main thread
     * and the toast or the chat screen follows on it.
     */
    final void openChatGroup() {
        // Runs on a new thread each time it is called. The local cache is checked first, and the
        // server is asked only when the local lookup returns null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (EMGroupManager.getInstance().getGroup(battle.groupid) == null) {
                        if (EMGroupManager.getInstance().getGroupFromServer(battle.groupid) == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(MatchDetailActivity.this, R.string.chat_group_not_exist, 2000);
                                }
                            });
                            return;
                        }
                    }
                } catch (com.easemob.f.g e) {
                    // After this exception is printed, execution continues on to open the chat
                    // screen.
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MatchDetailActivity.this, ChatActivity.class);
                        // it is group chat
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", battle.groupid);
                        // Besides the group id, ChatActivity gets this class's TAG as "flag" and
                        // the match id.
                        intent.putExtra("flag", TAG);
                        intent.putExtra("battle_id", battle.id);
                        Logger.log("groupid------------------发消息" + battle.groupid);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    @Override
    public void broadcastCallBack(int action, Intent data) {
        // Actions 3 and 4 re-read the user id before recomputing the badge, and action 7 only
        // recomputes it. Other actions are ignored.
        switch (action) {
            case 3:
            case 4:
                userId = "" + QwbApp.getInstance().getUserInfo().uid;
                updateChatCount();
                break;
            case 7:
                updateChatCount();
                break;
            default:
                break;
        }
    }
}
