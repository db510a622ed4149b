/*
 * Click handler for a list header ad that sends the user to another app. The ad type selects a
 * market list and download URL from AdManager, a target package name and an analytics event code.
 * It first tries to open an app market for that package, and falls back to a direct download when
 * that attempt reports failure. The event code also acts as the "handled" flag: an ad type with no
 * case leaves it empty and the click does nothing.
 */
package com.melnodex.oldboy.ad.view;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.ad.AdAppLauncher;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.UmengHelper;

class HeadAdJumpListener implements View.OnClickListener {
    /**
     * headAd is read only for commonBean.mRid, which picks between the album and the search event
     * code in the first three cases.
     */
    final ListHeadAd headAd;
    final ListHeadAd.HeaderAdType adType;
    /**
     * extraUrl is used only on the download fallback path.
     */
    final String extraUrl;
    HeadAdJumpListener(ListHeadAd headAd, ListHeadAd.HeaderAdType adType, String extraUrl) {
        this.headAd = headAd;
        this.adType = adType;
        this.extraUrl = extraUrl;
    }
    @Override
    public void onClick(View view) {
        // Each case below overwrites all four values, and when no case matches, the empty
        // eventCode ends the method before any of them is used.
        String appMarket = "";
        String appDownUrl = "";
        String packageName = "com.shoujiduoduo.dj";

        String eventCode = "";
        switch (adType) {
            case DJ_AD:
                appMarket = AdManager.getInstance().getDjAdMarketAll();
                appDownUrl = AdManager.getInstance().getDjAdDownUrl();
                packageName = "com.shoujiduoduo.dj";
                // A rid of 80000214 picks the album event and any other rid picks the search
                // event, so a rid of 80000069 here gives event_dj_search_down.
                if (headAd.commonBean.mRid == 80000214) {
                    eventCode = "EVENT_DJ_ALBUM_DOWN";
                } else {
                    eventCode = "event_dj_search_down" ;
                }
                break;
            case KID_AD:
                appMarket = AdManager.getInstance().getKidAdMarketAll();
                appDownUrl = AdManager.getInstance().getKidAdDownUrl();
                packageName = "com.melnodex.child.story";
                // KID_AD and CARTOON_AD both test rid 80000069, so one rid selects the album event
                // for either app.
                if (headAd.commonBean.mRid == 80000069) {
                    eventCode = "EVENT_ERGE_ALBUM_SONG_DOWN";
                } else {
                    eventCode = "event_erge_search_down" ;
                }
                break;
            case CARTOON_AD:
                appMarket = AdManager.getInstance().getCartoonAdMarketAll();
                appDownUrl = AdManager.getInstance().getCartoonAdDownUrl();
                packageName = "com.melnodex.duoduocartoon" ;

                if (headAd.commonBean.mRid == 80000069) {
                    eventCode = "EVENT_ERGE_ALBUM_CARTOON_DOWN";
                } else {
                    eventCode = "event_cartoon_search_down" ;
                }
                break;
            case OLDBOY_AD:
                appMarket = AdManager.getInstance().getOldboyAdMarketAll();
                appDownUrl = AdManager.getInstance().getOldboyAdDownUrl();
                packageName = "com.melnodex.oldboy" ;
                // OLDBOY_AD, OPERA_AD and TAIJI_AD use a fixed event code regardless of the rid.
                eventCode = "EVENT_ALBUM_HEAD_OLDBOY_DOWN";
                break;
            case OPERA_AD:
                appMarket = AdManager.getInstance().getOperaAdMarketAll();
                appDownUrl = AdManager.getInstance().getOperaAdDownUrl();
                packageName = "com.melnodex.opera" ;
                eventCode = "EVENT_ALBUM_HEAD_OPERA_DOWN";
                break;
            case TAIJI_AD:
                appMarket = AdManager.getInstance().getTaijiAdMarketAll();
                appDownUrl = AdManager.getInstance().getTaijiAdDownUrl();
                packageName = "com.melnodex.taiji" ;
                eventCode = "EVENT_ALBUM_HEAD_TAIJI_DOWN";
                break;
        }
        if (TextUtils.isEmpty(eventCode))
            return;
        // The toast appears before the market attempt, so it shows even when the code falls back
        // to a download.
        ToastUtils.show("即将跳转应用市场");
        boolean bOpenMarket = AdAppLauncher.openMarket(packageName, appMarket, eventCode);

        // The package is recorded through UmengHelper only when the market actually opened.
        if (bOpenMarket){
            UmengHelper.setUmengChannel(packageName);
        }

        // The download uses MainActivity's instance as its context rather than the clicked view's
        // context.
        if (!bOpenMarket) {
            AdAppLauncher.downloadApp(MainActivity.getInstance(), appDownUrl, packageName, extraUrl, eventCode);
        }
    }
}
