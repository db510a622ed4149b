package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.data.parser.GoodsBeanParser;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.network.HttpCallbacks.ResultCallback;

import java.util.List;

/**
 * Invoked from the worker thread started by GoodsFrg.loadGoods, so changes to the list are posted
 * to the UI thread.
 */
class GoodsSuccessListener implements ResultCallback<String> {
    final GoodsLoadRunnable task;
    GoodsSuccessListener(GoodsLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("result !!!===", response);
        DDKGoodsBean ddkGoodsBean = GoodsBeanParser.getInstance().parse(response);
        if (ddkGoodsBean != null) {
            DDKGoodsBean.GoodsBasicDetailResponseBean goodsBasicDetailResponse = ddkGoodsBean.getGoods_basic_detail_response();
            if (goodsBasicDetailResponse != null) {
                List<DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean> goods_list = ddkGoodsBean.getGoods_basic_detail_response().getGoods_list();
                // A non-empty list replaces the loading view; a null or empty one falls through to
                // the empty view below.
                if (goods_list != null && goods_list.size() > 0) {
                    task.frg.getSafeActivity().runOnUiThread(
                            new GoodsSuccessRunnable(this, goods_list));
                    return;
                }
            }
        }
        // No goods in the reply: the empty view replaces the loading view.
        new GoodsErrorListener(task).onError(null);
    }

    @Override
    public void onEmpty() {

    }
}
