package hb.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import hb.android.chinesedate.Main;
import hb.android.chinesedate.R;

public class NotificationUtil {
	
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, int id, String title, String msg) {
		Intent intent = new Intent(context, Main.class);
		// FLAG_UPDATE_CURRENT with request code 0 means every notification shares one live
		// PendingIntent for Main, so each one, earlier ones too, opens the activity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(title).setContentTitle(title).setContentText(msg).setContentIntent(contentIntent).build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces that notification instead of adding a second
        // one.
        notificationManager.notify(id, notification);
	}
}
