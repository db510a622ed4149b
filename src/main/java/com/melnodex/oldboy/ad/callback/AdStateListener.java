package com.melnodex.oldboy.ad.callback;

/**
 * 状态监听接口
 *
 */
public interface AdStateListener {

    /**
     * 广告加载完毕
     */
    void onAdLoaded();

    /**
     * 设置为全屏
     */
    void setFullScreen(boolean full);

}
