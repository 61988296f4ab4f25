/*
 * Shows the user's Mars blacklist in a pull-to-refresh list with paging, and lets the user pick
 * rows in an edit mode and remove them on the server. refresh and loadMore set the shared page
 * counter and then call loadData. When online, loadData posts a request with a response handler;
 * when offline, it reads the cached JSON for that page. updateState and loadCachedData switch the
 * empty layout and pass list and status updates to ThreadUtils.runOnUiThread. Edit mode is held in
 * the static PageConfig.editMode, which toggleEditMode sets and which onResume and the row click
 * handler read; delete sends the uids behind selectedPositions, and removeSelectedItems drops
 * those rows from the adapter.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.adapter.BlackListAdapter;
import com.lormenia.qwb.callback.AdapterListener;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 战神黑名单页面
 */
public class MarsBlackListFragment extends BaseFragment implements zrc.widget.x {
    /**
     * Shared by the back image and the submit button; the edit label uses clickListener instead.
     */
    ClickHandler viewClickListener = new MarsBlackListClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapterListener is declared further down, but as a field initializer it is set at
        // construction, so it is already non-null when onCreate passes it to the adapter.
        adapter = new BlackListAdapter(context, adapterListener);
        loadingView = new LoadingDialog(context);
    }

    /**
     * 重用rootView,防止重复加载造成不必要的浪费
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in rootView and reused when the fragment's view is recreated,
        // so the setup below runs once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_attention_battle_god, container, false);
            setTitle(R.string.my_mars_black_list);
            backImageView.setOnClickListener(viewClickListener);
            // The right-hand label comes from a ViewStub, and inflate returns the label itself;
            // its text is what onResume reads to decide whether edit mode is on.
            editView = (TextView) ((ViewStub) rootView.findViewById(R.id.vs_right_text)).inflate();
            editView.setTextColor(Color.parseColor("#ff333333"));
            editView.setOnClickListener(clickListener);
            ImageView emptyImage = (ImageView) rootView.findViewById(R.id.empty);
            TextView emptyText = (TextView) rootView.findViewById(R.id.noItems);
            emptyImage.setImageResource(R.drawable.ic_wx_recharge_fail);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
            emptyLayout.findViewById(R.id.rl_1).setVisibility(View.GONE);
            // Besides being given to the adapter, emptyLayout is also shown and hidden directly by
            // updateState and loadCachedData.
            adapter.setEmptyView(emptyLayout);
            listView = (ZrcListView) rootView.findViewById(R.id.mListView);
            initListView();
            listView.setOnItemClickListener(this);
            submitButton = (Button) rootView.findViewById(R.id.mSubmit);
            // Stays hidden until toggleEditMode turns edit mode on.
            submitButton.setVisibility(View.GONE);
            submitButton.setOnClickListener(viewClickListener);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyText.setLayoutParams(layoutParams);
            // getString needs the fragment attached to an activity, so labels are set only while
            // isAdded is true; the remove label starts with a count of 0.
            if (isAdded()) {
                editView.setText(R.string.my_attention_edit);
                emptyText.setText(R.string.mars_black_list_no_data);
                submitButton.setText(getString(R.string.my_mars_remove, 0));
            }
        } else {
            // A View can have only one parent, so on reuse the cached root is detached from its
            // old container before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public static final String TAG = MarsBlackListFragment.class.getSimpleName();
    ZrcListView listView;
    Button submitButton;
    private RelativeLayout emptyLayout;
    private TextView editView;
    LoadingDialog loadingView;
    BlackListAdapter adapter;
    ArrayList<MarsArray.DataEntity> dataList;

    private void initListView() {
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(0xFFFF6734);
        header.b(0xFFFF6734);
        listView.setHeadable(header);

        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(0xFFFF6734);
        listView.setFootable(footer);
        listView.setAdapter(adapter);
        // The 10dp top offset is converted to pixels for the current screen density before it is
        // set.
        listView.setFirstTopOffset(ScreenUtils.dip2px(context, 10.0F));

        listView.setOnRefreshStartListener(new MarsBlackListRefreshListener(this));
        listView.setOnLoadMoreStartListener(new MarsBlackListLoadMoreListener(this));
        listView.setOnScrollListener(new AdapterScrollListener(adapter));
    }

    /**
     * Current page, starting at 1 and shared by loadData, updateState and the cache key in
     * loadCachedData, so it must already hold the page being loaded when those run.
     */
    int page = 1;

    final void refresh() {
        // Paging restarts at page 1 before loading.
        page = 1;
        loadData(page);
    }

    final void loadMore() {
        // The counter is raised before the request, so two loadMore calls after a refresh load
        // page 3.
        page++;
        loadData(page);
    }

    private void loadData(int mPage) {
        // Offline, no request is made and the cached copy is shown instead; loadCachedData keys by
        // the page field, which equals mPage when called from refresh or loadMore.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadCachedData();
        } else {
            RequestParams params = new RequestParams();
            params.put("operate", "blist");
            params.put("ac", "mars_black");
            // limit is derived from the page by PageConfig.getLimit, offset is the fixed
            // PAGE_SIZE, and latitude and longitude from LocationUtils go with each request.
            params.put("limit", PageConfig.getLimit(mPage));
            params.put("offset", PageConfig.PAGE_SIZE);
            params.put("lat", LocationUtils.getLatitude(context));
            params.put("lng", LocationUtils.getLongitude(context));
            NetworkUtils.post(params, new MarsBlackListResponseHandler(this, TAG, mPage));
        }
    }

    /**
     * 更新数据
     */
    final void updateState() {
        // Code 100 hides the empty layout unless page 1 came back empty. Code 0 shows it on page 1
        // and reports status with (true, false), or with (true, true) on later pages. Any other
        // code reports (false, false).
        switch (resultCode) {
            case 100:
                // A null dataList fails this test and falls to the else branch, so on page 1 the
                // empty layout is hidden rather than shown.
                if (page == 1 && dataList != null && dataList.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    showStatusAsync(true, false);
                } else {
                    showStatusAsync(true, true);
                }
                break;
            default:
                showStatusAsync(false, false);
                break;
        }
        // Runs for every result code, so the list is redrawn even after a failed load.
        updateListAsync(false);
    }

    private void updateListAsync(final boolean isFilp) {
        ThreadUtils.runOnUiThread(new MarsBlackListUpdateTask(this, isFilp));
    }

    private void showStatusAsync(final boolean isChoice, final boolean isDves) {
        ThreadUtils.runOnUiThread(new MarsBlackListStatusTask(this, isChoice, isDves));
    }

    /**
     * 加载缓存
     */
    public void loadCachedData() {
        try {
            // Entries are keyed per page, e.g. page 2 reads attention_battle_god_2; the
            // network-error toast below is shown whether or not a cached copy exists.
            String strData = cache.get("attention_battle_god_" + page);
            ToastUtils.show(context, getString(R.string.net_error), 2000);
            if (!TextUtils.isEmpty(strData)) {
                MarsArray result = new Gson().fromJson(strData, MarsArray.class);
                // Only a cached result with code 100 is shown; it replaces dataList whole and
                // returns early, so the status update below is skipped.
                if (result.resultCode == 100) {
                    emptyLayout.setVisibility(View.GONE);
                    dataList = result.data;
                    updateListAsync(false);
                    return;
                }
            } else {
                // With nothing cached, the empty layout is shown only for the first page, and
                // later pages keep the rows already listed.
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // Reached for a cached result whose code is not 100, or for an empty cache.
            showStatusAsync(false, false);
        } catch (Exception e) {
            // Any failure, such as cached text that Gson cannot parse, drops that page's entry so
            // the next offline load does not hit the same error, and is then logged with the key.
            cache.remove("attention_battle_god_" + page);
            Logger.log(e.toString() + "attention_battle_god_" + page);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView is assigned in onCreateView, which runs before onActivityCreated, so it is set
        // by this point.
        listView.m();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same TAG.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
        // PageConfig.editMode is shared static state. On resume it is re-derived from this page's
        // button label, "cancel" meaning edit mode is on.
        if (editView.getText().equals(getString(R.string.cancel))) {
            PageConfig.editMode = 1;
        } else {
            PageConfig.editMode = 0;
        }
    }

    final void delete() {
        // When offline only a toast is shown, and with no rows selected nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
        } else {
            if (selectedPositions.size() != 0) {
                RequestParams params = new RequestParams();
                params.put("ac", "mars_black");
                params.put("operate", "delete");
                // uids is reused between calls, so it is cleared before it is filled with the uid
                // of the adapter item at each selected position, in selection order; Gson sends
                // the list as a JSON array in mars_ids.
                uids.clear();
                for (int pos : selectedPositions) {
                    MarsArray.DataEntity mObject = adapter.getItem(pos);
                    uids.add(mObject.uid);
                }
                params.put("mars_ids", new Gson().toJson(uids));
                NetworkUtils.post(params, new MarsBlackListDeleteHandler(this, TAG));
            }
        }
    }

    final void removeSelectedItems() {
        // Removal runs from the end of the selection list, sorted ascending first, so removing a
        // row does not shift the indexes still waiting to be removed.
        Collections.sort(selectedPositions);
        // For example, the selection [4, 1, 2] sorts to [1, 2, 4] and is removed as 4, then 2,
        // then 1.
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            int index = selectedPositions.get(i);
            // 将ListView中选中的Item删除
            adapter.removeItem(listView.getChildAt(index), index);
        }
        // The selection is emptied and the remove label is reset to a count of 0 so that the two
        // match.
        selectedPositions.clear();
        submitButton.setText(getString(R.string.my_mars_remove, 0));
    }

    /**
     * 列表的点击和选中
     */
    @Override
    public void a(final ZrcListView listView, final View view, final int i, long l) {
        // Taps that ClickUtils.isFastClick flags are ignored entirely.
        if (!ClickUtils.isFastClick()) {
            // Outside edit mode a tap opens the home page for the tapped entry's nickname and uid.
            // In edit mode it only flips the row's checkbox, which needs the row view to be a
            // LinearLayout containing cb_check.
            if (PageConfig.editMode == 0) {
                Intent intent = new Intent(context, MarsHomePageActivity.class);
                intent.putExtra("name", adapter.getItem(i).nickname);
                intent.putExtra("uid", adapter.getItem(i).uid);
                startActivity(intent);
            } else {
                LinearLayout mLayout = (LinearLayout) view;
                CheckBox current = (CheckBox) mLayout.findViewById(R.id.cb_check);
                if (current.isChecked()) {
                    current.setChecked(false);
                } else {
                    current.setChecked(true);
                }
            }
        }
    }

    /**
     * Adapter positions chosen in edit mode; delete and removeSelectedItems read them, and
     * toggleEditMode clears them only when edit mode is entered.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();
    private List<String> uids = new ArrayList<String>();
    View.OnClickListener clickListener = new MarsBlackListEditClickListener(this);

    /**
     * 切换编辑模式
     */
    void toggleEditMode(View view) {
        // The mode is inferred from the label text, so the label must show exactly the edit string
        // or the cancel string; any other text leaves everything unchanged.
        String content = ((TextView) view).getText().toString();
        if (getString(R.string.my_attention_edit).equals(content)) {
            selectedPositions.clear();
            ((TextView) view).setText(getString(R.string.cancel));
            submitButton.setVisibility(View.VISIBLE);
            PageConfig.editMode = 1;
            // notifyDataSetChanged makes the rows redraw under the new PageConfig.editMode value.
            adapter.notifyDataSetChanged();
        } else if (getString(R.string.cancel).equals(content)) {
            ((TextView) view).setText(getString(R.string.my_attention_edit));
            submitButton.setVisibility(View.GONE);
            PageConfig.editMode = 0;
            adapter.notifyDataSetChanged();
        }
    }

    private AdapterListener adapterListener = new MarsBlackListAdapterCallback(this);

    public static MarsBlackListFragment newInstance() {
        return new MarsBlackListFragment();
    }
}
