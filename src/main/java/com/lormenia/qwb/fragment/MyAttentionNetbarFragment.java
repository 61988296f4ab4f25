/*
 * Shows the user's followed netbars (collection type "1") in a pull-to-refresh, paged list.
 * Tapping a row opens that netbar's detail screen. refresh and loadMore set the page counter and
 * call loadCollections, which posts a request or, offline, falls back to loadFromCache.
 * updateState and updateListState turn results into footer and empty-layout changes posted through
 * ThreadUtils. The structure mirrors the companion list but has no edit mode.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.NetBarDetailActivity;
import com.lormenia.qwb.adapter.FavoriteAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import zrc.widget.ZrcAdapterView;
import zrc.widget.ZrcListView;

/**
 * 我关注的网吧
 * 
 */
public class MyAttentionNetbarFragment extends BaseFragment implements View.OnClickListener, zrc.widget.x {
  public static final String TAG = MyAttentionNetbarFragment.class.getSimpleName();

  /**
   * One-based page number used for the request limit and the cache key; refresh resets it to 1 and
   * loadMore increments it.
   */
  int page = 1;
  private RelativeLayout emptyLayout;
  ZrcListView listView;
  FavoriteAdapter adapter;
  ArrayList<NetBar> dataList;

  public static MyAttentionNetbarFragment newInstance() {
    return new MyAttentionNetbarFragment();
  }

  private void startLoad(boolean hasRefresh, boolean hasLoadMore) {
    ThreadUtils.post(new AttentionNetbarFooterUpdater(this, hasRefresh, hasLoadMore));

  }

  private void loadCollections(int page) {

    // loadFromCache reads the field page, which matches this parameter because both callers pass
    // the field.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      loadFromCache();
    } else {
      com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
      params.put("ac", "myCollections");
      params.put("limit", PageConfig.getLimit(page));
      params.put("offset", PageConfig.offset);
      // Type "1" selects netbars; the companion list sends "2" to the same myCollections action.
      params.put("type", "1");
      NetworkUtils.post(params, new AttentionNetbarResponseHandler(this, page));
    }
  }

  void updateListState(boolean hasMore) {
    // hasMore is false when called from loadFromCache, so cached data never enables loading more.
    ThreadUtils.post(new AttentionNetbarListUpdater(this, hasMore));
  }

  private void initList() {
    zrc.widget.g header = new zrc.widget.g(context);
    header.a(Color.rgb(255, 103, 52));
    header.b(Color.rgb(255, 103, 52));
    listView.setHeadable(header);

    zrc.widget.f footer = new zrc.widget.f(context);
    footer.a(Color.rgb(255, 103, 52));
    listView.setFootable(footer);

    listView.setAdapter(adapter);
    // emptyLayout must already be assigned here; onCreateView looks it up before calling initList.
    adapter.setEmptyView(emptyLayout);

    listView.setOnRefreshStartListener(new AttentionNetbarRefreshListener(this));
    listView.setOnLoadMoreStartListener(new AttentionNetbarLoadMoreListener(this));
    listView.setOnScrollListener(new AdapterScrollListener(adapter));
  }

  final void refresh() {
    page = 1;
    loadCollections(page);
  }

  final void loadMore() {
    // Incremented before the request so the request and cache key both use the new page.
    page += 1;
    loadCollections(page);
  }

  final void updateState() {
    // 0 on the first page shows the empty layout and footer state (true,false); on later pages it
    // uses (true,true). 100 hides the empty layout unless page 1 came back as an empty non-null
    // list. Any other code sets (false,false). setLoading(false) runs in every case.
    switch (resultCode) {
      case 0:
        if (page == 1) {
          emptyLayout.setVisibility(View.VISIBLE);
          startLoad(true, false);
        } else {
          startLoad(true, true);
        }

        break;

      case 100:
        if (page == 1 && dataList != null && dataList.size() < 1) {
          emptyLayout.setVisibility(View.VISIBLE);
        } else {
          emptyLayout.setVisibility(View.GONE);
        }
        break;

      default:
        startLoad(false, false);
        break;
    }
    setLoading(false);
  }

  @Override
  public void a(ZrcListView parent, View view, int position, long id) {
    // Clicks that ClickUtils reports as too fast are ignored.
    if (!ClickUtils.isFastClick()) {
      // The item at the clicked position is cast to NetBar, and its id is passed as the
      // "mNetbarID" extra.
      NetBar netbar = (NetBar) (((ZrcAdapterView) parent).d(position));
      Intent intent = new Intent(context, NetBarDetailActivity.class);
      intent.putExtra("mNetbarID", netbar.id);
      startActivity(intent);
    }
  }

  public void loadFromCache() {
    try {
      // For example, page 3 reads the key "fav_3".
      String cacheName = "fav_" + page;

      String cache = CacheHelper.get(cacheName);
      // The short network-error toast appears on every call, before the cache is read.
      Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
      if (!TextUtils.isEmpty(cache)) {

        NetBarArray nearData = new Gson().fromJson(cache, NetBarArray.class);
        // Only a cached resultCode of 100 fills the list; other codes fall through to
        // startLoad(false, false).
        if (nearData.resultCode == 100) {

          emptyLayout.setVisibility(View.GONE);
          dataList = nearData.data;
          updateListState(false);
          return;
        }
      } else {
        if (page == 1) {
          emptyLayout.setVisibility(View.VISIBLE);
        }
      }
      startLoad(false, false);
    } catch (Exception e) {
      // A cache entry that failed to parse is removed so later offline loads do not fail on it
      // again.
      CacheHelper.remove("fav_" + page);
      Logger.logError(e.toString() + "favfav_" + page);
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listView.m();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.action_bar_back:
        fragmentManager.popBackStack();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is created here so it exists when onCreateView runs initList.
    adapter = new FavoriteAdapter(context);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // The view tree and list setup run only once; later calls detach the cached root from its old
    // parent and return it.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_my_fav, container, false);
      setTitle(R.string.my_attention_netbar_title);
      backImageView.setOnClickListener(this);
      // 空布局
      ImageView emptyImage = (ImageView) rootView.findViewById(R.id.empty);
      TextView noItemsText = (TextView) rootView.findViewById(R.id.noItems);
      emptyImage.setImageResource(R.drawable.ic_wx_recharge_fail);
      // The no-data text is set only while the fragment is attached.
      if (isAdded()) {
        noItemsText.setText(R.string.sorry_myfavfragment);
      }

      emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
      listView = (ZrcListView) rootView.findViewById(R.id.mListView);

      initList();

      listView.setOnItemClickListener(this);
    } else {
      // 父指针要置空,否则重新创建会报已有parent的错误
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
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
