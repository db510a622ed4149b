/*
 * Worker-thread body started by GoodsFrg.loadGoods: it posts the goods request and passes itself
 * to the success and error listeners, which reach the fragment through frg.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.api.DdkApi;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;

class GoodsLoadRunnable implements Runnable {
    final GoodsFrg frg;
    GoodsLoadRunnable(GoodsFrg frg) {
        this.frg = frg;
    }

    @Override
    public void run() {
        RequestFactory.newStringRequest()
                .syncJsonPost(
                        ApiEndpoints.getPinduoduoRouterRequest(),
                        DdkApi.getInstance().buildGoodsBasicInfoRequest(),
                        new GoodsSuccessListener(this),
                        new GoodsErrorListener(this));
    }
}
