/*
 * Forwards splash-ad events to an optional AdEventListener and records a counted event on the
 * owning BaiduAdSource for dismiss, present, click and failure. The listener is called before the
 * event is logged, and a null listener only skips the forwarding. onADLoaded and onLpClosed do
 * nothing.
 */
package com.melnodex.oldboy.ad;

import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.callback.AdEventListener;

class SplashAdListener implements SplashInteractionListener {
    final AdEventListener listener;
    final BaiduAdSource owner;

    SplashAdListener(BaiduAdSource owner, AdEventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdDismissed() {
        if (this.listener != null) {
            this.listener.onAdDismissed();
        }
        this.owner.logEventCounted("关闭");
    }

    @Override
    public void onAdPresent() {
        Logger.info(BaiduAdSource.TAG, "showSplashAd: onAdPresent = ");
        if (this.listener != null) {
            this.listener.onAdPresent();
        }
        this.owner.logEventCounted("展示");
    }

    @Override
    public void onAdClick() {
        if (this.listener != null) {
            this.listener.onAdClick();
        }
        this.owner.logEventCounted("点击");
    }

    @Override
    public void onAdFailed(String failReason) {
        Logger.info(BaiduAdSource.TAG, "showSplashAd: onAdFailed = " + failReason);
        if (this.listener != null) {
            this.listener.onAdFailed(failReason);
        }
        this.owner.logEventCounted("失败");
        this.owner.logEvent(failReason);
    }

    @Override
    public void onADLoaded() {
    }

    @Override
    public void onLpClosed() {
    }
}
