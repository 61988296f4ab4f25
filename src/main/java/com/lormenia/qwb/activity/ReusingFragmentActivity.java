/*
 * Hosts one full-screen fragment chosen by a tag and also receives WeChat Pay responses.
 * createIntent looks the tag up in PAGES, creates the fragment into the static currentFragment and
 * puts the tag and arguments in the intent. onCreate then reads them, and showFragment adds that
 * instance, so createIntent must run before the activity is created. For a WeChat Pay response,
 * onResp either starts PollingService for the order or reports the outcome, and the onPay* methods
 * show a result dialog and send a broadcast. Polling stops in onStop and is restarted in onRestart
 * while pollingIntent still holds the order.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.BackHandler;
import com.lormenia.qwb.constants.PayResult;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.fragment.BattleGodOrderFragment;
import com.lormenia.qwb.service.PollingService;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.PollingServiceUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ReusingFragmentActivity extends BaseSlidingFinishActivity implements IWXAPIEventHandler {
    public static String TAG = ReusingFragmentActivity.class.getSimpleName();

    /**
     * The fragment created by createIntent and picked up by showFragment; because the field is
     * static, the instance reaches the new activity through this field and not through the intent.
     */
    public static Fragment currentFragment;

    /**
     * fullscreen fragment id
     */
    private String fragmentTag;

    private FragmentManager fragmentManager;

    /**
     * Arguments from the "fragmentBundle" extra; null when the caller passed none.
     */
    private Bundle fragmentArgs;

    /**
     * WeChat API handle created in onCreate; onNewIntent also routes intents through it.
     */
    private IWXAPI wxApi;
    /**
     * 支付渠道
     */
    private String payType;

    /**
     * 结果显示对话框
     */
    BaseMyDialog resultDialog;

    /**
     * 数据加载对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * The pages that start and createIntent open, by the tag their callers pass (the fragment's
     * TAG). Each page is registered here: PAGES.put(XFragment.TAG, XFragment.class).
     */
    private static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<String, Class<? extends Fragment>>();

    static {
        // Each key is the fragment's own tag constant; the string passed to start must equal one
        // of them.
        PAGES.put(com.lormenia.qwb.fragment.CircleDetailFragment.TAG, com.lormenia.qwb.fragment.CircleDetailFragment.class);
        PAGES.put(com.lormenia.qwb.fragment.CircleTopicDetailFragment.TAG, com.lormenia.qwb.fragment.CircleTopicDetailFragment.class);
        PAGES.put(com.lormenia.qwb.fragment.CircleTopicCommentListFragment.TAG, com.lormenia.qwb.fragment.CircleTopicCommentListFragment.class);
        PAGES.put(com.lormenia.qwb.fragment.CircleWriteCommentAndReplyFragment.TAG, com.lormenia.qwb.fragment.CircleWriteCommentAndReplyFragment.class);
        PAGES.put(com.lormenia.qwb.fragment.ReleaseTopicFragment.fragmentTag, com.lormenia.qwb.fragment.ReleaseTopicFragment.class);
        PAGES.put(com.lormenia.qwb.sport.fragment.TaskDetailFragment.tag, com.lormenia.qwb.sport.fragment.TaskDetailFragment.class);
    }

    /**
     * Intent showing a new instance of the fragment registered under fragmentTag, with args (may
     * be null) as its arguments.
     */
    public static Intent createIntent(Context context, String fragmentTag, Bundle args) {
        // An unknown tag fails here with IllegalArgumentException instead of launching an empty
        // host.
        Class<? extends Fragment> page = PAGES.get(fragmentTag);
        if (page == null) {
            throw new IllegalArgumentException("No page registered for " + fragmentTag);
        }
        // Creates a new instance on every call and overwrites the previous one, so the activity
        // this intent starts must read it before another createIntent call replaces it.
        currentFragment = Fragment.instantiate(context, page.getName());
        Intent intent = new Intent(context, ReusingFragmentActivity.class);
        intent.putExtra("fragmentTag", fragmentTag);
        if (args != null) {
            // Omitted when args is null, so onCreate then leaves fragmentArgs null.
            intent.putExtra("fragmentBundle", args);
        }
        return intent;
    }

    public static void start(Context context, String fragmentTag, Bundle args) {
        context.startActivity(createIntent(context, fragmentTag, args));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reusing_fragment);
        Intent intent = getIntent();
        fragmentTag = intent.getStringExtra("fragmentTag");
        if (intent.hasExtra("fragmentBundle")) {
            fragmentArgs = intent.getBundleExtra("fragmentBundle");
        }
        fragmentManager = getSupportFragmentManager();
        showFragment();
//		微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Hands the launch intent to the WeChat API, which calls onReq or onResp on this activity
        // when the intent carries a WeChat result.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void showFragment() {
        // A fragment already registered under the tag, for example one the FragmentManager
        // restored, is reused and only shown.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            try {
                // Otherwise the instance left by createIntent is used and given the arguments.
                fragment = currentFragment;
                if (fragmentArgs != null) {
                    fragment.setArguments(fragmentArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added to the back stack, so the hosted page alone gives a count of 1; onBackPressed
            // relies on that.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, fragmentTag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).commitAllowingStateLoss();
        }
    }


    @Override
    public void onBackPressed() {
        // A fragment implementing BackHandler takes the back key completely; this method then
        // neither pops nor finishes.
        Fragment shownFragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
        if (shownFragment instanceof BackHandler) {
            BackHandler handlerFragment = (BackHandler) shownFragment;
            handlerFragment.handleBack();
            return;
        }
        int count = fragmentManager.getBackStackEntryCount();
        // More than one entry means a page was pushed on top of the first; with only the first
        // left, the activity finishes instead of popping to an empty container.
        if (count > 1) {
            fragmentManager.popBackStack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    /**
     * 启动轮询服务
     *
     * @param orderID
     * @param payType
     */
    private void pollPayOrder(String orderID, int payType) {
        // Kept in pollingIntent so onRestart can start polling again with the same order id and
        // pay type after onStop stopped it.
        Intent intent = new Intent(this, PollingService.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("payType", payType);
        pollingIntent = intent;
        PollingServiceUtils.startPollingService(this, pollHandler, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays null when the response is not a PayResp.
        String orderID = null;
        if (baseResp instanceof PayResp) {
            // 支付回调
            PayResp response = (PayResp) baseResp;
            String aString = response.extData;
            // extData is split on commas: "A100,2" gives orderID "A100" and payType "2", and
            // payType is parsed to an int later.
            orderID = aString.split(",")[0];
            payType = aString.split(",")[1];
            Logger.logDebug("------------------------------orderID:" + orderID + ",payType:" + payType);
        }
        // Only WeChat Pay responses are handled; other types are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.logError("respCode=======" + baseResp.errCode);
            switch (baseResp.errCode) {
                // These four error codes show a toast for 2000 ms and close the activity without
                // polling.
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ToastUtils.show(this, R.string.pay_with_problem, 2000);
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
//                用户取消支付
                    onPayCancel();
                    break;
                // Success and any unlisted code start polling the order through PollingService,
                // with pollHandler passed to the service utility.
                case BaseResp.ErrCode.ERR_OK:
                default:
                    pollPayOrder(orderID, Integer.parseInt(payType));
                    break;
            }
        }
    }

    /**
     * 启动轮询服务回调处理
     */
    private Handler pollHandler = new PayResultHandler(this);
    /**
     * Non-null only while polling is in progress: pollPayOrder sets it and showPayResultDialog
     * clears it.
     */
    private Intent pollingIntent;

    /**
     * 停止轮询服务
     */
    private void stopPollingService() {
        // A fresh intent without extras is enough to stop the service.
        Intent intent = new Intent(this, PollingService.class);
        PollingServiceUtils.stopPollingService(this, intent);
    }

    /**
     * 显示支付结果
     *
     * @param code 支付结果
     */
    private void showPayResultDialog(int code) {
        // Cleared first so that a later onRestart does not start polling again once a result is
        // shown.
        pollingIntent = null;
        // Creates a new loading dialog on each call and sizes it to a 400dp square; each caller
        // dismisses it at the end.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ScreenUtils.dip2px(this, 400.0F);
        lp.width = lp.height;
        window.setAttributes(lp);

        // One-button dialog whose message follows the code: 100 success, 102 fail, 103 unknown,
        // 104 cancel. Any other code leaves mContentRes unset.
        resultDialog = new PayResultDialog(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOneButton", true);
        switch (code) {
            case 100:
                bundle.putInt("mContentRes", R.string.pay_success);
                break;
            case 102:
                bundle.putInt("mContentRes", R.string.pay_fail);
                break;
            case 103:
                bundle.putInt("mContentRes", R.string.pay_unknown_2);
                break;
            case 104:
                bundle.putInt("mContentRes", R.string.pay_cancel);
                break;
        }
        // Only the arguments are set here; the callers decide whether to show the dialog.
        resultDialog.setArguments(bundle);
    }

    /**
     * 支付成功
     */
    final void onPaySuccess() {
        showPayResultDialog(100);
        stopPollingService();
        sendPayResultBroadcast(PayResult.SUCCESS);
        Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
        // The result dialog appears only while the visible page is a BattleGodOrderFragment; the
        // broadcast above is sent either way.
        if (fragment instanceof BattleGodOrderFragment && fragment.isVisible()) {
            resultDialog.show(fragmentManager, "dialog");
        }
        loadingDialog.dismiss();
    }

    /**
     * 取消支付
     */
    private void onPayCancel() {
        showPayResultDialog(104);
        Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
        if (fragment instanceof BattleGodOrderFragment && fragment.isVisible()) {
            resultDialog.show(fragmentManager, "dialog");
        }
        loadingDialog.dismiss();
    }

    /**
     * 支付失败
     */
    final void onPayFailure() {
        showPayResultDialog(102);
//        停止轮询服务
        stopPollingService();
        sendPayResultBroadcast(PayResult.FAILURE);
        Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
        if (fragment instanceof BattleGodOrderFragment && fragment.isVisible()) {
            resultDialog.show(fragmentManager, "dialog");
        }
        loadingDialog.dismiss();
    }

    /**
     * 支付超时
     */
    final void onPayTimeout() {
        showPayResultDialog(103);
//        停止轮询服务
        stopPollingService();
        sendPayResultBroadcast(PayResult.TIMEOUT);
        Fragment fragment = fragmentManager.findFragmentById(R.id.left_menu_frame);
        if (fragment instanceof BattleGodOrderFragment && fragment.isVisible()) {
            resultDialog.show(fragmentManager, "dialog");
        }
        loadingDialog.dismiss();
    }

    /**
     * Sent WeChatPay Result Broadcast to WXPaySuccessReceiver
     *
     * @param payResult Pay Result
     */
    public void sendPayResultBroadcast(PayResult payResult) {
        // payType must already hold the numeric second field of extData from onResp, because it is
        // parsed into "flag"; the outcome itself goes in the "payType" extra.
        Intent receiver = new Intent("com.lormenia.qwb.receiver.WXPaySuccessReceiver");
        receiver.putExtra("flag", Integer.parseInt(payType));
        receiver.putExtra("payType", payResult);
        sendBroadcast(receiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Polling stopped in onStop starts again while no result has been shown.
        if (pollingIntent != null) {
            PollingServiceUtils.startPollingService(this, pollHandler, pollingIntent);
        }
    }

    @Override
    protected void onStop() {
        // Polling stops whenever the activity leaves the screen, for example while the WeChat app
        // is in front; onRestart starts it again if pollingIntent is still set.
        super.onStop();
//        停止轮询服务
        stopPollingService();
        Logger.logError("---------onStop-----------");
    }

}
