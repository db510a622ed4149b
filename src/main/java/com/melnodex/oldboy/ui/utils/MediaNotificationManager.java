/*
 * Keeps one ongoing media-playback notification in step with whichever player, audio or video,
 * PlayerManager reports as active. updateNotification rebuilds the notification and its
 * RemoteViews on the first call and on every 50th after that. It then refreshes the title and
 * play/pause icon, starts an 80x80 artwork load once per track that NotificationImageListener
 * delivers later, and posts everything under a fixed id. Each button tap broadcasts ACTION_TOGGLE
 * with a flag extra, and the receiver registered in the constructor routes it to handleIntent,
 * which runs play/pause, next, previous or close. The closed and artworkPending flags are shared
 * between the update path and the button path.
 */
package com.melnodex.oldboy.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.controller.MainViewController;
import com.melnodex.oldboy.ui.utils.notification.NotificationHelper;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.video.player.PlayListController;

import java.lang.reflect.Method;

public class MediaNotificationManager {

    /**
     * The same id is used to post and to cancel. NotificationImageListener posts the artwork
     * update with this same literal value, so the two must stay equal.
     */
    private static final int NOTIFICATION_ID = 67329;

    /**
     * Compared with PlayerManager.getPlayerType(). Any other value takes the default branches: app
     * name as title, no artwork, and not playing.
     */
    private static final int PlayerTypeAudio = 0;
    private static final int PlayerTypeVideo = 1;

    /**
     * These three fields are package-visible so NotificationImageListener can put the bitmap into
     * remoteViews and repost. All three are replaced on each rebuild.
     */
    NotificationManager notificationManager;
    Notification notification;
    RemoteViews remoteViews;
    /**
     * Set when the track changes or the views are rebuilt, so the next update fetches artwork once. Cleared as soon as that
     * load starts.
     */
    public boolean artworkPending = true;

    /**
     * One action serves all four buttons, and the EXTRA_FLAG int tells which button was tapped.
     */
    private static final String ACTION_TOGGLE = "com.melnodex.oldboy.toggle";
    private static final String EXTRA_FLAG = "com.melnodex.oldboy.flag";
    private static final int FLAG_PAUSE = 0x01;
    private static final int FLAG_NEXT = 0x02;
    private static final int FLAG_CLOSE = 0x03;
    private static final int FLAG_PREVIOUS = 0x04;
    /**
     * Starts at -1, which no player type matches, so the first update always records the current
     * type and resets the content intent.
     */
    private int lastPlayerType = -1;
    /**
     * 更新次数，每50次重建一次通知
     **/
    private int updateCount = 0;
    /**
     * Set only by the close button. While it is true, updateNotification does nothing until
     * isPlaying2 reports playback.
     */
    private boolean closed;

    private static MediaNotificationManager instance = null;

    /**
     * Creating the instance registers the toggle receiver as a side effect, so notification
     * buttons work only after the first call.
     */
    public static MediaNotificationManager getInstance() {
        if(instance == null) {
            instance = new MediaNotificationManager();
        }
        return  instance;
    }

    /**
     * The field initialisers for toggleReceiver and appContext run before this body, even though
     * they are declared below it, so both are set when registration happens.
     */
    private MediaNotificationManager() {
        registerToggleReceiver(appContext);
    }

    private BroadcastReceiver toggleReceiver = new NotificationActionReceiver(this);

    private final Context appContext = App.getContext();

    /**
     * updateNotification nulls remoteViews before calling this, so each rebuild inflates a fresh
     * layout. The content intent is chosen from the current player type.
     */
    private void createNotification() {
        notificationManager = (NotificationManager) appContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = NotificationHelper.getInstance().buildMediaPlayNotification(appContext)
            .setContentIntent(createContentIntent())
            .setSmallIcon(R.drawable.app_logo_small)
            .setCustomBigContentView(buildRemoteViews(appContext)).setOngoing(true)
            .setPriority(Notification.PRIORITY_DEFAULT).build();
    }

    private int getPlayerType() {
        return PlayerManager.getPlayerType();
    }

    /**
     * Returns an empty string for an unknown player type or a missing current bean. The bean's own
     * url may also be null or empty, and TextUtils.isEmpty in the caller treats both the same way.
     */
    private String getArtworkUrl() {
        String url = "";
        switch (getPlayerType()) {
            case PlayerTypeVideo:
                final CommonBean video = PlayerManager.getVideoPlayManager().getCurrentBean();
                if(video != null) {
                    url = video.mImgUrl;
                }
                break;
            case PlayerTypeAudio:
                final CommonBean audio = PlayerManager.getAudioPlayer().getCurrentBean();
                if(audio != null) {
                    url = audio.mImgUrl;
                }
                break;
            default:
                break;
        }
        return url;
    }
    
    /**
     * Falls back to the app name for an unknown player type, a missing bean, or a null or empty
     * bean name.
     */
    private String getTitle() {
        String title = "";
        switch (getPlayerType()) {
            case PlayerTypeVideo:
                final CommonBean video = PlayerManager.getVideoPlayManager().getCurrentBean();
                if(video != null) {
                    title = video.mName;
                }
                break;
            case PlayerTypeAudio:
                final CommonBean audio = PlayerManager.getAudioPlayer().getCurrentBean();
                if(audio != null) {
                    title = audio.mName;
                }
                break;
            default:
                title = AppInfo.APP_NAME;
                break;
        }
        if(TextUtils.isEmpty(title)) {
            title = AppInfo.APP_NAME;
        }
        return title;
    }
    
    public void updateNotification() {
        // Closed from its button, it stays away until playback starts again.
        if (closed && !isPlaying2()) {
            return;
        }
        // Reaching this point means the notification was not closed or playback has resumed, so
        // the closed state is cleared.
        closed = false;
        // updateCount is 0 on the first call and is incremented after this check, so calls 1, 51,
        // 101 and so on recreate the notification and fetch the artwork again.
        if (notificationManager == null || notification == null
                || remoteViews == null || updateCount % 50 == 0) {
            remoteViews = null;
            artworkPending = true;
            createNotification();
        }
        updateCount++;
        // The tap target depends on the player type, so switching between audio and video swaps
        // the content intent on the existing notification.
        if (lastPlayerType != getPlayerType()) {
            notification.contentIntent = createContentIntent();
            lastPlayerType = getPlayerType();
        }

        remoteViews.setTextViewText(R.id.title, getTitle());
        // The flag is cleared before the asynchronous load starts, so later updates don't request
        // the artwork again. A failed load is therefore not retried until next, previous or a
        // rebuild sets the flag again.
        if (artworkPending) {
            String artworkUrl = getArtworkUrl();
            if (!TextUtils.isEmpty(artworkUrl)) {
                artworkPending = false;
                ImageLoaderUtils.loadThumbnail(artworkUrl, new NotificationImageListener(this));
            } else {
                // With no url, the app logo is shown and the flag stays set, so each later update
                // checks again for a url.
                remoteViews.setImageViewResource(R.id.image, R.drawable.app_logo);
            }
        }
        setImageResource(R.id.iv_pause, isPlaying2() ? R.drawable.icon_notify_play
                : R.drawable.icon_notify_pause);
        notificationManager.notify(
                NOTIFICATION_ID,
                notification);
    }

    /**
     * Only removes the posted notification. The views, updateCount and closed are left as they
     * are, so the next updateNotification call posts it again.
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }


    /**
     * Collapses the notification shade by calling collapsePanels on the status bar service through
     * reflection. Any failure, such as a missing service or method, is only printed.
     */
    public static void collapseStatusBar(Context context) {

        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method method = statusBarManager.getClass().getMethod(
                    "collapsePanels");
            method.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reuses remoteViews when it is already set, otherwise inflates the custom layout. Then it
     * sets the title and wires each button to a broadcast.
     */
    private RemoteViews buildRemoteViews(Context context) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.media_notif_layout);
        }

        remoteViews.setTextViewText(R.id.title, getTitle());

        // Play and pause
        Intent intent = new Intent(ACTION_TOGGLE);
        intent.putExtra(EXTRA_FLAG, FLAG_PAUSE);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        setImageResource(R.id.iv_pause, isPlaying2() ? R.drawable.icon_notify_play
                : R.drawable.icon_notify_pause);
        remoteViews.setOnClickPendingIntent(R.id.iv_pause, pendingIntent);

        // Next
        intent.putExtra(EXTRA_FLAG, FLAG_NEXT);
        pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_next, pendingIntent);

        //Close
        intent.putExtra(EXTRA_FLAG, FLAG_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, pendingIntent);

        //Prev
        intent.putExtra(EXTRA_FLAG, FLAG_PREVIOUS);
        pendingIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_pre, pendingIntent);

        return remoteViews;
    }

    /**
     * Intents with any other action are ignored. For video, the shade is collapsed before any flag
     * is handled.
     */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (!action.equals(ACTION_TOGGLE)) {
            return;
        }
        if(getPlayerType() == PlayerTypeVideo) {
            collapseStatusBar(App.getContext());
        }

        // An absent EXTRA_FLAG reads as 0, which matches none of the four flags, so nothing
        // happens.
        final int flag = intent.getExtras().getInt(EXTRA_FLAG);
        if (flag == FLAG_PAUSE) {
            UmengAnalytics.Ins_Analytics.sendEvent("notification_event",
                    "click_pause_resume");
            togglePlayPause();
        } else if (flag == FLAG_NEXT) {
            // Marks the artwork as pending so the next update loads the new track's thumbnail.
            artworkPending = true;
            UmengAnalytics.Ins_Analytics.sendEvent("notification_event",
                    "next");
            skipNext();
        } else if (flag == FLAG_PREVIOUS) {
            artworkPending = true;
            UmengAnalytics.Ins_Analytics.sendEvent("notification_event",
                    "previous");
            skipPrevious();
        } else if(flag == FLAG_CLOSE) {
            // With no live activity, the whole app exits. Otherwise a video player on top is
            // finished, audio that is still playing is paused, and the notification is hidden with
            // closed set. Any exception in this branch is swallowed.
            try {
                UmengAnalytics.Ins_Analytics.sendEvent("notification_event",
                        "close");
                if(App.getInstance() == null || !App.getInstance().hasActivity()) {
                    MainViewController.exitApp();
                } else {
                    if(App.getInstance().getTopActivity() instanceof
                            VideoPlayActivity
                            || App.getInstance().getTopActivity() instanceof PortraitVideoPlayActivity) {
                        App.getInstance().getTopActivity().finish();
                    }
                    // isMediaPlaying reports only audio, so this pause affects the audio player.
                    // Video is handled only by finishing its activity above.
                    if(isMediaPlaying()) {
                        togglePlayPause();
                    }
                    closed = true;
                    cancelNotification();
                }
            }catch (Exception e){}
        }
    }

    /**
     * From Android 13 (TIRAMISU) the receiver must be registered with an export flag. Here it is
     * not exported to other apps, and older versions use the two-argument form.
     */
    private void registerToggleReceiver(Context context) {
        // Register specific toggle receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TOGGLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(toggleReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(toggleReceiver, intentFilter);
        }
    }

    
    /**
     * Does nothing until a RemoteViews exists.
     */
    private void setImageResource(int res_id, int drawable_id) {
        if(remoteViews != null) {
            remoteViews.setImageViewResource(res_id, drawable_id);
        }
    }

    /**
     * Picks the static Instance of the portrait or the landscape activity according to the
     * AdManager flag. The result may be null, which every caller checks.
     */
    private PlayListController getVideoPlayer() {
        return AdManager.getInstance()
                .isPortraitVideoEnabled() ?
                PortraitVideoPlayActivity.Instance :
                VideoPlayActivity.Instance;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
     * from an activity.
     */
    private void startPlayerActivity() {
        if (appContext == null) {
            return;
        }
        Intent newIntent = null;
        if (AdManager.getInstance().isPortraitVideoEnabled()) {
            newIntent = new Intent(appContext, PortraitVideoPlayActivity.class);
        } else {
            newIntent = new Intent(appContext, VideoPlayActivity.class);
        }

        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(newIntent);
    }

    /**
     * Unlike isMediaPlaying, this covers video too, through the active video controller. A missing
     * controller counts as not playing.
     */
    private boolean isPlaying2() {
        boolean isplay = false;
        switch (getPlayerType()) {
            case PlayerTypeVideo:
                final PlayListController videoPlayer = getVideoPlayer();
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    isplay = true;
                }
                break;
            case PlayerTypeAudio:
                isplay = PlayerManager.getAudioPlayer().isPlaying();
                break;
            default:
                break;
        }
        return isplay;
    }
    
    /**
     * Reports only on the audio player. The video player type always gives false.
     */
    private boolean isMediaPlaying() {
        if (getPlayerType() != PlayerTypeAudio) {
            return false;
        }
        return PlayerManager.getAudioPlayer().isPlaying();
    }

    /**
     * A video tap opens the player activity that matches the portrait flag, and anything else
     * opens MainActivity. SINGLE_TOP together with CLEAR_TOP brings back an existing instance on
     * the stack instead of adding a new one.
     */
    private PendingIntent createContentIntent() {
        final Intent openPlayer = new Intent();
        if (getPlayerType() == PlayerTypeVideo) {
            if (AdManager.getInstance()
                    .isPortraitVideoEnabled()) {
                openPlayer.setComponent(new ComponentName(
                        appContext.getPackageName(), PortraitVideoPlayActivity.class
                        .getCanonicalName()));
            } else {
                openPlayer.setComponent(new ComponentName(
                        appContext.getPackageName(), VideoPlayActivity.class
                        .getCanonicalName()));
            }
        } else {
            openPlayer.setComponent(new ComponentName(
                    appContext.getPackageName(), MainActivity.class
                    .getCanonicalName()));
        }
        openPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openPlayer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pi = PendingIntent.getActivity(appContext, 0,
                openPlayer, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    /**
     * The video path advances the live controller, or steps the shared playlist and refreshes the
     * notification when there is no controller. It opens the player activity either way, then
     * continues into default, which only breaks.
     */
    private void skipNext() {
        switch (getPlayerType()) {
            case PlayerTypeAudio:
                PlayerManager.getAudioPlayer().next();
                break;
            case PlayerTypeVideo:
                final PlayListController player = getVideoPlayer();
                if (player != null) {
                    player.next();
                } else {
                    playNextInPlaylist();
                }
                startPlayerActivity();
            default:
                break;
        }
    }

    /**
     * Mirrors skipNext for the previous track, including the playlist fallback and the activity
     * start.
     */
    private void skipPrevious() {
        switch (getPlayerType()) {
            case PlayerTypeAudio:
                PlayerManager.getAudioPlayer().previous();
                break;
            case PlayerTypeVideo:
                final PlayListController player = getVideoPlayer();
                if (player != null) {
                    player.playPrevious();
                } else {
                    playPrevInPlaylist();
                }
                startPlayerActivity();
            default:
                break;
        }
    }

    /**
     * Calls getNext on the video playlist, ignoring its return value, then refreshes the
     * notification.
     */
    private void playNextInPlaylist() {
        final CurPlaylist pl = PlayerManager.getVideoPlayManager().getPlaylist();
        if (pl != null) {
            pl.getNext();
        }

        updateNotification();
    }

    private void playPrevInPlaylist() {
        final CurPlaylist pl = PlayerManager.getVideoPlayManager().getPlaylist();
        if (pl != null) {
            pl.getPrev();
        }

        updateNotification();
    }

    /**
     * Audio toggles through the audio player with no refresh here. Video toggles and refreshes
     * only when a controller exists, then opens the player activity either way.
     */
    private void togglePlayPause() {
        switch (getPlayerType()) {
            case PlayerTypeAudio:
                PlayerManager.getAudioPlayer().togglePause();
                break;
            case PlayerTypeVideo:
                final PlayListController videoPlayer = getVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.togglePlay();
                    updateNotification();
                }
                startPlayerActivity();
            default:
                break;
        }
    }
}
