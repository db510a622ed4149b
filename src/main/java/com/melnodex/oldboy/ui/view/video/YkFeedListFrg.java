/*
 * One feed page for a single Youku channel, created by newInstance with the channel key and name
 * stored in its arguments. BaseFeedFragment drives the paging: getRequest asks for page
 * currentPage with 10 items, pages start at 1, and parseResponse hands each JSON reply to
 * parseData, which fills dataList. The adapter is built on dataList, and clicks on its rows open
 * the play detail or ad screen and send reports. Because useEventBus returns true, the page also
 * reloads when a ListUpdateEvent of type 5 arrives.
 */
package com.melnodex.oldboy.ui.view.video;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.PlayStatMgr;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.msg.ListUpdateEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.thirdparty.youku.YoukuAdChecker;
import com.melnodex.oldboy.thirdparty.youku.YoukuReporter;
import com.melnodex.oldboy.ui.adapter.YoukuVideoAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.YkAdShowActivity;
import com.melnodex.oldboy.ui.view.YkPlayDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class YkFeedListFrg extends BaseFeedFragment {

    /**
     * Used in the feed request and in click reports, and copied into each parsed bean's mPname.
     */
    private String channelKey = "";
    private String channelName = "";
    /**
     * The same list instance is the adapter's data source, so parseData only changes it and then
     * notifies the adapter.
     */
    private CommonBeanList dataList = new CommonBeanList();

    /**
     * Only a ListUpdateEvent with type 5 triggers loadData(true); every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof ListUpdateEvent) {
            if (((ListUpdateEvent) event).type == 5) {
                loadData(true);
            }
        }
    }

    public static YkFeedListFrg newInstance(String key, String name) {
        Bundle arg = new Bundle();
        arg.putString("channel_key", key);
        arg.putString("channel_name", name);

        YkFeedListFrg pageFrg = new YkFeedListFrg();
        pageFrg.setArguments(arg);
        return pageFrg;
    }


    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            channelKey = extras.getString("channel_key");
            channelName = extras.getString("channel_name");
        }
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // createAdapter returns the existing adapter field when it is set, so the click listener
        // is attached to that same adapter.
        createAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index dataList, the list the adapter displays.
                CommonBean cb = dataList.get(position);
                if (cb == null) {
                    return;
                }
                // A video click reports to Youku, opens the play detail, logs two analytics events
                // and records a play statistic. An ad click reports the click and its track URL,
                // then opens the ad screen. Other resource types do nothing.
                if (cb.mResType == ResType.Video) {

                    YoukuReporter.reportVideoClick(channelKey, cb.mTrackInfo);

                    YkPlayDetailActivity.start(getSafeActivity(), cb);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("list", cb.mFrPath);
                    map.put("name", cb.mName);
                    MobclickAgent.onEvent(MainActivity.Instance, "EVENT_PLAY_FROM_LIST", map);

                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("video", "");
                    map2.put("category", channelName);
                    map2.put("name", cb.mName);
                    UmengAnalytics.Ins_Analytics.sendEvent("event_yk_short_video", map2);
                    PlayStatMgr.getInstance().record(null, cb);
                } else if (cb.mResType == ResType.AD) {
                    YoukuReporter.reportAdClick(channelKey, cb.mTrackInfo);
                    YoukuReporter.reportAdTrack(cb.mAdTrackUrl);
                    YkAdShowActivity.start(getSafeActivity(), cb);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter == null) {
            // The new adapter wraps dataList directly, not a copy.
            return new YoukuVideoAdapter(dataList, true);
        } else
            return adapter;
    }


    /**
     * 数据加载：页数从1开始
     */
    @Override
    protected int getStartPage() {
        // Page 1 is also the value parseData treats as the first page, which clears the list.
        return 1;
    }

    @Override
    protected UploadConfig getRequest() {
        // Requests 10 items per page for this channel, starting at currentPage.
        return ApiEndpoints.getYoukuFeedListRequest(channelKey, currentPage, 10);
    }

    @Override
    protected void parseResponse(JSONObject response, boolean reset) {
        // Whether old rows are cleared is decided in parseData from the page number.
        parseData(response, currentPage);
    }


    @Override
    protected int getDataCount() {
        return dataList.size();
    }

    /**
     * When the parsed list is non-empty, page 1 clears dataList first. Each bean is then stamped
     * with a fixed summary, rid -14, the Youku source, the list's unique code, the remote flag and
     * the channel key. Video beans are always added, ads only if YoukuAdChecker.isAdValid accepts
     * them, and other types are dropped. For example, 10 items holding 2 ads, one of them invalid,
     * add 9 rows. An empty page 1 leaves the old rows in place. hasMore is then taken from the
     * parsed list, if it is not null, and passed to onLoadComplete.
     */
    public void parseData(JSONObject json, int pagenum) {
        CommonBeanList lists = CommonBeanParser.getInstance().parse(json, "");
        if (!CollectionUtils.isEmpty(lists)) {
            if (pagenum == 1) {
                dataList.clear();
            }
            for (CommonBean bean : lists) {
                bean.mSummary = "";
                bean.mRid = -14;
                bean.mResSrc = SourceType.Youku;
                bean.mListUniqueCode = dataList.getUniqueCode();
                bean.isRemote = true;
                bean.mPname = channelKey;
                if (bean.mResType == ResType.AD) {
                    boolean needShow = YoukuAdChecker.isAdValid(bean);
                    if (needShow) {
                        dataList.add(bean);
                    }
                } else if (bean.mResType == ResType.Video) {
                    dataList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (lists != null) {
            dataList.setHasMore(lists.HasMore());
        }
        onLoadComplete(dataList.HasMore());
    }

    public CommonBean buildDefaultBean() {
        // Builds a standalone bean with pid -14 and rid 4; it is not added to dataList.
        CommonBean bean = new CommonBean();
        bean.mName = "";
        bean.mSummary = "";
        bean.mPid = -14;
        bean.mRid = 4;
        return bean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected int getSpanCount() {
        // One span, so the feed is a single column.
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
        // Registers this fragment with the event bus so that onMessageEvent receives events.
        return true;
    }


}
