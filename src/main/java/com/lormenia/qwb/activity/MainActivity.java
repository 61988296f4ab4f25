/*
 * Hosts the app's five tab fragments and runs its startup work. onCreate sets up push, chat login,
 * update and sharing libraries, builds the tabs, shows or hides the red dot from a stored flag,
 * and creates a home-screen shortcut unless the "shortcut" prefs say one exists. It then checks
 * for updates and the minimum version, registers the order-count receiver, and opens login or
 * phone binding depending on the stored user. Results from other screens arrive through
 * onActivityResult and onTaskResult, which reload orders, clear the cached order list, refresh the
 * appointment tab or open an order in the MarsFragment tab. Back must be pressed twice within two
 * seconds to leave the app.
 */
package com.lormenia.qwb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lormenia.qwb.ActivityStack;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.TabPagerAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.AppointmentFragment;
import com.lormenia.qwb.fragment.FindingFragment;
import com.lormenia.qwb.fragment.MarsFragment;
import com.lormenia.qwb.fragment.SpecialNetbarFragment;
import com.lormenia.qwb.fragment.UserFragment;
import com.lormenia.qwb.model.OrderArray;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.CacheManager;
import com.lormenia.qwb.utils.ChatHelper;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.OrderListRequest;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ShortcutUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ActivityResultListener {

    /**
     * Prefixed to the request and result codes in the debug log of onActivityResult.
     */
    private static final String logTag = MainActivity.class.getSimpleName();

    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 means the
     * first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    RadioGroup tabsGroup;
    private ImageView redDotView;
    /**
     * Order matters: initTabs adds the fragments in tab order, and showMarsOrder casts index 2 to
     * MarsFragment, so reordering the list breaks that cast.
     */
    public ArrayList<Fragment> fragments = new ArrayList();
    /**
     * Built by showAppTooLowDialog in onCreate before checkMinVersion posts its request.
     */
    Dialog appTooLowDialog;
    private MyOrderCountReceiver orderCountReceiver;


    /**
     * Builds the dialog without showing it; a touch outside cancels it, and the confirm and
     * dismiss listeners both receive this activity.
     */
    private void showAppTooLowDialog() {
        appTooLowDialog = new Dialog(this, R.style.dialog);

        View contentView = View.inflate(this, R.layout.dialog_app_too_low, null);
        TextView confirmView = (TextView) contentView.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new AppTooLowClickListener(this));

        appTooLowDialog.setCanceledOnTouchOutside(true);
        appTooLowDialog.setContentView(contentView);
        appTooLowDialog.setOnDismissListener(new AppTooLowDismissListener(this));
    }

    private void registerOrderCountReceiver() {
        // Kept in a field so onDestroy can unregister the same receiver instance.
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
    }

    /**
     * Posts ac=myOrder with limit 0 and the offset from PageConfig; MyOrdersCallback handles the
     * reply. onTaskResult calls this for request codes 1 and 3.
     */
    private void loadMyOrders() {
        OrderListRequest request = new OrderListRequest(context, OrderArray.class);
        request.setCallback(new MyOrdersCallback(this));
        RequestParams params = new RequestParams();
        params.put("ac", "myOrder");
        params.put("limit", 0);
        params.put("offset", PageConfig.pageOffset);
        request.execute(params);
    }

    /**
     * The adapter receives the fragment list, the container id R.id.tab_content and the radio
     * group, so each radio button maps to the fragment at the same position.
     */
    private void initTabs() {
        fragments.add(new FindingFragment());
        fragments.add(new SpecialNetbarFragment());
        fragments.add(new MarsFragment());
        fragments.add(new AppointmentFragment());
        fragments.add(new UserFragment());//我的
        tabsGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        redDotView = (ImageView) findViewById(R.id.iv_my_red_dot);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(this, fragments,
                R.id.tab_content, tabsGroup);
        tabAdapter.setOnTabChangeListener(new TabChangeListener(this));
    }

    /**
     * Sends ac=minVer with a fixed majVer of "1.2"; MinVersionCallback handles the reply.
     */
    private void checkMinVersion() {
        RequestParams params = new RequestParams();
        params.put("ac", "minVer");
        params.put("majVer", "1.2");
        NetworkUtils.post(params, new MinVersionCallback(this));
    }

    /**
     * Without a network only a toast is shown and no request is sent.
     */
    private void checkUpdate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "checkUpdate");
            params.put("versionCode", PageConfig.versionCode);
            params.put("packageName", PageConfig.packageName);
            NetworkUtils.post(params, new UpdateCallback(this));
        }
    }


    /**
     * Reads the "mine" flag from prefs; a missing flag counts as false, so the dot stays hidden.
     */
    public void updateRedDot() {
        boolean mine = prefs.getBoolean("mine", false);
        if (mine) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        // Codes 1 and 3 reload the order list, code 4 drops the app's cached order list by setting
        // it to null, and any other code is ignored.
        switch (requestCode) {
            case 1:
            case 3:
                this.loadMyOrders();
                break;
            case 4:
                QwbApp.getInstance().setOrderList((List) null);
                break;
            default:
                break;
        }
    }

    public void showMarsOrder(String id) {
        // Depends on initTabs having put MarsFragment third.
        MarsFragment fragment = (MarsFragment) this.fragments.get(2);
        fragment.searchDynamic(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(logTag + requestCode + ":" + resultCode);
        // Request 101 reacts only when the "my_battle" extra equals "my_battle". If the fragment
        // in R.id.fragment_container is an AppointmentFragment, a refresh is posted at once;
        // otherwise a delayed runnable is posted after 1000 ms.
        if (requestCode == 101) {
            if (data != null && data.hasExtra("my_battle")) {
                Object name = data.getStringExtra("my_battle");
                if ("my_battle".equals(name)) {
                    Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (mFragment instanceof AppointmentFragment) {
                        ThreadUtils.post(new RefreshFragmentRunnable(this, mFragment));
                    } else {
                        ThreadUtils.postDelayed(new RefreshDelayedRunnable(this), 1000L);
                    }
                }
            }
        } else if (requestCode == 100) {
            // Request 100 needs both resultCode 100 and an "id" extra before the order opens in
            // the MarsFragment tab.
            if (resultCode == 100 && data != null
                    && data.hasExtra("id")) {
                showMarsOrder(data.getStringExtra("id"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Push and chat are started before the tabs are built; ShortcutUtils is called only while
        // "has_shortcut" is false or absent.
        PushManager.getInstance().initialize(MainActivity.this);
        PushManager.getInstance().turnOnPush(MainActivity.this);
        ChatHelper.login2(MainActivity.this, null);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        ShareSDK.initSDK(this);
        initTabs();
        updateRedDot();
        SharedPreferences sp = this.getSharedPreferences("shortcut", MODE_PRIVATE);
        if (!sp.getBoolean("has_shortcut", false)) {
            ShortcutUtils.createShortcut(MainActivity.this);
        }
        // The user is read once and used after the version checks: an empty token opens the login
        // screen; otherwise an empty username opens phone binding, and the location check runs in
        // either case.
        UserInfo user = QwbApp.getInstance().getUserInfo();
        //检查更新
        checkUpdate();
        //检查版本是否过低
        showAppTooLowDialog();
        checkMinVersion();

        QwbApp.getInstance().setMainActivity(this);
        //监听订单数量
        registerOrderCountReceiver();
        if (TextUtils.isEmpty(user.token)) {
            startActivity(new Intent(this, LoginAndRegisterActivity.class));
        } else {
            if (TextUtils.isEmpty(user.username)) {
                //未绑定手机
                Intent intent = new Intent(context, BindingPhoneActivity.class);
                context.startActivity(intent);
            }
            AccountManager.checkLocation(context);
        }

    }

    /**
     * Because super is not called, the framework stores nothing for this activity, including
     * fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is deliberately not saved
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cache, then unregisters the receiver that registerOrderCountReceiver stored
        // in onCreate.
        CacheManager.getInstance((Handler) null).close();
        unregisterReceiver(orderCountReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and
                // stores 10000; a press at 11500 ms gives a gap of 1500, which is not above 2000,
                // so the app exits.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, R.string.exit_tips, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // The exit path reports the kill to analytics, exits through ActivityStack,
                    // stops the push service and logs out of chat; the back key never reaches
                    // super, and this branch returns false.
                    MobclickAgent.onKillProcess(this);
                    ActivityStack.getInstance().exitApp((Context) this);
                    PushManager.getInstance().stopService(MainActivity.this);
                    // A chat logout failure is only logged, and it comes after the app exit has
                    // already been requested.
                    try {
                        ChatHelper.logoutHuanxin();
                    } catch (Exception e) {
                        Logger.logError("HuanXin logout error");
                    }
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app-wide pending task list is emptied on every resume, before page tracking resumes.
        QwbApp.pendingTasks.clear();

        PageTracker.onResume((Context) this);
    }
}
