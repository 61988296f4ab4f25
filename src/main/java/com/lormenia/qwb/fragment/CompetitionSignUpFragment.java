/*
 * Lists the competitions the signed-in user has joined and opens one in detail when it is tapped.
 * Online, loadPage posts an "ac=myContest, operate=my_contest" request handled by
 * SignUpListCallback. Offline, loadCachedData rebuilds the list from the cache entry for this
 * user. A tapped row opens CompetitionContainerActivity on its detail page with the row's id.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.CompetitionContainerActivity;
import com.lormenia.qwb.activity.CompetitionPageType;
import com.lormenia.qwb.adapter.CompetitionListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionSignUpFragment extends BaseFragmentByListView implements zrc.widget.y{

	public static final String TAG = CompetitionSignUpFragment.class.getName();
	
	Competition competition;

	public static CompetitionSignUpFragment newInstance() {
		return new CompetitionSignUpFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new CompetitionListAdapter(context);

	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
    }

	@Override
	public void initEmptyView(LayoutInflater inflater) {

		listView.setOnItemClickListener(this);
		initListView(1, false);
		
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;

		// The first image and text pair is the no-data message for an empty sign-up list; the
		// second shows the network error text.
		emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.competition_sign_up_nodata,R.drawable.tongyong_nodata_pic, R.string.net_error);
		contentFrame.addView(emptyView, 0);
	}
	
	@Override
	protected void loadPage(int currentPage) {

		
		// Offline, the cache is the only source, and no request is attempted.
		if(!NetworkUtils.isNetworkAvailable(context)){
			
			loadCachedData();
			return;
        }
		
		 com.loopj.android.http.RequestParams params = createParams();
        params.add("ac", "myContest");
        params.add("operate", "my_contest");
        NetworkUtils.post(context, params, new SignUpListCallback(this, TAG, true, this));
		
	}
	
	public void loadCachedData(){

		try {
			
			// The offline no-data message is set before the cache is read, whether or not cached
			// rows are then found.
			showResult(555, getString(R.string.net_error_nodata));
            // The key joins TAG, the user's uid, "my_contest" and the page suffix, so each user
            // keeps a separate cached list.
            String data = cache.get(TAG + QwbApp.getInstance().getUserInfo().uid + "my_contest"+getCacheKeySuffix());
            if (!TextUtils.isEmpty(data)) {
            	Gson gson = new Gson();
            	competition = gson.fromJson(data, Competition.class);
            	// Only a parsed object with a non-null data list is shown, and its size becomes
            	// totalCount. A missing entry or null data falls through to showList(null).
            	if (competition != null && competition.data != null) {
            		totalCount = competition.data.size();
            		showList(competition.data);
                    return;
                }
            }
            
            showList((List) null);

        } catch (Exception e) {
    		cache.remove(TAG + QwbApp.getInstance().getUserInfo().uid + "my_contest"+getCacheKeySuffix());
            Logger.logError(e.toString());
        }
	}
	
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		Competition.DataBean dataBean = (Competition.DataBean) adapter.getItem(position);
		// The row's id is the only thing passed to the detail page.
		CompetitionContainerActivity.start(context, CompetitionPageType.CompetitionDetail, dataBean.id);
	}

}
