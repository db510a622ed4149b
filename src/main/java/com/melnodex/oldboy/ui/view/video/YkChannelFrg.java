/*
 * Builds the channel tabs from a Youku channel list request. loadTabs sends an asynchronous GET,
 * and both its data callback and its success callback pass the response text to parseChannels.
 * parseChannels parses it into channelBean, rebuilds the fragment and title lists with one
 * YkFeedListFrg per channel, and reports the first channel. Later tab changes are reported from
 * onPageSelected, which reads the same channelBean by position.
 */
package com.melnodex.oldboy.ui.view.video;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.bean.YkCannelBean;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.youku.YoukuReporter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class YkChannelFrg extends BaseTabFragment {

    /**
     * Result of the last successful parse; its result list is in the same order as the tabs.
     */
    private YkCannelBean channelBean = null;


    @Override
    protected void loadTabs() {
        // parseChannels can run more than once for one request, since two callbacks call it.
        // Because it clears the fragments and titles before adding, a second call rebuilds the
        // tabs rather than duplicating them.
        RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getYoukuChannelListRequest(), new HttpCallbacks.DataCallback<String>() {

            @Override
            public void onData(String response) {
                parseChannels(response);
            }
        }, true, new HttpCallbacks.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                parseChannels(response);
            }

            @Override
            public void onEmpty() {
            }
        }, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(HttpError error) {
                // Network errors set status 3, the same status used for parse failures.
                setStatus(3);
                com.melnodex.base.utils.ToastUtils.show("");
            }
        });
    }


    private void parseChannels(String content) {
        // Skipped once the fragment is detached, because the method touches views and fragment
        // lists.
        if (isDetached()) {
            return;
        }
        try {

            channelBean = JSON.parseObject(content, YkCannelBean.class);
            if (channelBean != null) {
                List<YkCannelBean.ResultBean> result = channelBean.getResult();
                if (!CollectionUtils.isEmpty(result)) {
                    // With a single channel the indicator and divider are hidden; two or more show
                    // them.
                    if (result.size() <= 1) {//只有1个Tab的时候不显示
                        getIndicatorView().setVisibility(View.GONE);
                        getDividerView().setVisibility(View.GONE);
                    } else {
                        getIndicatorView().setVisibility(View.VISIBLE);
                        getDividerView().setVisibility(View.VISIBLE);
                    }
                    setStatus(2);
                    getFragments().clear();
                    getTitles().clear();
                    for (YkCannelBean.ResultBean bean : result) {
                        getFragments().add(YkFeedListFrg.newInstance(bean.getChannel_key() + "", bean.getChannel_name()));
                        getTitles().add(bean.getChannel_name());
                    }
                    notifyDataChanged();

                    // Reports the first channel as soon as the tabs are built; every other channel
                    // is reported from onPageSelected.
                    YkCannelBean.ResultBean firstChannel = result.get(0);
                    YoukuReporter.onChannelShow(firstChannel.getChannel_key() + "", firstChannel.getTrack_info());
                } else {
                    // A parsed bean with an empty result list sets status 4, and a null bean sets
                    // status 3.
                    setStatus(4);
                }
            } else {
                setStatus(3);
            }
        } catch (Exception e) {
            // Any exception thrown while parsing or building the tabs also sets status 3.
            setStatus(3);
        }
    }

    @Override
    protected void configureNavigator(CommonNavigator nav) {
        if (nav != null) {
            // Turning off adjust mode lets the title strip scroll instead of sharing the width
            // evenly among tabs.
            nav.setAdjustMode(false);
            nav.setAdapter(new com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter(getHostActivity(), getTitles()));
        }
    }

    /**
     * 控制缓存fragment的数量
     *
     * @return 返回缓存fragment的数量
     */
    @Override
    protected int getOffscreenPageLimit() {
        // More than 5 tabs gives 4. Three to five tabs gives size minus 1, so 4 tabs keep 3 others
        // alive, which is all of them. Two or fewer tabs gives 1.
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
            // The position indexes the parsed result directly, which relies on the tabs having
            // been built in result order.
            YkCannelBean.ResultBean bean = channelBean.getResult().get(position);
            YoukuReporter.onChannelShow(bean.getChannel_key() + "", bean.getTrack_info());
        }
    }
}
