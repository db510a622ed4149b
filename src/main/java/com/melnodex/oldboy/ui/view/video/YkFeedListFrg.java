package com.melnodex.oldboy.ui.view.video;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.core.error.NetError;
import com.melnodex.oldboy.core.stat.StatReporter;
import com.melnodex.oldboy.data.BeanList;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.ResourceType;
import com.melnodex.oldboy.data.parser.BeanParser;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.msg.ListUpdateEvent;
import com.melnodex.oldboy.net.HttpListeners;
import com.melnodex.oldboy.net.HttpManager;
import com.melnodex.oldboy.net.HttpRequest;
import com.melnodex.oldboy.net.RequestFactory;
import com.melnodex.oldboy.thirdparty.youku.YoukuTracker;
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

    private String channelKey = "";
    private String channelName = "";
    private BeanList dataList = new BeanList();

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof ListUpdateEvent) {
            if (((ListUpdateEvent) event).type == 5) {
                refreshData();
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
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            channelKey = extras.getString("channel_key");
            channelName = extras.getString("channel_name");
        }
    }


    @Override
    public void initView() {
        super.initView();
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonBean cb = dataList.get(position);
                if (cb == null) {
                    return;
                }
                if (cb.resType == ResourceType.Video) {

                    YoukuTracker.onVideoClick(channelKey, cb.trackInfo);

                    YkPlayDetailActivity.start(getHostContext(), cb);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("list", cb.listName);
                    map.put("name", cb.name);
                    MobclickAgent.onEvent(MainActivity.Instance, "EVENT_PLAY_FROM_LIST", map);

                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("video", "");
                    map2.put("category", channelName);
                    map2.put("name", cb.name);
                    com.melnodex.oldboy.thirdparty.analytics.AnalyticsSdk.Ins_Analytics.logEventParams("event_yk_short_video", map2);
                    StatReporter.reportVideoClick(cb.statInfo);
                } else if (cb.resType == ResourceType.AD) {
                    YoukuTracker.onAdClick(channelKey, cb.trackInfo);
                    YoukuTracker.reportAdClick(cb.adClickTrack);
                    YkAdShowActivity.start(getHostContext(), cb);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            return new YoukuVideoAdapter(dataList, true);
        } else
            return adapter;
    }


    /**
     * 数据加载
     *
     * @param initPage 页数
     */
    @Override
    protected void loadPage(int initPage) {
        currentPage = (initPage == 0) ? 1 : initPage;

        HttpRequest param = RequestFactory.getYkFeedRequest(channelKey, currentPage, 10);
        HttpManager.getInstance().request(param, new HttpListeners.CacheListener<JSONObject>() {

            @Override
            public void onCache(JSONObject response) {
                parseData(response, currentPage);
            }
        }, false, new HttpListeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                parseData(response, currentPage);
            }

            @Override
            public void onFinish() {

            }
        }, new HttpListeners.ErrorListener() {
            @Override
            public void onError(NetError error) {
                onLoadFailed((String) null);
            }
        });
    }


    @Override
    protected int getDataCount() {
        return dataList.size();
    }

    public void parseData(JSONObject json, int pagenum) {
        BeanList lists = BeanParser.getInstance().parseList(json, "");
        if (!CollectionUtils.isEmpty(lists)) {
            if (pagenum == 1) {
                dataList.clear();
            }
            for (CommonBean bean : lists) {
                bean.desc = "";
                bean.rid = -14;
                bean.srcType = 4;
                bean.listId = dataList.getListId();
                bean.isRemote = true;
                bean.channelKey = channelKey;
                if (bean.resType == ResourceType.AD) {
                    boolean needShow = com.melnodex.oldboy.thirdparty.youku.YoukuAdFilter.shouldShow(bean.adData);
                    if (needShow) {
                        dataList.add(bean);
                    }
                } else if (bean.resType == ResourceType.Video) {
                    dataList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (lists != null) {
            dataList.setHasMore(lists.hasMore());
        }
        onLoadComplete(dataList.hasMore());
    }

    public CommonBean buildDefaultBean() {
        CommonBean bean = new CommonBean();
        bean.name = "";
        bean.desc = "";
        bean.pid = -14;
        bean.rid = 4;
        return bean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview;
    }


}
