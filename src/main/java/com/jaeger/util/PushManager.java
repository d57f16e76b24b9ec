package com.jaeger.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaeger.sanguo.baidu.SanGuoGame;

/**
 * Local notifications, scheduled through AlarmManager and posted by NotificationReceiver when the
 * alarm fires, and the end of the game.
 */
public class PushManager {

	private static final String TAG = "push";
	private static final String CHANNEL_ID = "local_notification";
	private static final String EXTRA_CONTENT = "content";
	private static final String EXTRA_ID = "id";

	private static PushManager instance = null;

	/**
	 * Set by setContext. setReminder and onDestroyAppCallback need it set first.
	 */
	static SanGuoGame context;

	/** How many notifications were scheduled since the last cancel; each has its index as id. */
	private static int scheduledCount = 0;

	public static PushManager getInstance() {
		if (null == instance) {
			instance = new PushManager();
		}
		return instance;
	}

	public void setContext(SanGuoGame con) {
		context = con;
	}

	/** Schedules a notification with the content, that many seconds from now. */
	public static void setReminder(String content, int seconds) {
		// Ids run 0, 1, 2, and so on. The id is also the PendingIntent's request code, so each
		// reminder gets its own alarm instead of replacing the last.
		int id = scheduledCount++;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The long multiply keeps a large delay from overflowing int. For example, 3,000,000 s is
		// 3,000,000,000 ms.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
				reminderIntent(context, id, content));
		Log.d(TAG, "scheduled " + id + " in " + seconds + "s");
	}

	private static PendingIntent reminderIntent(Context con, int id, String content) {
		Intent intent = new Intent(con, NotificationReceiver.class);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_ID, id);
		// PendingIntents match on component and request code, not extras. That is why cancel can
		// rebuild one with null content.
		return PendingIntent.getBroadcast(con, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Cancels the first count scheduled notifications and clears those shown. */
	public static void cancelAllLocalNotification(Context con, int count) {
		AlarmManager alarmManager = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
		// Only ids below count are cancelled. count must cover every id given out since the last
		// cancel.
		for (int id = 0; id < count; id++) {
			alarmManager.cancel(reminderIntent(con, id, null));
		}
		((NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Ids restart at 0, which the next cancel's count relies on.
		scheduledCount = 0;
	}

	/** Ends the game once the player has chosen to leave it. */
	public void onDestroyAppCallback() {
		Log.d(TAG, "onDestroyAppCallback");
		// Closing the activity is what ends the game.
		context.finish();
	}

	/** Posts a scheduled notification when its alarm fires; a tap opens the game. */
	public static class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context con, Intent intent) {
			NotificationManager manager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence appName = con.getApplicationInfo().loadLabel(con.getPackageManager());
			// Creating an existing channel changes nothing. On Android 8 and later, a channel must
			// exist before notify.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
					NotificationManager.IMPORTANCE_DEFAULT));
			Intent launch = con.getPackageManager().getLaunchIntentForPackage(con.getPackageName());
			Notification notification = new Notification.Builder(con, CHANNEL_ID)
					.setSmallIcon(con.getApplicationInfo().icon)
					.setContentTitle(appName)
					.setContentText(intent.getStringExtra(EXTRA_CONTENT))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(con, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.build();
			// The notification id is the scheduling id, so a repeat of that id replaces the shown
			// notification.
			manager.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
		}
	}
}
