/* Plain stand-in for the maker's dynamic ad-SDK loader (com.melnodex.dynamicdex): it only copies the named asset into the app's files and reports where it is; it loads no code. */
package com.melnodex.dynamicdex;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public enum DuoMobAdUtils {
    Ins;

    public interface PrepareListener {
        void onPrepared(int type, String path);

        void onFailed(int type, String message);
    }

    /**
     * Copies assets/assetName to files/dynamicdex/ (once) and reports its path; a missing asset or a
     * copy error is reported to onFailed. Throws IllegalStateException before DuoMobApp.Ins.init.
     */
    public void prepareFmAssert(int type, String assetName, String version, PrepareListener listener) {
        Context context = DuoMobApp.Ins.getContext();
        if (context == null) {
            throw new IllegalStateException("DuoMobApp not initialised");
        }
        if (assetName == null || assetName.isEmpty()) {
            listener.onFailed(type, "no asset name");
            return;
        }
        File dir = new File(context.getFilesDir(), "dynamicdex");
        File target = new File(dir, assetName);
        if (!target.exists()) {
            dir.mkdirs();
            try (InputStream in = context.getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                target.delete();
                listener.onFailed(type, e.getMessage());
                return;
            }
        }
        listener.onPrepared(type, target.getAbsolutePath());
    }
}
