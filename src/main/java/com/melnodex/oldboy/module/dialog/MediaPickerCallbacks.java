/*
 * Interface only: a media picker that takes progress as position out of max, a loading flag and a
 * size, and reports either a picked Uri with its path or an error code.
 */
package com.melnodex.oldboy.module.dialog;

import android.net.Uri;

public interface MediaPickerCallbacks {

    void showProgress(int position, int max);

    void setPickListener(PickResultListener listener);

    void setLoading(boolean loading);

    void setSize(int width, int height);

    interface PickResultListener {
        void onPicked(Uri contentUri, String path);

        void onError(final int errorCode);
    }

}
