/* Plain stand-in for Umeng share and sign-in (com.umeng.socialize): only the members the app calls. Sign-in answers the auth listener with the platform user fields the app reads (a stable per-device uid, a name, an icon url); sharing hands the text to Android's share sheet. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE;

    public String getName() {
        return name().toLowerCase();
    }
}
