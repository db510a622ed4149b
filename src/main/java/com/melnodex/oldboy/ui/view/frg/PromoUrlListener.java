/*
 * Opens a goods promotion link from a JSON reply. When the reply holds at least one URL entry, the
 * first entry's schema URL is launched with ACTION_VIEW, falling back to its mobile URL if that
 * launch throws, and an analytics event records which one was used. A reply lacking any level ends
 * in a long error toast.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.content.Intent;
import android.net.Uri;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.DDKPUrlBean;
import com.melnodex.oldboy.data.parser.PromoUrlBeanParser;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.network.HttpCallbacks.ResultCallback;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.List;

class PromoUrlListener implements ResultCallback<String> {
    final PromoUrlTask task;
    PromoUrlListener(PromoUrlTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("result2 !!!===", response);
        DDKPUrlBean pUrlBean = PromoUrlBeanParser.getInstance().parse(response);
        if (pUrlBean != null) {
            DDKPUrlBean.GoodsPromotionUrlGenerateResponseBean goods_promotion_url_generate_response = pUrlBean.getGoods_promotion_url_generate_response();
            if (goods_promotion_url_generate_response != null) {
                List<DDKPUrlBean.GoodsPromotionUrlGenerateResponseBean.GoodsPromotionUrlListBean> goods_promotion_url_list = pUrlBean.getGoods_promotion_url_generate_response().getGoods_promotion_url_list();
                if (goods_promotion_url_list != null && goods_promotion_url_list.size() > 0) {
                    DDKPUrlBean bean = PromoUrlBeanParser.getInstance().parse(response);
                    // Only entry 0 is used; the size check above keeps get(0) in range.
                    String url = bean.getGoods_promotion_url_generate_response().getGoods_promotion_url_list().get(0).getSchema_url();
                    String mUrl = bean.getGoods_promotion_url_generate_response().getGoods_promotion_url_list().get(0).getMobile_url();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        task.owner.frg.startActivity(intent);
                        UmengAnalytics.Ins_Analytics.sendEvent("ddk_goods_skip", "pdd");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        task.owner.frg.startActivity(intent);
                        UmengAnalytics.Ins_Analytics.sendEvent("ddk_goods_skip", "browser");
                    }
                    // Returning here limits the toast to replies without usable entries.
                    return;
                }
            }
        }

        ToastUtils.showLongToast("出现了一点小问题，请稍后再试");
    }

    @Override
    public void onEmpty() {

    }
}
