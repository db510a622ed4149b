package com.melnodex.oldboy.ad.callback;

/**
 * 广告条渲染的交互回调
 */
public interface AdEventListener {

    /**
     * 曝光时回调
     */
    void onAdPresent();

    /**
     * 广告加载失败回调
     */
    void onAdFailed(String reason);

    /**
     * 广告点击时回调
     */
    void onAdClick();

    /**
     * 广告关闭时回调
     */
    void onAdDismissed();

    /**
     * 开屏广告加载到的广告倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    void onTick(long millisUntilFinished);

    /**
     * 视频类广告播放进度回调
     */
    void onProgress(long cur, long max);
}
