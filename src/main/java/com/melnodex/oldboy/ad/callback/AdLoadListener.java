/*
 * Callback that receives either the NativeAdData list loaded for an ad unit, or an error code and
 * message.
 */
package com.melnodex.oldboy.ad.callback;

import com.melnodex.oldboy.ad.bean.NativeAdData;

import java.util.List;

public interface AdLoadListener {

    void onLoaded(String adUnit, List<NativeAdData> lstData);

    void onError(String code, String msg);
}
