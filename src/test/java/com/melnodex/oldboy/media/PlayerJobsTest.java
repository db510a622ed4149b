package com.melnodex.oldboy.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.download.DownloadJobsTest;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.MediaCacheManager;

import android.app.Service;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.service.DuoService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.video.DuoMvPlayer;

import com.melnodex.oldboy.ui.adapter.DeviceAdapter;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runners.model.InitializationError;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import standin.dlna.Renderers;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The players' jobs, each from the home screen's 最热 grid of the stand-in server's videos. The
 * server's config picks the portrait player here.
 */
@RunWith(PlayerJobsTest.NoStartAdRunner.class)
public class PlayerJobsTest {

    /**
     * The stand-in server with the players' start ads switched off in its config (the ads before
     * a video are the ad area's; here the videos play at once).
     */
    public static class NoStartAdRunner extends StandInRunner {
        public NoStartAdRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
            server.StandInServer.setConfigValue("long_video_start_ad_enable", "false");
            server.StandInServer.setConfigValue("portrait_video_start_ad_enable", "false");
        }
    }

    /**
     * Each test is a new start of the app: what an earlier test's Application left in statics
     * (the notification manager with its receiver registered there, the service connection, a
     * dance track still playing) is
     * dropped, as a new process would not have it.
     */
    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void newProcess() throws Exception {
        AudioPlayerImpl.getInstance().stop();
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = -1;
        Field instance = MediaNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field status = DuoService.class.getDeclaredField("connectStatus");
        status.setAccessible(true);
        status.set(null, Enum.valueOf((Class) status.getType(), "NO_CONNECT"));
        PortraitVideoPlayActivity.Instance = null;
        VideoPlayActivity.Instance = null;
    }

    @Test
    public void audioPlaysDanceMusicGoesOnAndPausesForCallAndUnplug() throws Exception {
        Activity main = StartApp.startToMain();
        startServices(main);
        AudioPlayerImpl audio = PlayerManager.getAudioPlayer();
        List<CommonBean> list = playDanceMusic(main, 0);
        assertTrue(waitFor(audio::isPlaying, 3000));
        assertEquals(list.get(0).mRid, audio.getCurrentBean().mRid);

        // A tap on the playing row pauses it, another plays on.
        danceRow(main, 0).performClick();
        Thread.sleep(1000);
        idle(500);
        assertFalse(audio.isPlaying());
        danceRow(main, 0).performClick();
        assertTrue(waitFor(audio::isPlaying, 3000));

        // At its end the next one plays.
        assertTrue(waitFor(() -> audio.getCurrentBean().mRid == list.get(1).mRid, 25000));
        assertTrue(waitFor(audio::isPlaying, 3000));

        // A call pauses it, the end of the call goes on.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(100);
        assertFalse(audio.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waitFor(audio::isPlaying, 3000));

        // Unplugging the headset pauses it.
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(100);
        assertFalse(audio.isPlaying());

        // The notification's close pauses it and takes the notification away.
        danceRow(main, 1).performClick();
        assertTrue(waitFor(audio::isPlaying, 3000));
        notificationButton(main, 3, 3);
        idle(1000);
        assertFalse(audio.isPlaying());
        assertEquals(null, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(67329));
    }

    @Test
    public void headsetButtonClickTogglesTwoClicksNextLongPressPrevious() throws Exception {
        Activity main = StartApp.startToMain();
        AudioPlayerImpl audio = PlayerManager.getAudioPlayer();
        List<CommonBean> list = playDanceMusic(main, 0);
        assertTrue(waitFor(audio::isPlaying, 3000));

        // Without a mounted SD card the button only says so.
        headsetKey(main, 5000, 100);
        assertEquals("抱歉，无法正常播放，请检查您的SD卡。", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.isPlaying());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        headsetKey(main, 10000, 100);
        assertFalse(audio.isPlaying());
        headsetKey(main, 20000, 100);
        assertTrue(waitFor(audio::isPlaying, 3000));

        // Two quick clicks: the first pauses, the second goes to the next one.
        headsetKey(main, 30000, 100);
        headsetKey(main, 30300, 100);
        assertTrue(waitFor(() -> audio.isPlaying() && audio.getCurrentBean().mRid == list.get(1).mRid, 3000));

        // Held for over a second: the previous one.
        headsetKey(main, 40000, 1500);
        assertTrue(waitFor(() -> audio.isPlaying() && audio.getCurrentBean().mRid == list.get(0).mRid, 3000));
    }

    @Test
    public void aDanceTrackThatFailsToPlayIsTriedTwiceMoreThenTheNextPlays() throws Exception {
        Activity main = StartApp.startToMain();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AudioPlayerImpl audio = PlayerManager.getAudioPlayer();
        List<CommonBean> list = playDanceMusic(main, 0);
        assertTrue(waitFor(audio::isPlaying, 3000));

        // The second track's file is broken: the player reports an error each time it starts.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(20000, 0);
        broken.scheduleErrorAtOffset(100, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,
                android.media.MediaPlayer.MEDIA_ERROR_MALFORMED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list.get(1).mDUrl), broken);
        danceRow(main, 1).performClick();
        assertTrue(waitFor(() -> audio.isPlaying() && audio.getCurrentBean().mRid == list.get(2).mRid, 5000));
    }

    /** The headset's button pressed at downTime and let go after heldMs (ordered broadcasts, as Android sends). */
    static void headsetKey(Activity main, long downTime, long heldMs) {
        Context app = main.getApplicationContext();
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)), null);
        idle(10);
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(downTime, downTime + heldMs, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0)), null);
        idle(100);
    }

    @Test
    public void videoCacheProxiesTheVideoAndPlaysItFromTheCacheNextTime() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = registerHomeVideos(main);
        String url = items.get(0).mDUrl;
        byte[] video = new byte[200 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        assertEquals(200, DownloadJobsTest.files("PUT", new URL(url).getPath(), video));

        ActivityController<? extends Activity> screen = playVideoFromHome(main, 0);
        confirmMobileData(screen.get());
        DuoMvPlayer player = screen.get().findViewById(R.id.melnodex_player);
        assertTrue(waitFor(player::isPlaying, 3000));

        // What the player opened is the loopback proxy; reading it (as the media engine does)
        // gives the server's bytes, from any position, and keeps them.
        String proxied = MediaCacheManager.getProxyUrl(url, true);
        assertTrue(proxied.startsWith("http://127.0.0.1:") && !proxied.equals(url));
        assertArrayEquals(Arrays.copyOfRange(video, 1000, video.length), read(proxied, "bytes=1000-"));
        assertArrayEquals(video, read(proxied, null));
        assertTrue(waitFor(() -> MediaCacheManager.isCached(url), 2000));
        assertArrayEquals(video, Files.readAllBytes(MediaCacheManager.getCacheFile(url).toPath()));

        // Played again, it comes from the cache file.
        String cached = Uri.fromFile(MediaCacheManager.getCacheFile(url)).toString();
        assertEquals(cached, MediaCacheManager.getProxyUrl(url, true));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(20000, 0));
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        Activity again = playVideoFromHome(main, 0).get();
        DuoMvPlayer player2 = again.findViewById(R.id.melnodex_player);
        assertTrue(waitFor(player2::isPlaying, 3000));
    }

    /** Reads a URL (from a byte range when range is given). */
    static byte[] read(String url, String range) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            get.setRequestProperty("Range", range);
        }
        try {
            return DownloadJobsTest.read(get.getInputStream());
        } finally {
            get.disconnect();
        }
    }

    @Test
    public void castToTvFindsTheDeviceOnWifiAndPlaysTheVideoThere() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = registerHomeVideos(main);
        Activity activity = playingFromHome(main);
        DuoMvPlayer player = activity.findViewById(R.id.melnodex_player);
        idle(2000);

        // On mobile data the device list says it casts on Wi-Fi only.
        click(activity, R.id.cast_screen_tv);
        PopupWindow list = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        assertEquals("当前是移动网络，请连接WiFi后再投屏", ((TextView) list.getContentView().findViewById(R.id.tv_net_state)).getText().toString());
        list.dismiss();

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(activity, R.id.cast_screen_tv);
        list = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView devices = list.getContentView().findViewById(R.id.rv_device);
        assertTrue(waitFor(() -> !((DeviceAdapter) devices.getAdapter()).isSearching()
                && devices.getAdapter().getItemCount() > 0, 3000));
        devices.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 400, 400);
        devices.getChildAt(0).performClick();
        idle(500);

        Renderers.Renderer tv = Renderers.search().get(0);
        assertEquals(items.get(0).mDUrl, tv.getUri());
        assertTrue(tv.isPlaying());
        assertFalse(player.isPlaying());
    }

    @Test
    public void castListSaysSoWhenTheSearchOnWifiFindsNoDevice() throws Exception {
        Activity main = StartApp.startToMain();
        registerHomeVideos(main);
        Activity activity = playingFromHome(main);
        idle(2000);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<Renderers.Renderer> onNetwork = Renderers.search();
        Renderers.clear();
        try {
            click(activity, R.id.cast_screen_tv);
            PopupWindow list = shadowOf(main.getApplication()).getLatestPopupWindow();
            RecyclerView devices = list.getContentView().findViewById(R.id.rv_device);
            assertTrue(waitFor(() -> !((DeviceAdapter) devices.getAdapter()).isSearching(), 3000));
            devices.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            devices.layout(0, 0, 400, 400);
            assertEquals(1, devices.getChildCount());
            assertEquals("没有找到可投屏的设备",
                    ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_title)).getText().toString());
        } finally {
            for (Renderers.Renderer r : onNetwork) {
                Renderers.add(r);
            }
        }
    }

    @Test
    public void portraitPlaysTappedVideoAndTheOneTappedBelowIt() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = registerHomeVideos(main);
        Activity activity = playingFromHome(main);
        assertTrue(activity instanceof PortraitVideoPlayActivity);
        DuoMvPlayer player = activity.findViewById(R.id.melnodex_player);
        assertEquals(items.get(0).mName, text(activity, R.id.tv_title));

        // A tap on the video shows or hides its controls.
        View controls = activity.findViewById(R.id.rl_portrait);
        boolean shown = controls.isShown();
        VideoPlayerTest.swipe(activity, 160, 100, 160, 100);
        assertEquals(!shown, controls.isShown());

        // The list below the video: a tap plays that item.
        tapRow(activity, items.get(1).mName);
        assertTrue(waitFor(() -> player.isPlaying() && items.get(1).mName.equals(text(activity, R.id.tv_title)), 3000));
    }

    @Test
    public void aVideoPlayedOnJustBeforeItsEndGoesOnToTheNext() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = registerHomeVideos(main);
        Activity activity = playingFromHome(main);
        // Paused, the bar dragged to 0.1 s before the end, then played on: it ends at once.
        click(activity, R.id.btn_play_pause);
        SeekBar bar = activity.findViewById(R.id.mv_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() - bar.getMax() / 200);
        drag.onProgressChanged(bar, bar.getProgress(), true);
        drag.onStopTrackingTouch(bar);
        idle(300);
        click(activity, R.id.btn_play_pause);
        String next = items.get(1).mName;
        assertTrue(waitFor(() -> next.equals(text(activity, R.id.tv_title)), 5000));
    }

    @Test
    public void notificationShowsTheVideoAndItsButtonsActOnIt() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = registerHomeVideos(main);
        ActivityController<? extends Activity> screen = playVideoFromHome(main, 0);
        Activity activity = screen.get();
        confirmMobileData(activity);
        DuoMvPlayer player = activity.findViewById(R.id.melnodex_player);
        idle(3000);

        View shown = notificationView(main);
        assertEquals(items.get(0).mName, ((TextView) shown.findViewById(R.id.title)).getText().toString());
        int position = player.getPlayProgress();
        // Play/pause pauses the video and plays it on from where it was, not from the start.
        notificationButton(main, 0, 1);
        assertFalse(player.isPlaying());
        notificationButton(main, 0, 1);
        assertTrue(player.isPlaying());
        assertTrue(player.getPlayProgress() >= position);

        notificationButton(main, 2, 2);
        assertTrue(waitFor(player::isPlaying, 3000));
        assertEquals(items.get(1).mName, text(activity, R.id.tv_title));
        assertEquals(items.get(1).mName, ((TextView) notificationView(main).findViewById(R.id.title)).getText().toString());
        notificationButton(main, 4, 4);
        assertTrue(waitFor(player::isPlaying, 3000));
        assertEquals(items.get(0).mName, text(activity, R.id.tv_title));

        // Its content opens the player.
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(67329);
        assertEquals(PortraitVideoPlayActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Close leaves the player and takes the notification away.
        notificationButton(main, 3, 3);
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        idle(1000);
        assertEquals(null, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(67329));
    }

    /**
     * Taps a button of the player notification (its PendingIntent has this request code): Android
     * then sends the broadcast the button was given, the toggle action with the button's flag.
     * (Robolectric keeps the Intent object the app reuses for all buttons, not a copy, so the
     * broadcast is sent here as Android sends it.)
     */
    static void notificationButton(Activity main, int requestCode, int flag) {
        Intent toggle = new Intent("com.melnodex.oldboy.toggle");
        assertNotNull("no notification button " + requestCode, PendingIntent.getBroadcast(main.getApplicationContext(),
                requestCode, toggle, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        main.getApplicationContext().sendBroadcast(toggle.putExtra("com.melnodex.oldboy.flag", flag));
        idle(500);
    }

    /** The player notification as it shows. */
    static View notificationView(Activity main) {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(67329);
        assertNotNull("no player notification", notification);
        return notification.bigContentView.apply(main, null);
    }

    /** Taps the row of the list below the portrait video whose title names this item. */
    static void tapRow(Activity activity, String name) {
        List<View> titles = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), R.id.item_title, titles);
        for (View title : titles) {
            if (((TextView) title).getText().toString().endsWith(name)) {
                View row = title;
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                row.performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Opens 舞曲 from the main screen and taps the row at this position; returns the playlist
     * (each item's URL registered for Robolectric's MediaPlayer).
     */
    static List<CommonBean> playDanceMusic(Activity main, int position) {
        click(main, R.id.btn_dance);
        idle(2000);
        danceRow(main, position).performClick();
        List<CommonBean> list = new ArrayList<>(PlayerManager.getInstance().getCurPlaylist());
        for (CommonBean bean : list) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.mDUrl), new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        idle(300);
        return list;
    }

    /** The row of the 舞曲 list at this position. */
    static View danceRow(Activity main, int position) {
        List<View> rows = new ArrayList<>();
        findAll(main.getWindow().getDecorView(), R.id.ll_content, rows);
        assertTrue(rows.size() > position + 1);
        return rows.get(position);
    }

    /** Creates the services the app started, as Android does. */
    static void startServices(Activity main) {
        Intent started;
        while ((started = shadowOf(main.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle(300);
    }

    static void findAll(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the app run, up to ms of its time and at least 5 s of real time for its player thread,
     * until the condition holds; whether it does.
     */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long ms) {
        long t = 0;
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && (t < ms || System.currentTimeMillis() < end)) {
            if (t < ms) {
                idle(100);
                t += 100;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        idle(300);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Agrees to play on mobile data when the player asks (once per run of the app). */
    public static void confirmMobileData(Activity activity) {
        View dialog = activity.findViewById(R.id.video_dialog);
        if (dialog != null && dialog.isShown()) {
            dialogButton(activity, "继续播放").performClick();
        }
    }

    /** The button of the showing DuoDialog with this text. */
    static View dialogButton(Activity activity, String label) {
        ViewGroup bar = activity.findViewById(R.id.duo_dialog_buttons);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().trim().equals(label)) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no dialog button " + label);
    }

    /** The grid of the showing home tab (最热). */
    public static RecyclerView homeGrid(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view && view.isShown()
                && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = homeGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The items of the home grid; each video's URL (through the app's cache proxy, as the player
     * opens it) gets a 20-second MediaInfo for Robolectric's MediaPlayer.
     */
    @SuppressWarnings("unchecked")
    public static List<CommonBean> registerHomeVideos(Activity main) {
        RecyclerView grid = homeGrid(main.getWindow().getDecorView());
        assertNotNull("home grid", grid);
        List<CommonBean> items = new ArrayList<>(((BaseQuickAdapter<CommonBean, ?>) grid.getAdapter()).getData());
        for (CommonBean bean : items) {
            if (bean.mDUrl != null && !bean.mDUrl.isEmpty()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaCacheManager.getProxyUrl(bean.mDUrl, true)),
                        new ShadowMediaPlayer.MediaInfo(20000, 0));
            }
        }
        return items;
    }

    /** The first video of the home grid opened, on mobile data allowed, and playing. */
    static Activity playingFromHome(Activity main) {
        Activity activity = playVideoFromHome(main, 0).get();
        confirmMobileData(activity);
        DuoMvPlayer player = activity.findViewById(R.id.melnodex_player);
        assertTrue(waitFor(player::isPlaying, 3000));
        return activity;
    }

    /** Taps the grid item at this position and opens the player screen it starts. */
    public static ActivityController<? extends Activity> playVideoFromHome(Activity main, int position) {
        RecyclerView grid = homeGrid(main.getWindow().getDecorView());
        View item = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull(item);
        item.performClick();
        idle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no player started", next);
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            idle(500);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user grants the permissions the activity asked for last. */
    public static void grantAskedPermissions(Activity activity) {
        idle(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", asked);
        int[] results = new int[asked.requestedPermissions.length];
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle(300);
    }
}
