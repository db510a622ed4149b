/*
 * Receives the error result of the illegal-content report request and does nothing with it.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

final class ReportErrorCallback implements HttpCallbacks.ErrorCallback {
    @Override
    public void onError(HttpError error) {

    }
}
