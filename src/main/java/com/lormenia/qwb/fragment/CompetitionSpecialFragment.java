/*
 * Lists the topic articles of one competition and opens a tapped topic in WebActivity. The
 * competition id comes from the "competition_id" argument. Online, loadPage posts an
 * "ac=contesthomenew, operate=gettopiclist" request with that id to SpecialResponseCallback.
 * Offline, loadCachedData shows the cached copy kept for that competition. PageTracker is told
 * when the page starts in onResume and when it ends in onPause.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.adapter.CompetitionInfoAdapter;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.CompetitionInfo;
import com.lormenia.qwb.model.CompetitionInfoDataBean;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionSpecialFragment extends BaseFragmentByListView implements zrc.widget.y {

	public static final String TAG = CompetitionSpecialFragment.class.getName();

	private String competitionId;

	CompetitionInfo competitionInfo;
	List<CompetitionInfoDataBean> topics;
	Intent intent;

	ViewClickListener callback = new SpecialRefreshCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no factory here, so whoever creates this fragment must put "competition_id" in
		// its arguments, or getArguments() is null and this line throws.
		competitionId = getArguments().getString("competition_id");
		adapter = new CompetitionInfoAdapter(context);
	}
	
	@Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
		
		super.initContent(inflater, container);
		// The item listener is set after super.initContent so that listView already exists when it
		// is registered.
		listView.setOnItemClickListener(this);

	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		// Index 0 puts the empty view beneath the list in contentFrame's drawing order.
		contentFrame.addView(emptyView, 0);
		setEmptyViewType(context, 3);

	}

	@Override
	public void lazyLoad() {

		super.lazyLoad();

		listView.m();

	}


	@Override
	protected void loadPage(int currentPage) {

         if(!NetworkUtils.isNetworkAvailable(context)){
        	 
			loadCachedData();
        	 
         }else {
			com.loopj.android.http.RequestParams params = createParams();
			params.put("ac", "contesthomenew");
			params.put("operate", "gettopiclist");
			params.put("id", competitionId);
			// The callback's tag is TAG plus the competition id, the same prefix loadCachedData
			// uses for its cache key.
			NetworkUtils.post(context, params, new SpecialResponseCallback(this, TAG + competitionId));
		}
		
		
	}
	
	public void loadCachedData(){

		try {

			showResult(555, getString(R.string.net_error_nodata));

            // The key is TAG, the competition id and the page, so each competition keeps its own topics.
            String data = cache.get(TAG + competitionId + getCacheKeySuffix());
            if (!TextUtils.isEmpty(data)) {
            	Gson gson = new Gson();
            	competitionInfo = gson.fromJson(data, CompetitionInfo.class);
            	// Only a non-empty cached list replaces topics. If nothing usable is cached,
            	// topics keeps its earlier value, which is null before any load, and that value is
            	// what showList receives.
            	if (competitionInfo != null && competitionInfo.data != null && competitionInfo.data.size() > 0) {
            		
            		topics = competitionInfo.data;
            		totalCount = topics.size();
            	}
            }
            
            showList(topics);

        } catch (Exception e) {
    		// A cache entry that fails to parse is deleted, so later offline loads stop hitting
    		// it.
    		cache.remove(TAG + competitionId + getCacheKeySuffix());
            Logger.logError(e.toString());
        }
	}
	
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		CompetitionInfoDataBean dataBean = (CompetitionInfoDataBean) adapter.getItem(position);

		//3是外链H5
		if(3==ParseUtils.toInt(dataBean.type)){
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("offical_action_url", dataBean.html_url);
			intent.putExtra("title", getString(R.string.competition_special_detail));
			intent.putExtra("flag", WebFlag.OTHER);
			startActivity(intent);	
		}
		else {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("offical_action_url", AppConstants.COMPETITION_SPECIAL_DETAIL_URL);
			intent.putExtra("title", getString(R.string.competition_special_detail));
			intent.putExtra("competitioninfo_databean", dataBean);
			intent.putExtra("flag", WebFlag.COMPETITION_SPECIAL_DETAIL);
			startActivity(intent);

		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        
        // onPageEnd here pairs with onPageStart in onResume under the same TAG, so each visible
        // stretch is reported once.
        PageTracker.onPageEnd(context, TAG);
        
    }
	
	@Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("onResume"+TAG);
        PageTracker.onPageStart(context, TAG);
        

    }


}
