package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.api.DdkApi;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * Opens a goods item by asking the server for its promotion link.
 */
class GoodsItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final GoodsFrg frg;

    GoodsItemClickListener(GoodsFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean item =
                (DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean) adapter.getItem(position);
        // There is no item at this position, so nothing is sent and nothing is logged.
        if (item == null) {
            return;
        }
        // Logged before the request is sent, so a failed request still counts as a click.
        UmengAnalytics.Ins_Analytics.sendEvent("event_goods_page", "click_goods");
        // The request is synchronous, so it runs on a worker thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestFactory.newStringRequest().syncJsonPost(ApiEndpoints.getPinduoduoRouterRequest(),
                        DdkApi.getInstance().buildPromotionUrlRequest(item),
                        new PromoUrlListener(this),
                        new HttpCallbacks.ErrorCallback() {
                    @Override
                    public void onError(HttpError error) {
                        ToastUtils.show("出现了一点小问题，请稍后再试");
                    }
                });
            }
        }).start();
    }
}
