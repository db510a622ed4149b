/* Plain stand-in for Umeng share and sign-in (com.umeng.socialize): only the members the app calls. Sign-in answers the auth listener with the platform user fields the app reads (a stable per-device uid, a name, an icon url); sharing hands the text to Android's share sheet. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
