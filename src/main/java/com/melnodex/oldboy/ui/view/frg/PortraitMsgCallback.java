/*
 * Result handler for portrait recommend requests. It shows the response's "msg" string as a toast;
 * an empty result shows nothing.
 */
package com.melnodex.oldboy.ui.view.frg;

import org.json.JSONException;
import org.json.JSONObject;

import com.melnodex.common.json.JsonUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.network.HttpCallbacks;

class PortraitMsgCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final PortraitRecommendFrg owner;

    PortraitMsgCallback(PortraitRecommendFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // If reading "msg" throws JSONException, only the stack trace is printed and no toast
        // appears.
        try {
            ToastUtils.show(JsonUtils.getString(jsonObject, "msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {

    }
}
