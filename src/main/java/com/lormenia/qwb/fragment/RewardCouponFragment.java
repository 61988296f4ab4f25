/*
 * Shows a borderless dialog holding a coupon reward image, sized to the screen and loaded from the
 * background URL passed in the arguments, with a loading bar over the same box. Arguments are read
 * in onCreate, the view is built once in onCreateView, and the image request starts in
 * onViewCreated, so couponFlag, couponId and noticeBackground are set before any load or click.
 * Each onStart sets prefs "isnew" to true and broadcasts a new-point notice. A tap on the image
 * routes by couponFlag to login or to the wallet, and the dialog is dismissed after every such
 * tap.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.activity.LoginAndRegisterActivity;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ScreenUtils;

public class RewardCouponFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = RewardCouponFragment.class.getSimpleName();
    private View rootView;
    ImageView rewardImage;
    private String couponFlag;
    private int couponId;
    private String noticeBackground;
    private TextView messageText;
    LinearLayout loadingBar;
    ImageLoader imageLoader;
    boolean clicked = false;
    int retryCount = 0;
    /**
     * These three objects are built with a reference to this fragment while the fragment is still
     * being constructed, which is before onCreate, so arguments and views are not yet set at that
     * point.
     */
    Handler handler = new RewardCouponHandler(this);
    private Thread loadThread = new RewardCouponAnimThread(this);
    private Runnable hideRunnable = new RewardCouponDismissTask(this);

    public RewardCouponFragment() {
        // Required empty public constructor
    }

    public static RewardCouponFragment newInstance() {
        return new RewardCouponFragment();
    }

    /**
     * Targets the wallet screen with type 4, flag "0" and the coupon id; couponId stays 0 when no
     * arguments were given.
     */
    private void putCouponExtras(Intent intent) {
        intent.putExtra("coupon_id", couponId);
        intent.setClass(context, WalletActivity.class).putExtra("type", 4).putExtra("flag", "0");
    }

    /**
     * Sends an implicit broadcast with flag 1 under the ShowNewpointReceiver action, so only
     * receivers registered for that exact action string get it.
     */
    private void sendNewPointBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        intent.putExtra("flag", 1);
        context.sendBroadcast(intent);
    }

    /**
     * 点击奖励图片：未登录先去登录，否则查看卡券。
     */
    private void onRewardClick() {
        UserInfo user = QwbApp.getInstance().getUserInfo();
        Intent intent = new Intent();
        // register_coupon sends a user with an empty username to login with pager_type
        // binding_send_coupon, and any other user to the wallet; share_coupon goes straight to the
        // wallet; any other flag, including null, leaves the intent without a component.
        if ("register_coupon".equals(couponFlag)) {
            if (TextUtils.isEmpty(user.username)) { // 未登陆
                intent.setClass(context, LoginAndRegisterActivity.class);
                intent.putExtra("pager_type", "binding_send_coupon");
            } else {
                // 注册送卡券
                putCouponExtras(intent);
            }
        } else if ("share_coupon".equals(couponFlag)) {
            // 分享送卡券
            putCouponExtras(intent);
        }
        // Only an intent that was given a class has a component, so an unknown flag starts
        // nothing, yet the dialog is still dismissed.
        if (null != intent.getComponent()) startActivity(intent);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_reward:
            onRewardClick();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // Sets no title and the Holo light dialog theme; this is done in onCreate so it applies
        // before the dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: couponId is 0 and noticeBackground and
        // couponFlag are null, so a tap then starts no activity.
        if (null != bundle) {
            couponId = bundle.getInt("coupon_id");
            noticeBackground = bundle.getString("coupon_noticebg");
            couponFlag = bundle.getString("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; on later calls it is first detached from its old
        // parent, because Android throws if a view that still has a parent is added again.
        if (null == rootView) {
            // Color value 0 is fully transparent, so the dialog window draws no background of its
            // own around the layout.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            rootView = inflater.inflate(R.layout.fragment_reward_coupon, container, false);
            rewardImage = (ImageView) rootView.findViewById(R.id.iv_reward);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rewardImage.getLayoutParams();
            int windowWidth = ScreenUtils.getDisplayMetrics((Activity) context).widthPixels;
            // Uses integer math: a 1080 px wide screen gives 1080*5/8 = 675 px wide and 675*4/3 =
            // 900 px high, a 3:4 portrait box.
            params.width = windowWidth * 5 / 8;
            params.height = params.width * 4 / 3;
            rewardImage.setLayoutParams(params);
            rewardImage.setOnClickListener(this);
            loadingBar = (LinearLayout) rootView.findViewById(R.id.loading_bar);
            // The loading bar gets the same params object, so it covers exactly the image's box;
            // changing these params later moves both views.
            loadingBar.setLayoutParams(params);
            loadingBar.setVisibility(View.VISIBLE);
            messageText = (TextView) rootView.findViewById(R.id.tv_text);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(TAG + "-----------------");
        // Runs on every start, including each time the dialog comes back into view, so the flag is
        // written and the broadcast sent again each time.
        prefs.putBoolean("isnew", true);
        sendNewPointBroadcast();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the load only after the views exist, since rewardImage is assigned in
        // onCreateView, which runs before this method.
        ImageUtils.displayImage(imageLoader, noticeBackground, rewardImage, new RewardCouponImageListener(this));
    }
}
