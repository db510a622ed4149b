/*
 * Receives the artwork thumbnail requested by MediaNotificationManager. On success it puts the
 * bitmap into the owner's RemoteViews and posts the notification again. Start, failure and cancel
 * callbacks do nothing, so the previous image stays.
 */
package com.melnodex.oldboy.ui.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NotificationImageListener implements ImageLoadingListener {
    final MediaNotificationManager owner;

    NotificationImageListener(MediaNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String s, View view) {}

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The views may not exist yet, or may not have been built since the load began. In those
        // cases the bitmap is simply dropped.
        if (bitmap == null || owner.remoteViews == null
                || owner.notification == null) {
            return;
        }

        if(App.getInstance() == null) {
            return;
        }

        owner.remoteViews.setImageViewBitmap(R.id.image, bitmap);

        // same id as the media notification
        owner.notificationManager.notify(
                67329,
                owner.notification);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
