package com.draritro.shoton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives com.draritro.shoton.RestartSensor, which ShotOnService sends when it is destroyed or
 * its task is removed, and starts the service again. The service stops itself if the setting
 * has been turned off meanwhile.
 */
public class RestartSensorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // From Android O, a service started from the background must be a foreground service.
        Intent serviceIntent = new Intent(context, ShotOnService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
