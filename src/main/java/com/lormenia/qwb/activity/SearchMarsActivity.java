/*
 * Searches for 火星 users by nickname and lists earlier results as search history. An empty keyword
 * shows the history kept through MarsArrayCache. A keyword is first looked up in the shared cache
 * under "search_mars" plus the keyword, and only a miss is posted to the server with the current
 * location. The history list and the result list share the screen, and showResults shows at most
 * one of them, or the empty layout. Tapping a history row opens MarsHomePageActivity; taps on
 * results go to MarsItemClickListener.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MarsSearchResultAdapter;
import com.lormenia.qwb.adapter.SearchHistoryAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.model.MarsArray.DataEntity;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.MarsArrayCache;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class SearchMarsActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, View.OnFocusChangeListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    /**
     * Page name passed to PageTracker in onResume and onPause.
     */
    public static String TAG = SearchMarsActivity.class.getSimpleName();

    private TextView deleteButton;
    private TextView cancelButton;
    private EditText keywordEdit;

    /**
     * The history list, with its clear-history footer; the result list below it shows search
     * results.
     */
    private ListView searchListView;
    private ListView resultListView;
    private RelativeLayout emptyLayout;

    /**
     * 清空历史按钮
     */
    private Button clearHistoryButton;

    /**
     * 搜索历史适配器
     */
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * 搜索结果适配器
     */
    MarsSearchResultAdapter resultAdapter;

    /**
     * 清除搜索历史的footer view
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mars);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        ((TextView) emptyLayout.findViewById(R.id.noItems)).setText(R.string.no_items);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        keywordEdit.setOnFocusChangeListener(this);
        KeywordTextWatcher textWatcher = new KeywordTextWatcher(this);
        keywordEdit.addTextChangedListener(textWatcher);
        keywordEdit.setOnEditorActionListener(this);
        searchListView = (ListView) findViewById(R.id.listview);
        resultListView = (ListView) findViewById(R.id.mListView);
        searchListView.setOnItemClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Reuses a footer layout: its button is relabelled to clear the history and its note is
        // hidden.
        footerView = View.inflate(this, R.layout.search_netbar_footview, null);
        footerView.setClickable(false);
        clearHistoryButton = (Button) footerView.findViewById(R.id.mSubmit);
        clearHistoryButton.setText(R.string.cleaner_history);
        clearHistoryButton.setOnClickListener(this);
        footerView.findViewById(R.id.tv_note).setVisibility(View.GONE);

        searchHistoryAdapter = new SearchHistoryAdapter(context, searchListView);
        // The footer is added before setAdapter and marked not selectable, so taps on it do not
        // reach onItemClick.
        searchListView.addFooterView(footerView, null, false);
        searchListView.setAdapter(searchHistoryAdapter);
        searchListView.setVisibility(View.GONE);

        resultAdapter = new MarsSearchResultAdapter(context);
        resultListView.setAdapter(resultAdapter);
        resultListView.setVisibility(View.GONE);
        resultListView.setOnItemClickListener(new MarsItemClickListener(this));
        resultListView.setOnScrollListener(this);
        searchListView.setOnScrollListener(this);
        // Starts on the history list, or on a blank screen when no history is cached.
        showHistory();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this, TAG);
    }

    /**
     * 显示搜索历史
     */
    void showHistory() {
        deleteButton.setVisibility(View.INVISIBLE);
        // History is read from the shared cache through MarsArrayCache.
        MarsArray array = MarsArrayCache.getArray(cache);
        showResults(array, true);
    }

    /**
     * 显示搜索结果
     *
     * @param array 数据
     */
    void showResults(MarsArray array, boolean isHistory) {
        // A null array, null data and zero items all count as empty.
        if (array == null || array.data == null || array.data.size() < 1) {
            resultListView.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            // Empty history leaves the screen blank; empty search results show the "no items"
            // layout.
            if (isHistory) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        if (isHistory) {
            searchListView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            // Adapter contents are replaced, not appended.
            searchHistoryAdapter.clearItems();
            searchHistoryAdapter.addItems(array.data);
        } else {
            searchListView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            resultAdapter.clear();
            resultAdapter.addItems(array.data);
        }
    }

    private void search(String keyword) {
        // An empty keyword, after onEditorAction trims it, falls back to the history.
        if (TextUtils.isEmpty(keyword)) {
            showHistory();
        } else {
            searchCache(keyword);
        }
    }

    private void searchCache(String keyword) {
        deleteButton.setVisibility(View.VISIBLE);
        try {
            // Results are cached per keyword under "search_mars" followed by the keyword, e.g.
            // "search_marsabc".
            String cacheKey = "search_mars".concat(keyword);
            String cacheValue = cache.get(cacheKey);
            // A miss, including an empty stored value, goes to the network.
            if (TextUtils.isEmpty(cacheValue)) {
                searchRemote(keyword);
            } else {
                Logger.logDebug(cacheValue);
                MarsArray cacheData = new Gson().fromJson(cacheValue, MarsArray.class);
                showResults(cacheData, false);
            }
        } catch (Exception e) {
            // A stored value that fails to parse is deleted, so the next search for that keyword
            // goes to the network; this search shows nothing new.
            e.printStackTrace();
            cache.remove("search_mars".concat(keyword));
        }
    }

    private void searchRemote(String keyword) {
        deleteButton.setVisibility(View.VISIBLE);
        // Without a network nothing is sent, and the screen keeps its current state.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("ac", "mars");
            params.put("operate", "mars_search");
            // The current position is sent as longitude and latitude boxed as Double.
            params.put("lng", Double.valueOf(LocationUtils.getLongitude(context)));
            params.put("lat", Double.valueOf(LocationUtils.getLatitude(context)));
            params.put("mars_name", keyword);
            params.put("limit", PageConfig.getLimit(1));
            params.put("offset", 20);
            // The callback is given the keyword, so the response can be tied to this search.
            MarsSearchCallback callback = new MarsSearchCallback(this, keyword);
            NetworkUtils.post(params, callback);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_delete:
                // Only the text is cleared; any reaction to the empty text comes from
                // KeywordTextWatcher.
                keywordEdit.setText("");
                break;
            case R.id.mSubmit:
                // Clears both the list on screen and the cached history, so showHistory finds
                // nothing afterwards.
                searchHistoryAdapter.clearItems();
                MarsArrayCache.clearArray(cache);
                searchListView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            showHistory();
        }
        EditText editText = (EditText) view;
        if (hasFocus) {
            // The hint moves into the tag while the box has focus and comes back from the tag on
            // blur; this relies on focus being gained before it is lost, so that the tag is set.
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            editText.setHint(editText.getTag().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Only the keyboard's search action triggers a search; returning true consumes it so the
        // editor skips its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = textView.getText().toString().trim();
//			隐藏键盘
            KeyboardUtils.hideKeyboard(keywordEdit, context);
            search(keyword);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // The keyboard is hidden as soon as the user drags either list.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                KeyboardUtils.hideKeyboard(keywordEdit, context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Repeated fast taps are dropped by ClickUtils.isFastClick.
        if (!ClickUtils.isFastClick()) {
            KeyboardUtils.hideKeyboard(view, context);
            // This listener is registered only on the history list, so the position indexes
            // searchHistoryAdapter.
            DataEntity item = searchHistoryAdapter.getItem(position);
            Intent intent = new Intent(context, MarsHomePageActivity.class);
            // The target page gets the nickname and the a_uid of the tapped entry.
            intent.putExtra("name", item.nickname);
            intent.putExtra("uid", item.a_uid);
            startActivity(intent);
        }
    }

}
