package com.melnodex.oldboy.ui.view.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AppConfig;
import com.melnodex.oldboy.base.error.ErrorInfo;
import com.melnodex.oldboy.base.play.PlayRecorder;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.ContentType;
import com.melnodex.oldboy.data.parser.ResultParser;
import com.melnodex.oldboy.network.BaseRequest;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.RequestManager;
import com.melnodex.oldboy.network.RequestCallbacks.ErrorCallback;
import com.melnodex.oldboy.network.RequestCallbacks.ResponseCallback;
import com.melnodex.oldboy.network.RequestCallbacks.SuccessCallback;
import com.melnodex.oldboy.thirdparty.sdk.Analytics;
import com.melnodex.oldboy.thirdparty.sdk.ShareHelper;
import com.melnodex.oldboy.thirdparty.youku.YoukuAdChecker;
import com.melnodex.oldboy.thirdparty.youku.YoukuReporter;
import com.melnodex.oldboy.ui.adapter.YoukuVideoAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.utils.ImageUtils;
import com.melnodex.oldboy.ui.view.YkAdShowActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 优酷视频推荐列表
 */

public class YkRecommendFrg extends BaseFeedFragment {

    public interface OnVideoChangedListener {
        void onVideoChanged(String videoId);
    }

    private static final String TAG = "YkRecommendFrg";

    private TextView titleView;
    private ImageView authorImageView;
    private TextView authorNameView;
    private CommonBeanList dataList = new CommonBeanList();
    private String sourceName = "";//上级节点名称，用于优酷上报

    OnVideoChangedListener videoListener = null;

    /**
     * A null bean leaves the fragment without arguments, so nothing seeds currentBean from this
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
    protected void onPrepare(Bundle argBundle) {
        super.onPrepare(argBundle);
        // The parent name is captured once here. Clicking a recommended video replaces currentBean
        // but not sourceName, so every Youku report from this list keeps using the original
        // parent.
        sourceName = currentBean == null ? "" : currentBean.parentName;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        refreshLayout.setEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The row is looked up in dataList by the click position. A null entry is ignored.
                CommonBean item = dataList.get(i);
                if (item == null) {
                    return;
                }
                if (item.type == ContentType.Video) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("list", item.listName);
                    params.put("name", item.name);
                    Analytics.Ins_Analytics.onEvent("EVENT_PLAY_FROM_LIST", params);
                    params = new HashMap<>();
                    params.put("video", "优酷视频推荐");
                    params.put("name", item.name);
                    Analytics.Ins_Analytics.onEvent("event_yk_short_video", params);
                    PlayRecorder.onPlay(item.videoId);
                    YoukuReporter.reportVideoClick(YkRecommendFrg.this.sourceName, item.reportData);
                    // Replacing currentBean makes the header, the share button and the next
                    // loadPage request all follow the clicked video.
                    currentBean = item;//用于头部标题和分享
                    updateHeader();
                    if (videoListener != null) {
                        videoListener.onVideoChanged(currentBean.videoId);
                    }
                    // The recommendations are reloaded for the new video id. The list then jumps
                    // back to the top so the updated header is visible.
                    reload(false);
                    recyclerView.scrollToPosition(0);
                } else if (item.type == ContentType.AD) {
                    YoukuReporter.reportAdClick(YkRecommendFrg.this.sourceName, item.reportData);
                    YoukuReporter.reportAdTrack(item.adTrackUrls);
                    YkAdShowActivity.start(getHostActivity(), item);
                }
            }
        });
        addHeaderView();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is built once on dataList itself. Rows change only by editing dataList and
        // calling notifyDataSetChanged.
        if (this.adapter == null) {
            this.adapter = new YoukuVideoAdapter(this.dataList, AppConfig.getInstance().getYkAdConfig(), 0);
        }

        return this.adapter;
    }

    @Override
    protected void loadPage(final int pageNo) {
        // Page 0 is treated as page 1, so a call with 0 clears the list like a first page does.
        page = pageNo == 0 ? 1 : pageNo;
        // Ten items per page are requested, keyed by the current video. currentBean must be
        // non-null here.
        BaseRequest req = RequestFactory.createRecommendRequest(currentBean.videoId, page, 10);
        RequestManager.getInstance().request(req,
                new SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Both the success and the response callbacks go through handleResponse.
                        // onEmpty does nothing, so onLoadFinished is not called in that case.
                        handleResponse(data, page);
                    }
                }, false,
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject data) {
                        handleResponse(data, page);
                    }

                    @Override
                    public void onEmpty() {
                    }
                },
                new ErrorCallback() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        YkRecommendFrg.this.onLoadFailed((String) null);
                    }
                });
    }

    private void handleResponse(JSONObject response, int pageNo) {
        // A reply can arrive after the fragment has left its host. In that case it is dropped.
        if (isDetached()) {
            return;
        }
        CommonBeanList beans = ResultParser.getInstance().parse(response, "优酷视频推荐");
        // A null or empty page leaves dataList untouched. An empty first page therefore keeps the
        // previous video's items on screen.
        if (!CollectionUtils.isEmpty(beans)) {
            if (1 == pageNo) {
                dataList.clear();
            }
            for (CommonBean bean : beans) {
                // Every parsed bean is tagged as a Youku short video under this list's id and
                // parent name before it is filtered.
                bean.typeName = "小视频";
                bean.rootId = -14;
                bean.playType = 4;
                bean.listId = dataList.getListId();
                bean.fromYouku = true;
                bean.parentName = sourceName;
                // Ads are kept only when their ad info passes the check. Any other content type is
                // dropped.
                if (bean.type == ContentType.AD
                        && YoukuAdChecker.isAdValid(bean.adInfo)) {
                    dataList.add(bean);
                } else if (bean.type == ContentType.Video) {
                    dataList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // A null parse keeps the previous hasMore flag, and the load is still marked finished.
        if (beans != null) dataList.setHasMore(beans.hasMore());
        onLoadFinished(dataList.hasMore());
    }

    @Override
    protected int getItemCount() {
        return dataList.size();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    /**
     * 添加头部：标题，作者，分享
     */
    private void addHeaderView() {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        View headerView = getHostActivity().getLayoutInflater().inflate(R.layout.view_youku_player_header, null);
        titleView = headerView.findViewById(R.id.title_tv);
        authorImageView = headerView.findViewById(R.id.author_iv);
        authorNameView = headerView.findViewById(R.id.author_name_tv);
        headerView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().share(getHostActivity(), currentBean);
            }
        });
        // The header is filled before it is attached, using whatever currentBean the arguments
        // provided.
        updateHeader();
        adapter.addHeaderView(headerView);
    }

    private void updateHeader() {
        // updateHeader needs addHeaderView to have run first so the views exist. A null bean
        // leaves the header unchanged.
        if (currentBean != null) {
            titleView.setText(currentBean.name);
            authorNameView.setText(currentBean.authorName);
            ImageUtils.loadAvatar(currentBean.authorAvatar, authorImageView);
        }
    }

    public void setOnVideoChangedListener(OnVideoChangedListener listener) {
        videoListener = listener;
    }
}
