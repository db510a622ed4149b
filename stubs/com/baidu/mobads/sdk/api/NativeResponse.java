/* Plain stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): only the members the app calls; loads hand back one plain ad for the placement id asked, or no-fill for an empty id. */
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    boolean isNeedDownloadApp();

    void recordImpression(View view);

    void handleClick(View view, boolean useDownloadConfirm);
}
