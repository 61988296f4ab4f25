/*
 * Shows either the competition video list or the competition results list, depending on the
 * CompetitionFragmentMode passed under "flag". The mode picks the title, the "ac" value of the
 * request, the cache key and which child list a tapped row opens. A tapped row is stored in
 * selectedItem. A CompetitionVideoListFragment or CompetitionDataListFragment is then added to
 * R.id.left_menu_frame with that row's name and id while this fragment is hidden, or an existing
 * one is shown again. Offline, loadCachedData shows the cached list for the current mode.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CompetitionInfoAdapter;
import com.lormenia.qwb.adapter.InfoAdapterType;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.CompetitionInfo;
import com.lormenia.qwb.model.CompetitionInfoDataBean;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.google.gson.Gson;

import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionVideoAndDataFragment extends BaseFragmentByListView implements zrc.widget.y {

	public static final String TAG = CompetitionVideoAndDataFragment.class.getName();

	CompetitionFragmentMode mode;
	
	private CompetitionInfoDataBean selectedItem;

	List<CompetitionInfoDataBean> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "flag" argument must be present. A null mode makes the switch statements in
		// initTitle and the item handler throw NullPointerException, and makes mode.name() throw
		// in loadCachedData.
		mode = (CompetitionFragmentMode) getArguments().getSerializable("flag");
		adapter = new CompetitionInfoAdapter(context,InfoAdapterType.VideoAndData);
	}
	
	@Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
		
		super.initContent(inflater, container);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void initTitle(LayoutInflater inflater, ViewGroup container) {
		
		// Only VIDEO and DATA set a title; any other mode leaves the title uninitialised.
		switch (mode) {
		case VIDEO:
			initTitle(inflater, container, R.string.competition_video);
			break;
		case DATA:
			initTitle(inflater,container,R.string.competition_result_data);
		default:
			break;
		}
		
	}

	@Override
	public void initEmptyView(LayoutInflater inflater) {
		emptyView = new MyNoneDataViewByCenterImg(context);
		emptyViewController = (EmptyStateView) emptyView;
		contentFrame.addView(emptyView, 0);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
    }


	@Override
	protected void loadPage(int currentPage) {
		
		if(!NetworkUtils.isNetworkAvailable(context)){
        	 
			loadCachedData();
        	 
         }else {
			com.loopj.android.http.RequestParams params = createParams();
			// VIDEO asks for "contestvideo"; every other mode, DATA included, asks for
			// "contestsituation". Both use operate "home".
			if(mode==CompetitionFragmentMode.VIDEO){
				params.put("ac", "contestvideo");
			}else {
				params.put("ac", "contestsituation");
			}
			params.put("operate", "home");
			NetworkUtils.post(context, params, new VideoDataResponseCallback(this, TAG));
		}
		
	}
	
	public void loadCachedData(){

		try {

			showResult(555, getString(R.string.net_error_nodata));

            // mode.name() in the key keeps the VIDEO and DATA lists cached separately.
            String data = cache.get(TAG + mode.name() + getCacheKeySuffix());
            if (!TextUtils.isEmpty(data)) {
            	Gson gson = new Gson();
            	CompetitionInfo info = gson.fromJson(data, CompetitionInfo.class);
            	// When the cache holds no usable list, items keeps its earlier value, which is
            	// null before any load, and showList receives that.
            	if (info != null && info.data != null && info.data.size() > 0) {
            		
            		totalCount = info.data.size();
            		items = info.data;
            	}
            }
            
            showList(items);

        } catch (Exception e) {
    		// A cached entry that fails to parse is removed so the same error does not repeat
    		// offline.
    		cache.remove(TAG + mode.name() + getCacheKeySuffix());
            Logger.logError(e.toString());
        }
	}
	
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		
		switch (mode) {
		case VIDEO:
			// selectedItem is set before the open call because openVideoList and openDataList read
			// its name and id into the child's arguments.
			selectedItem = (CompetitionInfoDataBean) adapter.getItem(position);
			openVideoList();
			break;
		case DATA:
			selectedItem = (CompetitionInfoDataBean) adapter.getItem(position);
			openDataList();
			break;

		default:
			break;
		}
		
	}
	
	private void openVideoList(){
		
		// A child already registered under this tag is shown again as it is, keeping the arguments
		// it was created with. The current selectedItem is not passed to it.
		Fragment fragment = fragmentManager.findFragmentByTag(CompetitionVideoListFragment.TAG);
		
		if(fragment == null){

        	fragment = new CompetitionVideoListFragment();
        	// shown outside a pager, so no pager tells this lazy list that it is visible
        	fragment.setUserVisibleHint(true);
        	Bundle bundle = new Bundle();
        	bundle.putString("title", selectedItem.name);
        	bundle.putString("competition_id", selectedItem.id);
        	fragment.setArguments(bundle);
        	// Because the transaction goes on the back stack, Back removes the child and shows
        	// this list again. commitAllowingStateLoss lets the commit go ahead after state is
        	// saved, in which case the change can be lost if the activity is recreated.
        	PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,CompetitionVideoListFragment.TAG).hide(this).addToBackStack(null).commitAllowingStateLoss();
        	
        }else {
        	// This show and hide is not added to the back stack, so Back does not undo it.
        	PageTracker.beginTransaction(fragmentManager).hide(this).show(fragment).commitAllowingStateLoss();
		}
		
	}
	
	private void openDataList(){

		Fragment fragment = fragmentManager.findFragmentByTag(CompetitionDataListFragment.TAG);
		
		if(fragment == null){
			
			// Unlike the video list, this child gets no setUserVisibleHint(true) call before it is
			// added.
			fragment = new CompetitionDataListFragment();
        	Bundle bundle = new Bundle();
        	bundle.putString("title", selectedItem.name);
        	bundle.putString("competition_id", selectedItem.id);
        	fragment.setArguments(bundle);
        	PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,CompetitionDataListFragment.TAG).hide(this).addToBackStack(null).commitAllowingStateLoss();
        	
        }else {
        	PageTracker.beginTransaction(fragmentManager).show(fragment).hide(this).commitAllowingStateLoss();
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
        // Pairs with onPageEnd in onPause under the same TAG.
        PageTracker.onPageStart(context, TAG);
        

    }

}
