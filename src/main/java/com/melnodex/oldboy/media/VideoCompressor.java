package com.melnodex.oldboy.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ICompressVideo;
import com.melnodex.oldboy.ICompressVideoState;
import com.melnodex.oldboy.service.CompressService;

/**
 * Runs ffmpeg commands in CompressService (its own process) for the upload queue, and reports to
 * the queue's handler: 9012 when a compression starts, 1113 when it ended well, 1112 when it
 * failed (the queue goes on with the next item).
 */
public class VideoCompressor {

    private static final int MSG_STARTED = 9012;
    private static final int MSG_DONE = 1113;
    private static final int MSG_FAILED = 1112;

    private final Handler handler;
    private ICompressVideo service;
    private String pendingCommand;
    private boolean bound = false;
    private volatile boolean running = false;

    private final ICompressVideoState.Stub stateListener = new ICompressVideoState.Stub() {
        @Override
        public void end(int result) {
            running = false;
            handler.sendEmptyMessage(result == 0 ? MSG_DONE : MSG_FAILED);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ICompressVideo.Stub.asInterface(binder);
            try {
                service.registerListener(stateListener);
            } catch (RemoteException e) {
                handler.sendEmptyMessage(MSG_FAILED);
                return;
            }
            if (pendingCommand != null) {
                String command = pendingCommand;
                pendingCommand = null;
                start(command);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service process ended (cancel kills it): the running compression is gone.
            service = null;
            bound = false;
            if (running) {
                running = false;
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    };

    public VideoCompressor(Handler handler) {
        this.handler = handler;
    }

    /**
     * Compresses with command (ffmpeg arguments split by single spaces), starting the service
     * first when it is not running.
     */
    public void compress(String command) {
        if (service != null) {
            start(command);
            return;
        }
        pendingCommand = command;
        if (!bound) {
            Context context = App.getContext();
            bound = context.bindService(new Intent(context, CompressService.class), connection,
                    Context.BIND_AUTO_CREATE);
            if (!bound) {
                pendingCommand = null;
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }

    private void start(String command) {
        try {
            // Started is told first: a compression that ends at once (its library missing) reports
            // its end inside this call, and a later start would leave the queue waiting on it.
            running = true;
            handler.sendEmptyMessage(MSG_STARTED);
            service.compressVideo(command);
        } catch (RemoteException e) {
            running = false;
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Stops the running compression (the service process ends) and lets go of the service.
     */
    public void cancel() {
        pendingCommand = null;
        running = false;
        if (service != null) {
            try {
                service.unregisterListener(stateListener);
                service.cancel();
            } catch (RemoteException e) {
                // The service process is gone already.
            }
            service = null;
        }
        if (bound) {
            try {
                App.getContext().unbindService(connection);
            } catch (IllegalArgumentException e) {
                // Not bound any more.
            }
            bound = false;
        }
    }
}
