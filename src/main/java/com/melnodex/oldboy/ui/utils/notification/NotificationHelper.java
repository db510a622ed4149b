/*
 * Lazily created singleton that hands out NotificationCompat builders for the app's download and
 * playback notifications and registers their channels. On Android O and later each builder is
 * bound to a NotifyChannel id, so createNotificationChannels should run before notifications from
 * these builders are posted. Below O the channel-less constructor is used and no channels are
 * created.
 */
package com.melnodex.oldboy.ui.utils.notification;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    private static NotificationHelper instance;

    private NotificationHelper() {

    }

    public static NotificationHelper getInstance() {
        // The outer null check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 构建应用下载通知
     * <p>
     * 根据系统版本构建不同通知
     */
    public NotificationCompat.Builder buildAppDownNotification(Context context) {
        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, NotifyChannel.APP_DOWN.getChannelId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        return builder;
    }

    /**
     * 构建视频播放通知
     * <p>
     * 根据系统版本构建不同通知
     */
    public NotificationCompat.Builder buildMediaPlayNotification(Context context) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, NotifyChannel.MEDIA_PLAY.getChannelId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        return builder;
    }

    public void createNotificationChannels(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotifyChannel.APP_DOWN.createNotificationChannel(context);
            NotifyChannel.MEDIA_PLAY.createNotificationChannel(context);
        }
    }
}
