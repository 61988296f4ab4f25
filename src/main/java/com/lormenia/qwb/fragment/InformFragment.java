/*
 * Shows the signed-in user's stored notices in a swipe-menu list, opens the screen that matches a
 * tapped notice's type, and writes the list back to storage. onCreateView reads the list saved
 * under the user's uid, and bindList builds the adapter only when there are items, so a null
 * adapter means the empty state is showing. A tap that passes the fast-click check marks the
 * notice read and saves at once. The clear button drops read notices, and onDestroyView saves
 * again and tells MessageActivity whether any unread notice remains.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MessageActivity;
import com.lormenia.qwb.activity.MyMarsActivity;
import com.lormenia.qwb.activity.MyOrderActivity;
import com.lormenia.qwb.activity.NetBarMessageReplyActivity;
import com.lormenia.qwb.activity.OfficialActionActivity;
import com.lormenia.qwb.activity.OrderFlag;
import com.lormenia.qwb.activity.RechargeListActivity;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.callback.ActivityResultListener;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.model.InformList;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.InformStore;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PageTracker;

import java.util.ArrayList;
import java.util.List;

public class InformFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActivityResultListener {
    public static final String TAG = InformFragment.class.getSimpleName();
    SwipeMenuListView listView;
    private RelativeLayout emptyLayout;
    private Button submitButton;
    private InformList informList;
    /**
     * Null until bindList runs, so it stays null while the empty state shows; the save, result,
     * clear-button and push paths check it or create it first.
     */
    InformAdapter adapter;
    private UserInfo userInfo;
    /**
     * Registered in onCreate and unregistered in onDestroy; clearing it there stops a second
     * unregister.
     */
    private MyOrderCountReceiver receiver;

    /** Every kind of notice is kept in the user's one list (InformStore), so each page lists it. */
    public static InformFragment newInstance(InformType type) {
        return new InformFragment();
    }

    /** A notice pushed while the list is open goes on top of it. */
    public void onInformReceived(Inform inform) {
        // With no adapter the empty state is up, so an empty list is bound and that state undone
        // before the first pushed notice is added, which also re-enables the clear button.
        if (adapter == null) {
            bindList(new ArrayList<Inform>());
            emptyLayout.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
        adapter.getItems().add(0, inform);
        adapter.notifyDataSetChanged();
    }

    /**
     * Disables the clear button, since there is nothing to clear, and shows the empty layout.
     */
    final void showEmptyState() {
        submitButton.setEnabled(false);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces any earlier adapter with a new one holding this list, then hooks up the
     * swipe menu items, their click handler and the row tap handler.
     */
    private void bindList(List<Inform> list) {
        adapter = new InformAdapter(this, context);
        adapter.setData(list);
        listView.setAdapter(adapter);

        InformMenuCreator creator = new InformMenuCreator(this);
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new InformMenuListener(this));
        listView.setOnItemClickListener(this);
    }

    /**
     * Runs from onDestroyView and after every accepted item tap. It first refreshes the
     * MessageActivity dot from the current items, then stores the adapter's list under the uid
     * turned into a String, the same key onCreateView reads.
     */
    final void saveInformData() {
        if (adapter != null) {
            Logger.logDebug("onDestroyView and save inform data....");
            notifyMessageActivity(adapter.getItems());

            InformStore.saveInformList(appContext, adapter, userInfo.uid
                    + "");
        }
    }

    /**
     * Only acts when hosted by MessageActivity; there the new-notice dot is shown exactly when
     * InformStore.hasUnread reports an unread item.
     */
    private void notifyMessageActivity(List<Inform> list) {
        // notify activity that maybe need to hide the new red dot
        if (getActivity() instanceof MessageActivity) {
            ((MessageActivity) getActivity()).setNewDotVisible(InformStore
                    .hasUnread(list));
        }
    }

    @Override
    public void onTaskResult(int requestCode, Intent data) {
        // Request code 7 brings an edited notice back under the extra "inform"; it is swapped into
        // the adapter only when both the adapter and the notice exist.
        switch (requestCode) {
        case 7:
            if (data.hasExtra("inform")) {
                Inform inform = data.getParcelableExtra("inform");
                if (adapter != null && inform != null) {
                    adapter.updateInform(inform);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mSubmit:
            if (adapter != null) {
                // Keeps only unread notices, so the button clears every read one; e.g. 5 items
                // with 2 read leave 3.
                List<Inform> informs = new ArrayList<>();
                for (Inform i : adapter.getItems()) {
                    if (!i.isReaded) {
                        informs.add(i);
                    }
                }
                adapter.setData(informs);
                // When nothing unread remains, the dot is refreshed with a null list and the empty
                // state is shown; the adapter itself stays set.
                if (informs.size() == 0) { // none inform
                    notifyMessageActivity(null);
                    showEmptyState();
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User info is read once here; its uid is the storage key for both loading and saving.
        userInfo = QwbApp.getInstance().getUserInfo();
        receiver = OrderCountManager.registerReceiver(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inform, container,
                false);

        listView = (SwipeMenuListView) root.findViewById(R.id.mListView);
        listView.setDividerHeight(0);
        submitButton = (Button) root.findViewById(R.id.mSubmit);
        TextView noItems = (TextView) root.findViewById(R.id.noItems);
        ImageView emptyView = (ImageView) root.findViewById(R.id.empty);
        emptyView.setImageResource(R.drawable.ic_inform_nodata);
        emptyLayout = (RelativeLayout) root.findViewById(R.id.rl_empty);

        informList = InformStore.getInformList(appContext, userInfo.uid
                + "");
        // A missing stored list and one with no items both lead to the empty state without
        // creating an adapter.
        if (informList == null) {
            showEmptyState();
        } else if (informList.data == null || informList.data.size() <= 0) {
            showEmptyState();
        } else {
            bindList(informList.data);
        }

        submitButton.setOnClickListener(this);
        // Texts come from resources only while the fragment is attached to an activity.
        if (isAdded()) {
            submitButton.setText(R.string.clean_readeds);
            noItems.setText(R.string.inform_no_data);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here keeps read flags and clears made while the view was open for the next time
        // it is built.
        saveInformData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Drops taps that come too soon after the last one, so nothing is opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Inform inform = adapter.getItems().get(position);
        // Marked read before a target is chosen, so the notice counts as read even when no screen
        // opens for its type.
        inform.isReaded = true;

        Intent intent = null;
        // Each notice type maps to a target screen; a type with no case here leaves intent null,
        // and only the read state changes.
        switch (inform.type) {
        case 1:
        case 2:
            intent = new Intent();
            intent.setClass(context, OfficialActionActivity.class);
            break;
        case 9: // 大神接单
            intent = new Intent(context, ReusingFragmentActivity.class);
            // The fragment to show is handed over through ReusingFragmentActivity's static field;
            // the intent only carries its tag and the bundle.
            ReusingFragmentActivity.currentFragment = new BattleGodOrderFragment();
            intent.putExtra("fragmentTag", BattleGodOrderFragment.TAG);
            Bundle bundle = new Bundle();
            // extraData holds the order state as a number; e.g. "3" gives UNDER_WAY, 4 and 5 both
            // give HAS_FINISHED, and any other value gives TO_BE_CONFIRMED.
            int state = NumberUtils.parseIntSafe(inform.extraData);
            switch (state) {
            case 2:// 待付款
                bundle.putSerializable("flag", OrderStatus.TO_BE_PAYED);
                break;
            case 3:// 进行中
                bundle.putSerializable("flag", OrderStatus.UNDER_WAY);
                break;
            case 4:// 已完成
                bundle.putSerializable("flag", OrderStatus.HAS_FINISHED);
                break;
            case 5:
                bundle.putSerializable("flag", OrderStatus.HAS_FINISHED);
                break;
            case 6:// 已取消
                bundle.putSerializable("flag", OrderStatus.HAS_CANCELED);
                break;
            default:
                bundle.putSerializable("flag", OrderStatus.TO_BE_CONFIRMED);
                break;
            }
            intent.putExtra("fragmentBundle", bundle);
            break;
        case 8: // 竟技赛信息通知
            intent = new Intent(context, MatchActivity.class);
            break;
        case 3: // 网吧订单信息
            intent = new Intent();
            intent.setClass(context, MyOrderActivity.class);
            intent.putExtra("flag", OrderFlag.NETBAR_SEAT_ORDER);
            break;
        case 7: // 火星活动
            // Here extraData picks the screen: 4 or 5 open MyMarsActivity, 1 to 3 open
            // WalletActivity, both with the number as a String; any other value leaves intent
            // null.
            int tag = NumberUtils.parseIntSafe(inform.extraData);
            switch (tag) {
            case 4:
            case 5:
                intent = new Intent();
                intent.setClass(context, MyMarsActivity.class);
                intent.putExtra("tag", tag + "");
                intent.putExtra("type", inform.type);
                break;
            case 1:
            case 2:
            case 3:
                intent = new Intent();
                intent.setClass(context, WalletActivity.class);
                intent.putExtra("flag", tag + "");
                intent.putExtra("type", inform.type);
                break;
            }
            break;
        case 10:
            intent = new Intent();
            intent.setClass(context, MyMarsActivity.class);
            intent.putExtra("type", inform.type);
            intent.putExtra("tag", 0 + "");
            break;
        case 4:
            intent = new Intent();
            intent.setClass(context, WalletActivity.class);
            // This flag goes in as an int parsed from extraData, while type 7 passes it as a
            // String.
            intent.putExtra("flag",
                    NumberUtils.parseIntSafe(inform.extraData));
            intent.putExtra("type", inform.type);
            break;
        case 5:
        case 6:
            intent = new Intent();
            intent.setClass(context, RechargeListActivity.class);
            break;
        case 11: // 我的留言
            intent = new Intent();
            intent.setClass(context, NetBarMessageReplyActivity.class);
            // The notice's id is sent on as the leave-message id.
            intent.putExtra("leavemessageid", inform.id);
            Logger.logInfo("-------------====" + inform.id);
            break;
        }
        // Redraws every row so the tapped one shows as read, then saves so the read flag is stored
        // before the new screen opens.
        adapter.notifyDataSetInvalidated();
        saveInformData();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired: it ends on pause and starts on resume.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
