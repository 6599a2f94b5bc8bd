/*
 * Runs a service that, while the key_is_apply_on_new_photo preference is true, registers a
 * ShotObserver on external images with a new Handler and a single-thread executor. When the
 * preference is false it stops at once and asks not to be recreated. On destroy or task removal
 * with the preference still true, it broadcasts the com.draritro.shoton.RestartSensor action.
 */
package com.draritro.shoton;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShotOnService extends Service {

    /**
     * The observer currently registered, or null until the first start with the preference on.
     */
    ShotObserver imageObserver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }

        if (MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", false)) {
            Intent restartIntent = new Intent("com.draritro.shoton.RestartSensor");
            sendBroadcast(restartIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // On API 26 and up the service goes foreground with notification ID 92881 before the
        // preference check. A start that stops itself right away has therefore still called
        // startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification =
                    new Notification.Builder(this, "com.draritro.shoton.SHOTONPRO")
                            .setContentTitle("")
                            .setContentText("")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .build();
            startForeground(92881, notification);
        }

        // START_NOT_STICKY stops the system from recreating the service after it is killed.
        if (!MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", false)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();

        // A repeated start replaces the observer, so the one registered before is let go first.
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }
        imageObserver = new ShotObserver(new Handler(), executor);
        // Passing true also delivers changes to descendant URIs, such as a single image's row URI.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);

        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        if (MyApplication.preferences.getBoolean("key_is_apply_on_new_photo", false)) {
            Intent restartIntent = new Intent("com.draritro.shoton.RestartSensor");
            sendBroadcast(restartIntent);
        }
        super.onTaskRemoved(intent);
    }
}
