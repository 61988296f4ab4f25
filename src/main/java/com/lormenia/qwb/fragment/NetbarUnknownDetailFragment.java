/*
 * Shows one internet café's details in a header above a pull-to-refresh list, and sends its
 * follow, unfollow and claim requests; the café id comes from the host activity's intent. onCreate
 * reads that id and the user, onCreateView builds the views once and keeps them, and
 * onActivityCreated then calls loadDetails. Offline, loadDetails shows the empty layout; online,
 * it posts a request whose handler is given this fragment. Every request handler, runnable and
 * listener created here receives this fragment. showDetails, setActionEnabled, finishLoading,
 * startAdoptActivity and openPlatformPage are not called within this class, and they use views
 * built in onCreateView, so that must have run first.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaiduMapActivity;
import com.lormenia.qwb.activity.NetBarAdoptActivity;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarDetails;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;

import java.util.ArrayList;

import zrc.widget.g;
import zrc.widget.ZrcListView;

public class NetbarUnknownDetailFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Page name passed to PageTracker, with onPageStart in onResume and onPageEnd in onPause.
     */
    public static final String TAG = NetbarUnknownDetailFragment.class.getSimpleName();
    LoadingDialog loadingDialog;                    //加载对话框
    /**
     * Read by openRoute and dialPhone, which do nothing while it is null; showDetails takes its
     * data as a parameter and does not set this field.
     */
    NetBarDetails details;                          //网吧详情
    ShareResultHandler presenter;                   //分享回调处理器

    private TextView nameView;                      //网吧名称
    private TextView addressView;                   //网吧街道地址
    private TextView phoneView;                     //网吧联系方式
    private TextView countView;                     //占领人数


    private View headView;                          //列表头视图

    /**
     * Lives inside headView; it and emptyLayout swap visibility, with the header shown once
     * details arrive and the empty layout shown when offline.
     */
    RelativeLayout headerLayout;                   //隐藏或显示
    private RelativeLayout emptyLayout;             //空布局

    Button adoptButton;                             //占领按钮
    CheckBox followBox;                            //关注网吧
    private TextView shareView;                     //分享网吧
    ZrcListView listView;                           //列表

    private UserInfo userInfo;                      //用户信息
    /**
     * Read from the intent extra "netbar_id" in onCreate, 0 when absent, and sent as "bid" or "id"
     * in every request posted here.
     */
    private int netbarId;                           //网吧ID

    public NetbarUnknownDetailFragment() {
    }

    /**
     * Must match case 1 in onActivityResult, which is how a result from the adopt screen is
     * recognised.
     */
    private final int requestCode = 1;

    public static NetbarUnknownDetailFragment newInstance() {
        return new NetbarUnknownDetailFragment();
    }

    /**
     * 显示网吧详情
     */
    void showDetails(NetBarDetails details) {
        // Swaps the empty layout out for the header; loadDetails does the reverse when there is no
        // network.
        headerLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        nameView.setText(details.data.name);
        countView.setText(getString(R.string.netbar_detail_count, details.data.orderNum));
        addressView.setText(details.data.street);
        phoneView.setText(details.data.tel);
        adoptButton.setVisibility(View.VISIBLE);
        // The claim button takes taps only when the claim field is exactly the string "2"; any
        // other value, including null, leaves it disabled.
        adoptButton.setEnabled("2".equals(details.data.claim));

        // An isCollect of 1 checks the box and labels it with the cancel-follow text; any other
        // value leaves it unchecked with the follow text.
        followBox.setChecked(1 == details.data.isCollect);
        followBox.setText((1 == details.data.isCollect) ? getString(R.string.netbar_detail_cancel_follow) : getString(R.string.netbar_detail_follow_2));
        // The listener is attached after setChecked, so on the first fill, restoring the server's
        // state does not send a collect or cancel request.
        followBox.setOnCheckedChangeListener(this);
        ThreadUtils.post(new DetailStartRunnable(this));
    }

    /**
     * 初始化列表
     */
    private void initList() {
        g headerView = new g(context);
        headerView.a(0xFFFF6734);
        headerView.b(0xFFFF6734);

        listView.setHeadable(headerView);
        listView.setOnRefreshStartListener(new DetailActionListener(this));
        // The adapter starts with an empty list, and nothing in this class adds items to it.
        NetBarAdapter adapter = new NetBarAdapter(context);
        listView.setAdapter(adapter);
        adapter.setData(new ArrayList());
        listView.a(headView, null, false);
    }

    /**
     * 加载网吧详情信息
     */
    final void loadDetails() {
        // No request is sent without a network: DetailStopRunnable is posted and the clickable
        // empty layout replaces the header.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ThreadUtils.post(new DetailStopRunnable(this));
            emptyLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "barDetails");
            // bid carries netbarId; if the intent had no id it is 0, and the request is still
            // sent.
            params.put("bid", netbarId);
            NetworkUtils.post(params, new DetailResponseHandler(this));
        }
    }

    /**
     * 启动认领页面
     */
    final void startAdoptActivity() {
        // Started for a result so that onActivityResult can match requestCode 1 and disable the
        // claim button afterwards.
        Intent intent = new Intent(context, NetBarAdoptActivity.class);
        intent.putExtra("offical_action_url", "https://b.51qwb.com/mobile/barClaim.html");
        intent.putExtra("id", netbarId);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 认领
     */
    private void claimNetbar() {
        // Offline, nothing is sent and no message is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("ac", "bar_claim");
            params.put("operate", "is_claim");
            params.put("bid", netbarId);
            NetworkUtils.post(params, new DetailSubmitHandler(this));
        }
    }

    /**
     * 开启路径规划
     */
    private void openRoute() {
        if (details != null) {
            Intent intent = new Intent(context, BaiduMapActivity.class);
            if (details != null) {
                NetBar data = details.data;
                intent.putExtra("isPlanRoute", true);
                intent.putExtra("logoUrl_s", data.logoUrl_s);
                intent.putExtra("name", data.name);
                intent.putExtra("score", data.score);
                intent.putExtra("street", data.street);
                intent.putExtra("id", data.id);
                intent.putExtra("lat", data.lat);
                intent.putExtra("lng", data.lng);
                intent.putExtra("city", data.city);
                intent.putExtra("type", data.claim);
            }
            startActivity(intent);
        }
    }

    /**
     * 拨打网吧电话
     */
    private void dialPhone() {
        try {
            if (details != null) {
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL",
                        Uri.parse("tel:" + details.data.tel)
                );
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(phoneIntent);
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
            Toast
                    .makeText(context, "您的设备不支持通话", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 关注
     */
    private void collectNetbar() {
        // Called from onCheckedChanged once the box becomes checked; offline, nothing is sent.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("ac", "collect");
            params.put("id", netbarId);
            params.put("type", 1);
            NetworkUtils.post(params, new FollowHandler(this));
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("ac", "cancelCollection");
            // cancelCollection takes the id as a bracketed list while collect takes it bare:
            // netbarId 42 goes out as "[42]" here and as 42 there.
            params.put("id", "[" + netbarId + "]");
            params.put("type", 1);
            NetworkUtils.post(params, new CancelFollowHandler(this));
        }
    }

    /**
     * 分享网吧
     */
    private void shareNetbar() {
        // Repeated fast taps are dropped, so only one share panel opens.
        if (!ClickUtils.isFastClick()) {
            OnekeyShare share = ShareUtils.createShare(context);
            share.setCallback(new ShareResultListener(this));
            share.show(context);
        }
    }

    /** false while a follow request runs: the follow box takes no taps until it ends. */
    final void setActionEnabled(boolean enabled) {
        followBox.setEnabled(enabled);
    }

    /** The claim request ended: the adopt button takes taps again unless the claim was refused. */
    final void finishLoading() {
        if (resultCode == 100) {
            adoptButton.setEnabled(true);
        }
    }

    final void openPlatformPage() {
        // Only a user with a non-empty token is reported; userInfo is read once, in onCreate.
        if (!TextUtils.isEmpty(userInfo.token)) ShareUtils.reportShare(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has set netbarId and after onCreateView has built the views that
        // loadDetails touches.
        loadDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1, any returned Intent disables the claim button whatever the resultCode; a
        // null Intent leaves the button as it was.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    adoptButton.setEnabled(false);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tv_attention:
                // The box's new state picks the request: unchecked sends cancelCollection and
                // checked sends collect.
                if (!isChecked) cancelCollect();      //取消收藏
                else collectNetbar();                 //开始收藏
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_adopt:
                AnalyticsUtils.onEvent(context, AnalyticsEvent.netbarDetail_btn_claim);
                // The analytics event is logged on every tap, while fast repeats are dropped
                // before claimNetbar runs.
                if (!ClickUtils.isFastClick()) claimNetbar();//认领网吧
                break;
            case R.id.tv_address:
                openRoute();                        //开始路径规划
                break;
            case R.id.tv_phone:
                dialPhone();
                break;
            case R.id.tv_share_qwb:
                shareNetbar();
                break;
            case R.id.rl_empty:
                listView.m();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the host activity's intent rather than from fragment arguments; a
        // missing extra gives 0.
        netbarId = activity.getIntent().getIntExtra("netbar_id", 0);
        presenter = new ShareResultHandler(activity, this);
        userInfo = QwbApp.getInstance().getUserInfo();
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept in rootView; when the view is created again the
        // same tree is returned, so the listeners and view fields set below stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_netbar_detail_unknown, container, false);
            setTitle(R.string.netbar_detail);
            rootView.findViewById(R.id.title);


            listView = (ZrcListView) rootView.findViewById(R.id.listview);

            // headView is inflated with no parent, so the header widgets below are looked up in it
            // and not in rootView.
            headView = View.inflate(context, R.layout.head_view_unknown_netbar, null);
            headerLayout = (RelativeLayout) headView.findViewById(R.id.rl_parent);

            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            emptyLayout.setOnClickListener(this);

            nameView = (TextView) headView.findViewById(R.id.tv_name);
            countView = (TextView) headView.findViewById(R.id.tv_count);
            followBox = (CheckBox) headView.findViewById(R.id.tv_attention);

            shareView = (TextView) headView.findViewById(R.id.tv_share_qwb);
            shareView.setOnClickListener(this);
            addressView = (TextView) headView.findViewById(R.id.tv_address);
            addressView.setOnClickListener(this);
            phoneView = (TextView) headView.findViewById(R.id.tv_phone);
            phoneView.setOnClickListener(this);

            // The adopt button sits in rootView, outside the list header.
            adoptButton = (Button) rootView.findViewById(R.id.btn_adopt);
            adoptButton.setOnClickListener(this);

            initList();//初始化ListView
        } else {
            //视图已创建时，先从原父布局中移除
            ViewGroup singText = (ViewGroup) rootView.getParent();
            if (singText != null) {
                singText.removeView(rootView);
            }
        }
        return rootView;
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
