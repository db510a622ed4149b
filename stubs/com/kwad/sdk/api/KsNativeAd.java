/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public interface KsNativeAd {
    int MATERIAL_TYPE_VIDEO = 1;
    int MATERIAL_TYPE_SINGLE_IMG = 2;

    String getAdDescription();

    String getAppName();

    int getMaterialType();

    KsImage getVideoCoverImage();

    List<KsImage> getImageList();

    int getECPM();

    int getVideoDuration();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    int getInteractionType();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    void setVideoPlayListener(VideoPlayListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
