/*
 * Base for list ad-slot adapters: it keeps one NativeAdData per adapter position and lets a
 * subclass collapse or show a slot's view. getAd decides per bind whether to reuse the cached ad
 * or take a new one from AdManager, using the ad's adType as a reuse counter.
 */
package com.melnodex.oldboy.ad.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdController;

public abstract class BaseAdAdapter implements IAdStyleAdapter {


    //adPos, ad

    private SparseArray<NativeAdData> adCache = new SparseArray<>();


    /**
     *
     * @param itemView             显示广告的View
     * @param visible              是否显示
     */
    protected void setItemVisible(View itemView, boolean visible) {
        // Hiding sets both GONE and a 0x0 size, so the collapsed row takes no space; showing
        // restores MATCH_PARENT width and WRAP_CONTENT height.
        if (itemView != null) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (visible) {
                itemView.setVisibility(View.VISIBLE);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                itemView.setVisibility(View.GONE);
                params.width = 0;
                params.height = 0;
            }
            itemView.setLayoutParams(params);
        }
    }


    protected abstract AdController getAdController();

    protected NativeAdData getAd(int pos) {

        return getAd(pos, AdUnitName.STREAM_AD);
    }

    /**
     * adType works as a countdown: a cached ad with adType 2 is returned on the next two binds (2
     * to 1, then 1 to 0). On the third bind it reads 0 and a new ad is fetched for adName.
     */
    protected NativeAdData getAd(int pos, AdUnitName adName) {
        NativeAdData adItem;
        if (adCache.indexOfKey(pos) >= 0) {
            adItem = adCache.get(pos);
            if (adItem != null && adItem.getAdType() <= 0) {
                adItem = AdManager.getInstance().getAdUnitAd(adName);
            } else if (adItem != null) {
                adItem.setAdType(adItem.getAdType() - 1);
            }
        } else {
            adItem = AdManager.getInstance().getAdUnitAd(adName);
        }
        // A null result leaves any earlier entry for pos in the cache, but null is still returned
        // to the caller.
        if (adItem != null) {
            adCache.put(pos, adItem);
        }
        return adItem;
    }
}
