package com.melnodex.oldboy.ui.view.video;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.core.error.NetError;
import com.melnodex.oldboy.data.bean.YkCannelBean;
import com.melnodex.oldboy.net.HttpListeners;
import com.melnodex.oldboy.net.HttpManager;
import com.melnodex.oldboy.net.RequestFactory;
import com.melnodex.oldboy.thirdparty.youku.YoukuTracker;
import com.melnodex.oldboy.ui.base.BaseTabFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class YkChannelFrg extends BaseTabFragment {

    private YkCannelBean channelBean = null;


    @Override
    protected void loadTabs() {
        HttpManager.getConfigInstance().request(RequestFactory.getYkChannelRequest(), new HttpListeners.CacheListener<String>() {

            @Override
            public void onCache(String response) {
                parseChannels(response);
            }
        }, true, new HttpListeners.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                parseChannels(response);
            }

            @Override
            public void onFinish() {
            }
        }, new HttpListeners.ErrorListener() {
            @Override
            public void onError(NetError error) {
                showStatus(3);
                com.melnodex.oldboy.ui.widget.ToastUtil.show("");
            }
        });
    }


    private void parseChannels(String content) {
        if (isDetached()) {
            return;
        }
        try {

            channelBean = JSON.parseObject(content, YkCannelBean.class);
            if (channelBean != null) {
                List<YkCannelBean.ResultBean> result = channelBean.getResult();
                if (!CollectionUtils.isEmpty(result)) {
                    if (result.size() <= 1) {//只有1个Tab的时候不显示
                        getIndicatorView().setVisibility(View.GONE);
                        getDividerView().setVisibility(View.GONE);
                    } else {
                        getIndicatorView().setVisibility(View.VISIBLE);
                        getDividerView().setVisibility(View.VISIBLE);
                    }
                    showStatus(2);
                    getFragments().clear();
                    getTitles().clear();
                    for (YkCannelBean.ResultBean bean : result) {
                        getFragments().add(YkFeedListFrg.newInstance(bean.getChannel_key() + "", bean.getChannel_name()));
                        getTitles().add(bean.getChannel_name());
                    }
                    refreshTabs();

                    YkCannelBean.ResultBean firstChannel = result.get(0);
                    YoukuTracker.onChannelShow(firstChannel.getChannel_key() + "", firstChannel.getTrack_info());
                } else {
                    showStatus(4);
                }
            } else {
                showStatus(3);
            }
        } catch (Exception e) {
            showStatus(3);
        }
    }

    @Override
    protected void initNavigator(CommonNavigator nav) {
        if (nav != null) {
            nav.setAdjustMode(false);
            nav.setAdapter(new com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter(getPageContext(), getTitles()));
        }
    }

    /**
     * 控制缓存fragment的数量
     *
     * @return 返回缓存fragment的数量
     */
    @Override
    protected int getOffscreenLimit() {
        int num;

        if (getFragments().size() > 5) {
            num = 4;
        } else if (getFragments().size() > 2) {
            num = getFragments().size() - 1;
        } else {
            num = 1;
        }

        return num;
    }

    @Override
    public void onPageSelected(int position) {
        if (channelBean != null && channelBean.getResult() != null) {
            YkCannelBean.ResultBean bean = channelBean.getResult().get(position);
            YoukuTracker.onChannelShow(bean.getChannel_key() + "", bean.getTrack_info());
        }
    }
}
