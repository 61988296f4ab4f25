/*
 * Turns a push broadcast that carries a JSON payload into a stored inform and a custom-layout
 * system notification. onReceive runs init to get a fresh NotificationManager and PrefsHelper,
 * then, for action 10001, handlePayload decodes the payload. If the JSON has a "type" key, the
 * payload is mapped to a TransmitMessage and passed to saveMessage, then to showNotification.
 * showNotification picks the target activity and its extras from message.type, sets preference
 * flags and sends ShowNewpointReceiver broadcasts so open screens refresh their badges. It then
 * posts the notification with message.type as its id, so a newer message of the same type replaces
 * the one already shown.
 */
package com.lormenia.qwb.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MainActivity;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.activity.MyMarsActivity;
import com.lormenia.qwb.activity.MyOrderActivity;
import com.lormenia.qwb.activity.NetBarMessageReplyActivity;
import com.lormenia.qwb.activity.OrderFlag;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.activity.WalletActivity;
import com.lormenia.qwb.constants.MessageType;
import com.lormenia.qwb.fragment.BattleGodOrderFragment;
import com.lormenia.qwb.fragment.OrderStatus;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.model.TransmitMessage;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.InformStore;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.OrderCountManager;
import com.lormenia.qwb.utils.PrefsHelper;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {

    private static final String TAG = GetuiPushReceiver.class.getName();
    private NotificationManager notificationManager;
    /**
     * Used only on SDK 10 and below; built again for each notification.
     */
    private NotificationCompat.Builder compatBuilder;
    /**
     * Used on SDK 11 and above; built again for each notification.
     */
    private Notification.Builder builder;
    private Notification notification;
    /**
     * Must be set by init before saveMessage and showNotification, because both write through it.
     */
    private PrefsHelper settings;
    /**
     * Read from the application on each broadcast and may be null, so every updateRedDot call
     * first checks it for null.
     */
    private MainActivity mainActivity;

    /**
     * Runs at the start of every onReceive, so the manager and preferences always come from the
     * current Context.
     */
    private void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        settings = new PrefsHelper(context);
    }

    /**
     * The action string matches the name of ShowNewpointReceiver, which reads "flag" here and gets
     * a default "type" of 0.
     */
    private void sendNewpointBroadcast(Context context, int flag) {
        Intent intent = new Intent();
        intent.setAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        intent.putExtra("flag", flag);
        context.sendBroadcast(intent);
    }

    /**
     * The extra "type" is read by ShowNewpointReceiver only for flag 5, where 3 picks the netbar
     * badge and 9 picks the mars badge on MyOrderFragment.
     */
    private void sendNewpointBroadcastWithType(Context context, int flag, int type) {
        Intent intent = new Intent();
        intent.setAction("com.lormenia.qwb.receiver.ShowNewpointReceiver");
        intent.putExtra("flag", flag);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init(context);
        // Casting a null from getMainActivity is allowed; later uses guard against null.
        mainActivity = (MainActivity) QwbApp.getInstance().getMainActivity();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Only action 10001 is handled; any other action is ignored.
            switch (bundle.getInt("action")) {
                case 10001:
                    handlePayload(context, bundle);
                    break;
            }
        }
    }

    private void handlePayload(Context context, Bundle bundle) {
        byte[] payload = bundle.getByteArray("payload");
        String taskId = bundle.getString("taskid");
        String messageId = bundle.getString("messageid");
        // The task and message ids are only logged; nothing else uses them.
        Logger.logError("-------------taskID:" + taskId + "," + "---------messageID:" + messageId);
        if (payload != null) {
            // Decoded with the platform default charset.
            String msg = new String(payload);
            Logger.logError("payload:" + msg);
            try {
                JSONObject json = new JSONObject(msg);
                // A JSON object without a "type" key is dropped without a notification. Text that
                // is not JSON ends in the JSONException catch below.
                if (json.has("type")) {

                    // Gson parses the same text a second time, this time into the typed message.
                    TransmitMessage message = new Gson().fromJson(msg,TransmitMessage.class);
                    // The message is stored before the notification is built, so the inform exists
                    // even if the user never opens the notification.
                    saveMessage(message);
                    showNotification(context,message);
                }
            } catch (JSONException e) {
                // Could not parse malformed JSON
                e.printStackTrace();
            }
        }
    }

    private void showNotification(Context context, TransmitMessage message) {

        Logger.logInfo("-----------msg:" + message.content);

        // Title and content go into a custom layout instead of the builder's standard text fields.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notisfication);
        contentView.setTextViewText(R.id.tv_title, message.title);
        contentView.setTextViewText(R.id.tv_content, message.content);
        int SDK_INT = Build.VERSION.SDK_INT;
        // SDK 10 and below use the support-library builder, which is the only one here that sets a
        // priority. Newer SDKs use the platform builder.
        if (SDK_INT <= 10) {
            compatBuilder = new NotificationCompat.Builder(context);
            compatBuilder.setContent(contentView)
                    .setAutoCancel(true)
                    .setTicker("有新消息")
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.icon_jq)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        } else {
            builder = new Notification.Builder(context);
            builder.setContent(contentView)
                    .setAutoCancel(true)
                    .setTicker("有新消息")
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.icon_jq)
                    .setWhen(System.currentTimeMillis());
        }
        // Flag 3 goes out for every message, before the type switch, and makes UserFragment
        // refresh its unread dot.
        sendNewpointBroadcast(context, 3);

        settings.setBoolean("newinfo", true);
        Intent intent = new Intent();
        // If the target activity is already on top, it is reused instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every case sets a "mine" preference and refreshes MainActivity's red dot, except types 9
        // and the default. Some cases also send a badge broadcast.
        switch (message.type) {
            // Wallet message: the status goes in as "flag", "isnew" is set, and flag 1 makes
            // UserFragment update its is-new dot.
            case 4:
                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                settings.setBoolean("isnew", true);
                intent.setClass(context, WalletActivity.class);
                intent.putExtra("flag", message.status);
                intent.putExtra("type", message.type);

                sendNewpointBroadcast(context, 1);
                break;
            // Netbar seat order: opens the seat-order tab and broadcasts flag 5 with type 3 to
            // refresh the netbar badge.
            case 3:
                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                intent.setClass(context, MyOrderActivity.class);
                intent.putExtra("flag", OrderFlag.NETBAR_SEAT_ORDER);

                settings.setBoolean(MessageType.NEW_NETBAR_ORDER.name(), true);
                sendNewpointBroadcastWithType(context, 5, 3);
                break;
            // Opens MatchActivity with no extras and sends no badge broadcast.
            case 8:
                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                intent.setClass(context, MatchActivity.class);
                break;
            // New comment or reply: the status goes in as "tag", and flag 4 refreshes the comment
            // dot or badge.
            case 10:
                settings.setBoolean(MessageType.NEW_COMMENT_AND_REPLY.name(), true);
                intent.setClass(context, MyMarsActivity.class);
                intent.putExtra("type", message.type);
                intent.putExtra("tag", message.status);
                sendNewpointBroadcast(context, 4);

                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                break;
            // setStatusIntent chooses the target class from message.status.
            case 7:
                setStatusIntent(context, message, intent);
                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                break;
            // The fragment instance is put in a static field before launch, and
            // ReusingFragmentActivity is expected to pick it up together with "fragmentTag".
            case 9:
                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                intent.setClass(context, ReusingFragmentActivity.class);
                ReusingFragmentActivity.currentFragment = new BattleGodOrderFragment();
                intent.putExtra("fragmentTag", BattleGodOrderFragment.TAG);
                Bundle bundle = new Bundle();
                // Statuses 1 to 3 also mark NEW_MARS_ORDER and broadcast flag 5 with type 9. For
                // example, status "2" gives TO_BE_PAYED plus that badge broadcast. Statuses 4 and
                // 5 both map to HAS_FINISHED, and any other parsed value leaves the bundle without
                // a "flag".
                switch (NumberUtils.parseIntSafe(message.status)) {
                    case 1://待确认
                        bundle.putSerializable("flag", OrderStatus.TO_BE_CONFIRMED);

                        settings.setBoolean(MessageType.NEW_MARS_ORDER.name(), true);
                        sendNewpointBroadcastWithType(context, 5, 9);

                        break;
                    case 2://待付款
                        bundle.putSerializable("flag", OrderStatus.TO_BE_PAYED);

                        settings.setBoolean(MessageType.NEW_MARS_ORDER.name(), true);
                        sendNewpointBroadcastWithType(context, 5, 9);
                        break;
                    case 3://进行中
                        bundle.putSerializable("flag", OrderStatus.UNDER_WAY);

                        settings.setBoolean(MessageType.NEW_MARS_ORDER.name(), true);
                        sendNewpointBroadcastWithType(context, 5, 9);
                        break;
                    case 4://已完成
                        bundle.putSerializable("flag", OrderStatus.HAS_FINISHED);
                        break;
                    case 5://已完成
                        bundle.putSerializable("flag", OrderStatus.HAS_FINISHED);
                        break;
                    case 6://已取消
                        bundle.putSerializable("flag", OrderStatus.HAS_CANCELED);
                        break;
                }
                intent.putExtra("fragmentBundle", bundle);
                break;
            // Net bar message reply: message.id is passed as "leavemessageid".
            case 11:
                intent.setClass(context, NetBarMessageReplyActivity.class);
                intent.putExtra("leavemessageid", message.id);
                settings.setBoolean("mine", true);
                if (mainActivity != null) {
                    mainActivity.updateRedDot();
                }
                break;
            default:
                intent.setClass(context, MainActivity.class);
                break;
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
        // target class keeps its identity but takes these new extras. So an older notification
        // still showing for that activity also opens with the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = contentView;

        // SDK 10 and below build through the compat builder. SDK 16 and above use build(). SDK 11
        // to 15 use the older getNotification().
        if (SDK_INT <= 10) {
            compatBuilder.setContentIntent(pendingIntent);
            notification = compatBuilder.build();
        } else {
            builder.setContentIntent(pendingIntent);
            if (SDK_INT >= 16) {
                notification = builder.build();
            } else if (SDK_INT >= 11) {
                notification = builder.getNotification();
            }
        }
        // The custom layout is attached directly to the built notification as well as through
        // setContent.
        notification.contentView = remoteViews;
        // Adds the default sound, lights and vibration on top of what the builder set.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        notificationManager.notify(message.type, notification);
    }

    /**
     * Statuses "1" to "3" open the wallet, and "4" or "5" open MyMarsActivity. Statuses "6" and
     * "7", like a null status, leave the intent without a target class. Any other string opens
     * MainActivity.
     */
    private void setStatusIntent(Context context, TransmitMessage message, Intent intent) {
        if (message.status!=null) {
            switch (message.status) {
                case "1":
                case "2":
                case "3":
                    intent.setClass(context, WalletActivity.class);
                    intent.putExtra("flag", message.status);
                    intent.putExtra("type", message.type);
                    break;
                case "4":
                case "5":
                    intent.setClass(context, MyMarsActivity.class);
                    intent.putExtra("tag", message.status);
                    intent.putExtra("type", message.type);
                    break;
                case "6":
                case "7":
                    //cancel 取消 do nothing
                    break;
                default:
                    intent.setClass(context, MainActivity.class);
                    break;
            }
        }
    }

    /**
     * Builds an Inform from five message fields and hands it to OrderCountManager. It then stores
     * it in preferences under the current user's uid, converted to a string.
     */
    private void saveMessage(TransmitMessage message) {
        UserInfo user = QwbApp.getInstance().getUserInfo();
        Inform inform = new Inform(message.content,
                message.type,
                message.time,
                message.status,
                message.id);
        OrderCountManager.getInstance().sendInform(inform);
        InformStore.addInform(settings, inform, user.uid + "");
    }
}
