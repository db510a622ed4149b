/*
 * Builds a promotion-link request for one goods item through DdkApi and posts it, blocking this
 * thread until the reply arrives. The reply goes to a PromoUrlListener built around this task, so
 * the listener can reach owner and item through it. A failed request opens nothing and only shows
 * a toast.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.api.DdkApi;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;

/**
 * Asks the server for a goods item's promotion link. The request is synchronous, so this runs on
 * a worker thread; PromoUrlListener opens the link.
 */
class PromoUrlTask implements Runnable {
    final GoodsItemClickListener owner;
    final DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean item;

    PromoUrlTask(GoodsItemClickListener owner,
                 DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // The request body is built from the item itself, so each task asks for exactly one goods
        // item's link.
        RequestFactory.newStringRequest().syncJsonPost(ApiEndpoints.getPinduoduoRouterRequest(),
                DdkApi.getInstance().buildPromotionUrlRequest(item),
                new PromoUrlListener(this),
                new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(HttpError error) {
                // The error detail is not shown and there is no retry; the user sees only this
                // fixed message.
                ToastUtils.show("出现了一点小问题，请稍后再试");
            }
        });
    }
}
