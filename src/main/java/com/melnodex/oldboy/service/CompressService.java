/*
 * Bound service that hands out a CompressStub as its binder. The stub stores the command and the
 * listener callback in this service's fields and runs the work through the static handle method.
 * onDestroy kills the whole process, so any call to it ends all work running in that process.
 */
package com.melnodex.oldboy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.melnodex.oldboy.ICompressVideo;
import com.melnodex.oldboy.ICompressVideoState;

public class CompressService extends Service {

    public static final String TAG = "CompressService";
    /**
     * Set by CompressStub.compressVideo before the worker thread starts.
     */
    String command;
    ICompressVideo.Stub binder = new CompressStub(this);
    /**
     * Set and cleared by the stub's register and unregister calls, and may be null whenever a
     * result is reported.
     */
    public ICompressVideoState callback;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Killing its own process also ends any compression thread that the stub started.
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    static int handle(String[] command) {
        // Returns MediaHandle's integer result unchanged, and the stub reports it through the
        // callback's end.
        return MediaHandle.handle(command);
    }
}
