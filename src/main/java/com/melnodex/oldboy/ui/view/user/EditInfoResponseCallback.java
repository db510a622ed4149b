/*
 * Parses the server's reply to a profile save. It reports the outcome through one-element arrays
 * shared with the request that created it, and that request reads them right after its post call
 * returns.
 */
package com.melnodex.oldboy.ui.view.user;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

/**
 * Save result callback.
 */
class EditInfoResponseCallback implements HttpCallbacks.ResultCallback<String> {
    final EditUserInfoRequest owner;
    /**
     * These are single-slot outputs: index 0 receives whether the save succeeded and, on failure,
     * the message to show.
     */
    final boolean[] successFlags;
    final String[] errorMessages;

    EditInfoResponseCallback(EditUserInfoRequest owner, boolean[] successFlags, String[] errorMessages) {
        this.owner = owner;
        this.successFlags = successFlags;
        this.errorMessages = errorMessages;
    }

    @Override
    public void onSuccess(String t) {
        LoadingDialog.dismiss();
        BaseResponse response;
        try {
            response = JSON.parseObject(t, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        // A reply that fails to parse counts as a failure with the generic message "编辑失败". A
        // parsed failure keeps the server's own message.
        if (response == null) {
            successFlags[0] = false;
            errorMessages[0] = "编辑失败";
        } else {
            successFlags[0] = response.isSuccess();
            if (!response.isSuccess()) {
                errorMessages[0] = response.getMsg();
            }
        }
    }

    @Override
    public void onEmpty() {

    }
}
