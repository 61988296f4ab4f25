/*
 * Lists the dynamics of one team inside the team home page. The team's CorpBean arrives through
 * the arguments, loadPage posts a home request for its id, and the parsed TeamHome is kept for
 * getTeamHome and used as the list data. Tapping a row opens TeamDynamicDetailFragment for that
 * row's id while hiding the parent page. Scrolling shows the parent's header only while the first
 * row is visible. A receiver registered in onCreate is unregistered in onDestroy.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.TeamDynamicAdapter;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.TeamHome;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;
import java.util.TimerTask;

import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * 社群主页动态
 */
public class TeamDynamicFragment extends BaseFragmentByListView implements ActivityResultListener, ZrcListView.b_2 {
    public static final String TAG = TeamDynamicFragment.class.getName();

    /**
     * Replaced on each successful load and returned by getTeamHome. It is null until the first
     * load completes.
     */
    TeamHome teamHome;                  //社群的主页数据
    List<TeamHome.DataBean> dataList;   //列表数据

    private MyOrderCountReceiver orderCountReceiver;
    private TeamHome.CorpBean corp;                     //社群基本信息
    private TeamHomePageFragment parentPage;            //所在的主页面


    /***
     *
     * @param corpBean 社群基本信息
     */
    public static Fragment newInstance(TeamHome.CorpBean corpBean) {
        // The CorpBean is stored under "TeamHome_CorpBean", the key onCreate reads back, which is
        // why it is passed as a Parcelable.
        TeamDynamicFragment fragment = new TeamDynamicFragment();
        Bundle args = new Bundle();
        args.putParcelable("TeamHome_CorpBean", corpBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        switch (requestCode) {
            // Only request code 17 is handled: ThreadUtils calls listView.m() after a 1000 ms
            // delay. Every other request code is ignored.
            case 17:
                ThreadUtils.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        listView.m();
                    }
                }, 1000L);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        corp = getArguments().getParcelable("TeamHome_CorpBean");
        adapter = new TeamDynamicAdapter(context, fragmentManager, this, corp);
        // The cast requires this fragment to be nested in a TeamHomePageFragment. onScroll calls
        // setHeadVisibility on that parent on every scroll.
        parentPage = (TeamHomePageFragment) getParentFragment();

        //注册广播接收器，onDestroy时注销
        orderCountReceiver = OrderCountManager.registerReceiver(context, this);
    }

    public void refreshList() {
        listView.m();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    //加载数据
    @Override
    protected void loadPage(int style) {
        RequestParams requestParams = createParams();
        requestParams.put("ac", "corpsnew");//参数
        requestParams.put("operate", "home");//参数
        requestParams.put("id", corp.id);//参数
        NetworkUtils.post(context, requestParams, new ResponseHandler(TAG) {
            @Override
            protected boolean onExecuteSuccess(JSONObject resultObj) {
                //获取社群主页数据
                teamHome = ParseUtils.parseObject(resultObj, TeamHome.class);
                // When the response has no data, dataList keeps its previous rows, while showList
                // is still given the null value.
                if (teamHome.data != null) {
                    dataList = teamHome.data;
                }
                showList(teamHome.data);
                return true;
            }
        });
    }

    //--------------------------页面初始化----------------------------------------------
    //初始化头部
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        initListView(1, false);
    }

    //设置无数据时显示的区域
    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic,
                R.string.no_team_dynamic,
                R.drawable.tongyong_nodata_pic,
                R.string.net_error);
        contentFrame.addView(emptyView, 0);
        setEmptyViewType(context, 3);
    }

    //条目点击,跳转
    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
        // Unlike the detail page, this list has no header offset: position maps straight to the
        // adapter item, so position 0 is the first dynamic.
        TeamHome.DataBean dataBean = (TeamHome.DataBean) adapter.getItem(position);
        openDetail(dataBean.id);
    }

    public TeamHome getTeamHome() {
        return teamHome;
    }

    //跳转到详情页面
    public void openDetail(String id) {
        // Reuses a detail page already registered under its TAG. In both branches the parent home
        // page is hidden rather than this nested fragment, and the step goes on the back stack so
        // Back returns to the home page.
        Fragment detailFragment = fragmentManager.findFragmentByTag(TeamDynamicDetailFragment.TAG);
        if (detailFragment == null) {
            Fragment newFragment = TeamDynamicDetailFragment.newInstance(id);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, newFragment, TeamDynamicDetailFragment.TAG)
                    .hide(getParentFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(detailFragment).hide(getParentFragment()).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    //列表首项可见时显示主页面的头部，否则隐藏
    @Override
    public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Example: firstVisibleItem 0 sets the parent header VISIBLE; 4 sets it GONE. This runs
        // after the base scroll handling.
        if (firstVisibleItem == 0) {
            parentPage.setHeadVisibility(View.VISIBLE);
        } else {
            parentPage.setHeadVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when registerReceiver returned no receiver.
        if (orderCountReceiver != null) {
            context.unregisterReceiver(orderCountReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause reports the page end and onResume the page start, both under TAG.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

}
