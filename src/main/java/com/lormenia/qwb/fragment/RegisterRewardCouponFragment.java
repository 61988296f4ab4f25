/*
 * Shows a dialog that cannot be cancelled by the user. It holds a rounded web view sized to three
 * quarters of the screen and loads the URL passed to newInstance. onCreate reads that URL and
 * fetches the shared WebController. onCreateView then binds this dialog's web view to the
 * controller and starts loading, and onDestroy tears the controller down. Back presses and outside
 * taps are ignored, so the dialog is left through the close text, which dismisses it and then
 * opens the coupon page. A broadcast goes out once the activity is created, and onResume and
 * onPause bracket page tracking.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.WebController;
import com.lormenia.qwb.widget.RoundCornerWebView;

public class RegisterRewardCouponFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    public static final String TAG = RegisterRewardCouponFragment.class.getSimpleName();

    private TextView closeText;

    private com.lormenia.qwb.widget.RoundCornerWebView webView;

    private String officalActionUrl;

    private View rootView;

    private ProgressBar loadingBar;

    private WebController webController;

    /**
     * Stores the URL under the "offical_action_url" key that readArguments reads back, so the
     * dialog must be built here or getArguments() is null when onCreate runs.
     */
    public static RegisterRewardCouponFragment newInstance(String url) {
        RegisterRewardCouponFragment frag = new RegisterRewardCouponFragment();
        Bundle args = new Bundle();
        args.putString("offical_action_url", url);
        frag.setArguments(args);
        return frag;
    }

    private void readArguments() {
        Bundle args = getArguments();
        officalActionUrl = args.getString("offical_action_url");
        webController = WebController.getInstance();
    }

    /**
     * Installs progress clients tied to loadingBar before any load, so loadingBar must already be
     * found in the layout. URLUtil.isNetworkUrl accepts only http and https URLs and rejects null
     * or empty strings, so a missing argument falls to the default page.
     */
    private void loadContent() throws Exception {
        webController.initSettings();
        webController.setClients(new com.lormenia.qwb.utils.ProgressWebViewClient(context, loadingBar),
                new com.lormenia.qwb.utils.ProgressWebChromeClient(loadingBar));
        if (URLUtil.isNetworkUrl(officalActionUrl)) {
            webController.loadUrl(officalActionUrl);
        } else {
            // 网页地址无效
            webController.showDefaultPage();
        }
    }

    /**
     * 通知ShowNewpointReceiver
     */
    private void sendShowNewpointBroadcast() {
        Intent intent = new Intent();
        // 与receiver中的action对应
        intent.setAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        // 传值
        intent.putExtra("flag", 1);
        context.sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each onActivityCreated, so a recreated dialog broadcasts again.
        sendShowNewpointBroadcast();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Dismisses first, then opens the coupon page with the fragment's context.
                dismiss();
                AccountManager.openCouponPage(context);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives single onCreateView calls: only the first call builds the layout and
        // starts loading. Later calls detach the existing view from its old parent, because a view
        // that already has a parent cannot be added again.
        if (rootView == null) {
            // Color 0 is fully transparent, so only the layout's own shape is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().setOnKeyListener(this);
            getDialog().setCanceledOnTouchOutside(false);
            rootView = inflater.inflate(R.layout.fragment_register_reward_coupon, container, false);
            RelativeLayout parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
            // 设置弹窗宽高
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
            // Example: a 1080 by 1920 pixel screen gives 810 by 1440; integer division rounds
            // down.
            layoutParams.width = 3 * ScreenUtils.getDisplayMetrics(activity).widthPixels / 4;
            layoutParams.height = 3 * ScreenUtils.getDisplayMetrics(activity).heightPixels / 4;
            parentLayout.setLayoutParams(layoutParams);
            loadingBar = (ProgressBar) rootView.findViewById(R.id.base_loading_progressbar);

            closeText = (TextView) rootView.findViewById(R.id.tv_close);
            closeText.setOnClickListener(this);


            webView = (com.lormenia.qwb.widget.RoundCornerWebView) rootView.findViewById(R.id.web_view);
            // The rounded clipping uses the same computed width and height as the layout, with a
            // 16 dp radius.
            webView.setRoundCorner(layoutParams.width, layoutParams.height, ScreenUtils.dip2px(context, 16));
            // WebController is one shared instance, so each new dialog rebinds it to its own web
            // view before loading.
            webController.setWebView(webView);

            try {
                // A failure while loading is only printed; the dialog still shows.
                loadContent();
            } catch (Exception e) {
                e.printStackTrace();
            }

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
        webController.destroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming back here, together with setCanceledOnTouchOutside(false), leaves the close
        // text as the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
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
    }
}
