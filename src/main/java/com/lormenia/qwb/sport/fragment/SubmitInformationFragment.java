/*
 * Lists the grading standards of one task order and lets the user attach images to each before
 * sending them, in one of three modes fixed by the "flag" argument. onActivityCreated triggers
 * requestPreSubmit, whose response is stored in taskOrderInfo and drawn by populateStandards as
 * one row per standard. Tapping a row opens SubmitInformationFragment2 with this fragment as its
 * target under request code 1, and that page's upload result comes back through onActivityResult,
 * which appends an entry to submittedItems. The title-bar submit text asks for confirmation, then
 * submitData posts submittedItems as JSON. On destroy, the per-row image path caches that the
 * detail page reads are removed.
 */
package com.lormenia.qwb.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.fragment.MyDialogLeftCancleRightConfirm;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.sport.model.TaskOrderInfo;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * des:提交，查看数据页
 */

public class SubmitInformationFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = SubmitInformationFragment.class.getName();
    /**
     * Counts rows drawn with status 3 in CHECK_DATA and SUBMIT_COMPLAINT modes; populateStandards
     * adds one per such row each time it runs.
     */
    public  int wrongCount = 0;
    /**
     * Row index last tapped; onActivityResult uses it to pick the standard id for returned images,
     * so it must still point at the row whose detail page produced the result.
     */
    int currentIndex;
    int lastIndex;

    /**
     * Decides which server operations are called, what each row shows and how the detail page
     * behaves; it travels in fragment arguments as a Serializable, which every Java enum is.
     */
    public enum SubmitMode {
        /**
         * 提交资料
         */
        SUBMIT_DATA,
        /**
         * 查看资料
         */
        CHECK_DATA,
        /**
         * 申诉资料
         */
        SUBMIT_COMPLAINT
    }

    TaskOrderInfo taskOrderInfo;
    /**
     * Entries built from detail-page results, each holding a standard id and its image list; the
     * whole list is serialized into the "imgs" parameter on submit. One entry is appended per
     * returned result, so a row uploaded twice appears twice.
     */
    ArrayList<TaskOrderInfo.DataBean> submittedItems;
    private RelativeLayout itemLayout;
    SubmitMode mode;
    private TextView nameView;
    private ImageView statusView;
    private TextView noticeView;
    private TextView wrongNoticeView;
    /**
     * Attached to the title-bar submit text; only the two submitting modes react, so a tap in
     * CHECK_DATA does nothing.
     */
    ClickHandler submitClickListener = new ClickHandler() {

        @Override
        protected void onNoDoubleClick(View v) {
            if (mode == SubmitMode.SUBMIT_DATA) {
                showSubmitNotice();
            } else if (mode == SubmitMode.SUBMIT_COMPLAINT) {
                showComplainNotice();
            }
        }
    };
    private TextView submitView;
    private MySwipeRefreshLayout refreshLayout;
    private String taskId;
    MyDialogLeftCancleRightConfirm noticeDialog;
    private TaskOrderInfo.DataBean currentBean;
    private ArrayList dataList;

    /**
     * Puts the task id under "id" and the mode under "flag"; onCreate reads both back, so the
     * fragment must be built here or given the same arguments.
     */
    public static Fragment newInstance(String taskId, SubmitMode mode) {
        SubmitInformationFragment fragment = new SubmitInformationFragment();
        Bundle args = new Bundle();
        args.putString("id", taskId);
        args.putSerializable("flag", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment given no arguments, so this line needs the bundle
        // set by newInstance.
        taskId = getArguments().getString("id");
        mode = (SubmitMode) getArguments().getSerializable("flag");
        // Neither list is rebuilt on refresh, so results collected before a pull-to-refresh stay
        // in submittedItems.
        submittedItems = new ArrayList<>();
        dataList = new ArrayList();
        initFragment();
        noticeDialog = new MyDialogLeftCancleRightConfirm();
        initFragment();
    }

    @Override
    public void onRefresh() {
        // The same request serves the first load and every pull-down.
        requestPreSubmit();
    }

    TextView titleView;
    TextView orderNumView;
    TextView taskMoneyView;
    TextView getMoneyView;
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView so rows survive view recreation; the else branch
        // detaches it from its previous parent because Android will not add a view that already
        // has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_submit_info,
                    container, false);
            setTitle(R.string.submit_data);
            refreshLayout = (MySwipeRefreshLayout) rootView
                    .findViewById(R.id.srl);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.primary_color,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);
            titleView = (TextView) rootView.findViewById(R.id.tv_task_name);
            orderNumView = (TextView) rootView.findViewById(R.id.tv_order_num);
            taskMoneyView = (TextView) rootView
                    .findViewById(R.id.tv_task_money);
            getMoneyView = (TextView) rootView.findViewById(R.id.tv_get_money);
            this.container = (LinearLayout) rootView.findViewById(R.id.ll);
            // The submit text lives in the title bar behind a ViewStub, which can be inflated only
            // once, hence its place in the first-inflation branch. It stays hidden until
            // populateStandards finds the mode allows submitting.
            submitView = (TextView) ((ViewStub) rootView
                    .findViewById(R.id.vs_right_text)).inflate();
            submitView
                    .setTextColor(getResources().getColor(R.color.text_title));
            submitView.setText(R.string.task_info_submit);
            submitView.setVisibility(View.GONE);
            submitView.setOnClickListener(submitClickListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Reuses the shared confirm dialog with the submit notice text; only the right button acts,
     * calling submitData, while the left one just closes it.
     */
    public void showSubmitNotice() {
        MyDialogLeftCancleRightConfirm.Callback callback = new MyDialogLeftCancleRightConfirm.Callback() {
            @Override
            protected void mRightClick() {
                submitData();
            }

            @Override
            protected void mLeftClick() {

            }
        };
        noticeDialog.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString("mContentRes",
                context.getString(R.string.submit_taskdata_info_notice));
        noticeDialog.setArguments(bundle);
        noticeDialog.show(fragmentManager, "notice");
    }

    /**
     * Like showSubmitNotice, but also passes the complaint message under "mMsg", so confirming an
     * appeal shows extra text.
     */
    public void showComplainNotice() {
        MyDialogLeftCancleRightConfirm.Callback callback = new MyDialogLeftCancleRightConfirm.Callback() {
            @Override
            protected void mRightClick() {
                submitData();
            }

            @Override
            protected void mLeftClick() {

            }
        };
        noticeDialog.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString("mContentRes",
                context.getString(R.string.submit_taskdata_info_notice));
        bundle.putString("mMsg",
                context.getString(R.string.complain_notice));
        noticeDialog.setArguments(bundle);
        noticeDialog.show(fragmentManager, "notice");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads data once the host activity exists; this first load runs through the same path as
        // pull-to-refresh, so stopRefreshing is reached although no spinner was started.
        onRefresh();
    }

    /**
     *  开始提交资料
     */
    final void submitData() {
        // Posts the images for the whole task: "setSubmit" for a first submission,
        // "setSubmitAgain" for an appeal. CHECK_DATA would set no operate value, but the click
        // handler never calls this in that mode. Example: with one row whose detail page returned
        // two paths, imgs is a one-element JSON array whose entry carries that standard's id and
        // both paths.
        RequestParams params = new RequestParams();
        params.put("ac", "myorder");
        if (mode == SubmitMode.SUBMIT_DATA) {
            params.put("operate", "setSubmit");
        } else if (mode == SubmitMode.SUBMIT_COMPLAINT) {
            params.put("operate", "setSubmitAgain");
        }
        params.put("id", taskId);
        params.put("imgs", new Gson().toJson(submittedItems));
        NetworkUtils.post(
                context,
                params,
                new ApiResponseHandler<String>(TAG) {
                    @Override
                    public void onSuccess(final String response) {
                    }

                    @Override
                    public void onFailure(String response) {
                        // An empty failure body falls back to the generic connection-failure text,
                        // so a message is shown either way.
                        showResult(0, TextUtils.isEmpty(response) ? context.getString(R.string.connect_fail) : response);
                    }

                    /**
                     * 请求处理完成的回调
                     */
                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Every mode except SUBMIT_DATA, CHECK_DATA included, asks for "getPreSubmitAgain".
     */
    private void requestPreSubmit() {
        RequestParams params = new RequestParams();
        params.put("ac", "myorder");
        if (mode == SubmitMode.SUBMIT_DATA) {
            params.put("operate", "getPreSubmit");
        } else {
            params.put("operate", "getPreSubmitAgain");
        }
        params.put("id", taskId);
        NetworkUtils.post(
                context,
                params,
                new ApiResponseHandler<TaskOrderInfo>(TAG) {
                    @Override
                    public void onSuccess(final TaskOrderInfo response) {
                        // The response replaces taskOrderInfo wholesale; rows are redrawn from it,
                        // and clearSelectedPaths later takes its standard count from it.
                        taskOrderInfo = response;
                        populateStandards();
                    }

                    @Override
                    public void onFailure(String response) {
                    }

                    /**
                     * 请求处理完成的回调
                     */
                    @Override
                    public void onFinish() {
                        // onFinish runs after success and failure alike, so the spinner stops on
                        // both paths.
                        stopRefreshing();
                    }
                });
    }

    /**
     * Copy of lastIndex taken at each redraw; nothing else in this file reads it.
     */
    int savedIndex = 0;

    /**
     * Rebuilds the rows from taskOrderInfo.data.standard, one inflated item per standard in server
     * order; clearing the container first makes a refresh replace rows instead of appending.
     * nameView, statusView, noticeView and wrongNoticeView are reassigned per row and end up
     * pointing at the last row. In SUBMIT_DATA each row shows title and requirement, and the
     * submit text becomes visible when at least one standard exists; the other modes add the ratio
     * and a status mark.
     */
    final void populateStandards() {
        savedIndex = lastIndex;
        container.removeAllViews();
        for (int i = 0; i < taskOrderInfo.data.standard.size(); i++) {
            View view = View.inflate(context,
                    R.layout.item_task_data_submit, null);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl);
            // 用条目序号作为 id，点击时据此取对应的标准
            itemLayout.setId(i);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            statusView = (ImageView) view.findViewById(R.id.iv_img);
            noticeView = (TextView) view.findViewById(R.id.tv_notice);
            wrongNoticeView = (TextView) view.findViewById(R.id.tv_wrong_notice);
            if (mode == SubmitMode.SUBMIT_DATA) {
                submitView.setVisibility(View.VISIBLE);
                nameView.setText(taskOrderInfo.data.standard.get(i).title);
                noticeView.setText(LocalizedText.format(context, R.string.demand,
                        taskOrderInfo.data.standard.get(i).present));
                // The index is read back from the view id instead of the loop variable, since an
                // anonymous class can only capture effectively final locals.
                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        lastIndex = v.getId();
                        currentIndex = v.getId();
                        openItemFragment(
                                taskOrderInfo.data.standard.get(currentIndex), String.valueOf(currentIndex));
                    }
                });
            } else if (mode == SubmitMode.CHECK_DATA) {
                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        lastIndex = v.getId();
                        currentIndex = v.getId();
                        openItemFragment(
                                taskOrderInfo.data.standard.get(currentIndex), String.valueOf(currentIndex));
                    }
                });
                // Status 1 and 2 both get the check mark, 3 gets the cross plus the reason text;
                // any other parsed value leaves the mark hidden.
                if (ParseUtils.toInt(taskOrderInfo.data.standard
                        .get(i).status) == 1) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.right);
                } else if (ParseUtils.toInt(taskOrderInfo.data.standard
                        .get(i).status) == 2) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.right);
                } else if (ParseUtils.toInt(taskOrderInfo.data.standard
                        .get(i).status) == 3) {
                    // 不合格（叉）
                    statusView.setVisibility(View.VISIBLE);
                    wrongNoticeView.setVisibility(View.VISIBLE);
                    wrongNoticeView.setText(LocalizedText.format(context, R.string.not_qualified,
                            taskOrderInfo.data.standard.get(i).reason));
                    statusView.setImageResource(R.drawable.wrong);
                    wrongCount++;
                }
                // Appends the ratio as a percentage, e.g. title "Photo" with ratio "30" reads
                // "Photo(30%)".
                nameView.setText(taskOrderInfo.data.standard.get(i).title
                        + "(" + taskOrderInfo.data.standard.get(i).ratio
                        + "%)");
                noticeView.setText(LocalizedText.format(context, R.string.demand,
                        taskOrderInfo.data.standard.get(i).present));
            } else if (mode == SubmitMode.SUBMIT_COMPLAINT) {
                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        lastIndex = v.getId();
                        currentIndex = v.getId();
                        openItemFragment(
                                taskOrderInfo.data.standard.get(currentIndex), String.valueOf(currentIndex));
                    }
                });
                // In appeal mode the submit text appears only when some row has status 3; other
                // rows still open the detail page, which shows them read-only.
                if (ParseUtils.toInt(taskOrderInfo.data.standard
                        .get(i).status) == 1) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.right);
                } else if (ParseUtils.toInt(taskOrderInfo.data.standard
                        .get(i).status) == 2) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.right);
                } else if (ParseUtils.toInt(taskOrderInfo.data.standard
                        .get(i).status) == 3) {
                    // 不合格（叉）
                    submitView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    wrongNoticeView.setVisibility(View.VISIBLE);
                    wrongNoticeView.setText(LocalizedText.format(context, R.string.not_qualified,
                            taskOrderInfo.data.standard.get(i).reason));
                    statusView.setImageResource(R.drawable.wrong);
                    wrongCount++;
                }
                nameView.setText(taskOrderInfo.data.standard.get(i).title
                        + "(" + taskOrderInfo.data.standard.get(i).ratio
                        + "%)");
                noticeView.setText(LocalizedText.format(context, R.string.demand,
                        taskOrderInfo.data.standard.get(i).present));
            }
            container.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one given to setTargetFragment, and the detail page calls this
        // method directly with it. Its "img" list becomes a new entry tied to the standard at
        // currentIndex; data is dereferenced unchecked, so the caller must pass an Intent, which
        // the detail page does.
        switch (requestCode) {
            case 1:
                currentBean = new TaskOrderInfo.DataBean();
                ArrayList<String> imgArray = data.getStringArrayListExtra("img");
                currentBean.images = imgArray;
                currentBean.id = taskOrderInfo.data.standard
                        .get(currentIndex).id;
                submittedItems.add(currentBean);
                Logger.logDebug("imgArray" + imgArray + "imgList"
                        + new Gson().toJson(submittedItems));
                break;

            default:
                break;
        }
    }

    /**
     * Shows the detail page for one standard, hiding this fragment and adding to the back stack so
     * Back returns here. The "id" argument carries the row index, not the task id; the detail page
     * builds its cache key from it. When a detail fragment with this tag is already present it is
     * only shown again, keeping the arguments it was created with. commitAllowingStateLoss lets
     * the transaction run after state is saved, at the price of losing it on restore.
     */
    public void openItemFragment(TaskOrderInfo.DataBean.StandardBean bean,
                                 String id) {
        Fragment fragment = fragmentManager
                .findFragmentByTag(SubmitInformationFragment2.TAG);
        if (fragment == null) {
            fragment = new SubmitInformationFragment2();
            fragment.setTargetFragment(this, 1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("standardBean", bean);
            bundle.putSerializable("flag", mode);
            bundle.putString("id", id);
            fragment.setArguments(bundle);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment,
                            SubmitInformationFragment2.TAG)
                    .addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-timing span that onResume starts.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    final void stopRefreshing() {
        // Checked first so a load that started without a swipe leaves the layout untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached per-row image paths when this fragment goes away.
        clearSelectedPaths();
    }

    /**
     * Removes one cache entry per standard, keyed "mSelectPath" + mode name + row index, the same
     * key the detail page reads; e.g. SUBMIT_DATA with three rows removes keys ending in 0, 1 and
     * 2. Returns early when no data ever loaded, because the row count is then unknown.
     */
    final void clearSelectedPaths() {
        if (taskOrderInfo == null) {
            return;
        }
        for (int i = 0; i < taskOrderInfo.data.standard.size(); i++) {
            cache.remove("mSelectPath" + mode.name()
                    + String.valueOf(i));
        }
    }

}
