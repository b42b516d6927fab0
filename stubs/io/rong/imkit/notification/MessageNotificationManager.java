// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.notification.MessageNotificationManager): posts a system
// notification for a message that opens its conversation.
package io.rong.imkit.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {
	private static final String CHANNEL_ID = "rc_notification";
	private static final MessageNotificationManager instance = new MessageNotificationManager();

	public static MessageNotificationManager getInstance() {
		return instance;
	}

	/**
	 * This stub posts a notification on every call that has a notification manager and a message,
	 * with no check of whether one is needed, unlike the SDK method, which decides that first.
	 */
	public void notifyIfNeed(Context context, Message message, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null || message == null) {
			return;
		}
		UserInfo sender = RongContext.getInstance().getUserInfoFromCache(message.getSenderUserId());
		String title = sender != null && sender.getName() != null ? sender.getName() : message.getTargetId();
		Intent intent = new Intent(Intent.ACTION_VIEW, RongIM.buildConversationUri(context, message.getConversationType(),
				message.getTargetId(), title));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(RongContext.getInstance().getContentSummary(message.getContent()))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags));
		manager.notify(notificationId, builder.build());
	}
}
