/*
 * Handles the server reply to the personal-data update by logging its "msg" field under the
 * player's log tag.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.video.DuoMvPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import com.melnodex.common.json.JsonUtils;

class PrivacyResultCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final PrivacySettingActivity activity;

    PrivacyResultCallback(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            String msg = JsonUtils.getString(jsonObject, "msg");
            Logger.log(DuoMvPlayer.TAG, msg);
        } catch (JSONException e) {
            // When the field cannot be read, the exception is printed and nothing else happens.
            e.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {

    }
}
