/*
 * Turns a push broadcast into a status-bar notification. onReceive takes the "alert" extra, and
 * showNotification posts it with the app's name as title, its icon, the default notification sound
 * and a tap that opens the app's launch activity. It uses the context from ChatContextManager
 * rather than the broadcast's, and fetches the NotificationManager on first use and keeps it per
 * instance.
 */
package com.lormenia.qwb.easemob.chatui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lormenia.qwb.easemob.helper.ChatContextManager;

public class GCMPushBroadCast extends BroadcastReceiver 
{
	protected NotificationManager notificationManager = null;
	protected static int notificationId = 341;
	protected static int requestCode = 365;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("info", "gcmpush onreceive");
		String alert = intent.getStringExtra("alert");
		showNotification(alert, true);
		
	}

	public void showNotification(String alert, boolean notify) {
		Context context = ChatContextManager.getInstance().getContext();
		if (notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			String appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
			String pkgName = context.getApplicationInfo().packageName;
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon).setSound(ringUri).setWhen(System.currentTimeMillis()).setAutoCancel(true);
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
			// The fixed notificationId is both request code and notification id, so each new alert
			// replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the existing pending
			// intent instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentTitle(appName);
			builder.setTicker(alert);
			builder.setContentText(alert);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();

			notificationManager.notify(notificationId, notification);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
