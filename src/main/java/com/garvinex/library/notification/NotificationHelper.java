/*
 * Keeps one process-wide helper bound to the application context. Each showNotification call
 * builds a simple titled notification and hands it to NotificationManager under the caller's id.
 */
package com.garvinex.library.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts the upgrade library's notifications, with the app's icon.
 */
public class NotificationHelper {

    private static NotificationHelper instance;
    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept, reduced to the application context so that
            // the singleton holds no activity.
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A notification with the same id replaces the earlier one.
     */
    public void showNotification(int id, String text) {
        // The text becomes the title, the small icon is the app's own icon, and auto-cancel
        // removes the notification once it is tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
