/*
 * Lets the user choose a net bar, records it in the NetBarCache history and returns it to the
 * caller with result code 100 under "netbar". Two lists share the screen and at most one is
 * visible at a time: a plain ListView on the history adapter shows either saved history or keyword
 * results, and a ZrcListView shows a paged list of bars for the current city with refresh and
 * load-more. The keyword field drives the screen: empty text shows history, and any other text
 * searches the cache first and the server second. When there is no history, showResults switches
 * to the city list instead.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.NetBarAdapter;
import com.lormenia.qwb.adapter.NetBarHistoryAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.fragment.MatchEditNetBarFragment;
import com.lormenia.qwb.fragment.SearchDistrictFragment;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.NetBarCache;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.TextHighlighter;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;

import zrc.widget.ZrcListView;

/**
 * 选择网吧
 */
public class SelectNetBarActivity extends BaseSlidingFinishActivity
		implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, zrc.widget.x {
	public static String pageName = SelectNetBarActivity.class.getSimpleName();
	private TextView locationView, deleteView, cancelView, noteView;
	private EditText keywordInput;
	private ListView listView;
	private Button submitButton, otherButton;
	private String city;
	private NetBarHistoryAdapter historyAdapter;
	/**
	 * 无结果时显示的布局
	 */
	private LinearLayout emptyLayout;

	private FragmentManager fragmentManager;
	private View footView;

	/**
	 * Empty results in history mode fall back to the city list through showList, and in search
	 * mode they show the no-result layout with its upload button. With results, the history
	 * adapter is refilled and set to editing mode only for history, and the footer shows the
	 * clear-history button for history or the note link for search.
	 */
	private void showResults(final NetBarArray result, final boolean isHistory) {
		zrcListView.setVisibility(View.GONE);
		if (result == null || result.data == null || result.data.size() < 1) { // 无数据
			listView.setVisibility(View.GONE);
			if (!isHistory) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE); 
				showList();
			}
		} else { // 有数据
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			historyAdapter.clear();
			historyAdapter.setEditing(isHistory);
			historyAdapter.setData(result.data);
			
			if (isHistory) {
				noteView.setVisibility(View.GONE);
				submitButton.setVisibility(View.VISIBLE);
			} else {
				noteView.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Empty input shows history; anything else goes to the cache-first search.
	 */
	private void search(String content) {
		if (TextUtils.isEmpty(content)) {
			showHistory();
		} else {
			searchLocal(content);
		}
	}
	
	/************ 下拉刷新 ******************/
	
	NetBarAdapter netBarAdapter;
	/**
	 * Latest response from either the city list request or the keyword search; loadData appends it
	 * to the city list.
	 */
	NetBarArray searchResult;
	ZrcListView zrcListView;
	/**
	 * City list page, reset to 1 by refresh and raised by loadMore before each request.
	 */
	int page = 1;
	
	private void initZrcList() {
		final zrc.widget.g headerView = new zrc.widget.g(context);
		headerView.a(0xffff6734);
		headerView.b(0xffff6734);
		zrcListView.setHeadable(headerView);
		
		final zrc.widget.f footerView = new zrc.widget.f(context);
		footerView.a(0xffff6734);
		zrcListView.setFootable(footerView);
		zrcListView.setFirstTopOffset(ScreenUtils.dip2px(context, 10));
		zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		
		zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		netBarAdapter = new NetBarAdapter(context);	
		netBarAdapter.setScoreVisibility(View.GONE);
		zrcListView.setAdapter(netBarAdapter);
		zrcListView.setOnItemClickListener(this);
	}
	
	/**
	 * Requests one page of bars for the current city with the user's coordinates. onResult only
	 * stores the response in searchResult and shows nothing; loadData is what appends searchResult
	 * to the list.
	 */
	private void loadPage(int page) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("limit", PageConfig.getLimit(page));
		params.put("offset", PageConfig.offset);
		params.put("city", city);
		params.put("order_by", 2);
		params.put("lng", LocationUtils.getLongitude(context));
		params.put("lat", LocationUtils.getLatitude(context));
		params.put("type", "city_district");
		params.put("ac", "search");
		NetworkUtils.post(params, new NBJsonHttpResponseHandler(this, page) {
			@Override
			public void onResult(NetBarArray result) {
				searchResult = result;
			}
		});
	}

	private void returnNetBar(NetBar netbar) {
		Intent intent = new Intent();
		intent.putExtra("netbar", netbar);
		setResult(100, intent);
		finish();
	}
	
	/**
	 * 搜索网吧 
	 * 
	 * @param keyword
	 *            关键字
	 */
	private void searchLocal(final String keyword) {
		// The delete button appears as soon as a keyword is being searched.
		deleteView.setVisibility(View.VISIBLE);

		try {
			// The cache key is the prefix plus the keyword, e.g. "search_cybercafe网咖" for 网咖; a
			// hit is parsed and shown without a request, and a miss goes to searchRemote.
			String keywordCache = cache.get("search_cybercafe" + keyword);
			if (TextUtils.isEmpty(keywordCache)) {
				searchRemote(keyword);
			} else {
				NetBarArray result = new Gson().fromJson(keywordCache, NetBarArray.class);
				showResults(result, false);
			}
		} catch (Exception e) {
			// An entry that cannot be parsed is removed, so the next search for the same keyword
			// goes to the server.
			e.printStackTrace();
			cache.remove("search_cybercafe" + keyword);
		}

	}

	/**
	 * With data, items are appended: isRemote picks load-more handling (keep going or stop),
	 * otherwise the refresh header is marked done and, if there are more pages, load-more is
	 * started. Without data, page 1 marks the refresh as failed and later pages close load-more as
	 * a success.
	 */
	private void loadData(final boolean isRemote, final boolean hasMore) {
		ThreadUtils.post(new Runnable() {
			public void run() {
				if (searchResult != null && searchResult.data != null && searchResult.data.size() > 0) {
					netBarAdapter.addItems(searchResult.data);
					if (isRemote) {
						if (hasMore) {
							zrcListView.setLoadMoreSuccess();
						} else {
							zrcListView.stopLoadMore();
						}
					} else {
						zrcListView.setRefreshSuccess("");
						if (hasMore) {
							zrcListView.startLoadMore();
						}
					}
				} else {
					switch (page) {
					case 1:
						zrcListView.setRefreshFail();
						break;
					default:
						zrcListView.setLoadMoreSuccess();
					}
				}
			}
		});
	}
	
	private void searchRemote(final String keyword) {
		// Offline, the method returns without a request and the screen keeps what it showed
		// before.
		if (NetworkUtils.isNetworkAvailable(context)) {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "match_assist");
			// Keyword search always asks with the first page's limit; search results are not
			// paged.
			params.put("limit", PageConfig.getLimit(1));
			params.put("offset", PageConfig.offset);
			params.put("operate", "search_cybercafe");
			params.put("keyword", keyword);

			NetworkUtils.post(params, new NBJsonHttpResponseHandler(context, true, false) {
				@Override
				public void onResult(NetBarArray result) {
					searchResult = result;
					showResults(result, false);
				}
			});
		}
	}
	
	final void refresh() {
		page = 1;
		loadPage(page);
	}
	
	final void loadMore() {
		page ++;
		loadPage(page);
	}

	/**
	 * Reads the inherited resultCode. Codes 0 and 200 clear the city list before loadData appends
	 * searchResult, with hasMore true only after page 1; e.g. page 1 with code 200 clears, appends
	 * and stops load-more. Code 100 does nothing here, and any other code runs loadData as the
	 * non-remote case.
	 */
	final void handleResult() {
		switch (resultCode) {
		case 0:
		case 200:
			netBarAdapter.clear();
			if (page == 1) {
				loadData(true, false);
			} else {
				loadData(true, true);
			}
			break;
		case 100:
			break;
		default:
			loadData(false, false);
			break;
		}
	}

	/************ 按钮点击 ******************/

	final void clearHistoryLater() {
		// Clears the stored history and the adapter in one posted Runnable, so both change
		// together.
		ThreadUtils.post(new Runnable() {
			public void run() {
				NetBarCache.clearArray(cache);
				historyAdapter.clear();
			}
		});
	}

	private void showHistory() {
		// INVISIBLE instead of GONE keeps the delete button's space in the layout.
		deleteView.setVisibility(View.INVISIBLE);
		showResults(NetBarCache.getArray(cache), true);
	}

	/**
	 * 选择地区
	 */
	private void showDistrictPicker() {
		// The "keyword" cache entry is dropped before the district picker opens.
		cache.remove("keyword");
		SearchDistrictFragment fragment = (SearchDistrictFragment) fragmentManager.findFragmentByTag("province");
		if (fragment == null) {
			// The picker is added under tag "province" and put on the back stack, so Back pops it;
			// an existing one is shown instead.
			fragment = SearchDistrictFragment.newInstance("province", getString(R.string.national), -1, "netbar_district");
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, "province")
					.addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fragment).commit();
		}
	}

	/**
	 * 上传网吧信息
	 */
	private void showMatchEditFragment() {
		// Same reuse-by-tag pattern as the district picker, here for the upload form under
		// MatchEditNetBarFragment.TAG.
		MatchEditNetBarFragment fragment = (MatchEditNetBarFragment) fragmentManager.findFragmentByTag(MatchEditNetBarFragment.TAG);
		if (fragment == null) {
			fragment = new MatchEditNetBarFragment();
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment , MatchEditNetBarFragment.TAG)
					.addToBackStack(null).commit();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(fragment).commit();
		}
	}

	/**
	 * Switches to the city list and hides the keyword list; m() is called only when no rows are
	 * loaded, so a list that already has rows is left as it is.
	 */
	public void showList() {
		zrcListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if (netBarAdapter == null || netBarAdapter.getCount() < 1 ) {
			zrcListView.m();
		}
	}
	
	/**
	 * Same outcome as tapping a row: the bar goes into history and is returned.
	 */
	public void selectNetBar(NetBar netbar) {
		NetBarCache.addBar(cache, netbar);
		returnNetBar(netbar);
	}
	
	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Position 0 is skipped and other positions index the adapter one lower, e.g. position 3
		// returns item 2; a bar picked here is always added to history.
		if (!ClickUtils.isFastClick()) {
			KeyboardUtils.hideKeyboard(view, context);
			if (position == 0) {
				return;
			}
			NetBar netbar = netBarAdapter.getItems().get(position - 1);
			NetBarCache.addBar(cache, netbar);
			returnNetBar(netbar);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		KeyboardUtils.hideKeyboard(v, context);
		switch (v.getId()) {
		 case R.id.tv_city:
		 showDistrictPicker();
		 break;
		case R.id.tv_delete:
			keywordInput.setText("");
			break;
		case R.id.bt_other:
		case R.id.tv_note:
			showMatchEditFragment();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.mSubmit:
			// Clearing history empties both the stored array and the adapter, then shows the city
			// list in its place.
			NetBarCache.clearArray(cache);
			historyAdapter.clear();
			showList();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_netbar);
		// city comes from the app object and is used by both the city label and every city list
		// request.
		city = QwbApp.getInstance().getCity(context);
		fragmentManager = getSupportFragmentManager();
		locationView = (TextView) findViewById(R.id.tv_city);
		deleteView = (TextView) findViewById(R.id.tv_delete);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		keywordInput = (EditText) findViewById(R.id.et_keyword);
		keywordInput.setOnFocusChangeListener(this);
		locationView.setText(TextHighlighter.truncate(city, 3));

		keywordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit runs the search again, so each keystroke can cause a cache lookup or
				// a server request.
				if (s.length() < 1) {
					showHistory();
				} else {
					search(s.toString());
					emptyLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		emptyLayout = (LinearLayout) findViewById(R.id.ll);
		otherButton = (Button) emptyLayout.findViewById(R.id.bt_other);

		listView = (ListView) findViewById(R.id.listview);
		zrcListView = (ZrcListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		locationView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		// The footer holds the clear-history button and the note link; it is added before
		// setAdapter, which older ListView versions require.
		footView = View.inflate(this, R.layout.search_netbar_footview, null);
		footView.setClickable(false);
		submitButton = (Button) footView.findViewById(R.id.mSubmit);
		submitButton.setText(R.string.cleaner_history);
		submitButton.setOnClickListener(this);
		noteView = (TextView) footView.findViewById(R.id.tv_note);
		noteView.setOnClickListener(this);
		otherButton.setOnClickListener(this);

		historyAdapter = new NetBarHistoryAdapter(this);
		listView.addFooterView(footView);
		listView.setAdapter(historyAdapter);
		listView.setVisibility(View.GONE);
		// Both lists start hidden; the showHistory call at the end decides which one appears.
		zrcListView.setVisibility(View.GONE);
		initZrcList();
		TextView textHeaderView = (TextView) View.inflate(context, R.layout.headview_text_line, null);
		textHeaderView.setText(R.string.rankings_netbar);
		zrcListView.a(textHeaderView);
		showHistory();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Gaining focus shows history again.
		if (hasFocus) {
			showHistory();
		}
		EditText editText = (EditText) v;
		// The hint is kept in the view's tag while the field has focus and put back on blur, so a
		// blur relies on an earlier focus gain having set the tag.
		if (hasFocus) {
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		} else {
			editText.setHint("" + editText.getTag().toString());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ClickUtils.isFastClick()) {
			KeyboardUtils.hideKeyboard(view, context);
			// The guard skips the footer row, which sits at position getCount(); with 3 items,
			// position 3 is the footer and is ignored.
			if (position <  historyAdapter.getCount()) {
				// 网吧参数
				NetBar netbar = historyAdapter.getItem(position);
				// History rows (editing mode) are returned without being added again; search
				// results go into history first.
				if (!historyAdapter.isEditing()) {
					NetBarCache.addBar(cache, netbar);
				}
				returnNetBar(netbar);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this, pageName);
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this, pageName);
	}
}
