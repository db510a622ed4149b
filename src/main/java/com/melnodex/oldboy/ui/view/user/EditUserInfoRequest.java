/*
 * Builds the profile-edit JSON from the icon, background, name and description captured at
 * construction, and posts it with the sync post call when the uploader asks for its report. The
 * outcome then becomes an upload result. The success flag and error message live in one-element
 * arrays so that both the response callback and the error lambda can write them while this method
 * still holds them.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background report callback for uploading user profile edits.
 */
class EditUserInfoRequest implements Uploader.ReportCallback {
    final EditUserInfoActivity activity;
    final String icon;
    final String bg;
    final String name;
    final String desp;

    EditUserInfoRequest(EditUserInfoActivity activity, String icon, String bg, String name, String desp) {
        this.activity = activity;
        this.icon = icon;
        this.bg = bg;
        this.name = name;
        this.desp = desp;
    }

    @Override
    public Uploader.UploadResult report(JSONObject json) {
        JSONObject req = new JSONObject();
        try {
            req.put("u_icon", icon);
            req.put("u_bg", bg);
            req.put("u_name", name);
            req.put("u_desp", desp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both slots start as false and null, so if neither callback runs, the result reads as a
        // failure with no message.
        boolean[] successFlags = new boolean[1];
        String[] errorMessages = new String[1];

        RequestFactory.newStringRequest()
                .syncJsonPostEncrypt(
                        ApiEndpoints.getSetUserProfileRequest(),
                        req,
                        new EditInfoResponseCallback(this, successFlags, errorMessages),
                        error -> {
                            successFlags[0] = false;
                            errorMessages[0] = "服务器连接失败";
                        });

        return new Uploader.UploadResult(successFlags[0], errorMessages[0]);
    }
}
