/*
 * Registers the generic notification channel on Android 8.0 and later, where notifications must
 * name a channel. On older versions the call does nothing.
 */
package com.almerex.smartstove.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.almerex.smartstove.R;

public class NotificationChannelManager {

    public static final String CHANNEL_ID_GENERIC = "CHANNEL_ID_GENERIC";

    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel with an id that already exists adds no second channel, so this
            // can run at every start. The visible name comes from the string resource.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_GENERIC,
                    context.getString(R.string.notification_channel_generic), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
