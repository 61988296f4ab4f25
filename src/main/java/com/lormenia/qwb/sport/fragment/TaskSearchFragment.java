/*
 * Searches the task hall by keyword and lists the matching tasks. Nothing is fetched until the
 * user presses Enter with a non-blank keyword. onEditorAction then hides the keyboard and calls
 * loadPage, which posts the keyword with area, status and role filters and hands the response to
 * SearchTaskCallback. The back and clear buttons share one click handler, and tapping a result
 * opens task detail in a reusable activity.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.sport.adapter.TaskAdapter;
import com.lormenia.qwb.sport.model.Task;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.widget.LoadingWidget;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * desc:发现搜索
 */
public class TaskSearchFragment extends BaseFragmentByListView implements TextView.OnEditorActionListener,ZrcListView.OnItemClickListener {

    public static final String TAG = TaskSearchFragment.class.getName();
    private TextView backButton;
    EditText searchInput;
    private TextView clearButton;

    /**
     * The filters go with every search; they start empty and nothing in this class changes them.
     */
    private String area = "";
    private String taskStatus = "";
    private String role = "";

    LoadingWidget loadingWidget;

    List<Task.DataBean> tasks;


    /**
     * One handler built around this fragment serves both the back and the clear buttons.
     */
    private ClickHandler clickListener = new SearchClickHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TaskAdapter(context);
        loadingWidget = new LoadingWidget(context);


    }

    @Override
    protected void loadPage(int requestPage) {
        RequestParams params = createParams();
        params.put("ac", "hall");
        params.put("operate", "hall");
        params.put("area", area);
        params.put("task_status", taskStatus);
        params.put("role", role);
        // The keyword is trimmed in the same way as the check in onEditorAction, so a
        // whitespace-only entry never reaches the request through Enter.
        params.put("search_title", searchInput.getText().toString().trim());
        NetworkUtils.post(context, params, new SearchTaskCallback(this, TAG));
    }



    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        titleView = inflater.inflate(R.layout.fragment_comptition_search, container, false);
        backButton = (TextView) titleView.findViewById(R.id.tv_back);
        backButton.setOnClickListener(clickListener);
        searchInput = (EditText) titleView.findViewById(R.id.et_keyword);
        searchInput.setOnEditorActionListener(this);
        clearButton = (TextView) titleView.findViewById(R.id.tv_delete);
        clearButton.setOnClickListener(clickListener);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        // The list is disabled at setup; searches start only from onEditorAction.
        listView.setEnabled(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle, R.string.no_serach_data,
                R.drawable.ic_erroe_icon, R.string.refreshFailure);
        ((MyNoneDataViewByCenterImg)emptyView).setImgsVisible(View.GONE);
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean ret = false;
        // 如果是“搜索”操作
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                // A blank keyword only shows a hint toast; no request is made.
                ToastUtils.show(context, R.string.search_notice, 2000);
            } else {
                KeyboardUtils.hideKeyboard(searchInput, context);
                // Loads using the base class's current pageIndex rather than resetting it.
                loadPage(this.pageIndex);
            }
            // Returns true on both the hint path and the search path, so the Enter press is
            // consumed either way.
            ret = true;
        }
        return ret;

    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Task.DataBean task = (Task.DataBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The tapped task is passed whole as a Parcelable under "task" to the detail screen.
        bundle.putParcelable("task", task);
        ReusingFragmentActivity.start(context,TaskDetailFragment.tag,bundle);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }


}
