/*
 * Binds each platform constant to a fixed app ID and secret pair, readable through public final
 * fields.
 */
package com.melnodex.oldboy.data.global;

public enum PlatformIds {
    WeiXin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET"),
    QQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_SECRET");

    public final String AppId;
    public final String AppSecret;

    PlatformIds(String appId, String appSec) {
        AppId = appId;
        AppSecret = appSec;
    }
}
