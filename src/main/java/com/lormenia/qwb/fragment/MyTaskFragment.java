/*
 * Shows a list of points tasks in a pull-to-refresh list, with a back button and a second
 * action-bar button. onCreate builds an empty task list and the adapter, onCreateView inflates the
 * layout once and wires the buttons and the list, and onActivityCreated calls refresh, which posts
 * a credittask list request. The response handler, refresh listener, click listeners and update
 * task are separate classes that each receive this fragment. updateList, openWebPage and
 * showInviteFriends are not private, so those classes can call back into them.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.adapter.PointsTaskAdapter;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.PointsTaskList;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.loopj.android.http.RequestParams;
import zrc.widget.g;

import zrc.widget.ZrcListView;

public class MyTaskFragment extends BaseFragment {

    public static final String TAG = MyTaskFragment.class.getName();

    private TextView titleText;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView emptyText;

    RelativeLayout emptyLayout;

    ZrcListView listView;

    PointsTaskAdapter adapter;
    PointsTaskList taskList;

    private View contentView;

    /**
     * Both parameters are ignored; an empty Bundle is still set, so getArguments() in onCreate
     * returns a non-null value.
     */
    public static MyTaskFragment newInstance(String param1, String param2) {
        MyTaskFragment fragment = new MyTaskFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The list model and adapter exist before any view does, so onCreateView can bind the
        // adapter straight away.
        taskList = new PointsTaskList();
        adapter = new PointsTaskAdapter(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again. The else branch
        // detaches the cached view from its old parent, because a View can have only one parent
        // and returning it while still attached makes the new container throw
        // IllegalStateException.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_my_task, container, false);
            emptyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_empty);
            emptyText = (TextView) contentView.findViewById(R.id.noItems);
            emptyText.setText(getString(R.string.sorry_search_no_data));
            titleText = (TextView) contentView.findViewById(R.id.action_bar_title);
            titleText.setText(getString(R.string.pt_title));
            backButton = (ImageView) contentView.findViewById(R.id.action_bar_back);
            moreButton = (ImageView) contentView.findViewById(R.id.action_bar_more);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setImageResource(R.drawable.woderenwu_guanyu_btn);
            // clickListener is a field initializer, so it is already set when the view is built
            // here.
            backButton.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);

            listView = (ZrcListView) contentView.findViewById(R.id.list_every_day);

            setupListView(listView, adapter, itemClickListener);
            adapter.notifyDataSetChanged();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (null != parent) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only after the view exists, so the reply has a list to update.
        refresh();
    }


    /**
     * Sends ac=credittask and operate=list with no page number, so the whole list comes back in
     * one request.
     */
    private void loadTaskList() {
        RequestParams params = new RequestParams();
        params.put("ac", "credittask");
        params.put("operate", "list");
        NetworkUtils.post(context, params, new MyTaskListResponseHandler(this, TAG));
    }

    /**
     * The same ARGB value is passed to both calls on the header object before it is set on the
     * list; the refresh-start listener holds this fragment so a pull can reload.
     */
    private void setupListView(ZrcListView listView, ItemListAdapter adapter, ZrcListView.b_2 itemClickListener) {
        g header = new g(context);
        header.a(0xFFFF8331);
        header.b(0xFFFF8331);
        listView.setHeadable(header);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnRefreshStartListener(new MyTaskRefreshListener(this));
    }

    public void refresh() {
        loadTaskList();
    }

    /**
     * The list is not changed here; the page flag and adapter go to ThreadUtils.post inside a
     * MyTaskListUpdateTask.
     */
    void updateList(boolean isFirstPage, ItemListAdapter listAdapter) {
        ThreadUtils.post(new MyTaskListUpdateTask(this, isFirstPage, listAdapter));
    }


    /**
     * Initialized at construction, so setupListView never receives null even though the
     * declaration comes after the methods.
     */
    private ZrcListView.b_2 itemClickListener = new MyTaskItemClickListener(this);

    ClickHandler clickListener = new MyTaskClickHandler(this);

    /**
     * The URL goes into the extra "offical_action_url", spelled as shown, alongside the flag
     * WebFlag.OTHER.
     */
    void openWebPage(String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("offical_action_url", url);
        intent.putExtra("flag", WebFlag.OTHER);
        startActivity(intent);
    }

    /**
     * Looks up an existing invite fragment by tag. On first use it is added to left_menu_frame
     * with a back-stack entry, so Back removes it and shows this fragment again; later calls only
     * show it. Both branches hide this fragment, and the second argument to newInstance is a fixed
     * string.
     */
    final void showInviteFriends() {
        InviteFriendsFragment fragment = (InviteFriendsFragment)
                fragmentManager.findFragmentByTag(InviteFriendsFragment.TAG);
        if (fragment == null) {
            fragment = InviteFriendsFragment.newInstance("province",
                    "\u5168\u56fd");
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment,
                            InviteFriendsFragment.TAG)
                    .addToBackStack(null)
                    .hide(this)
                    .commit();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .commit();
        }
    }
}
