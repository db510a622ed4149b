/*
 * Forwards every broadcast it receives to its owning MediaNotificationManager's handleIntent,
 * which checks the action itself.
 */
package com.melnodex.oldboy.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationActionReceiver extends BroadcastReceiver {
    final MediaNotificationManager owner;

    NotificationActionReceiver(MediaNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.handleIntent(intent);
    }
}
