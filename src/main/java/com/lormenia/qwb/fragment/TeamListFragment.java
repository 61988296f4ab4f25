/*
 * Lists all teams. When the network is available, loadPage posts an "operate=list" request whose
 * response goes to a TeamListCallback. When it is not, loadFromCache reports the no-network state
 * and shows the last list cached under TAG plus getCacheKeySuffix(). Tapping a row opens that
 * team's home page in left_menu_frame and hides this list.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.TeamListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.Team;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 战队列表
 */

public class TeamListFragment extends BaseFragmentByListView implements
        ZrcListView.OnItemClickListener {
    public static final String TAG = TeamListFragment.class.getName();
    List<Team.DataBean> teamList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TeamListAdapter(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the list refresh as soon as the hosting activity exists.
        listView.refresh();
    }

    @Override
    protected void loadPage(final int page) {
        // Checked on every load, so an offline refresh goes to the cache without posting anything.
        // The page argument is not used on either path.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache();
        } else {
            RequestParams params = createParams();
            params.put("ac", "corpsnew");
            params.put("operate", "list");
            NetworkUtils.post(context, params, new TeamListCallback(this, TAG));
        }
    }

    /**
     * 没有网络时，从缓存中取出数据直接显示
     */
    public void loadFromCache() {
        try {
            // The no-network result is reported before the cache is read, so it is shown even when
            // cached teams follow.
            showResult(555, getString(R.string.net_error_nodata));
            String json = cache.get(TAG + getCacheKeySuffix());
            if (!TextUtils.isEmpty(json)) {
                Team data = new Gson().fromJson(json, Team.class);
                // teamList and totalCount are replaced only for a non-empty cached list. Otherwise
                // teamList keeps its previous value, which may be null, and is still passed to
                // showList.
                if (data != null && data.data != null && data.data.size() > 0) {
                    teamList = data.data;
                    totalCount = data.data.size();
                }
            }
            showList(teamList);
        } catch (Exception e) {
            // Any failure, such as cached text that Gson cannot parse, deletes the entry. The next
            // offline load then finds nothing instead of failing the same way, and the error is
            // logged.
            cache.remove(TAG + getCacheKeySuffix());
            Logger.logError(e.toString());
        }

    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {

        initTitle(inflater, container, R.string.game_team);
    }


    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setOnItemClickListener(this);
        applyDividerHeight(1, false);
        listView.setAdapter(adapter);
        // Sets up row clicks, a 1-unit divider, the adapter and empty-view type 3.
        setEmptyViewType(context, 3);
    }


    @Override
    public void initEmptyView(final LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {
        // The row is read back from the adapter by position and cast to the team bean.
        Team.DataBean dataBean = (Team.DataBean) adapter.getItem(position);
        openTeamHome(dataBean);
    }

    private void openTeamHome(Team.DataBean team) {
        // When a home page already exists under its tag, it is shown as it is and the tapped team
        // is not passed to it. Only the first creation uses team. The order of addToBackStack and
        // hide in the builder does not change the transaction.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamHomePageFragment.TAG);
        if (fragment == null) {
            Fragment f = TeamHomePageFragment.newInstance(team);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, f, TeamHomePageFragment.TAG)
                    .addToBackStack(null).hide(this).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .addToBackStack(null).commitAllowingStateLoss();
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
