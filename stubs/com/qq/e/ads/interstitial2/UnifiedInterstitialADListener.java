/* Plain stand-in for the GDT ad SDK (com.qq.e): only the members the app calls; loads hand back one plain ad for the slot id asked, or no-fill for an empty id. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
