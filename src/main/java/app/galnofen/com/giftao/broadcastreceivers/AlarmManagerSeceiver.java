/*
 * Turns a broadcast with action app.gittao.remind into a status-bar notification whose title and
 * text come from the "title" and "context" extras, and tapping it opens RemindActivity; any other
 * action is ignored.
 */
package app.galnofen.com.giftao.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.RemindActivity;

public class AlarmManagerSeceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String aciton = intent.getAction();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("context");
		if (aciton.equals("app.gittao.remind")) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = new Notification(
					R.drawable.logo,
					"您有一条新的提醒 " + title,
					System.currentTimeMillis());
			n.flags = Notification.FLAG_ONGOING_EVENT;
			n.flags = Notification.FLAG_AUTO_CANCEL;
			// The tap intent carries no extras, so RemindActivity receives none of the reminder's
			// text.
			Intent i = new Intent(context, RemindActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
			n.setLatestEventInfo(context, title, content, contentIntent);
			// The PendingIntent request code and the notification id are both R.string.app_name,
			// so each new reminder replaces the one still shown instead of stacking.
			mNotificationManager.notify(R.string.app_name, n);
		}
	}

}
