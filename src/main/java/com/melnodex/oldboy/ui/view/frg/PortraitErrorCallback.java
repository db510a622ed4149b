/*
 * Error handler for portrait recommend requests. Any HttpError is reported as one fixed toast
 * message, and the error's details are not shown.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class PortraitErrorCallback implements HttpCallbacks.ErrorCallback {

    final PortraitRecommendFrg owner;

    PortraitErrorCallback(PortraitRecommendFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onError(HttpError httpError) {
        ToastUtils.show("请求出错");
    }
}
