/*
 * Defines the app's two notification channels, each with an id, a user-visible name and low
 * importance, and turns them into platform NotificationChannel objects registered or removed
 * through NotificationManager. Because the enum is marked for API 26 and later, its members belong
 * behind a version check like the ones in NotificationHelper. Creating a channel whose id already
 * exists does not add a second one.
 */
package com.melnodex.oldboy.ui.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public enum NotifyChannel {

    /**
     * IMPORTANCE_LOW shows these notifications without sound.
     */
    APP_DOWN("channel_app_down","应用下载通知", NotificationManager.IMPORTANCE_LOW),

    MEDIA_PLAY("channel_media_play", "视频播放通知", NotificationManager.IMPORTANCE_LOW);

    private String channelId = "";

    private String channelName = "";

    private int channelImportance = 0;

    NotifyChannel(String channelId, String channelName, int channelImportance) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelImportance = channelImportance;
    }

    /**
     * 创建通知渠道
     */
    public void createNotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(getNotificationChannel());
    }

    /**
     * 删除通知渠道
     */
    public void deleteNotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Deletion goes by id alone, so it removes whatever channel currently has this id.
        notificationManager.deleteNotificationChannel(channelId);
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelImportance() {
        return channelImportance;
    }

    public String getChannelName() {
        return channelName;
    }

    public NotificationChannel getNotificationChannel() {
        // A new object is built on each call; only its id ties it to an already registered
        // channel.
        return new NotificationChannel(channelId, channelName, channelImportance);
    }
}
