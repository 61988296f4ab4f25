/*
 * Shows the signed-in user's corps as a list. When connected it is fetched from the network; when
 * offline it is read from a per-user cache entry. A tap opens a corps' web detail page when its
 * corps_sa value is 2. On resume the list reloads if the shared needsRefresh flag is set or the
 * adapter is empty.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.adapter.TeamListAdapter;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionMyCorpsFragment extends BaseFragmentByListView implements
        zrc.widget.y {

    public static final String TAG = CompetitionMyCorpsFragment.class.getName();

    /**
     * Static and public, so it is one flag for every instance and any class can set it. onResume
     * clears it when acting on it.
     */
    public static boolean needsRefresh;

    CompetitionDetail.CompetitionTeams teams;

    public static CompetitionMyCorpsFragment newInstance() {
        return new CompetitionMyCorpsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TeamListAdapter(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens when the flag is set or no rows are loaded; for example, returning to
        // this page with an empty list reloads even without the flag.
        if (adapter!= null && (needsRefresh || adapter.getCount() < 1)) {
            // Cleared before reloading, so one setting of the flag triggers one reload.
            needsRefresh = false;
            listView.m();
        }
    }

    private ViewClickListener clickListener = new CorpsClickListener(this);

    @Override
    public void initTitle(LayoutInflater inflater,
                                          ViewGroup container) {
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        // The list setup is done here because this class does not override initContent.
        initListView(1, false);
        listView.setOnItemClickListener(this);
        // The empty view offers create-corps and reload buttons, both handled by clickListener.
        emptyView = new MyNoneDataViewByCenterImg(context)
                .setButtons(R.string.create_corps, R.string.reload,
                        clickListener, 4);
        emptyViewController = (EmptyStateView) emptyView;
        // The first image and text are for having no corps; the second pair uses the network error
        // text.
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.my_corps_nodata,
                R.drawable.tongyong_nodata_pic, R.string.net_error);
        contentFrame.addView(emptyView);
    }

    @Override
    protected void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache();
        } else {
            com.loopj.android.http.RequestParams params = createParams();
            params.add("ac", "myContest");
            params.add("operate", "my_corps");
            NetworkUtils.post(context, params, new CorpsLoadCallback(this, TAG, true, this));
        }
    }

    public void loadFromCache() {
        try {
            showResult(555, getString(R.string.net_error_nodata));
            // The key includes the user's uid, so each user reads only their own cached corps. For
            // example: TAG + uid + "my_corps" + suffix.
            String cacheData = cache.get(TAG + QwbApp.getInstance().getUserInfo().uid + "my_corps"  + getCacheKeySuffix());
            // Only a parsed entry with a non-null data list is shown. Any other outcome falls
            // through to showList with null.
            if (!TextUtils.isEmpty(cacheData)) {
                teams = new Gson().fromJson(cacheData, CompetitionDetail.CompetitionTeams.class);
                if ((teams != null) && (teams.data != null)) {
                    totalCount = teams.data.size();
                    showList(teams.data);
                    return;
                }
            }
            showList((List) null);

        } catch (Exception e) {
            // An entry that fails to parse is dropped, so later offline loads do not fail the same
            // way.
            this.cache.remove(TAG + QwbApp.getInstance().getUserInfo().uid + "my_corps" + getCacheKeySuffix());
            Logger.logError(e.toString());
        }
    }

    @Override
    public void a(ZrcListView parent, View view, int position,
                                long id) {
        CompetitionDetail.DataBean.TeamBean teamBean = (CompetitionDetail.DataBean.TeamBean) adapter.getItem(position);
        // corps_sa is parsed as an int, and only the value 2 opens the detail; for example, "2"
        // opens it and "1" does nothing.
        if (2 == ParseUtils.toInt(teamBean.corps_sa)) {
            WebActivity.start(context, WebFlag.STATE_HAS_ID_AND_SHARE, AppConstants.CORPS_DETAIL_URL,
                    teamBean.id, new Inform());
        }
    }
}
