/*
 * Searches competitions by keyword. The title bar holds the keyword field along with cancel and
 * delete buttons. Pressing enter sends a search request with the trimmed keyword, and the results
 * fill the list. Tapping a result opens CompetitionDetailFragment in the left_menu_frame container
 * of the same fragment manager and hides this fragment, reusing any detail fragment already added
 * under its tag.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CompetitionListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.List;

import zrc.widget.ZrcListView;

public class CompetitionSearchFragment extends BaseFragmentByListView implements TextView.OnEditorActionListener, zrc.widget.y {

    private TextView cancelButton;

    private TextView deleteButton;

    Competition searchResult;

    LoadingDialog loadingDialog;

    EditText keywordEdit;

    public static final String TAG = CompetitionSearchFragment.class.getName();

    List<Competition.DataBean> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CompetitionListAdapter(context);
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public void initTitle(LayoutInflater inflater,
                                          ViewGroup container) {
        // The whole search bar replaces the usual title. Its buttons use clickListener, which is
        // already set because field initializers run at construction, before any lifecycle
        // callback.
        titleView = inflater.inflate(
                R.layout.fragment_comptition_search, container, false);

        cancelButton = (TextView) titleView.findViewById(R.id.tv_back);
        cancelButton.setOnClickListener(clickListener);


        keywordEdit = (EditText) titleView.findViewById(R.id.et_keyword);
        keywordEdit.setOnEditorActionListener(this);

        deleteButton = (TextView) titleView.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(clickListener);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;

        // The first pair is for an empty result and the second for a failed request. The images
        // are then hidden, leaving only text.
        emptyViewController.setResources(R.drawable.not_join_circle,
                R.string.no_serach_data, R.drawable.ic_erroe_icon, R.string.refreshFailure);
        ((MyNoneDataViewByCenterImg) emptyView).setImgsVisible(View.GONE);

        // Index 0 places the empty view beneath later children of contentFrame.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        super.initContent(inflater, container);
        listView.setEnabled(false);
        listView.setOnItemClickListener(this);
    }

    ViewClickListener clickListener = new SearchClickListener(this);

    @Override
    protected void loadPage(int page) {
        com.loopj.android.http.RequestParams params = createParams();
        //利用新接口进行请求，ac:contesthomenew
        params.put("ac", "contesthomenew");
        params.put("operate", "search");
        // The keyword is trimmed, so "  final  " is sent as "final". The page number is not part
        // of the request.
        params.put("keyword", keywordEdit.getText().toString().trim());
        NetworkUtils.post(context, params, new SearchLoadCallback(this, TAG));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the enter key's down event runs a search, so the matching up event does not search
        // a second time. Editor actions that arrive with no key event return false and are left to
        // default handling.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A keyword that is blank after trimming only shows a notice, and no request is sent.
            if (TextUtils.isEmpty(keywordEdit.getText().toString()
                    .trim())) {
                ToastUtils.show(context,
                        R.string.search_notice, 2000);
            } else {
                // 隐藏键盘
                KeyboardUtils.hideKeyboard(keywordEdit, context);
                loadPage(pageIndex);
            }
            return true;
        }
        return false;
    }

    @Override
    public void a(ZrcListView parent, View view, int position,
                                long id) {
        Competition.DataBean dataBean = ((Competition.DataBean) (adapter.getItem(position)));
        openDetail(dataBean.id);
        Logger.logDebug("-----==-------" + dataBean.id);
    }

    /**
     * Looks up a detail fragment by CompetitionDetailFragment.TAG. A new one gets competitionId as
     * its argument, which its onCreate requires. An existing one is shown again while this
     * fragment is hidden.
     */
    private void openDetail(String competitionId) {
        FragmentTransaction transaction = PageTracker.beginTransaction(fragmentManager);
        Fragment detailFragment = fragmentManager.findFragmentByTag(CompetitionDetailFragment.TAG);
        if (null == detailFragment) {
            detailFragment = new CompetitionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("competition_id", competitionId);
            detailFragment.setArguments(bundle);

            // Adding to the back stack lets the back key remove the detail fragment and show this
            // one again. commitAllowingStateLoss lets the change go through even after the host
            // has saved its state, at the risk of it being lost on restore.
            transaction
                    .add(R.id.left_menu_frame, detailFragment, CompetitionDetailFragment.TAG)
                    .hide(CompetitionSearchFragment.this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            transaction
                    .show(detailFragment)
                    .hide(CompetitionSearchFragment.this)
                    .commitAllowingStateLoss();
        }
    }
}
