/*
 * Lists a team's honors. The team id arrives in the arguments, and loadPage posts an
 * "operate=honor" request whose response goes to a HonorCallback holding this fragment. Through
 * accessShowHeadInfo, the callback code can add a header that shows the team's logo and name once.
 * The adapter is created in onCreate, attached in initEmptyView, and the first refresh starts in
 * onActivityCreated.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.HonorAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.TeamHonor;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;

import java.util.List;

/**
 * 荣誉列表
 */

public class TeamHonorFragment extends BaseFragmentByListView {
    public static final String TAG = TeamHonorFragment.class.getName();

    /**
     * Read from the "id" argument in onCreate and sent with every honor request.
     */
    private String teamId;
    List<TeamHonor.DataBean> honorList;
    private DisplayImageOptions loadingOptions;
    View headView;

    // Lets the callback classes reach the private showHeadInfo.
    static void accessShowHeadInfo(TeamHonorFragment fragment, TeamHonor.CorpinfoBean corpData) {
        fragment.showHeadInfo(corpData);
    }

    public static Fragment newInstance(String id){
        Fragment f = new TeamHonorFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before the base class builds the views, because initEmptyView
        // attaches it to listView.
        adapter = new HonorAdapter(context);
        teamId = getArguments().getString("id");

        // 在生成一些对象
        loadingOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);
    }

    @Override
    public void initTitle(LayoutInflater inflater, final ViewGroup container) {
        initTitle(inflater, container, R.string.team_winning_honor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the list refresh as soon as the hosting activity exists.
        listView.refresh();
    }


    @Override
    protected void loadPage(int page) {
        // The page argument is not used here. Every call sends the same ac, operate and id on top
        // of what createParams supplies.
        RequestParams params = createParams();
        params.put("ac", "corpsnew");
        params.put("operate", "honor");
        params.put("id", teamId);
        NetworkUtils.post(context, params, new HonorCallback(this, TAG));
    }

    private void showHeadInfo(TeamHonor.CorpinfoBean corpData){
        // The header is inflated and added only once. A later call does nothing, so the header
        // keeps the logo and name from the first response.
        if(headView == null) {
            headView = View.inflate(context, R.layout.team_head_layout, null);
            TextView title = (TextView) headView.findViewById(R.id.tv_honor_title);
            CircleImageView avatarView = (CircleImageView) headView.findViewById(R.id.iv_logo);
            // 显示图片需要调用ImageLoader来显示
            ImageLoaderUtils.displayImage(activity, corpData.corps_logo, avatarView,
                    getString(R.string.image_style_head), loadingOptions);
            TextView nameView = (TextView) headView.findViewById(R.id.tv_name);
            nameView.setText(corpData.corps_name);
            title.setVisibility(View.VISIBLE);

            // Added as a list header, so it scrolls together with the honor rows.
            listView.addHeaderView(headView);
        }
    }

    @Override
    public void initEmptyView(final LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // The empty-state view is inserted at index 0, ahead of the frame's existing children, and
        // is driven through the EmptyStateView interface.
        contentFrame.addView(emptyView, 0);
        // The adapter is attached here, not in initContent.
        listView.setAdapter(adapter);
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
