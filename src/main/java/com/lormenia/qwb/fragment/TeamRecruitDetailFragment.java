/*
 * Shows one recruitment post fetched from the server by its id, and lets the user share it or
 * apply for it. newInstance packs the recruit and company ids into the arguments, onCreate reads
 * them back, and onCreateView inflates and wires the layout once, then reuses it. The first fetch
 * is posted 500 ms after onActivityCreated, and each swipe gesture fetches again through
 * onRefresh. Server replies, clicks, the notice dialog and the share result go to listener objects
 * built with this fragment, which can call its package-private methods such as stopRefreshing,
 * applyJob and share.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

public class TeamRecruitDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = TeamRecruitDetailFragment.class.getName();
    /**
     * Set in onCreate from the "r_id" argument and sent as "id" by requestDetail.
     */
    String recruitId;
    String companyId;

    MySwipeRefreshLayout refreshLayout;
    TextView positionName;
    TextView salary;
    TextView positionInfo;
    TextView positionRequire;
    private ImageView moreImage;
    private Button submitButton;
    /**
     * Created in onCreate; it shows a toast only while its activity is still reachable.
     */
    ShareHandler shareHandler;

    /**
     * The keys "r_id" and "c_id" must match the ones onCreate reads back.
     */
    public static Fragment newInstance(String rId, String cId) {
        TeamRecruitDetailFragment fragment = new TeamRecruitDetailFragment();
        Bundle args = new Bundle();
        args.putString("r_id", rId);
        args.putString("c_id", cId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is inherited from the base class and must already be set when onCreate runs,
        // because the handler keeps only a WeakReference to it.
        shareHandler = new ShareHandler(activity, this);
        // Arguments exist only when the fragment is made through newInstance; without them
        // getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        recruitId = bundle.getString("r_id");
        companyId = bundle.getString("c_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView across view recreation: the first call inflates and wires
        // it, and later calls detach it from its previous parent, because a view that still has a
        // parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team_recruit_detail, container, false);
            setTitle(R.string.job_information);
            positionName = (TextView) rootView.findViewById(R.id.tv_position_name);
            salary = (TextView) rootView.findViewById(R.id.tv_salary);
            positionInfo = (TextView) rootView.findViewById(R.id.tv_position_info);

            moreImage = (ImageView) rootView.findViewById(R.id.mMore);
            moreImage.setVisibility(View.VISIBLE);
            moreImage.setImageResource(R.drawable.share_btn);
            moreImage.setOnClickListener(new MoreClickListener(this));

            positionRequire = (TextView) rootView.findViewById(R.id.tv_position_require);
            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(new SubmitClickListener(this));
            refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.sv);
            refreshLayout.setColorSchemeResources(R.color.primary_color,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);
            refreshLayout.setOnRefreshListener(this);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * The dialog is configured only through its arguments bundle, with a content string resource
     * and a yes/no button label array; NoticeDialogListener gets both this fragment and the
     * dialog, so its button handling can reach either.
     */
    public void showNoticeDialog() {
        // 创建提示对话框
        final BaseMyDialog dialog = new BaseMyDialog();
        dialog.setDialogListener(new NoticeDialogListener(this, dialog));
        Bundle bundle = new Bundle();
        bundle.putInt("mContentRes", R.string.fill_out_resume_notice);
        bundle.putInt("buttonsTextRes", R.array.arr_yes_no);
        dialog.setArguments(bundle);
        // 显示对话框
        dialog.show(fragmentManager, "notice");

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is not started here but is posted 500 ms later through scheduleRefresh.
        scheduleRefresh();
    }

    @Override
    public void onRefresh() {
        // The swipe layout calls this on each pull, so every pull sends the detail request again.
        requestDetail();
    }

    private void scheduleRefresh() {
        ThreadUtils.postDelayed(new RefreshTask(this), 500L);
    }

    /**
     * Package-private for callers in this package; it does nothing when the spinner is already
     * hidden.
     */
    final void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void requestDetail() {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "getRecruitdetail");
        params.put("id", recruitId);
        // The request carries only the recruit id, and the reply goes to DetailResponseListener
        // together with TAG.
        NetworkUtils.post(context, params, new DetailResponseListener(this, TAG));
    }

    /**
     * Takes both ids as parameters instead of reading the fields, and sends them as "r_id" and
     * "c_id".
     */
    final void applyJob(String rId, String cId) {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "applyjob");
        params.put("r_id", rId);
        params.put("c_id", cId);
        NetworkUtils.post(context, params, new ApplyResponseListener(this, TAG));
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

    final void share() {
        // Builds a web-page share of AppConstants.SHARE_URL with two string resources; the outcome
        // is reported to ShareCallback, which gets this fragment.
        OnekeyShare share = ShareUtils.createShare(context, ShareUtils.ShareType.SHARE_WEB_PAGE, AppConstants.SHARE_URL, context.getString(R.string.jq_team_recruit), context.getString(R.string.share_recruit_text));
        share.setCallback(new ShareCallback(this));
        share.show(context);
    }

    /**
     * Static, so it holds no implicit reference to an outer instance; the activity is held through
     * a WeakReference and checked for null before use.
     */
    static class ShareHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private TeamRecruitDetailFragment detailFragment;

        public ShareHandler(Activity activity, TeamRecruitDetailFragment fragment) {
            activityRef = new WeakReference<Activity>(activity);
            detailFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                // Any arg1 other than 2 is ignored; 2000 is passed as the toast duration.
                switch (msg.arg1) {
                    // 分享失败
                    case 2:
                        ToastUtils.show(activity, activity.getString(R.string.share_fail), 2000);
                        break;
                }
            }
        }
    }
}
