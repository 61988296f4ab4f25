/*
 * Shows one Mars dynamic with its comment list, and lets the user comment on it, reply to a
 * comment, report it or delete it. onCreate wires the views, reads the dynamic id and an optional
 * comment to reply to from the Intent, and sets up the pull-to-refresh list. refresh and loadMore
 * both end in loadDetail, which posts a request handled by DynamicDetailResponseHandler. replyType
 * and replyTarget are shared state: the launching Intent and item clicks set them, and
 * updateReplyHint and sendComment read them. finishWithResult returns the dynamic id with result
 * code 100, which MarsDynamicListActivity reads to drop that item from its list.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MarsDynamicDetailCommentAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.model.MarsDynamicDetail;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MarsDynamicDetailHeadView;
import com.lormenia.qwb.widget.ToastUtils;

import zrc.widget.ZrcListView;

public class MarsDynamicDetailActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, zrc.widget.x {
    /**
     * Passed to PageTracker in onPause and onResume, so page start and end are reported under the
     * class's simple name.
     */
    private static String pageName = MarsDynamicDetailActivity.class.getSimpleName();
    ZrcListView listView;
    /**
     * Read from the "id" extra; it is sent with the detail, comment and delete requests and handed
     * back to the caller by finishWithResult.
     */
    private String dynamicId;
    /**
     * 1 after refresh and raised by each loadMore; updateView uses page == 1 to choose between the
     * header and the footer for the loading signal.
     */
    int page = 1;
    RelativeLayout emptyView;

    // 顶部栏
    private ImageView backButton;
    ImageView moreButton;
    private TextView titleText;
    TextView deleteText;

    private PopupWindow popupWindow;
    MarsDynamicDetailHeadView headView;
    MarsDynamicDetailCommentAdapter adapter;
    /**
     * Holds the loaded dynamic. showPopupMenu does nothing while it is null, and updateReplyHint
     * and report read its fields, so they need it loaded first.
     */
    MarsDynamicDetail detail;

    // 评论区域
    EditText inputEdit;
    Button sendButton;
    /**
     * "dynamic" when a comment goes to the dynamic itself, "discuss" when it replies to
     * replyTarget; sendComment sends it as "object" and uses it to pick obj_id.
     */
    String replyType = "dynamic";
    private MarsDynamicDetail.DiscussListEntity replyTarget;

    // 更新数据的Runnable
    Runnable refreshTask = new DynamicDetailRefreshTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mars_dynamic_detail);

        initActionBar();

        // 评论区域
        inputEdit = (EditText) findViewById(R.id.et_msg);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_0);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        titleText.setText(R.string.mars_dynamic_detail_title);
        moreButton = (ImageView) findViewById(R.id.iv_1);
        moreButton.setImageResource(R.drawable.ic_netbar_configuration_show_normal);
        moreButton.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.tv_1);
        deleteText.setText(R.string.inform_delete);
        deleteText.setOnClickListener(this);

        listView = (ZrcListView) findViewById(R.id.mListView);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);

        ((TextView) findViewById(R.id.noItems)).setText(R.string.no_items);
        ((ImageView) findViewById(R.id.empty)).setImageResource(R.drawable.ic_nodata_icon);

        initList();

        Intent intent = getIntent();
        dynamicId = intent.getStringExtra("id");
        // 从评论进入时，记录要回复的评论
        if (intent.hasExtra("sentType") && intent.hasExtra("ListEntity")
                && intent.getStringExtra("sentType").equals("discuss")) {
            // The reply target is taken only when "sentType" is "discuss" and a "ListEntity" extra
            // exists; hasExtra is checked before equals, so a missing "sentType" never reaches the
            // equals call. Otherwise replyType stays "dynamic".
            replyType = "discuss";
            replyTarget = intent.getParcelableExtra("ListEntity");
        }

        // Inflated without a parent; its clicks go to DynamicDetailHeadClickListener.
        headView = (MarsDynamicDetailHeadView) View.inflate(context,
                R.layout.mars_dynamic_detail_head, null);
        headView.setOnClickListener(new DynamicDetailHeadClickListener(this));

        // 加载动态详情
        listView.m();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // 下拉刷新样式
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(0xFFFF6734);
        header.b(0xFFFF6734);
        listView.setHeadable(header);

        // 加载更多样式
        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(0xFFFF6734);
        listView.setFootable(footer);

        // 刷新时
        listView.setOnRefreshStartListener(new DynamicDetailRefreshListener(this));

        // 加载更多
        listView.setOnLoadMoreStartListener(new DynamicDetailLoadMoreListener(this));

        // 列表点击
        listView.setOnItemClickListener(this);

        adapter = new MarsDynamicDetailCommentAdapter(context);
        listView.setAdapter(adapter);

        // 滑动监听
        listView.setOnScrollListener(new DynamicDetailScrollListener(this));
    }

    /**
     * 加载动态详情
     *
     * @param page 第几页
     */
    private void loadDetail(int page) {
        // With no network no request goes out, and setLoading(false, false) reports the failure on
        // the header side.
        if (!NetworkUtils.isNetworkAvailable(context)) {// 没有连接网络的情况下判断
            ToastUtils.show(context, R.string.net_error, 3500);
            setLoading(false, false);
        } else {
            RequestParams params = new RequestParams();
            params.add("ac", "mars");
            params.add("operate", "mars_dyna_detail");
            params.add("dynamic_id", dynamicId);
            // "limit" carries the number of comments already in the adapter and "offset" the page
            // size; for example, with 20 comments loaded the request sends limit "20".
            params.add("limit", String.valueOf(adapter.getCount()));
            params.add("offset", String.valueOf(PageConfig.pageSize));
            NetworkUtils.post(context, params, new DynamicDetailResponseHandler(this));
        }
    }

    private void setLoading(boolean success, boolean isFooterView) {
        // The flags are given to DynamicDetailLoadingTask, which is posted through ThreadUtils
        // rather than run here; updateView passes isFooterView as true only when page is above 1.
        ThreadUtils.post(new DynamicDetailLoadingTask(this, success, isFooterView));
    }

    final void refresh() {
        // The adapter is cleared before loading, so the count sent as "limit" starts at 0 and the
        // list is rebuilt from empty.
        page = 1;
        adapter.clear();
        loadDetail(page);
    }

    final void loadMore() {
        // page is raised before the request, while the request's paging fields come from the
        // adapter count.
        page++;
        loadDetail(page);
    }

    final void onLoadFinished() {
        // DynamicDetailLoadFinishedTask is posted through ThreadUtils instead of running on the
        // calling thread.
        ThreadUtils.post(new DynamicDetailLoadFinishedTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageName);
        // 同步关注状态
        if (detail != null && detail.dyna_detail != null) {
            // Copies the follow state for the author's uid from QwbApp.attentionMap, so a change
            // made on another screen is picked up on return; skipped until detail and its
            // dyna_detail exist.
            detail.attention_status = QwbApp.attentionMap
                    .get(detail.dyna_detail.uid);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending refreshTask and this context's requests are dropped before super.onDestroy runs.
        ThreadUtils.removeCallbacks(refreshTask);
        NetworkUtils.cancelRequests(context, true);
        super.onDestroy();
    }

    final void updateView() {
        // resultCode comes from the base activity. 100 hides the empty view once dyna_detail is
        // present; any other value shows the empty view and signals the header on page 1, or
        // signals the footer on later pages, then stops loading.
        switch (resultCode) {
            case 100:
                if (detail.dyna_detail != null)
                    emptyView.setVisibility(View.GONE);
                break;
            default:
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    setLoading(true, false);
                } else
                    setLoading(true, true);
                stopLoading();
                break;
        }
    }

    /**
     * 删除动态
     */
    final void deleteDynamic() {
        RequestParams params = new RequestParams();
        params.add("ac", "my_mars");
        params.add("operate", "dyna_delete");
        params.add("dynamic_id", dynamicId);
        // Only the dynamic id is sent; the reply goes to DynamicDeleteResponseHandler.
        NetworkUtils.post(context, params, new DynamicDeleteResponseHandler(this));
    }

    /**
     * 结束时返回数据
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("id", dynamicId);
        // Result code 100 with the "id" extra is what MarsDynamicListActivity.onActivityResult
        // checks for request 100 before removing that dynamic.
        setResult(100, intent);

        // The finish is posted as DynamicDetailFinishTask after setResult, so the caller receives
        // the id.
        ThreadUtils.post(new DynamicDetailFinishTask(this));
    }

    /**
     * 显示删除动态确认对话框
     */
    private void showDeleteDialog() {
        if (!NetworkUtils.isNetworkAvailable(context)) {// 没有连接网络的情况下判断
            ToastUtils.show(context, R.string.net_error, 3500);
        }
        BaseMyDialog dialog = new DeleteDynamicDialog(this);
        Bundle b = new Bundle();
        b.putInt("mContentRes", R.string.dynamic_delete_confirm);
        dialog.setArguments(b);
        // Any earlier dialog tagged "deleteDynamic" is removed in the same transaction, so
        // repeated taps leave a single confirm dialog; addToBackStack lets Back pop it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("deleteDynamic");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialog.show(ft, "deleteDynamic");
    }

    /**
     * 举报动态
     */
    private void report() {
        // popupWindow is created only in showPopupMenu, so report relies on the popup having been
        // shown; it is closed before either branch.
        popupWindow.dismiss();

        // 1 表示已举报
        if (NumberUtils.parseIntSafe(detail.report_status) == 1) {
            // Already reported (report_status parses to 1): the input is cleared, the keyboard
            // hidden and a toast shown instead of the report dialog.
            inputEdit.setText("");
            KeyboardUtils.hideKeyboard(inputEdit, context);
            ToastUtils.show(context, "\u5df2\u4e3e\u62a5", 3500);
        } else {
            DialogHelper.showDynamicReportDialog(context, dynamicId, 3);
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // The text is trimmed first, so input of only spaces counts as empty, shows the toast and
        // clears the field.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, R.string.msg_is_empty, 3500);
            inputEdit.setText("");
        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {// 没有连接网络的情况下判断
                ToastUtils.show(context, R.string.net_error, 3500);
            }
            RequestParams params = new RequestParams();
            params.add("ac", "my_mars");
            params.add("operate", "dyna_discuss");
            params.add("content", content);
            params.add("object", replyType);
            // A reply to a comment sends that comment's id as obj_id; otherwise obj_id is the
            // dynamic id, and dynamic_id is sent either way.
            if (replyTarget != null && replyType.equals("discuss"))
                params.add("obj_id", replyTarget.id);
                // 回复动态的情况
            else
                params.add("obj_id", dynamicId);
            params.add("dynamic_id", dynamicId);

            NetworkUtils.post(context, params, new SendCommentResponseHandler(this));
        }
    }

    /**
     * 展示右上角弹出窗口
     */
    private void showPopupMenu() {
        // Nothing happens until detail is loaded; each call builds a new PopupWindow whose report
        // entry clicks back into onClick.
        if (detail != null) {
            LayoutInflater fa = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = fa.inflate(R.layout.popupwindow_heart, null);
            TextView reportView = (TextView) view.findViewById(R.id.btn_create_fav);
            reportView.setOnClickListener(this);
            popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // Focusable plus outside-touchable with a background set lets a touch outside the
            // popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            Drawable background = getResources().getDrawable(R.drawable.popupwindows_one_right);
            popupWindow.setBackgroundDrawable(background);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            reportView.setText(R.string.report);
            // Anchored below moreButton, shifted 80 dp left (converted by dip2px) and 10 px up.
            popupWindow.showAsDropDown(moreButton, ScreenUtils.dip2px(context, -80.0F), -10);
        }
    }

    /**
     * 更新回复提示框内容
     */
    public void updateReplyHint() {
        // The field is cleared on every switch. The "dynamic" case reads detail.dyna_detail and
        // the "discuss" case reads replyTarget, so the matching one must be set before this runs.
        inputEdit.setText("");
        if (replyType.equals("dynamic")) {
            inputEdit.setHint(getString(R.string.evaluate_to, detail.dyna_detail.nickname));
            sendButton.setText(R.string.my_comments_replies_comment);
        } else {
            // 回复评论的情况
            inputEdit.setHint(getString(R.string.reply_to, replyTarget.nickname));
            sendButton.setText(R.string.my_comments_replies_reply);
        }
    }

    @Override
    public void a(ZrcListView parent, View view, final int position, long id) {
        if (ClickUtils.isFastClick())// 短时间快速点击的话，只响应一次
            return;

        // 必须先--
        MarsDynamicDetail.DiscussListEntity item = adapter.getItem(position - 1);

        // Assigned before either branch, so the delete dialog or a later reply both refer to this
        // comment.
        replyTarget = item;
        Logger.logDebug(position + replyTarget.toString());
        // Own comments (isMe parses to 1) open a delete confirm tagged "delete_reply_confirm",
        // replacing any earlier one; other comments switch the input to reply mode.
        if (NumberUtils.parseIntSafe(item.isMe) == 1/* 是自己 */) {
            BaseMyDialog dialog = new DeleteReplyDialog(this, item);
            Bundle b = new Bundle();
            b.putInt("mContentRes", R.string.delete_reply_confirm);
            dialog.setArguments(b);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("delete_reply_confirm");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            dialog.show(ft, "delete_reply_confirm");
        } else {
            // replyType and replyTarget are both set before updateReplyHint, which reads
            // replyTarget.nickname for the hint.
            replyType = "discuss";
            updateReplyHint();

            inputEdit.setHint(getString(R.string.reply_to, item.nickname));
            // Focus moves to the input so the reply can be typed at once.
            inputEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendComment();// 发送评论
                break;
            case R.id.tv_1:
                showDeleteDialog();// 删除
                break;
            case R.id.iv_0:
                finish();// 返回
                break;
            case R.id.iv_1:
                showPopupMenu();// 举报
                break;
            // btn_create_fav is the entry in the popup built by showPopupMenu; btn_complain takes
            // the same report path.
            case R.id.btn_create_fav:
            case R.id.btn_complain:
                report();
                break;
        }
    }
}
