/*
 * Shows a single-column list of Youku videos recommended for one current video, under a header
 * with that video's title, author and a share button. Each page of the response is parsed, stamped
 * with fixed fields, and filtered so that only accepted ads and videos enter dataList, which the
 * adapter shows directly. Tapping a video makes it the new commonBean: the header, the listener,
 * the share target and the next request all move to it, and the list reloads from page 1. Tapping
 * an ad reports it and opens it in YkAdShowActivity.
 */
package com.melnodex.oldboy.ui.view.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.thirdparty.youku.YoukuAdChecker;
import com.melnodex.oldboy.thirdparty.youku.YoukuReporter;
import com.melnodex.oldboy.ui.adapter.YoukuVideoAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.utils.AppConfig;
import com.melnodex.oldboy.ui.view.YkAdShowActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 优酷视频推荐列表
 */

public class YkRecommendFrg extends BaseFeedFragment {

    /**
     * Receives the third-party id of each video the user taps in the list.
     */
    public interface OnVideoChangedListener {
        void onVideoChanged(String videoId);
    }

    private static final String TAG = "YkRecommendFrg";

    private TextView titleView;
    private ImageView authorImageView;
    private TextView authorNameView;
    /**
     * The adapter is built over this same list object, so changes here appear on screen after
     * notifyDataSetChanged.
     */
    private CommonBeanList dataList = new CommonBeanList();
    private String sourceName = "";//上级节点名称，用于优酷上报

    OnVideoChangedListener videoListener = null;

    /**
     * A null bean leaves the fragment without arguments, so nothing seeds commonBean from this
     * call.
     */
    public static YkRecommendFrg newInstance(CommonBean bean) {
        YkRecommendFrg frg = new YkRecommendFrg();
        if (bean != null) {
            frg.setArguments(bean.toBundle());
        }
        return frg;
    }

    @Override
    protected void initArguments(Bundle argBundle) {
        super.initArguments(argBundle);
        // The parent name is captured once here. Clicking a recommended video replaces commonBean
        // but not sourceName, so every Youku report from this list keeps using the original
        // parent.
        sourceName = commonBean == null ? "" : commonBean.mPname;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Turns off the refresh layout, so the list reloads only when a video is tapped.
        refreshLayout.setEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The click position indexes dataList directly, and a null entry is ignored.
                CommonBean item = dataList.get(i);
                if (item == null) {
                    return;
                }
                if (item.mResType == ResType.Video) {
                    // Sends two analytics events: one with the item's list path and name, and one
                    // under a fixed recommendation label.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("list", item.mFrPath);
                    params.put("name", item.mName);
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PLAY_FROM_LIST", params);
                    params = new HashMap<>();
                    params.put("video", "优酷视频推荐");
                    params.put("name", item.mName);
                    UmengAnalytics.Ins_Analytics.sendEvent("event_yk_short_video", params);
                    HistoryManager.getInstance().saveHistory(item);
                    YoukuReporter.reportVideoClick(YkRecommendFrg.this.sourceName, item.mTrackInfo);
                    // Replacing commonBean makes the header, the share button and the next
                    // loadPage request all follow the clicked video.
                    commonBean = item;//用于头部标题和分享
                    updateHeader();
                    if (videoListener != null) {
                        videoListener.onVideoChanged(commonBean.mThirdPartyId);
                    }
                    // Requests recommendations for the new video with the reset flag, then jumps
                    // back to the top of the list.
                    loadData(true);
                    recyclerView.scrollToPosition(0);
                } else if (item.mResType == ResType.AD) {
                    // For an ad, the click and the ad's tracking URL are reported before the ad
                    // screen opens.
                    YoukuReporter.reportAdClick(YkRecommendFrg.this.sourceName, item.mTrackInfo);
                    YoukuReporter.reportAdTrack(item.mAdTrackUrl);
                    YkAdShowActivity.start(getSafeActivity(), item);
                }
            }
        });
        // The header is added after the adapter exists; until then titleView and the other header
        // views are null.
        addHeaderView();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Creates the adapter once and hands back the same instance on later calls.
        if (this.adapter == null) {
            this.adapter = new YoukuVideoAdapter(this.dataList, AppConfig.getInstance().getYkAdConfig(), 0);
        }

        return this.adapter;
    }

    /**
     * Pages count from 1, so a refresh clears the list like a first page does.
     */
    @Override
    protected int getStartPage() {
        return 1;
    }

    @Override
    protected UploadConfig getRequest() {
        // Ten items per page are requested, keyed by the current video. commonBean must be
        // non-null here.
        return ApiEndpoints.getYoukuRecommendRequest(commonBean.mThirdPartyId, currentPage, 10);
    }

    @Override
    protected void parseResponse(JSONObject response, boolean reset) {
        // The reset flag is ignored, and the page number alone decides whether the list is
        // cleared.
        handleResponse(response, currentPage);
    }

    private void handleResponse(JSONObject response, int pageNo) {
        // A response that arrives after the fragment is detached is dropped, and onLoadComplete is
        // not called.
        if (isDetached()) {
            return;
        }
        CommonBeanList beans = CommonBeanParser.getInstance().parse(response, "优酷视频推荐");
        // An empty or null page leaves the shown list untouched, but loading is still marked
        // complete.
        if (!CollectionUtils.isEmpty(beans)) {
            if (1 == pageNo) {
                dataList.clear();
            }
            for (CommonBean bean : beans) {
                // Every parsed bean gets the same summary, pid and source, the list's unique code
                // and the original parent name, whatever the server sent.
                bean.mSummary = "小视频";
                bean.mPid = -14;
                bean.mResSrc = SourceType.Youku;
                bean.mListUniqueCode = dataList.getUniqueCode();
                bean.isRemote = true;
                bean.mPname = sourceName;
                // Ads are kept only if YoukuAdChecker accepts them, videos are always kept, and
                // other types are dropped. Example: 8 videos, 1 rejected ad and 1 accepted ad add
                // 9 rows.
                if (bean.mResType == ResType.AD
                        && YoukuAdChecker.isAdValid(bean)) {
                    dataList.add(bean);
                } else if (bean.mResType == ResType.Video) {
                    dataList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // A null parse keeps the previous hasMore value.
        if (beans != null) dataList.setHasMore(beans.HasMore());
        onLoadComplete(dataList.HasMore());
    }

    @Override
    protected int getDataCount() {
        return dataList.size();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * 添加头部：标题，作者，分享
     */
    private void addHeaderView() {
        // Inflated with no parent, because the adapter attaches it as a header.
        View headerView = getSafeActivity().getLayoutInflater().inflate(R.layout.view_youku_player_header, null);
        titleView = headerView.findViewById(R.id.title_tv);
        authorImageView = headerView.findViewById(R.id.author_iv);
        authorNameView = headerView.findViewById(R.id.author_name_tv);
        headerView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads commonBean when the button is tapped, so after a video tap it shares the
                // new video.
                ShareHelper.getInstance().share(getSafeActivity(), commonBean);
            }
        });
        // The header is filled before it is attached, using whatever commonBean the arguments
        // provided.
        updateHeader();
        adapter.addHeaderView(headerView);
    }

    private void updateHeader() {
        // With no commonBean, for example after newInstance(null), the header stays blank.
        if (commonBean != null) {
            titleView.setText(commonBean.mName);
            authorNameView.setText(commonBean.mArtist);
            ImageLoaderUtils.displayAuthorImage(commonBean.mPImgUrl, authorImageView);
        }
    }

    /**
     * Only one listener is held, and a new one replaces the old.
     */
    public void setOnVideoChangedListener(OnVideoChangedListener listener) {
        videoListener = listener;
    }
}
