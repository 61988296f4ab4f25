/*
 * Shows the official activities for the current city in a ZrcListView, with a cached copy of the
 * list used as the fallback. onCreate resolves the city, stores it in preferences and attaches an
 * OfficialDetailsAdapter. onStart reloads page 1 only when items are already held. loadList posts
 * an official_list request to OfficialListCallback, or when offline fills the adapter from the
 * "OfficialList" cache entry. loadByState maps the inherited resultCode and the page number to the
 * empty view and the flags passed to DelayedLoadTask.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.OfficialDetailsAdapter;
import com.lormenia.qwb.model.OfficialDetails;
import com.lormenia.qwb.model.OfficialDetailsArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PrefsHelper;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

public class OfficialActionActivity extends BaseSlidingFinishActivity implements zrc.widget.x {
    
    private static final String PAGE_NAME = OfficialActionActivity.class.getSimpleName();
    
    ZrcListView listView;
    
    RelativeLayout emptyLayout;
    
    /**
     * A value of 1 means the first page; loadByState shows the empty view only then, and
     * reloadFirstPage resets it.
     */
    int page = 1;
    
    String city;
    
    private TextView emptyText;
    
    int uid;
    
    /**
     * loadCachedList fills this from the cache; onStart checks it to decide whether to reload.
     */
    ArrayList<OfficialDetails> officialList;
    
    OfficialDetailsAdapter adapter;
    
    private PrefsHelper prefs;
    
    /**
     * Sort value of the last opened item, used in the debug log when it opens.
     */
    private  int sort;
    
    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh(){
        zrc.widget.g header = new zrc.widget.g(this);
        header.a(0xffff6734);
        header.b(0xffff6734);
        listView.setHeadable(header);
        
        zrc.widget.f footer = new zrc.widget.f(this);
        footer.a(0xffff6734);
        listView.setFootable(footer);
        listView.setOnRefreshStartListener(new RefreshStartListener(this));
    }
    
    /**
     * 根据不同状态加载不同内容
     */
    final void loadByState(){
        // Code 0 shows the empty view and posts (true, false) on page 1, and posts (true, true) on
        // later pages. Code 100 posts (true, false). Any other code shows the empty view only on
        // page 1, falls back to the cache and posts (false, false).
        switch (resultCode) {
        case 0:
            if(page == 1){
                emptyLayout.setVisibility(View.VISIBLE);
                updateLoadingState(true, false);
            } else {
                updateLoadingState(true, true);
            }
            break;
        
        case 100:
            updateLoadingState(true, false);
            break;

        default:
            if(page == 1){
                emptyLayout.setVisibility(View.VISIBLE);
            }
            onLoadFailed();
            updateLoadingState(false, false);
            break;
        }
    }
    
    /**
     * 加载数据
     */
    private void loadList(int page){
        // When offline, the cached list is shown and loading ends at once with (false, false).
        if(!NetworkUtils.isNetworkAvailable(this)){
            loadCachedList();
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            updateLoadingState(false, false);
        } else {
            // uid is refreshed only when user info exists and otherwise keeps its earlier value.
            if (QwbApp.getInstance().getUserInfo() != null) {
                uid = QwbApp.getInstance().getUserInfo().uid;
            }
            
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("city", city);
            params.put("ac", "official_list");
            NetworkUtils.post(params, new OfficialListCallback(this));
        }
    }
    
    /**
     * 更新加载状态
     */
    private void updateLoadingState(boolean hasItem, boolean appending) {
        ThreadUtils.post(new DelayedLoadTask(this,hasItem,appending));
    }
    
    /**
     * 重新加载第一页
     */
    final void reloadFirstPage(){
        page = 1;
        loadList(page);
    }
   
    /** A failed request shows the offline copy of the list, if there is one. */
    private void onLoadFailed() {
        loadCachedList();
    }

    /**
     * 加载缓存列表
     */
    private void loadCachedList() {
        // Any exception while reading or parsing removes the "OfficialList" entry, so that payload
        // is not parsed again, and then logs the error.
        try {
            String cacheData = cache.get("OfficialList");
            if(!TextUtils.isEmpty(cacheData)){
                Gson gson = new Gson();
                OfficialDetailsArray officialDetailsArray = gson.fromJson(
                        cacheData, OfficialDetailsArray.class);
                // Only a cached payload with resultCode 100 and at least one item replaces the
                // adapter contents; an empty cached list leaves the shown rows as they are.
                if (officialDetailsArray.resultCode == 100) {
                    officialList = officialDetailsArray.data;
                    if (officialList != null && officialList.size() > 0) {
                        adapter.clear();
                        adapter.addItems(officialList);
                    }
                }
            }
        } catch (Exception e) {
            cache.remove("OfficialList");
            Logger.logError(e.toString());
        }
    }
    
    
    /**
     * Listener绑定
     */
    private void bindListListener(){
        listView.setOnItemClickListener(this);
    }
   
    private void initViews(){
        listView = (ZrcListView)findViewById(R.id.lv_action);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_device));
        listView.setDividerHeight(ScreenUtils.dip2px(this, 12.0F));
        
        emptyLayout = (RelativeLayout)findViewById(R.id.rl_empty);
        emptyText = (TextView)findViewById(R.id.noItems);
        emptyText.setText(R.string.sorry_offcial_action_activity);
    }

    @Override
    public void a(ZrcListView listView, View view,
            int position, long id) {
        // A fast repeated click does nothing.
        if (ClickUtils.isFastClick()) {
            
        }else{
            OfficialDetails official = adapter.getItem(position);
            int id_ =  official.id;
            sort = official.sort;
            if (NetworkUtils.isNetworkAvailable(this)) {
                // When online, a stored "id<id>" entry is removed and "allActionID_count" drops by
                // one if present. For example, id 7 with "id7" saved and a count of 3 leaves no
                // "id7" and a count of 2. When offline, neither the preferences nor isReader
                // change.
                int readID = prefs.getInt("id" + id_, -1);
                if (readID != -1) {
                    prefs.remove("id" + id_);
                    int countCaCha = prefs.getInt("allActionID_count", -1);
                    if (countCaCha != -1) {
                        --countCaCha;
                        prefs.putInt("allActionID_count", countCaCha);
                    }
                }
                // 设置官方活动为已读
                official.isReader=true;
            }
            Intent intent = new Intent(); 
        	// An item without an activity_link opens OfficialActionDistrictActivity; otherwise
        	// WebActivity gets the link as "offical_action_url". Both receive the item id under
        	// "id".
        	if (TextUtils.isEmpty(official.activity_link)) {
        		intent.setClass(this, OfficialActionDistrictActivity.class);
			} else {
				intent.setClass(this, WebActivity.class);
				intent.putExtra("offical_action_url", official.activity_link);
			}
            intent.putExtra("id", id_);
            startActivity(intent);
            Logger.logDebug("----------------------onItemClick------sort--" + sort);
            ThreadUtils.post(new DelayedTask(this));
        }
    }
    
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_official_action);
		 setActionBarTitle(R.string.action_bar_title);
		prefs = new PrefsHelper(this);
		city = LocationUtils.getCity(this);
        Logger.logError("city" + city);
        // Only an empty string from LocationUtils falls back to the "city" intent extra, and the
        // result is saved under "city" either way.
        if("".equals(city)){
        	city = getIntent().getStringExtra("city");
        }
		prefs.putString("city", city);
		uid = QwbApp.getInstance().getUserInfo().uid;
        
        initViews();
		initPullRefresh();
		bindListListener();
		
		adapter = new OfficialDetailsAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Returns true for every key, so each key event counts as handled here; back calls finish().
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		return true;
	}
	
	/**
	 * These page-end and pause calls pair with the start and resume calls in onResume.
	 */
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
        TCAgent.onPause(OfficialActionActivity.this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    	TCAgent.onResume(OfficialActionActivity.this);
    }

	@Override
	protected void onStart() {
		// When items are already shown, each start reloads page 1.
		if(officialList !=null && officialList.size() > 0){
                page = 1;
                loadList(page);
		} else {
			listView.m();
		}
		super.onStart();
	}
	
	
}
