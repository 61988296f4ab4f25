/*
 * Shows the user's profile page, with name, avatar, a tag hint and small dots beside the wallet,
 * order, mars and inform rows, and routes taps on those rows to other activities. Most of those
 * taps open their activity only after AccountManager.checkLogin returns true. onCreate registers
 * two broadcast receivers that are built around this fragment, and onDestroy unregisters them,
 * while onCreateView inflates the layout once and reuses it afterwards. Each onResume reloads
 * UserInfo from QwbApp and fills the page from it, or shows a logged-out state when the token is
 * empty. It then refreshes the dots from prefs flags and calls updateMineStatus, which stores a
 * combined "mine" flag and broadcasts flag 6.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ActivityMode;
import com.lormenia.qwb.activity.ContainerActivity;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MessageActivity;
import com.lormenia.qwb.activity.MyAttentionActivity;
import com.lormenia.qwb.activity.MyMarsActivity;
import com.lormenia.qwb.activity.MyOrderActivity;
import com.lormenia.qwb.activity.OrderFlag;
import com.lormenia.qwb.activity.UserInfoActivity;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.receiver.ShowNewpointReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.InformStore;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NewUserGuide;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.CircleImageView;

import java.util.List;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = UserFragment.class.getSimpleName();

    private TextView     usernameView, infoTipView,
            walletView, orderView, battleView,
            marsView, attentionView,informView,
            aboutUsView;
    private View         rootView;
    private CircleImageView avatarView;
    /**
     * These four dots are bound in onCreateView, and updateMineStatus reads their visibility, so
     * the update methods need the view to exist before they run.
     */
    private ImageView    walletNewDot, orderNewDot, marsNewDot, informNewDot;
    private ImageLoader          imageLoader;
    private DisplayImageOptions          defaultHeadOptions, backgroundOptions;
    private ShowNewpointReceiver newpointReceiver;
    private ChatReceiver chatReceiver;
    /**
     * Read from prefs by loadAvatar; when it is non-null, its first entry is shown in place of the
     * server avatar URL.
     */
    private List<String> successList;
    /**
     * Replaced on every onResume; updateTagVisibility, isTagSelected and updateUnreadDot
     * dereference it, so they depend on onResume having run first.
     */
    private UserInfo     userInfo;

    /**
     * Uses the same action that registerNewpointReceiver listens for, so this fragment's own
     * newpointReceiver also gets the broadcast while it is registered; the value travels in the
     * "flag" extra.
     */
    private void sendNewpointBroadcast(int flag) {
        Intent intent = new Intent();
        intent.setAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        intent.putExtra("flag", flag);
        context.sendBroadcast(intent);
    }

    private void registerNewpointReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver is built with this fragment; it is registered in onCreate and paired with
        // unregisterReceiver in onDestroy.
        newpointReceiver = new ShowNewpointReceiver(this);
        filter.addAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        context.registerReceiver(newpointReceiver, filter);
    }

    private void registerChatReceiver() {
        chatReceiver = new ChatReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormenia.qwb.receiver.ChatReceiver");
        context.registerReceiver(chatReceiver, filter);
    }

    /**
     * Built once in onCreate; defaultHeadOptions is passed to each avatar load in loadAvatar.
     */
    private void loadDefaultImages() {
        // 默认头像
        defaultHeadOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
        // 默认背景图
        backgroundOptions = ImageLoaderUtils.createOptions(R.drawable.user_bg_pic);
    }

    private void openWallet() {
        Intent intent = new Intent(context, WalletActivity.class);
        startActivity(intent);

    }

    private void openBattle() {
        if (AccountManager.checkLogin(context)) {
            Intent intent = new Intent(context, MatchActivity.class);
            // Started through the host activity with request code 101, so the result goes to the
            // activity's onActivityResult, not to this fragment's; the login check runs again here
            // even though onClick already ran it.
            getActivity().startActivityForResult(intent, 101);
        }
    }

    private void openMyOrder() {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("flag", OrderFlag.MY_ORDER);
        startActivity(intent);
    }

    private void openMyMars() {
        Intent intent = new Intent(context, MyMarsActivity.class);
        intent.putExtra("flag", ActivityMode.MY_MARS);
        startActivity(intent);
    }

    private void openAboutUs() {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("flag", "about_us");
        startActivity(intent);
    }

    /**
     * 更新tag Visibility
     */
    private void updateTagVisibility() {
        // The tip is hidden only when at least one tag is selected; e.g. tags with isSelected [0,
        // 0] or a null list keep it visible, and [0, 1] hides it.
        boolean hasTag = userInfo.tag != null && isTagSelected();
        infoTipView.setVisibility(hasTag ? View.GONE : View.VISIBLE);
    }

    /**
     * Linear scan that stops at the first tag with isSelected == 1; a null tag list yields false.
     */
    private boolean isTagSelected() {
        boolean isTagSelected = false;
        if (userInfo.tag != null) {
            for (Tag tag : userInfo.tag) {
                if (tag.isSelected == 1) {
                    isTagSelected = true;
                    break;
                }
            }
        }
        return isTagSelected;
    }

    /**
     * 检查是否有新订单
     */
    private void checkNewOrder() {
        // When offline, no request is made and nothing is shown; the reply is handled by
        // UserOrderCountHandler, which is given this fragment.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("ac", "hasNewOrder");
            NetworkUtils.post(params, new UserOrderCountHandler(this));
        }
    }

    /**
     * "mine" is true if any of the four dots is visible, e.g. only orderNewDot visible gives true;
     * flag 6 is broadcast in both branches so receivers can re-read the stored value.
     */
    private void updateMineStatus() {
        if (walletNewDot.getVisibility() == View.VISIBLE ||
                marsNewDot.getVisibility() == View.VISIBLE ||
                informNewDot.getVisibility() == View.VISIBLE ||
                orderNewDot.getVisibility() == View.VISIBLE) {
            prefs.putBoolean("mine", true);
            sendNewpointBroadcast(6);
            Logger.logInfo("-------------------------------here");
        } else {
            prefs.putBoolean("mine", false);
            sendNewpointBroadcast(6);
        }
    }

    /**
     * Uses the app's current UserInfo rather than the userInfo field, so it works even before
     * onResume has filled that field.
     */
    public void sendCouponOnRefresh() {
        Logger.logError("receiverSendCoupon......");
        showCouponByRegistration(QwbApp.getInstance().getUserInfo());
    }

    /**
     * An empty username shows the new-user guide; any non-empty username sends the new-user coupon
     * instead.
     */
    public void showCouponByRegistration(UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.username)) {
            NewUserGuide.showGuide(context);
        } else {
            Logger.logError("registerSendCoupon......");
            //绑定发送新用户红包
            NewUserGuide.sendNewUserCoupon(context);
        }
    }

    /**
     * When successList exists in prefs, its first entry is displayed, which requires the stored
     * list to hold at least one entry. Otherwise the given URL is displayed unless it equals the
     * fixed base address, in which case no load happens and the avatar keeps its current image.
     */
    public void loadAvatar(String userInfoHeadPhoto) {

        successList = prefs.getStringList("successList");

        if (TextUtils.isEmpty(userInfoHeadPhoto)) {
            // An empty URL is mapped to the fixed base address so that the comparison below skips
            // the load.
            userInfoHeadPhoto = "https://static.example/avatar/";
        }
        prefs.getInt("HeadPhotoChanged", 0);
        // Every call stores 2 under "HeadPhotoChanged", whichever branch follows.
        prefs.putInt("HeadPhotoChanged", 2);
        if (successList != null) {
            ImageUtils.displayImage(imageLoader,
                    successList.get(0),
                    avatarView,
                    getString(R.string.image_style_heads),
                    defaultHeadOptions);
        } else {
            if (!"https://static.example/avatar/".equals(userInfoHeadPhoto)) {
                ImageUtils.displayImage(imageLoader,
                        userInfoHeadPhoto,
                        avatarView,
                        getString(R.string.image_style_heads),
                        defaultHeadOptions);
            }
        }
    }

    /**
     * Sets the text in two passes; the second block below always writes usernameView, so its
     * result is what the user sees.
     */
    public void showUsername(String username, String phone) {

        StringBuilder usernameSB = new StringBuilder();
        //nick
        char[] name = username == null ? new char[0] : username.toCharArray();
        Logger.logInfo("-------" + name.length);
        // A name longer than 10 chars is cut to its first 10 chars plus "..."; e.g. "abcdefghijkl"
        // becomes "abcdefghij...".
        if (!TextUtils.isEmpty(username)) {
            if (name.length > 10) {
                for (int i = 0; i < 10; i++) {
                    usernameSB.append(name[i]);
                }
                usernameView.setText(usernameSB.toString() + "...");
            } else {
                usernameView.setText(username);
            }
        }

        if (TextUtils.isEmpty(username) && !TextUtils.isEmpty(phone)) {
            // Replaces each digit that has at least three digits before it and four after it; e.g.
            // "12345678901" becomes "123****8901".
            phone = phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
            usernameView.setText(phone);
        } else {
            // Overwrites the text from the first block; names over 10 chars are cut to 10 and
            // passed to the userinfo_name_end format instead of "...".
            String userName = username != null && username.length() > 10 ? getString(R.string.userinfo_name_end,
                    username.substring(0, 10)) : username;
            usernameView.setText(userName);
        }
    }
    public void updateCommentDot() {
        // A missing key counts as false, so the mars dot starts hidden.
        if (prefs.getBoolean(MessageType.NEW_COMMENT_AND_REPLY.name(), false)) {
            marsNewDot.setVisibility(View.VISIBLE);
        } else {
            marsNewDot.setVisibility(View.GONE);
        }
    }
    public void updateUnreadDot() {

        Logger.logError("-----unread----" + InformStore.hasUnread(prefs, userInfo.uid + "") +
                "----count----" + ChatHelper.getUnreadCount());
        // The uid is turned into a string to form the per-user key; the dot shows if either stored
        // notices or chat messages are unread.
        if (InformStore.hasUnread(prefs, userInfo.uid + "") || ChatHelper.getUnreadCount() > 0) {
            informNewDot.setVisibility(View.VISIBLE);
        } else {
            informNewDot.setVisibility(View.GONE);
        }
    }

    public void updateIsNewDot() {
        // Only the visible branch calls updateMineStatus, but onResume calls it again after all
        // the dot updates.
        if (prefs.getBoolean("isnew", false)) {
            walletNewDot.setVisibility(View.VISIBLE);
            updateMineStatus();
        } else {
            walletNewDot.setVisibility(View.GONE);
        }
    }

    public void updateOrderDot() {
        // The order dot is shown when either the netbar-order flag or the mars-order flag is set.
        boolean hasNewMessage = prefs.getBoolean(MessageType.NEW_NETBAR_ORDER.name(), false)
                || prefs.getBoolean(MessageType.NEW_MARS_ORDER.name(), false);
        if (hasNewMessage) {
            orderNewDot.setVisibility(View.VISIBLE);
        } else {
            orderNewDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // clickEnabled comes from BaseFragment; while it is false, every tap is ignored.
        if (clickEnabled) {
            switch (v.getId()) {
                case R.id.username:
                    // The username row only runs the login check and opens nothing itself.
                    AccountManager.checkLogin(context);
                    break;
                case R.id.avatar:
                case R.id.tv_info_tip:
                    if (AccountManager.checkLogin(context)) {
                        startActivity(new Intent(context, UserInfoActivity.class));
                    }
                    break;
                case R.id.tv_my_wallet:
                    if (AccountManager.checkLogin(context)) {
                        openWallet();
                    }
                    break;
                case R.id.tv_my_order:
                    if (AccountManager.checkLogin(context)) {
                        openMyOrder();
                    }
                    break;
                case R.id.tv_my_battle:
                    if (AccountManager.checkLogin(context)) {
                        openBattle();
                    }
                    break;
                case R.id.tv_my_mars:
                    if (AccountManager.checkLogin(context)) {
                        openMyMars();
                    }
                    break;
                case R.id.tv_my_attention:
                    if (AccountManager.checkLogin(context)) {
                        startActivity(new Intent(context, MyAttentionActivity.class));
                    }
                    break;
                case R.id.tv_Inform:
                    if (AccountManager.checkLogin(context)) {
                        startActivity(new Intent(context, MessageActivity.class));
                    }
                    break;
                case R.id.tv_about_us:
                    // About-us opens without a login check, unlike the other rows.
                    openAboutUs();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receivers live as long as the
        // fragment, not only as long as its view.
        registerNewpointReceiver();
        registerChatReceiver();

        loadDefaultImages();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is cached across view recreation; on reuse it is detached from its old
        // parent, because adding a view that still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user, container, false);
            usernameView = (TextView) rootView.findViewById(R.id.username);
            infoTipView = (TextView) rootView.findViewById(R.id.tv_info_tip);
            walletView = (TextView) rootView.findViewById(R.id.tv_my_wallet);
            walletNewDot = (ImageView) rootView.findViewById(R.id.iv_new_wallet);
            orderView = (TextView) rootView.findViewById(R.id.tv_my_order);
            orderNewDot = (ImageView) rootView.findViewById(R.id.iv_new_order);
            // The order dot starts hidden at inflation; onResume does not show it.
            orderNewDot.setVisibility(View.GONE);
            battleView = (TextView) rootView.findViewById(R.id.tv_my_battle);
            marsView = (TextView) rootView.findViewById(R.id.tv_my_mars);
            marsNewDot = (ImageView) rootView.findViewById(R.id.iv_new_mars);
            attentionView = (TextView) rootView.findViewById(R.id.tv_my_attention);
            informView = (TextView) rootView.findViewById(R.id.tv_Inform);
            informNewDot = (ImageView) rootView.findViewById(R.id.iv_new_Inform);
            aboutUsView = (TextView) rootView.findViewById(R.id.tv_about_us);
            avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);

            usernameView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            infoTipView.setOnClickListener(this);
            walletView.setOnClickListener(this);
            orderView.setOnClickListener(this);
            battleView.setOnClickListener(this);
            marsView.setOnClickListener(this);
            attentionView.setOnClickListener(this);
            informView.setOnClickListener(this);
            aboutUsView.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(newpointReceiver);
        context.unregisterReceiver(chatReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
        userInfo = QwbApp.getInstance().getUserInfo();
        String userInfoHeadPhoto = "https://static.example/avatar/";
        // An empty token is treated as logged out: a login prompt, the default avatar, and no tag
        // tip or order dot.
        if (TextUtils.isEmpty(userInfo.token)) {
            usernameView.setText(getString(R.string.user_info_login_register));
            infoTipView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_default_head);
            orderNewDot.setVisibility(View.GONE);
        } else {
            updateTagVisibility();
            showUsername(userInfo.nickname, userInfo.username);
            // head_image_url is preferred, with head_image_url_three as the fallback.
            if (TextUtils.isEmpty(userInfo.head_image_url)) {
                userInfoHeadPhoto = "" + userInfo.head_image_url_three;
            } else {
                userInfoHeadPhoto = "" + userInfo.head_image_url;
            }
            showCouponByRegistration(userInfo);
            checkNewOrder();
        }
        // The dot updates run in both login states; updateMineStatus comes after them so that it
        // sees the dots they have just set.
        updateIsNewDot();
        updateUnreadDot();
        updateCommentDot();
        loadAvatar(userInfoHeadPhoto);
        updateMineStatus();
        Logger.logDebug("onResume");
    }
}
