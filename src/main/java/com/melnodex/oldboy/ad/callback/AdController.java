/*
 * Declares the operations of a per-unit ad controller: sizing, requesting and loading, showing
 * either on its own or inside a parent ViewGroup while reporting to an AdEventListener, pause,
 * resume, stop and destroy, plus checks for loaded, ready and expired, and access to its
 * NativeAdData.
 */
package com.melnodex.oldboy.ad.callback;

import android.app.Activity;
import android.view.ViewGroup;

import com.melnodex.oldboy.ad.bean.NativeAdData;

public interface AdController {

    void setSize(Activity context, int width, int height);

    void show(Activity context, AdEventListener listener);

    void pause();

    void requestAd(Activity context);

    void requestAd(Activity context, AdEventListener listener);

    void load(Activity context);

    boolean showInView(Activity context, ViewGroup parent, int defaultOrientation, int width, AdEventListener listener);

    boolean showInView(Activity context, ViewGroup parent, AdEventListener listener);

    boolean isLoaded();

    void stop();

    void onResume();

    void destroy();

    boolean isExpired();

    NativeAdData getAdData();

    boolean isReady();
}
