package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melnodex.oldboy.base.log.Logger;

/**
 * End of the Pangle (TT) SDK init. The list (stream) ads come mostly from TT, so once the SDK is
 * up their pool is filled.
 */
class TtInitCallback implements TTAdSdk.InitCallback {
    private static final String TAG = "TtInitCallback";

    final AdManager manager;

    TtInitCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void success() {
        Logger.d(TAG, "tt sdk init success");
        manager.loadStreamAd();
    }

    @Override
    public void fail(int code, String msg) {
        Logger.d(TAG, "tt sdk init fail: " + code + " " + msg);
    }
}
