/*
 * Lists the user's chat conversations from EMChatManager in a swipe-menu list and lets the user
 * delete them. loadConversations snapshots every conversation that has messages, paired with its
 * last-message time, and sorts the pairs with ConversationTimeComparator. refresh clears and
 * refills the list the adapter holds, in place. It runs on resume and when the fragment is shown
 * again, and a ChatReceiver registered in onActivityCreated and unregistered in onDestroy receives
 * this fragment. Deleting from the context menu removes the conversation and its stored history,
 * then broadcasts on the same action the receiver listens for.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lormenia.qwb.R;
import com.lormenia.qwb.easemob.chatui.adapter.ConversationAdapter;
import com.lormenia.qwb.easemob.chatui.db.ChatHistoryManager;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    public static final String logTag = MessageFragment.class.getSimpleName();

    private InputMethodManager inputMethodManager;
    ConversationAdapter conversationAdapter;

    public RelativeLayout errorItemLayout;
    public TextView errorMessageView;

    SwipeMenuListView conversationList;
    /**
     * Mirrors the value passed to onHiddenChanged, so onResume skips refresh while the fragment is
     * hidden.
     */
    private boolean hidden;

    private ChatReceiver chatReceiver;
    /**
     * The adapter is built over this same list instance, so refresh and onActivityCreated change
     * it with clear and addAll rather than assigning a new list.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();


    EditText searchInput;
    ImageButton searchClearButton;


    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Sorts the pair list in place, so the caller reads the order from the list it passed in.
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversations) {
        Collections.sort(conversations, new ConversationTimeComparator(this));
    }

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversations() {
        // 获取所有会话
        EMGroupManager.getInstance().getAllGroups();
        Hashtable<String, EMConversation> conversationHashtable = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        /**
         * 保证Conversation在Sort过程中最后一条消息的时间不变
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Hashtable methods lock on the table itself, so holding that lock keeps other calls on
        // the table waiting while values() is iterated.
        synchronized (conversationHashtable) {
            for (EMConversation conversation : conversationHashtable.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    // For single chats the log shows 0 instead of a group name. For other types it
                    // shows the group name, or null when the group manager has no group for that
                    // user name.
                    Logger.logError("type-----------" + conversation.getType() + ",username-------" + conversation.getUserName() + ",groupNickname=====" + (conversation.getType() == EMConversation.EMConversationType.Chat ? 0 : (EMGroupManager.getInstance().getGroup(conversation.getUserName()) == null ? null : EMGroupManager.getInstance().getGroup(conversation.getUserName()).getGroupName())));
                }
            }
        }
        // A sort failure is only printed, and the conversations are then returned in the table's
        // iteration order.
        try {
            // 会话按时间顺序排序
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sort keys are dropped here, so only the conversations in sorted order are returned.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The action string matches the one broadcast after a deletion, so this fragment's own
     * deletions also reach its receiver.
     */
    private void registerReceiver() {
        // 注册广播接收器
        chatReceiver = new ChatReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormenia.qwb.receiver.ChatReceiver");
        context.registerReceiver(chatReceiver, filter);
    }


    private void setupSwipeMenu() {
        ConversationMenuCreator conversationMenuCreator = new ConversationMenuCreator(this);
        conversationList.setMenuCreator(conversationMenuCreator);
        // 设置事件监听
        conversationList.setOnMenuItemClickListener(new ConversationMenuItemClickListener(this));
    }

    /**
     * Acts only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and a view has
     * focus. inputMethodManager is set in onActivityCreated, so this must run after that.
     */
    void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        Logger.logError("----------refresh------------");
        // Before onActivityCreated has built the adapter, only the list is refilled and nothing is
        // notified.
        conversations.clear();
        conversations.addAll(loadConversations());
        if (conversationAdapter != null)
            conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //注册广播监听
        registerReceiver();


        // A saved "isConflict" flag stops setup right after the receiver is registered, so
        // onDestroy still has a receiver to unregister. Views, the adapter and listeners are then
        // left unset.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }

        // View lookups happen here rather than in onCreateView, because that method only inflates
        // the layout and getView() is available now.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        errorItemLayout = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        errorMessageView = (TextView) errorItemLayout.findViewById(R.id.tv_connect_errormsg);

        conversations.addAll(loadConversations());

        conversationList = (SwipeMenuListView) getView().findViewById(R.id.sm_list);
        conversationList.setDividerHeight(0);
        conversationAdapter = new ConversationAdapter(getActivity(), 1, conversations);
        conversationList.setAdapter(conversationAdapter);

        // Both rl_parent and the search row below are hidden, but the search input and clear
        // button are still wired up.
        getView().findViewById(R.id.rl_parent).setVisibility(View.GONE);

        String cantChatWithYourSelfStr = getResources().getString(R.string.Cant_chat_with_yourself);

        setupSwipeMenu();
        // 点击聊天session条目监听
        conversationList.setOnItemClickListener(new ConversationItemClickListener(this, cantChatWithYourSelfStr));
        conversationList.setOnTouchListener(new ConversationTouchListener(this));


        // 设置搜索框
        getView().findViewById(R.id.rl_parent_search).setVisibility(View.GONE);
        searchInput = (EditText) getView().findViewById(R.id.query);
        String strSearch = getResources().getString(R.string.search);
        searchInput.setHint(strSearch);
        searchClearButton = (ImageButton) getView().findViewById(R.id.search_clear);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchClearButton.setOnClickListener(new SearchClearClickListener(this));
    }

	/* 单聊列表里的context menu */

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean deleteMessages;
        boolean handled;
        // delete_message passes true as the third argument of deleteConversation and
        // delete_conversation passes false. Any other item goes to the superclass before anything
        // is deleted.
        if (item.getItemId() == R.id.delete_message) {
            deleteMessages = true;
            handled = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessages = false;
            handled = true;
        } else {
            deleteMessages = false;
            handled = false;
            return super.onContextItemSelected(item);
        }
        // The conversation is found by the list position stored in the context menu info. The chat
        // manager entry, the ChatHistoryManager history for the same user name and the adapter row
        // are then removed in turn.
        EMConversation tobeDeleteCons = conversationAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // 删除此会话
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessages);
        new ChatHistoryManager(getActivity()).deleteHistory(tobeDeleteCons.getUserName());
        conversationAdapter.remove(tobeDeleteCons);
        conversationAdapter.notifyDataSetChanged();

        // The broadcast carries flag 1 on the action the ChatReceiver filter listens for.
        context.sendBroadcast(new Intent("com.lormenia.qwb.receiver.ChatReceiver").putExtra("flag", 1));

        return handled ? true : super.onContextItemSelected(item);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Shown again after being hidden triggers a refresh, so deletions or new messages made
        // meanwhile appear.
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onActivityCreated.
        context.unregisterReceiver(chatReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message2, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();

        PageTracker.onPageStart(context, logTag);

        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, logTag);
    }

    @Override
    public void onClick(View v) {
    }
}
