/*
 * Keeps two pools of native stream ads for one ad unit and position and hands out the better of
 * them on demand. loadConfig splits the configured positions into bidding positions and waterfall
 * groups ordered by priority. release walks the groups one per call on a pool thread, filling
 * adCache2 until it holds maxAdCount ads, while preloadBiddingAds fills the sorted biddingAds pool
 * from the bidding positions. createAd takes the first fresh ad from each pool, compares their
 * ecpm and refills what it drew from. The fields loading, loading2, requestPosition and each
 * position's failCount are shared between these calls and the listeners they install.
 */
package com.melnodex.oldboy.ad;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melnodex.common.utils.StringUtils;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.bean.StreamIdPosData;
import com.melnodex.oldboy.ad.bean.StreamPosConfig;
import com.melnodex.oldboy.ad.callback.AdLoadListener;
import com.melnodex.oldboy.ad.callback.AdRequestListener;
import com.melnodex.oldboy.data.global.AdIds.AdIdConfig;
import com.melnodex.oldboy.ui.utils.IImageLoaderCallBack;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.utils.AdEventLogger;
import com.melnodex.oldboy.utils.JsonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 流广告的原始数据持有者
 */

public class StreamNativeAdLoader extends AdUnitController  {
    /**
     * Upper bound for adCache2 and for the trimmed bidding pool in preloadBiddingAds; loadConfig
     * replaces the default with the first buffer size from AdManager.
     */
    int maxAdCount = 8;
    /**
     * Target size of the bidding pool: a draw that leaves fewer bidding ads than this triggers
     * preloadBiddingAds. Replaced by the second buffer size in loadConfig.
     */
    private int cacheSize = 2;

    /**
     * Every parsed position, bidding or not, in configuration order; loadAds and cancelAds walk
     * this list.
     */
    List<StreamIdPosData> biddingPosList = new ArrayList<>();
    String logTag = StreamNativeAdLoader.class.getSimpleName();
    /**
     * Bidding ads kept sorted with Collections.sort; createAd serves from index 0 after discarding
     * stale entries.
     */
    public List<NativeAdData> biddingAds = new ArrayList<>();
    /**
     * Waterfall ads in arrival order, filled by the release passes up to maxAdCount.
     */
    public List<NativeAdData> adCache2 = new ArrayList<>();

    /**
     * A position whose failTimes has reached retryLimit is skipped until retryMinutes have passed
     * since its timestamp; see canRequest.
     */
    public int retryLimit = 5;
    public int retryMinutes = 10;

    /**
     * Positions flagged as bidding; loadConfig keeps them out of posGroups.
     */
    private ArrayList<StreamIdPosData> biddingPosData;
    /**
     * Non-bidding positions grouped by equal priority, lowest priority value first; release uses
     * requestPosition as an index into this list.
     */
    private ArrayList<StreamPosConfig> posGroups;
    /**
     * 是否要请求竞价广告
     */
    private boolean hasBidding;
    /**
     * True while a waterfall pass is in flight; createAd checks it so that it does not submit a
     * second pass.
     */
    boolean loading2;

    AdRequestListener adListener;

    /**
     * position must be assigned before loadConfig, which reads it to pick the id list for several
     * units.
     */
    public StreamNativeAdLoader(AdUnitName unitName, String position) {
        super(unitName,position);
        this.adUnitName = unitName;
        this.position =  position;
        this.loadConfig(unitName);
    }

    /**
     * From a pool thread, resets each bidding position's failCount to 0 and installs a listener on
     * its controller. Nothing happens when loadConfig found no bidding positions.
     */
    public void preloadBiddingAds(){
        if(!hasBidding){
            return;
        }
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                for(int i=0; i<biddingPosData.size();i++){
                    StreamIdPosData posData = biddingPosData.get(i);
                    BaseAdController controller = getAdSource(posData);
                    Logger.log(logTag, "preloadNativeAd--biding---"+posData.toString()+"---"+adUnitName);
                    posData.failCount = 0;
                    controller.setViewListener(new AdLoadListener() {
                        @Override
                        public void onLoaded(String posId, List<NativeAdData> list) {
                            if (list == null || list.size()==0) {
                                return;
                            }
                            for(int i=0; i<list.size();i++){
                                NativeAdData nativeAdData = list.get(i) ;
                                if(nativeAdData!= null){
                                    nativeAdData.setBiddingType(NativeAdData.BIDDING_TYPW_BIDDING);
                                    nativeAdData.setBiddingFloorPrice(posData.price);
                                }
                                // A private position keeps every ad. Otherwise an ad is kept only
                                // when its ecpm reaches the position's price: with price 20, ecpm
                                // 20 is kept and 19.9 is dropped.
                                if(nativeAdData!= null && (posData.isPrivate() || nativeAdData.getEcpm()>=posData.price)){
                                    biddingAds.add(nativeAdData);
                                }
                            }
                            Collections.sort(biddingAds);
                            // Trimming runs from the tail after sorting, so ads past index
                            // maxAdCount-1 are removed and told they lost; with maxAdCount 8 and
                            // 10 ads, indexes 9 and 8 go.
                            if(biddingAds.size()>maxAdCount){
                                for(int i =biddingAds.size()-1; i>=maxAdCount; i--){
                                    NativeAdData removedAd = biddingAds.remove(i);
                                    removedAd.reportLoss();
                                }
                            }
                            Logger.log(logTag, "preloadNativeAd--biding--requested-"+posData.toString()+"---"+adUnitName);
                        }

                        @Override
                        public void onError(String posId, String errMsg) {
                            Logger.log(logTag, "preloadNativeAd--biding--error-"+posData.toString()+"---"+errMsg+adUnitName);
                            // failCount 1 marks a position that answered with an error; 0 means
                            // still pending and 2 means answered with ads or skipped.
                            posData.failCount = 1;
                        }
                    });
                }
            }
        });
    }

    //添加到竞胜广告列表中
    private void addBiddingAds(List<NativeAdData> nativeAdList){
        // Each ad removed by the freshness pass or the size cut below is told it lost through
        // reportLoss.
        biddingAds.addAll(nativeAdList);
        Collections.sort(biddingAds);
        //丢弃已死亡的广告
        Iterator<NativeAdData> iterator = biddingAds.iterator();
        while(iterator.hasNext()){
            NativeAdData nativeAdData = iterator.next();
            if(!nativeAdData.isFresh()){
                nativeAdData.reportLoss();
                iterator.remove();
            }
        }
        //剔除超出 的部分
        while(biddingAds.size()>cacheSize){
            NativeAdData nativeAdData = biddingAds.get(biddingAds.size()-1);
            nativeAdData.reportLoss();
            biddingAds.remove(nativeAdData);
        }
    }

    /**
     * 广告平台是否可以展示
     * @return 有广告位配置且有缓存的广告时返回true
     */
    @Override
    public boolean canShow() {
        // Any check starts a waterfall pass whenever none is running, so polling canShow keeps the
        // cache filling.
        if(!loading){
            release();
        }
        // Without waterfall groups this always answers false, even if bidding ads are waiting.
        if(posGroups!=null && posGroups.size()>0){
            if(CollectionUtils.isEmpty(adCache2)){
                if(CollectionUtils.isEmpty(biddingAds)){
                    // With both pools empty, another pass and a bidding preload are started and an
                    // empty show event is logged before answering false.
                    release();
                    preloadBiddingAds();
                    AdEventLogger.sendAdShowEvent(adUnitName, "无广告", position);
                    return false;
                }else {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True when no position in the list still has failCount 0, that is each one answered, failed
     * or was skipped; a null or empty list counts as done.
     */
    public boolean allBiddingDone(List<StreamIdPosData> posList){
        if(posList != null && posList.size()>0) {
            for (int i = 0; i < posList.size(); i++) {
                if(posList.get(i).failCount==0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**请求广告,不带回调*/
    @Override
    public synchronized void release(){
        // The lock covers only submitting the job; the body runs later on a pool thread and reads
        // and writes requestPosition, loading and loading2 without it. Each call handles one
        // group, and moving to the next group is another call to release.
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                if (posGroups == null || posGroups.size()<1) {
                    return;
                }
                // A bidding preload starts here only when loading was false. setAdListener raises
                // loading before calling release, so that path does not preload twice.
                if(!loading){
                    preloadBiddingAds();
                }
                loading = true;
                // Past the last group the pass ends and the cursor returns to the first group; the
                // listener hears whether the cache holds an ad.
                if(requestPosition<0 || requestPosition >posGroups.size()-1) {
                    requestPosition = 0;
                    loading2 = false;
                    if (adCache2.isEmpty()) {
                        statusCallback.onError(null, "no ad");
                    } else {
                        statusCallback.onLoaded(null, adCache2);
                    }
                    return;
                }
                Logger.log(logTag, "request_position:"+requestPosition+"---"+adUnitName);
                StreamPosConfig posConfig = posGroups.get(requestPosition);
                // A missing or empty group is skipped by advancing the cursor and submitting the
                // next step at once.
                if(posConfig == null || CollectionUtils.isEmpty(posConfig.positions)){
                    requestPosition ++;
                    release();
                    return;
                }
                loading2 = true;
                for(int i=0; i<posConfig.positions.size();i++){
                    StreamIdPosData posData = posConfig.positions.get(i);
                    // Reset to pending before each request; a position silenced by canRequest is
                    // marked 2 straight away so it does not hold the group open.
                    posData.failCount = 0;
                    if(!canRequest(posData)) {
                        posData.failCount = 2;
                        continue;
                    }
                    BaseAdController controller = getAdSource(posData);
                    Logger.log(logTag, "preloadNativeAd-----"+posData.toString()+"---"+adUnitName);
                    controller.setViewListener(new AdLoadListener() {
                        @Override
                        public void onLoaded(String posId, List<NativeAdData> list) {
                            Logger.log(logTag, "preloadNativeAd-lll-requested-"+posData.toString()+"---"+adUnitName);
                            posData.failCount = 2;
                            if (list == null || list.size()==0) {
                                return;
                            }
                            for(int i=0; i<list.size();i++){
                                NativeAdData nativeAdData = list.get(i) ;
                                // Ads from non-bidding positions are all kept; an ad from a
                                // bidding position must beat the group's floor price strictly.
                                if(nativeAdData!=null && (!posData.bidding || nativeAdData.getEcpm()>posConfig.getBiddingFloorPrice())) {
                                    if(posData.bidding) {
                                        nativeAdData.setBiddingType(NativeAdData.BIDDING_TYPW_PRE);
                                        nativeAdData.setBiddingFloorPrice(posConfig.getBiddingFloorPrice());
                                    }
                                    adCache2.add(nativeAdData);
                                    // Reaching maxAdCount ends the pass early: the listener gets
                                    // this batch rather than the whole cache, and requestPosition
                                    // stays on the current group.
                                    if (adCache2.size()>=maxAdCount){
                                        statusCallback.onLoaded(posId, list);
                                        loading2 = false;
                                        return;
                                    }
                                }
                            }
                            // The last position of the group to answer decides: below maxAdCount
                            // the pass moves to the next group, otherwise it ends.
                            if(allBiddingDone(posConfig.positions)){
                                if(adCache2.size()<maxAdCount) {
                                    requestPosition++;
                                    release();
                                }else{
                                    loading2 = false;
                                }
                                return;
                            }
                        }

                        @Override
                        public void onError(String posId, String errMsg) {
                            Logger.log(logTag, "preloadNativeAd-gg-error-"+posData.toString()+"---"+errMsg+"---"+adUnitName);
                            // An error counts as an answer, so once no position is pending the
                            // pass moves on however many ads the group produced.
                            posData.failCount = 1;
                            if(allBiddingDone(posConfig.positions)){
                                requestPosition ++;
                                release();
                                return;
                            }
                        }
                    });
                }
                // Covers a group whose positions were all skipped by canRequest: two silenced
                // positions both hold failCount 2, so the pass advances without waiting for any
                // listener.
                if(allBiddingDone(posConfig.positions)){
                    if(adCache2.size()<maxAdCount) {
                        requestPosition++;
                        release();
                    }else{
                        loading2 = false;
                    }
                    return;
                }
            }
        });
    }

    /**
     * True only when every position in every group has failCount 2; a pending or errored position
     * makes it false, and with no groups it returns true.
     */
    public boolean isAllFailed() {
        if(posGroups!=null && posGroups.size()>0) {
            for(int i =0; i< posGroups.size(); i++){
                List<StreamIdPosData> posDataList = posGroups.get(i).positions;
                for(int j=0; j<posDataList.size();j++){
                    if(posDataList.get(j).failCount != 2){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public synchronized void setAdListener(final AdRequestListener listener) {
        this.adListener = listener;
        // Without waterfall groups nothing is requested and the listener is not answered.
        if(posGroups==null || posGroups.size()<1 ){
            return;
        }
        // loading is raised before release is submitted, which keeps that pass from starting its
        // own bidding preload; statusCallback clears it when the pass reports.
        loading = true;
        if(hasBidding && biddingAds.size()<cacheSize){
            preloadBiddingAds();
        }
        if(CollectionUtils.isEmpty(adCache2) || adCache2.size()<maxAdCount) {
            release();
        } else if (listener != null) {
            // A full cache asks for none: the ads waiting in it answer the request.
            listener.onSuccess(position);
        }
    }

    /**
     * Listener that the release passes report to: it forwards the outcome to adListener and clears
     * loading, so the next canShow or createAd starts a fresh pass. posId is null when the pass
     * ran past the last group.
     */
    public AdLoadListener statusCallback = new AdLoadListener(){
        @Override
        public void onLoaded(String posId,List<NativeAdData> list) {
            if (adListener!=null){
                adListener.onSuccess(posId);
            }
            loading = false;
        }

        @Override
        public void onError(String posId,String errMsg) {
            if (adListener!=null){
                adListener.onError(posId, errMsg);
            }
            loading = false;
        }
    };

    @Override
    public void loadAds(){
        // biddingPosList holds all configured positions, so this loads waterfall and bidding
        // controllers alike.
        if (biddingPosList==null || biddingPosList.size()<=0) {
            return;
        }

        for (int i = 0; i < biddingPosList.size(); i++) {
            StreamIdPosData idPosData = biddingPosList.get(i);
            if (idPosData == null)
                continue;
            BaseAdController adController = getAdSource(idPosData);
            if (adController == null)
                continue;
            adController.load();
        }
        // Every held bidding ad is told it lost, but the ads stay in biddingAds.
        if(!CollectionUtils.isEmpty(biddingAds)){
            for(int i=0; i<biddingAds.size();i++){
                biddingAds.get(i).reportLoss();
            }
        }
    }

    private boolean canRequest(StreamIdPosData idPosData){
        //失败次数<上限，都可以请求
        if(idPosData.failTimes  < retryLimit){
            return true;
        }
        //失败次数》上限，时间间隔到了之后，可以请求
        if(System.currentTimeMillis()-  idPosData.timestamp> retryMinutes*60*1000){
            idPosData.failTimes = 0;
            idPosData.timestamp = 0L;
            return true;
        }
        return false;
    }

    @Override
    public void cancelAds(){
        // Destroys the controller of every configured position; both ad pools are left as they
        // are.
        if (biddingPosList==null || biddingPosList.size()<=0) {
            return;
        }
        for (int i = 0; i < biddingPosList.size(); i++) {
            StreamIdPosData idPosData = biddingPosList.get(i);
            if (idPosData == null)
                continue;
            BaseAdController adController = getAdSource(idPosData);
            if (adController == null)
                continue;
            adController.destroy();
        }
    }

    @Override
    public synchronized NativeAdData createAd(){
        // Picks between the first fresh bidding ad and the first fresh waterfall ad, preferring
        // the waterfall ad only when its ecpm is strictly higher. Waterfall 30 against bidding 25
        // serves the waterfall ad; 30 against 30 serves the bidding ad and reports its win.
        Logger.log(logTag, "getNativeAdData===ad count:"+adCache2.size()+"---"+adUnitName);
        Logger.log(logTag, "getNativeAdData===bidding ad count:"+biddingAds.size()+"---"+adUnitName);
        if(!loading) {
            release();
            // Setting loading2 here keeps the later checks in this call from submitting a second
            // pass.
            loading2 = true;
        }
        if(posGroups==null || posGroups.size()<=0 ){
            return null;
        }
        NativeAdData bestN = null;
        // Stale bidding ads at the head are dropped with a loss report; the loop stops at the
        // first fresh one and leaves it in the list for now.
        if(hasBidding && !CollectionUtils.isEmpty(biddingAds)) {
            while (biddingAds.size() > 0) {
                bestN = biddingAds.get(0);
                if (bestN.isFresh()) {
                    break;
                }
                bestN.reportLoss();
                biddingAds.remove(0);
                bestN = null;
            }
        }
        NativeAdData oldN = null;
        // Stale waterfall ads are removed without any report.
        while (adCache2.size() > 0) {
            oldN = adCache2.get(0);
            if (oldN.isFresh()) {
                break;
            }
            adCache2.remove(0);
            oldN = null;
        }
        // When the waterfall pool holds no fresh ad, a bidding ad, if any, is served alone;
        // otherwise null is returned after logging the empty show and starting a bidding preload.
        if (oldN == null) {
            //预加载广告数据
            if(!loading2) {
                Logger.log(logTag, "getNativeAdData--preload1---"+adUnitName);
                release();
            }
            // 显示竞胜广告
            if (bestN != null) {
                biddingAds.remove(bestN);
                bestN.reportWin();
                if (biddingAds.size() < cacheSize) {
                    preloadBiddingAds();
                }
                Logger.log(logTag, "show_ad:"+bestN.getSource()+"_"+bestN.getId()+"---"+adUnitName);
                AdEventLogger.sendAdShowEvent(adUnitName, bestN.getSource()+"_"+bestN.getId(), position);
                return bestN;
            }
            AdEventLogger.sendAdShowEvent(adUnitName, "无广告", position);
            AdEventLogger.sendShowFailNetTypeEvent(adUnitName);
            preloadBiddingAds();
            return null;
        }
        // When the waterfall ad wins, the fresh bidding ad stays in biddingAds unreported for a
        // later call.
        if (bestN == null || oldN.getEcpm() > bestN.getEcpm()) {
            adCache2.remove(oldN);
            if(!loading2 && adCache2.size()<maxAdCount) {
                // Restarts the waterfall from the first group so that the slot just drawn is
                // refilled.
                requestPosition = 0;
                Logger.log(logTag, "getNativeAdData--preload2---"+adUnitName);
                release();
            }
            if (biddingAds.size() < cacheSize) {
                preloadBiddingAds();
            }
            Logger.log(logTag, "show_ad:"+oldN.getSource()+"_"+oldN.getId()+"---"+adUnitName);
            AdEventLogger.sendAdShowEvent(adUnitName, oldN.getSource()+"_"+oldN.getId(), position);
            return oldN;
        } else {
            bestN.reportWin();
            biddingAds.remove(bestN);
            if (biddingAds.size() < cacheSize) {
                preloadBiddingAds();
            }
            if(!loading2 && adCache2.size()<this.maxAdCount) {
                requestPosition = 0;
                Logger.log(logTag, "getNativeAdData--preload2---"+adUnitName);
                release();
            }
            Logger.log(logTag, "show:"+bestN.getSource()+"_"+bestN.getId()+"---"+adUnitName);
            AdEventLogger.sendAdShowEvent(adUnitName, bestN.getSource()+"_"+bestN.getId(), position);
            return bestN;
        }
    }

    public void loadConfig(AdUnitName adUnitName){
        // The buffer sizes and silence settings are read as two-element arrays, index 0 then index
        // 1.
        int[] size = AdManager.getInstance().getBufferSizes(adUnitName);
        this.maxAdCount = size[0];
        this.cacheSize = size[1];

        int[] silenceConfig = AdManager.getInstance().getFailSilenceConfig(adUnitName);
        this.retryLimit = silenceConfig[0];
        this.retryMinutes = silenceConfig[1];

        String ids = null;
        switch (adUnitName){
            case LONG_VIDEO_START_AD:{
                if(("tiepian_video").equals(position)){
                    ids = AdIdConfig.LONG_VIDEO_START_TIEPIAN_IDS;
                }else if(("stream_pic").equals(position)){
                    ids = AdIdConfig.LONG_VIDEO_START_STREAM_IDS;
                }else if(("loop_stream_pic").equals(position)){
                    ids = AdIdConfig.LONG_VIDEO_START_LOOP_STREAM_IDS;
                }else if(("stream_video").equals(position)){
                    ids = AdIdConfig.LONG_VIDEO_START_STREAM_VIDEO_IDS;
                }
                break;
            }
            case PORTRAIT_VIDEO_START_AD:{
                if(("tiepian_video").equals(position)){
                    ids = AdIdConfig.PORTRAIT_VIDEO_START_TIEPIAN_IDS;
                }else if(("stream_pic").equals(position)){
                    ids = AdIdConfig.PORTRAIT_VIDEO_START_STREAM_IDS;
                }else if(("loop_stream_pic").equals(position)){
                    ids = AdIdConfig.PORTRAIT_VIDEO_START_LOOP_STREAM_IDS;
                }else if(("stream_video").equals(position)){
                    ids = AdIdConfig.PORTRAIT_VIDEO_START_STREAM_VIDEO_IDS;
                }
                break;
            }
            case PORTRAIT_VIDEO_BANNER_AD:{
                ids = AdIdConfig.PORTRAIT_VIDEO_BANNER_AD_STREAM_IDS;
                break;
            }
            case POST_VIDEO_START_AD:{
                ids = AdIdConfig.POST_PLAY_AD_IDS;
                break;
            }
            case VIDEO_INSERT_AD:{
                if(("tiepian_video").equals(position)){
                    ids = AdIdConfig.VIDEO_INSERT_TIEPIAN_IDS;
                }else if(("stream_pic").equals(position)){
                    ids = AdIdConfig.VIDEO_INSERT_STREAM_IDS;
                }else if(("loop_stream_pic").equals(position)){
                    ids = AdIdConfig.VIDEO_INSERT_LOOP_STREAM_IDS;
                }else if(("stream_video").equals(position)){
                    ids = AdIdConfig.VIDEO_INSERT_STREAM_VIDEO_IDS;
                }
                break;
            }
            case BANNER_STREAM_LEFT:{
                ids = AdIdConfig.VIDEO_BANNER_ADV2_LEFT_IDS;
                break;
            }
            case BANNER_STREAM_RIGHT:{
                ids = AdIdConfig.VIDEO_BANNER_ADV2_RIGHT_IDS;
                break;
            }
            case STREAM_AD: {
                ids = AdIdConfig.VIDEO_LIST_AD_STREAM_IDS;
                break;
            }

        }
        // A position not listed for the unit leaves ids null, so posGroups stays null and canShow
        // and createAd answer with nothing.
        if(StringUtils.isEmpty(ids)) {
            return;
        }
        // A null parse result is stored as well; loadAds and cancelAds check for it.
        biddingPosList = parseStreamIds(ids, StreamIdPosData.class);
        if(biddingPosList == null) {
            return;
        }
        biddingPosData = new ArrayList<StreamIdPosData>();
        // TreeMap keeps priorities ascending, so positions with priorities 3, 1, 3 become two
        // groups, [1] then [3, 3].
        TreeMap<Integer, List<StreamIdPosData>> posMap = new TreeMap<>();
        posGroups = new ArrayList<>();
        for(int i=0; i<biddingPosList.size();i++){
            StreamIdPosData posData = biddingPosList.get(i);
            if(posData.bidding){
                biddingPosData.add(posData);
                continue;
            }
            int p = posData.priority;
            if(posMap.get(p) == null){
                List<StreamIdPosData> dataList = new ArrayList<>();
                dataList.add(posData);
                posMap.put(p, dataList);
            }else{
                posMap.get(p).add(posData);
            }
        }
        if(!CollectionUtils.isEmpty(biddingPosData)){
            hasBidding = true;
        }
        Set<Integer> keySet = posMap.keySet();
        Iterator<Integer> iterator = keySet.iterator();
        while(iterator.hasNext()){
            Integer priority = iterator.next();
            StreamPosConfig posConfig = new StreamPosConfig();
            posConfig.positions = posMap.get(priority);
            posConfig.priority = priority;
            // Each group's weight is its highest position price, never below 0 since the scan
            // starts from 0; enabled records whether any member is flagged bidding. The local
            // hasBidding shadows the field.
            float basePrice = 0;
            boolean hasBidding = false;
            for(int i=0; i<posConfig.positions.size();i++){
                float price = posConfig.positions.get(i).price;
                if(price>basePrice){
                    basePrice = price;
                }
                if(hasBidding ==false && posConfig.positions.get(i).bidding){
                    hasBidding = true;
                }
            }
            posConfig.weight = basePrice;
            posConfig.enabled = hasBidding;
            posGroups.add(posConfig);
        }
    }


    /**
     * 解析数据
     */
    public static <T> List<T> parseStreamIds(String result, Class<T> clazz) {
        // Expects a JSON array of strings and builds each element through the target class's
        // static newInstance(String), found by reflection.
        if (TextUtils.isEmpty(result))
            return null;
        List<String> streams = JsonUtils.jsonToList(result, String.class);
        if (CollectionUtils.isEmpty(streams))
            return null;

        List<T> list = new ArrayList<T>();
        for (String str : streams) {
            try {
                Method factory = clazz.getMethod("newInstance", String.class);
                Object object = factory.invoke(null,str);
                if (object != null)
                    list.add((T) object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Starts a new thread that asks ImageLoaderUtils to load the ad's image; every callback is
     * empty, so the caller learns nothing of the outcome.
     */
    private void cacheAdImage(final NativeAdData ad){
        if(ad==null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.loadImage(ad.getImageUrl(), new IImageLoaderCallBack() {

                    @Override
                    public void onLoading(int position, int total) {

                    }

                    @Override
                    public void onLoadComplete(Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadComplete(String localUrl) {

                    }

                    @Override
                    public void onLoadCancel() {

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
        }).start();
    }

}
