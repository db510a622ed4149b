/*
 * Receives feed-ad results from the ad SDK for a BaiduAdSource and clears its loading flag on a
 * failure, a no-ad result or a load. Loaded responses are wrapped as BaiduNativeAdData with the
 * owner's priority and posId, given a click listener that logs clicks on the owner, and passed as
 * one list to the owner's requestListener. Failures reach that listener through onError with the
 * owner's posId.
 */
package com.melnodex.oldboy.ad;

import android.util.Log;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.bean.BaiduNativeAdData;
import com.melnodex.oldboy.ad.bean.NativeAdData;

import java.util.ArrayList;
import java.util.List;

class FeedAdLoadListener implements BaiduNativeManager.FeedAdListener {
    final BaiduAdSource owner;

    FeedAdLoadListener(BaiduAdSource owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeFail(int reasonCode, String message) {
        this.owner.loading = false;
        this.owner.logEventCounted("请求失败1");
        if (!StringUtils.isEmpty(message)) {
            Logger.info(BaiduAdSource.TAG, "requestAD failed. onNativeFail reason: " + message);
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                this.owner.logEventSimple(message);
            } else {
                this.owner.logEventSimple("请求失败-没网");
            }
            if (this.owner.requestListener != null) {
                this.owner.requestListener.onError(this.owner.posId, message);
            }
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> refs) {
        this.owner.loading = false;
        // An empty or null result is logged as a zero-ad success. The requestListener hears
        // onError.
        if (refs == null || refs.size() <= 0) {
            this.owner.logEventCounted("请求失败2-返回广告个数0");
            this.owner.logEventSimple("请求成功-广告个数0");
            Logger.info(BaiduAdSource.TAG, "onADLoaded  refs == null");
            if (this.owner.requestListener != null) {
                this.owner.requestListener.onError(this.owner.posId, "请求成功-广告个数0");
            }
            return;
        }
        this.owner.logEventCounted("请求成功");
        this.owner.logEventSimple("请求成功");
        Logger.info(BaiduAdSource.TAG, "onADLoaded.===" + refs.size());
        List<NativeAdData> list = new ArrayList<>();
        // The list keeps the responses in the order the SDK returned them.
        for (NativeResponse ad : refs) {
            NativeAdData data = new BaiduNativeAdData(ad, this.owner.priority, this.owner.posId);
            data.setClickCallback(new NativeAdClickListener(this));
            list.add(data);
        }
        if (this.owner.requestListener != null) {
            this.owner.requestListener.onLoaded(this.owner.posId, list);
        }
    }

    @Override
    public void onLpClosed() {
        Log.i(BaiduAdSource.TAG, "onLpClosed.");
    }

    @Override
    public void onNoAd(int errorCode, String reason) {
        this.owner.loading = false;
        Log.w(BaiduAdSource.TAG, "onNoAd reason:" + reason);
        if (this.owner.requestListener != null) {
            this.owner.requestListener.onError(this.owner.posId, reason);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }
}
