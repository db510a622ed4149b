/*
 * Handles the response to a follow request made from the user detail screen. The raw string is
 * parsed as a BaseResponse; on failure a toast is shown and the progress state is reset, and on
 * success the follow is recorded in UserManager, a FollowEvent is posted, the button state is
 * switched and the shown fan count goes up by one.
 */
package com.melnodex.oldboy.ui.view.user;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.FollowEvent;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.network.HttpCallbacks;

class FollowFailureListener implements HttpCallbacks.ResultCallback<String> {
    final UserDetailActivity activity;

    FollowFailureListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        // Called with true here and with false on failure, so the two calls bracket the request.
        activity.setFollowProgress(true);
    }

    @Override
    public void onSuccess(String result) {
        BaseResponse<Boolean> response;
        try {
            // A parse error shows "data parse error" and also falls into the failure branch below,
            // so two toasts appear.
            response = JSON.parseObject(result, BaseResponse.class);
        } catch (Exception e) {
            response = null;
            ToastUtils.show("数据解析错误");
        }
        if (response == null || !response.isSuccess()) {
            // The server's message is used when present, otherwise the generic "follow failed".
            if (response == null || StringUtils.isEmpty(response.getMsg())) {
                ToastUtils.show("关注失败");
            } else {
                ToastUtils.show(response.getMsg());
            }
            activity.setFollowProgress(false);
            return;
        }
        ToastUtils.show(response.getMsg());
        UserManager.getInstance().addFollow(activity.userBean.getSuid());
        // Event code 1 marks a follow; the unfollow handler posts 2.
        EventBus.post(new FollowEvent(1, activity.userBean));
        activity.updateFollowState(true);
        if (activity.fansNumTv != null) {
            // The label text is parsed with -1 as fallback, so text that is not a number leaves
            // the count as is; "12" becomes "13".
            int fansNum = NumberFormatter.parseInt(activity.fansNumTv.getText().toString(), -1);
            if (fansNum >= 0) {
                activity.fansNumTv.setText(NumberFormatter.format(fansNum + 1));
            }
        }
    }
}
