/*
 * Implements the ICompressVideo binder interface on top of a CompressService. compressVideo loads
 * three native libraries from the app's private "libs" directory. It then runs the command on a
 * new thread and reports the returned code to the registered listener. If loading fails, it
 * reports -1 and calls service.onDestroy, which kills the process, and cancel does the same.
 */
package com.melnodex.oldboy.service;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.melnodex.oldboy.ICompressVideo;
import com.melnodex.oldboy.ICompressVideoState;

import java.io.File;

class CompressStub extends ICompressVideo.Stub {
    final CompressService service;

    CompressStub(CompressService service) {
        this.service = service;
    }

    @Override
    public void registerListener(ICompressVideoState callback) throws RemoteException {
        service.callback = callback;
    }

    @Override
    public void unregisterListener(ICompressVideoState callback) throws RemoteException {
        // The argument is ignored: whichever listener is currently stored is cleared.
        service.callback = null;
    }

    @Override
    public void compressVideo(final String command) throws RemoteException {
        service.command = command;
        File libs = service.getDir("libs", Context.MODE_PRIVATE);
        try {
            // The libraries are loaded in this order before any command runs. An Exception or
            // UnsatisfiedLinkError from any of them aborts the whole request.
            MediaHandle.load(libs.getAbsolutePath() + "/libmp3lame.so");
            MediaHandle.load(libs.getAbsolutePath() + "/libffmpeg.so");
            MediaHandle.load(libs.getAbsolutePath() + "/libmedia-handle.so");
        } catch (Exception | UnsatisfiedLinkError e) {
            if (service.callback != null) {
                service.callback.end(-1);
            }
            // Calling onDestroy directly kills the service process, so nothing after this point
            // runs.
            service.onDestroy();
            return;
        }

        //新建一个线程启动压缩
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The command is split on single spaces, so an argument cannot contain a
                    // space, and two spaces in a row produce an empty argument.
                    int rt = CompressService.handle(command.split(" "));
                    // The callback field is read only when the work ends, so the listener
                    // registered at that moment receives the result.
                    if(service.callback != null){
                        service.callback.end(rt);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        // Logged as soon as the thread starts, not when compression finishes.
        Log.d(CompressService.TAG, "开始压缩");
    }

    @Override
    public void cancel() throws RemoteException {
        // Cancelling kills the process, which stops a running compression thread without calling
        // end.
        service.onDestroy();
    }

}
