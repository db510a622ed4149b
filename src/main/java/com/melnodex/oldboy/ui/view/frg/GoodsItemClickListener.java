/*
 * Reacts to a tap on a goods list item of a GoodsFrg. It reads the tapped item, logs an analytics
 * event, then starts a worker thread running a PromoUrlTask built from this listener and the item.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class GoodsItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final GoodsFrg frg;

    GoodsItemClickListener(GoodsFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean item =
                (DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean) adapter.getItem(position);
        // A null item ends the tap before any event is logged or any thread is started.
        if (item == null) {
            return;
        }
        UmengAnalytics.Ins_Analytics.sendEvent("event_goods_page", "click_goods");
        // The request is synchronous, so it runs on a worker thread
        new Thread(new PromoUrlTask(this, item)).start();
    }
}
