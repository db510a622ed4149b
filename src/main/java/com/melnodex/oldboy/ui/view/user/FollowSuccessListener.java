/*
 * Handles the response to an unfollow request from the user detail screen. The same
 * parse-and-toast path as the follow handler is used, but on success the follow is removed by the
 * stored position, a FollowEvent with code 2 is posted, the button is set to unfollowed and the
 * shown fan count drops by one.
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

class FollowSuccessListener implements HttpCallbacks.ResultCallback<String> {
    final UserDetailActivity activity;
    /**
     * Index passed to UserManager.removeFollow; it must still point at this user's entry when the
     * response arrives.
     */
    final int position;

    FollowSuccessListener(UserDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onEmpty() {
        activity.setFollowProgress(true);
    }

    @Override
    public void onSuccess(String result) {
        BaseResponse<Boolean> response;
        try {
            response = JSON.parseObject(result, BaseResponse.class);
        } catch (Exception e) {
            response = null;
            ToastUtils.show("数据解析错误");
        }
        if (response == null || !response.isSuccess()) {
            if (response == null || StringUtils.isEmpty(response.getMsg())) {
                // Fallback text is "unfollow failed" when the server gives no message or parsing
                // failed.
                ToastUtils.show("取消关注失败");
            } else {
                ToastUtils.show(response.getMsg());
            }
            activity.setFollowProgress(false);
            return;
        }
        ToastUtils.show(response.getMsg());
        UserManager.getInstance().removeFollow(position);
        EventBus.post(new FollowEvent(2, activity.userBean));
        activity.updateFollowState(false);
        if (activity.fansNumTv != null) {
            // -1 is the fallback for unparseable text.
            int fansNum = NumberFormatter.parseInt(activity.fansNumTv.getText().toString(), -1);
            // Only counts above 0 are decremented, so "0" stays "0" while "13" becomes "12".
            if (fansNum > 0) {
                activity.fansNumTv.setText(NumberFormatter.format(fansNum - 1));
            }
        }
    }
}
