package cn.pelderix.meetoftuhao.recevier;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushNotificationMessage;

/**
 * Notifications for Rong push messages.
 */
public class RongIMNotificationReceiver {

    public static class CustomRongNotificationInterface {
        // Shows the push as a notification that opens the app
        public static void showNotification(Context context, PushNotificationMessage message) {
            NotificationHelper.showNotification(context, message.getSenderName(), message.getPushContent(),
                    NotificationHelper.notificationIdPrimary, 2);
        }
    }
}
