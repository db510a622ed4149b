/*
 * Receives the result of a unified native ad request and hands it back to the owning GdtAdLoader.
 * A non-empty batch gets the shared download confirm listener on each ad and is reported. It is
 * then filtered by ecpm through the owner and appended unfiltered to the owner's ads list, after
 * which the filtered list or an error goes to the owner's load listener. A failed request reports
 * a status and a message and passes the SDK error on. Both callbacks clear the owner's loading
 * flag first.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.utils.ApkInfoHelper;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 原生广告回调适配器
 */
class NativeAdUnifiedListenerAdapter implements NativeADUnifiedListener {

    final GdtAdLoader owner;
    NativeAdUnifiedListenerAdapter(GdtAdLoader ownerAd){
        owner = ownerAd;
    }

    /**
     * 拉取广告成功的回调
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> refs) {
        Logger.log("GDTAdUtilV2","onADLoaded.");
        // Cleared on every outcome of this callback, before any early return.
        owner.loading = false;
        if(refs!=null && refs.size()>0 ) {
            for(int i=0; i<refs.size();i++){
                refs.get(i).setDownloadConfirmListener(ApkInfoHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
            owner.reportMessage("请求成功");
            owner.reportStatus("请求成功");
            List filteredList  = owner.filterByEcpm(refs);
            // With no ads list on the owner the callback stops here, and the load listener hears
            // neither success nor error.
            if(owner.ads==null){
                return;
            }
            owner.ads.addAll(refs);
            if(CollectionUtils.isEmpty(filteredList)){
                if(owner.loadListener!=null){
                    owner.loadListener.onError(owner.posId,"ecpm不达标");
                }
            }else if(owner.loadListener!=null){
                owner.loadListener.onLoaded(owner.posId,filteredList);
            }
        }else{
            // An empty result tells the listener onError.
            Logger.log("GDTAdUtilV2","onADLoaded  refs == null");
            owner.reportStatus("请求失败");
            owner.reportMessage("请求成功-广告数0");
            if(owner.loadListener!=null){
                owner.loadListener.onError(owner.posId,"请求成功-广告数0");
            }
        }
    }

    /**
     * 拉取广告失败的回调
     */
    @Override
    public void onNoAD(AdError error) {
        Logger.log("GDTAdUtilV2","onNoAD=="+error.getErrorMsg());
        owner.loading = false;
        owner.reportStatus("请求失败");
        // The offline check only changes the message reported to the owner; the listener always
        // receives the SDK's own error text.
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            owner.reportMessage("请求失败-没网");
        }else{
            owner.reportMessage(error.getErrorMsg());
        }
        if(owner.loadListener!=null){
            owner.loadListener.onError(owner.posId,error.getErrorMsg());
        }
    }

}
