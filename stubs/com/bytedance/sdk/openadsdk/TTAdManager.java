/* Plain stand-in for the Toutiao/Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls; loads hand back one plain ad for the code id asked, or no-fill for an empty id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
