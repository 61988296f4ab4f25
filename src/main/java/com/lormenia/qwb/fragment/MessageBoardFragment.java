package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MessageBoardAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MessageBoard;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.List;

import zrc.widget.ZrcListView;

public class MessageBoardFragment extends BaseFragment implements View.OnClickListener {

    public static final String tag = MessageBoardFragment.class.getName();

    private ImageView backButton;
    private TextView titleView;
    ZrcListView listView;

    /**
     * Pages are counted from 1, and 1 means the first page.
     */
    int pageIndex = 1;
    boolean noMoreData;
    List<MessageBoard.DataEntity> messages;
    MessageBoardAdapter adapter;

    /**
     * Read from the "netbarid" argument and sent as c_uid. It stays 0 when there are no arguments.
     */
    private int netBarId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_board, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            netBarId = bundle.getInt("netbarid");
            Logger.logInfo("-----------------------" + netBarId);
        }

        backButton = (ImageView) view.findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.action_bar_title);
        titleView.setText(R.string.leave_word_board);

        listView = (ZrcListView) view.findViewById(R.id.mListView);
        initListView();

        listView.m();

        return view;
    }

    private void initListView() {
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(0xFFFF6734);
        header.b(0xFFFF6734);
        listView.setHeadable(header);

        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(0xFFFF6734);
        listView.setFootable(footer);

        //设置下拉监听
        listView.setOnRefreshStartListener(new MessageBoardRefreshListener(this));

        // Both list listeners receive this fragment, so pull-to-refresh and load-more come back to
        // refresh and loadMore.
        listView.setOnLoadMoreStartListener(new MessageBoardLoadListener(this));

        adapter = new MessageBoardAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * success and loadMore are handed to the runnable posted through ThreadUtils. A failed request
     * passes success false.
     */
    private void loadData(boolean success, boolean loadMore) {
        ThreadUtils.post(new MessageBoardRefreshRunnable(this, success, loadMore));
    }

    final void refresh() {
        pageIndex = 1;
        requestMessages(pageIndex);
    }

    /**
     * With no network, a toast of 3500 ms is shown and failure flags go to loadData, so nothing is
     * sent. The limit depends on the page number through PageConfig.getLimit, while the offset is
     * the static PageConfig.offset and is not computed from the page here.
     */
    private void requestMessages(int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
            loadData(false, false);
            return;
        }

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("ac", "order_message");
        params.add("operate", "show");
        params.add("limit", String.valueOf(PageConfig.getLimit(page)));
        params.add("offset", String.valueOf(PageConfig.offset));
        params.add("c_uid", String.valueOf(netBarId));

        NetworkUtils.post(context, params, new MessageBoardResponseHandler(this));
    }

    final void loadMore() {
        // The index is raised before the request, so it names the page being fetched even if that
        // request fails.
        pageIndex = pageIndex + 1;
        requestMessages(pageIndex);
    }

    /**
     * Returns at once when the inherited resultCode is 100. Otherwise page 1 is reported as a
     * refresh, with loadMore false, and any later page as an append, with loadMore true.
     * onRequestFinished then runs.
     */
    final void finishLoading() {
        if (resultCode == 100) return;
        if (pageIndex == 1) {
            loadData(true, false);
        } else {
            loadData(true, true);
        }
        onRequestFinished();
    }

    final void loadInBackground() {
        ThreadUtils.post(new MessageBoardAppendRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                // Back finishes the whole host activity rather than popping a fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, tag);
    }

}
