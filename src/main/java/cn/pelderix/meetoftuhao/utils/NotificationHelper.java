/*
 * Posts and cancels the app's notifications and checks whether notifications are allowed for the
 * app. showNotification fills in a default title, chooses a PendingIntent from intentType, and has
 * buildNotification assemble either a legacy Notification (below API 11, set up through
 * reflection) or a NotificationCompat one with a custom RemoteViews layout. It then posts the
 * result under the caller's id. A static flag and a shared Timer mark a one-second window after a
 * post, and areNotificationsEnabled queries AppOpsManager through reflection using names held in
 * static constants.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {
    /**
     * Names of the AppOpsManager method and static field that areNotificationsEnabled looks up,
     * decrypted once when the class loads.
     */
    private static final String appOpsMethodName = StringDecryptor.decrypt("");
    private static final String appOpsFieldName = StringDecryptor.decrypt("");
    /**
     * True from the moment a post schedules the reset task until that task runs one second later;
     * while it is true, further posts schedule nothing.
     */
    private static boolean cooldownActive = false;
    /**
     * Public ids not referenced inside this class; showNotification and cancelNotification use
     * whatever id the caller passes.
     */
    public static int notificationIdPrimary = 5555;
    public static int notificationIdSecondary = 6666;
    /**
     * One Timer shared by all calls, so every reset task runs on that Timer's single background
     * thread rather than on the caller's thread.
     */
    private static Timer cooldownTimer = new Timer();

    // intentType 1 reopens the current activity, 2 launches the app
    public static void showNotification(Context context, String rawTitle, String content, int notificationId, int intentType) {
        String title = rawTitle;
        // A null or empty title falls back to the application label from the package manager.
        if (TextUtils.isEmpty(title)) {
            title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        }
        PendingIntent pendingIntent;
        if (intentType == 1) {
            pendingIntent = createAppIntent(context);
        } else if (intentType == 2) {
            pendingIntent = createLaunchIntent(context);
        } else {
            pendingIntent = null;
        }
        Notification notification = buildNotification(context, title, pendingIntent, content, intentType);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(""));
        // buildNotification returns null only when the legacy reflective path throws; nothing is
        // posted then, but the flag handling below still runs.
        if (notification != null) {
            notificationManager.notify(notificationId, notification);
        }
        // Only a post made while the flag is clear schedules a task, and that task clears the flag
        // from the timer thread 1000 ms later.
        if (!cooldownActive) {
            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cooldownActive = false;
                }
            }, 1000);
            cooldownActive = true;
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(StringDecryptor.decrypt(""))).cancel(notificationId);
    }

    /**
     * The intent targets the class of the passed Context itself, with an action and a category
     * from decrypt, and is wrapped for an activity start with request code 0.
     */
    private static PendingIntent createAppIntent(Context context) {
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(StringDecryptor.decrypt(""));
        intent.addCategory(StringDecryptor.decrypt(""));
        return PendingIntent.getActivity(context, 0, intent, 134217728);
    }

    private static PendingIntent createLaunchIntent(Context context) {
        // Requires the package to declare a launch activity; otherwise getLaunchIntentForPackage
        // returns null and the setFlags call below throws.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntentForPackage.setFlags(270532608);
        return PendingIntent.getActivity(context, 0, launchIntentForPackage, 134217728);
    }

    private static Notification buildNotification(Context context, String title, PendingIntent pendingIntent, String contentText, int intentType) {
        // The ticker string is found by name at runtime through getIdentifier within this package;
        // if no resource matches, the id is 0 and getString throws Resources.NotFoundException.
        String tickerText = context.getResources().getString(context.getResources().getIdentifier(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), context.getPackageName()));
        String content;
        // Null or empty content falls back to the default content string resource.
        if (TextUtils.isEmpty(contentText)) {
            content = context.getString(R.string.custom_notification_default_content);
        } else {
            content = contentText;
        }
        Notification notification = null;
        // Below API 11 the platform constructor is used; any exception in this block is printed
        // and leaves notification null, which showNotification then skips.
        if (Build.VERSION.SDK_INT < 11) {
            try {
                Notification legacyNotification = new Notification(context.getApplicationInfo().icon, tickerText, System.currentTimeMillis());
                // Event info is set reflectively on old platform versions
                Notification.class.getMethod(StringDecryptor.decrypt(""), new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class}).invoke(legacyNotification, new Object[]{context, title, content, pendingIntent});
                if (intentType == 1) {
                    legacyNotification.flags = 2;
                    legacyNotification.flags = 32;
                } else if (intentType == 2) {
                    legacyNotification.flags = 16;
                }
                legacyNotification.defaults = 4;
                notification = legacyNotification;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On newer versions the custom layout forms the whole body: app icon, title, content
            // and a time string from formatNowTime.
            int icon = context.getApplicationInfo().icon;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            remoteViews.setImageViewResource(R.id.custom_notification_icon_iv, icon);
            remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
            remoteViews.setTextViewText(R.id.custom_notification_content_tv, content);
            remoteViews.setTextViewText(R.id.custom_notification_when_tv, formatNowTime());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(remoteViews);
            builder.setSmallIcon(icon);
            builder.setTicker(tickerText);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setFullScreenIntent(null, true);
            }
            // Type 1 is ongoing, so the user cannot swipe it away; type 2 can be dismissed and
            // clears itself when tapped.
            if (intentType == 1) {
                builder.setOngoing(true);
            } else if (intentType == 2) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }
            builder.setDefaults(4);
            notification = builder.build();
        }
        return notification;
    }

    private static String formatNowTime() {
        // The pattern comes from decrypt and is applied in the device's default locale at call
        // time, so the shown time is when the notification was built.
        return new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault()).format(new Date());
    }

    /**
     * Returns true only when the reflected call returns 0; any of the five caught reflective
     * exceptions is printed and yields false, while other runtime exceptions propagate.
     */
    public static boolean areNotificationsEnabled(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecryptor.decrypt(""));
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            // Looking up AppOpsManager by its own name just yields AppOpsManager.class.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsClass.getMethod(appOpsMethodName, new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // The op constant is read as a static field, so the argument passed to get is ignored;
            // it is then passed with the app's uid and package name, and a result of 0 maps to
            // true.
            return ((Integer) method.invoke(appOpsManager, new Object[]{Integer.valueOf(((Integer) appOpsClass.getDeclaredField(appOpsFieldName).get(Integer.class)).intValue()), Integer.valueOf(uid), packageName})).intValue() == 0;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
