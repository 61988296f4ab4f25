/*
 * Binds conversations to row_chat_history rows and filters them in place. The list given to the
 * constructor is both the adapter's backing list and what the filter rewrites; all keeps an
 * unfiltered copy between searches.
 */
package com.lormenia.qwb.easemob.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat conversations: each row shows the group's name or the user's nick (else the chat
 * name), the last message and the unread count. The filter keeps the rows whose name contains
 * the typed text.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

	/**
	 * This is the same list ArrayAdapter shows, so clearing and refilling it in publishResults
	 * changes the rows directly.
	 */
	private final List<EMConversation> conversations;
	private final UserInfoCache userInfoCache;
	/**
	 * Null until the first search. From then on every search reads this copy, not the live list,
	 * which may already be shrunk.
	 */
	private List<EMConversation> all;

	public ConversationAdapter(Context context, int resource, List<EMConversation> objects) {
		super(context, resource, objects);
		conversations = objects;
		userInfoCache = new UserInfoCache(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
		}
		EMConversation conversation = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(nameOf(conversation));
		EMMessage last = conversation.getLastMessage();
		((TextView) convertView.findViewById(R.id.message)).setText(last == null ? "" : last.getText());
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
		// INVISIBLE keeps the badge's space, so rows stay aligned whether or not they have unread
		// messages.
		unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private String nameOf(EMConversation conversation) {
		// A chat name that is a known group id shows the group's name; otherwise the cached user's
		// toString is shown.
		EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
		return group != null ? group.getGroupName() : userInfoCache.getUser(conversation.getUserName()).toString();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				// Runs on the filter's worker thread. The copy is made before any result is
				// published, so it holds the full list.
				if (all == null) {
					all = new ArrayList<EMConversation>(conversations);
				}
				List<EMConversation> found = new ArrayList<EMConversation>();
				for (EMConversation conversation : all) {
					// A null or empty text matches every row. Otherwise the match is
					// case-sensitive: "Tea" finds "Team A" but "tea" does not.
					if (prefix == null || nameOf(conversation).contains(prefix)) {
						found.add(conversation);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the main thread; the live list is replaced in place.
				conversations.clear();
				conversations.addAll((List<EMConversation>) results.values);
				if (constraint == null || constraint.length() == 0) {
					// all rows are back: the next search starts from the list as it is then
					all = null;
				}
				notifyDataSetChanged();
			}
		};
	}
}
