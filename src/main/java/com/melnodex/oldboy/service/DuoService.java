/*
 * Long-lived service that hosts audio playback and downloads. The static connect and disconnect
 * methods start and bind it, or unbind and stop it, through the application context and track
 * progress in connectStatus. On the first successful bind, the connection creates the shared
 * player and downloader and notifies app observers. onCreate pauses playback during phone calls,
 * reacts to headset plugging, registers media-button handling and starts an ffmpeg library
 * download. disconnect and onDestroy release resources and exit the app.
 */
package com.melnodex.oldboy.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melnodex.base.log.AppLog;
import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.downso.FfmpegUtils;
import com.melnodex.oldboy.event.observer.AppObserver;
import com.melnodex.oldboy.media.playback.PlayerWrapper;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.receiver.MediaBtnReceiver;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.AppExitManager;

public class DuoService extends Service {

    private static final String TAG = "DuoService";
    /**
     * Static and null until the first connection, so getPlayer and getDownloader return null
     * before then.
     */
    private static PlayerWrapper player;
    private static DownloadManager3 downloader;
    private static ConnectStatus connectStatus = ConnectStatus.NO_CONNECT;
    private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver();

    /**
     * connect moves NO_CONNECT to BINDING and DISCONNECTED to REBINDING. Any connection callback
     * sets CONNECTED, and disconnect or a lost service sets DISCONNECTED.
     */
    private static enum ConnectStatus {
        NO_CONNECT,
        BINDING,
        CONNECTED,
        DISCONNECTED,
        REBINDING;
    }

    private static class DuoServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder servie) {
            // Only the first binding creates the player and downloader. On a rebind the existing
            // instances are kept.
            if (connectStatus == ConnectStatus.BINDING) {
                AppLog.info("hah", "serviceConnected");
                DuoService.player = new PlayerWrapper(AudioPlayerImpl.getInstance());
                DuoService.downloader = DownloadManager3.getInstance();
            }

            // Observers are told about every connection, including rebinds.
            MessageManager.getInstance().dispatch(MessageID.OBSERVER_APP,
                new MessageManager.Caller<AppObserver>() {
                    @Override
                    public void call() {
                        ob.onServiceConnected();
                    }
                });
            connectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // DISCONNECTED lets a later connect call bind again.
            connectStatus = ConnectStatus.DISCONNECTED;
        }
    }

    private static DuoServiceConnection serviceConnection = new DuoServiceConnection();

    public static void connect() {
        // While binding, rebinding or connected, connect does nothing, so repeated calls do not
        // bind twice.
        if (connectStatus != ConnectStatus.NO_CONNECT
            && connectStatus != ConnectStatus.DISCONNECTED) {
            return;
        }
        Context app = App.getContext().getApplicationContext();
        Intent intent = new Intent(app, DuoService.class);
        try {
            // Starting the service before binding keeps it running after an unbind, which is why
            // disconnect also calls stopService.
            app.startService(intent);
            // The state changes only if bindService returns true. On failure it stays the same, so
            // the next connect tries again.
            if (app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                if (connectStatus == ConnectStatus.NO_CONNECT) {
                    connectStatus = ConnectStatus.BINDING;
                } else {
                    connectStatus = ConnectStatus.REBINDING;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disconnect() {
        // Only a fully connected service is torn down. Calls made while binding are ignored.
        if (connectStatus != ConnectStatus.CONNECTED) {
            return;
        }
        connectStatus = ConnectStatus.DISCONNECTED;
        if (DuoService.downloader != null) {
            DuoService.downloader.destroy();
        }

        if (DuoService.player != null) {
            DuoService.player.release();
        }

        Context app = App.getContext().getApplicationContext();
        App.getContext().getApplicationContext().unbindService(serviceConnection);
        Intent intent = new Intent(app, DuoService.class);
        App.getContext().getApplicationContext().stopService(intent);
        // After the service is stopped, disconnect also exits the whole app.
        AppExitManager.getInstance(App.getContext().getApplicationContext()).exitApp();
    }

    public static DownloadManager3 getDownloader() {
        return downloader;
    }

    public static PlayerWrapper getPlayer() {
        return player;
    }

    public static boolean isConnected() {
        return connectStatus == ConnectStatus.CONNECTED;
    }

    @Override
    public final void onCreate() {
        TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        App.getContext().onServiceCreated();
        registerMediaButtonReceiver();
        FfmpegUtils.Ins.tryDownloadSo();
    }

    /**
     * Pauses on ringing or off-hook and resumes on idle, but only if the pause came from a call.
     * Example: playing, then ringing pauses it and sets the flag, and idle resumes it. If nothing
     * was playing, idle does nothing.
     */
    private class CallStateListener extends PhoneStateListener {
        private boolean pausedByCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            AppLog.debug(TAG, "onCallStateChanged: " + state);
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {

                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null && player.isPlaying()) {
                        pausedByCall = true;
                        player.playOrPause();
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall && player != null) {
                        player.playOrPause();
                        pausedByCall = false;
                    }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no methods. Clients reach the player and downloader through the
        // static getters instead.
        return new Binder();
    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the headphone-pause preference is off, plug events are ignored entirely,
            // including re-registering media-button handling.
            if (PrefUtils.getBoolean("sp_headphone_pause", true)) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // The fallback of 4 matches neither case, so an intent without a state does
                    // nothing.
                    int state = intent.getIntExtra("state", 4);
                    switch (state) {
                        case 0:
                            AudioPlayerImpl.getInstance().pause();
                            break;
                        case 1:
                            AppLog.info("MediaButtonReceiver", "耳机插入");
                            // Each plug-in registers media-button handling again, on top of the
                            // registration made in onCreate.
                            registerMediaButtonReceiver();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerMediaButtonReceiver() {
        IntentFilter commandFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // The highest priority delivers the ordered media-button broadcast here first, where
        // MediaBtnReceiver aborts it for other receivers.
        commandFilter.setPriority(Integer.MAX_VALUE);
        commandFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        // The receiver instance comes from a static field of MainActivity and is registered
        // together with the AudioManager component registration.
        registerReceiver(MainActivity.mediaBtnReceiver, commandFilter);
        MediaBtnReceiver.setRegistered(App.getContext(), true);
    }

    @Override
    public final void onDestroy() {
        AppLog.info(TAG, "Service onDestroy()");
        // Tears down the player and downloads, drops foreground status, notifies the app and then
        // exits the app.
        AudioPlayerImpl.getInstance().onDestroy();
        DownloadManager2.getInstance().onDestroy();
        stopForeground(true);
        App.getContext().onServiceDestroyed();
        AppExitManager.getInstance(App.getContext().getApplicationContext()).exitApp();
    }
}
