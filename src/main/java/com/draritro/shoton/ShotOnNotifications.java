/*
 * Sets up the app's low-importance notification channel on Android 8.0 and later, with lights,
 * badge and sound turned off, and hands out a NotificationManager that is fetched once from the
 * application context and then cached in a static field.
 */
package com.draritro.shoton;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.os.Build;

public class ShotOnNotifications extends ContextWrapper {

    private static NotificationManager notificationManager;

    public static void ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.draritro.shoton.SHOTONPRO", "Shot On Pro Channel", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ShotOnNotifications.getNotificationManager().createNotificationChannel(channel);
        }

    }

    public static NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MyApplication.context.getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * The constructor passes a null base context, so the class is used only through its static
     * members.
     */
    protected ShotOnNotifications() {
        super(null);
    }

}
