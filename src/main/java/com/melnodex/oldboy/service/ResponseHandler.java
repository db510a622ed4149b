/*
 * Parses the report reply into BaseResponse and writes the outcome into one-element arrays shared
 * with the caller: state[0] takes the success flag and msg[0] the failure message. A body that
 * fails to parse counts as a failure with a fixed message.
 */
package com.melnodex.oldboy.service;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.network.HttpCallbacks;

class ResponseHandler implements HttpCallbacks.ResultCallback<String> {
    final UploadManager.ThumbnailGenerateListener listener;
    final boolean[] state;
    final String[] msg;

    ResponseHandler(UploadManager.ThumbnailGenerateListener listener, boolean[] state,
                    String[] msg) {
        this.listener = listener;
        this.state = state;
        this.msg = msg;
    }

    @Override
    public void onSuccess(String data) {
        BaseResponse parsedData;
        try {
            parsedData = JSON.parseObject(data, BaseResponse.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            parsedData = null;
        }

        if (parsedData == null) {
            state[0] = false;
            msg[0] = "上传失败";
        } else {
            state[0] = parsedData.isSuccess();
            if (!parsedData.isSuccess()) {
                msg[0] = parsedData.getMsg();
            }
        }
    }

    /**
     * An empty reply leaves both arrays untouched, so the caller sees their initial values, false
     * and null for fresh arrays.
     */
    @Override
    public void onEmpty() {

    }
}
