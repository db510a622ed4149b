/*
 * Message handler of the portrait video ad view. Message 1001 is ignored. Message 1002 takes the
 * loaded adData, embeds its video view for some sources, registers the clickable views and sets
 * the display duration from the ad length and the configured cap. It then starts either the skip
 * countdown or shows the close button, and also starts the ad timer for some sources. It reads and
 * writes the view's fields directly, so the view's widgets must already exist when 1002 arrives.
 */
package com.melnodex.oldboy.ad.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.ArrayList;
import java.util.List;

class PortraitAdHandler extends Handler {
    final PortraitVideoAdView view;

    PortraitAdHandler(PortraitVideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                return;
            case 1002:
                if (view.loadingView.getVisibility() == View.GONE) { // 广告已经被隐藏
                    return;
                }
                // The loading indicator is cleared before the adData check, so it goes away even
                // when no ad data is present.
                view.setLoadingIndicator(R.id.loading_tv, false);

                if (null == view.adData) {
                    return;
                }
                // Only tt and ks sources supply a video view that is placed into adFrame. adFrame
                // is emptied first so that it holds just this one ad view.
                if ("tt".equals(view.adData.getSource()) || "ks".equals(view.adData.getSource())) {
                    View adView = view.adData.getVideoView();
                    view.adFrame.setVisibility(View.VISIBLE);
                    view.adFrame.removeAllViews();
                    view.adFrame.addView(adView);
                }
                view.empty_v.setVisibility(View.VISIBLE);

                List<View> clickableViews = new ArrayList();
                clickableViews.add(view.seeMoreText);
                clickableViews.add(view.seeMoreCenterText);

                // When the regular-ad flag is off, the empty_v overlay also counts as a click
                // target and the skip countdown may be used.
                boolean isAd = AdManager.getInstance().isRegularAdFlag();
                if (!isAd) {
                    clickableViews.add(view.empty_v);
                }
                view.adData.registerView(view.adContainer, clickableViews);

                UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_ad_event", "展示视频");
                int maxSeconds = AdManager.getInstance().getPlayTime(view.adUnitName);
                int adSeconds = (int) view.adData.getVideoDuration();

                // 展示时长取广告时长，配置了上限时不超过上限
                if (maxSeconds <= 0) {
                    // For example, a 30-second ad with a 15-second cap shows for 15 seconds; with
                    // a cap of 0 or less it shows for the full 30.
                    view.duration = adSeconds;
                } else {
                    view.duration = adSeconds > maxSeconds ? maxSeconds : adSeconds;
                }
                view.clockText.setText(String.format("%d秒", view.duration));

                // The skip text replaces the close button only when the regular-ad flag is off and
                // skipSeconds is positive. Otherwise the close button is shown at once.
                if (!isAd && view.skipSeconds > 0) {
                    view.startSkipTimer();
                    view.skipText.setVisibility(View.VISIBLE);
                    view.closeButton.setVisibility(View.GONE);
                } else {
                    view.skipText.setVisibility(View.GONE);
                    view.closeButton.setVisibility(View.VISIBLE);
                }
                // tx and ks sources start the ad timer with the computed duration; tt sources get
                // no timer started here.
                if ("tx".equals(view.adData.getSource()) || "ks".equals(view.adData.getSource())) {
                    view.startAdTimer(view.duration);
               }
                break;
            default:break;
        }
    }
}
