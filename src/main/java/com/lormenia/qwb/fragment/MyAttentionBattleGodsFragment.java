/*
 * Shows the user's followed companions (collection type "2") in a pull-to-refresh, paged list, and
 * lets the user select entries and unfollow them. refresh and loadMore set the page counter and
 * call loadCollections, which posts a request when the network is up and otherwise reads a page
 * from the cache in loadFromCache. Results come back through updateState and updateListState,
 * which post UI updates through ThreadUtils and use the inherited resultCode. Edit mode is stored
 * in the action-bar label and in the static PageConfig.editMode. Item clicks and the delete button
 * both depend on that flag.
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

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.adapter.BattleGodsAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.listener.OnItemCheckedListener;
import com.lormenia.qwb.listener.scroll.AdapterScrollListener;
import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 我关注的陪玩
 * 
 */
public class MyAttentionBattleGodsFragment extends BaseFragment implements View.OnClickListener, zrc.widget.x {
	/**
	 * Also serves as the fragment tag that MyAttentionFragment uses to find and reuse an existing
	 * instance, and as the page name for PageTracker.
	 */
	public static final String TAG = MyAttentionBattleGodsFragment.class.getSimpleName();

	/**
	 * One-based page number: refresh resets it to 1, loadMore increments it, and the cache key in
	 * loadFromCache is built from it.
	 */
	int page = 1;
	private RelativeLayout emptyLayout;
	ZrcListView listView;
	BattleGodsAdapter adapter;
	ArrayList<MarsArray.DataEntity> dataList;

	/**
	 * Adapter positions, not uids; delete turns them into uids at send time and clearSelection
	 * walks them to restore rows.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();// 选中的要进行取消关注的位置
	private List<String> selectedUids = new ArrayList<String>();// 选中的要进行取消关注的uid的集合
	/**
	 * Built during field initialisation with this fragment, then handed to the adapter in
	 * onCreate.
	 */
	private OnItemCheckedListener itemListener = new BattleGodsCheckListener(this);

	LoadingDialog loader;
	Button submitButton;
	private TextView rightText;

	public static MyAttentionBattleGodsFragment newInstance() {
		return new MyAttentionBattleGodsFragment();
	}

	/**
	 * The label text is the mode state: the click is compared against the edit and cancel strings,
	 * and any other text does nothing. Entering edit mode first empties selectedPositions so
	 * choices from an earlier session are not sent by delete.
	 */
	private void toggleEditMode(View view) {
		String cStatus = ((TextView) view).getText().toString();

		if (getString(R.string.my_attention_edit).equals(cStatus)) {// 点击了编辑
			selectedPositions.clear();// 先清空
			((TextView) view).setText(getString(R.string.cancel));
			submitButton.setVisibility(View.VISIBLE);

			// PageConfig.editMode is static, so this also changes how the item-click handler a()
			// behaves: 1 toggles checkboxes instead of opening a home page.
			PageConfig.editMode = 1;// 进入编辑模式
			adapter.notifyDataSetChanged();

		} else if (getString(R.string.cancel).equals(cStatus)) {// 点击了取消
			((TextView) view).setText(getString(R.string.my_attention_edit));
			submitButton.setVisibility(View.GONE);

			PageConfig.editMode = 0;// 退出编辑模式
			adapter.notifyDataSetChanged();
		}
	}

	private void startLoad(boolean hasRefresh, boolean hasLoadMore) {
		// Both flags go to BattleGodsFooterUpdater; updateState passes (true,false) on an empty
		// first page, (true,true) on later pages, and (false,false) on other failures.
		ThreadUtils.post(new BattleGodsFooterUpdater(this, hasRefresh, hasLoadMore));
	}

	private void loadCollections(int page) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			// loadFromCache reads the field page rather than this parameter; the two match because
			// refresh and loadMore pass the field.
			loadFromCache();
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "myCollections");
			// limit depends on the requested page while offset comes from the shared static
			// PageConfig.offset; type "2" selects companions, whereas the netbar list sends "1".
			params.put("limit", PageConfig.getLimit(page));
			params.put("offset", PageConfig.offset);
			params.put("type", "2");
			NetworkUtils.post(params, new BattleGodsResponseHandler(this, page));
		}
	}

	/**
	 * loadFromCache always passes false, so a cached page never enables loading more.
	 */
	void updateListState(boolean hasMore) {
		ThreadUtils.post(new BattleGodsListUpdater(this, hasMore));
	}

	private void initList() {
		zrc.widget.g header = new zrc.widget.g(context);
		// The header and footer use the same orange, RGB (255, 103, 52).
		header.a(Color.rgb(255, 103, 52));
		header.b(Color.rgb(255, 103, 52));
		listView.setHeadable(header);

		zrc.widget.f footer = new zrc.widget.f(context);
		footer.a(Color.rgb(255, 103, 52));
		listView.setFootable(footer);

		listView.setAdapter(adapter);
		listView.setFirstTopOffset(ScreenUtils.dip2px(context, 10.0F));

		listView.setOnRefreshStartListener(new BattleGodsRefreshListener(this));
		listView.setOnLoadMoreStartListener(new BattleGodsLoadMoreListener(this));
		listView.setOnScrollListener(new AdapterScrollListener(adapter));

	}

	/**
	 * Offline, only a 2000 ms toast is shown; online with nothing selected, no request is sent at
	 * all.
	 */
	private void delete() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 2000);
		} else {
			if (selectedPositions.size() != 0) {
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("ac", "cancelCollection");
				params.put("type", "2");// 取消关注陪玩
				// Rebuilt from scratch on each call so uids from an earlier delete are not sent
				// again.
				selectedUids.clear();// 先清空
				for (int i : selectedPositions) {
					selectedUids.add(adapter.getItem(i).a_uid);// 放入选中的uid
				}

				Gson gson = new Gson();
				// Sent as one JSON array string of uids, e.g. selecting positions 0 and 2 sends a
				// two-element array holding those items' a_uid values.
				params.put("id", gson.toJson(selectedUids));

				NetworkUtils.post(params, new BattleGodsOperationHandler(this));
			}
		}

	}

	final void refresh() {
		page = 1;
		loadCollections(page);
	}

	final void loadMore() {
		// Incremented before the request, so both the request and the cache key use the new page.
		page += 1;
		loadCollections(page);
	}

	public void loadFromCache() {
		try {
			// For example, page 2 gives the key "attention_battle_god_2".
			String cacheName = "attention_battle_god_" + page;

			String cache = CacheHelper.get(cacheName);
			// The network-error toast appears on every call, before the cache is even checked.
			ToastUtils.show(context, getString(R.string.net_error), 2000);
			if (!TextUtils.isEmpty(cache)) {

				MarsArray marsData = new Gson().fromJson(cache, MarsArray.class);
				// 100 is the success code, the same value updateState treats as success; any other
				// code falls through to startLoad(false, false).
				if (marsData.resultCode == 100) {

					emptyLayout.setVisibility(View.GONE);
					dataList = marsData.data;
					updateListState(false);
					return;
				}
			} else {
				// An empty cache shows the empty layout only on the first page; later pages just
				// stop the footer.
				if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			startLoad(false, false);
		} catch (Exception e) {
			// A cache entry that failed to parse is dropped so the next offline load does not hit
			// the same exception.
			CacheHelper.remove("attention_battle_god_" + page);
			Logger.logError(e.toString() + "attention_battle_god_" + page);
		}
	}

	final void updateState() {
		// resultCode is inherited and presumably set before this runs; setLoading(false) at the
		// end runs for every case.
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
      // A null dataList counts as not empty here, so the empty layout is hidden.
      if(page == 1  &&  dataList!= null && dataList.size() < 1){
        emptyLayout.setVisibility(View.VISIBLE);
      }
      else{
        emptyLayout.setVisibility(View.GONE);
      }
			break;
			
		default:
			startLoad(false, false);

			break;
		}
		setLoading(false);
	}

	// 清除选择状态
	final void clearSelection() {
		// 取消所有选中项目,从后面往前面开始
		for (int i = selectedPositions.size() - 1; i >= 0; i--) {
			int positionItem = selectedPositions.get(i);
			View itemLayout = listView.getChildAt(positionItem - listView.getFirstVisiblePosition());// 取得item，不在屏幕上时为null
			adapter.restoreItem(itemLayout, positionItem);// 恢复
		}
		selectedPositions.clear();// 清空集合

		// Resets the delete label's count argument to 0.
		submitButton.setText(getString(R.string.my_attenttion_delete, 0));// 清空按钮文字
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.m();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			fragmentManager.popBackStack();
			break;
		case R.id.action_bar_tv_right:
			toggleEditMode(v);

			break;
		case R.id.mSubmit:// 删除
			delete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must exist before onCreateView, which passes it to setEmptyView and
		// initList.
		adapter = new BattleGodsAdapter(context, itemListener);
		loader = new LoadingDialog(context);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The view tree is built only once and reused, so the listeners and list setup below run
		// once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_attention_battle_god, container, false);
			setTitle(R.string.my_attention_battle_gods_title);
			backImageView.setOnClickListener(this);
			// The stub is inflated only inside this first-time branch; a ViewStub cannot be
			// inflated a second time because it leaves the layout.
			rightText = (TextView) ((ViewStub) rootView.findViewById(R.id.vs_right_text)).inflate();
			rightText.setTextColor(Color.parseColor("#ff333333"));
			rightText.setOnClickListener(this);
			// 空布局
			ImageView emptyImage = (ImageView) rootView.findViewById(R.id.empty);
			TextView noItemsText = (TextView) rootView.findViewById(R.id.noItems);
			emptyImage.setImageResource(R.drawable.ic_wx_recharge_fail);

			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
			adapter.setEmptyView(emptyLayout);
			listView = (ZrcListView) rootView.findViewById(R.id.mListView);

			initList();

			listView.setOnItemClickListener(this);
			submitButton = (Button) rootView.findViewById(R.id.mSubmit);
			submitButton.setVisibility(View.GONE);
			submitButton.setOnClickListener(this);

			// The label must start as the edit string, otherwise toggleEditMode matches neither
			// string and edit mode can never be entered.
			if (isAdded()) {
				rightText.setText(R.string.my_attention_edit);
				noItemsText.setText(R.string.my_attention_battle_god_no_data);
				submitButton.setText(getString(R.string.my_attenttion_delete, 0));// 清空按钮文字
			}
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
		// 重置编辑模式
		if (rightText.getText().equals(getString(R.string.cancel))) {
			PageConfig.editMode = 1;
		} else {
			PageConfig.editMode = 0;
		}
	}

	@Override
	public void a(ZrcListView parent, View view, int position, long id) {
		// Clicks that ClickUtils reports as too fast are ignored in both modes.
		if (!ClickUtils.isFastClick()) {
			if (PageConfig.editMode == 0) {// 非编辑模式

				Intent start = new Intent(context, MarsHomePageActivity.class);// 火星主页
				start.putExtra("name", adapter.getItem(position).nickname);
				start.putExtra("uid", adapter.getItem(position).a_uid);
				startActivity(start);

			} else {
				// Assumes each row's root view is a LinearLayout that contains the cb_check
				// checkbox.
				LinearLayout item = (LinearLayout) view;
				CheckBox checkBox = (CheckBox) item.findViewById(R.id.cb_check);
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			}
		}
	}
}
