package com.melnodex.oldboy.ui.controller;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.FollowEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;

/**
 * Follows a user or stops following them from the lists (posts, follow lists). On success the
 * follow is noted in UserManager and FollowEvent 1 (followed) or 2 (unfollowed) goes out; a failed
 * request sends FollowEvent 3, so that the lists put their follow buttons back.
 */
public class FollowController {

    /**
     * @param position the user's place in the list the tap came from; the lists find the user
     *                 again by suid, so it is not needed here.
     */
    public static void follow(final UserBean user, int position) {
        send(user, true);
    }

    public static void cancelFollow(final UserBean user, int position) {
        send(user, false);
    }

    private static void send(final UserBean user, final boolean follow) {
        if (user == null) {
            return;
        }
        final int suid = user.getSuid();
        RequestFactory.newStringRequest().asyncGet(
                follow ? ApiEndpoints.getFollowRequest(suid) : ApiEndpoints.getCancelFollowRequest(suid),
                new HttpCallbacks.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseResponse response;
                        try {
                            response = JSON.parseObject(result, BaseResponse.class);
                        } catch (Exception e) {
                            response = null;
                        }
                        if (response == null || !response.isSuccess()) {
                            if (response == null || StringUtils.isEmpty(response.getMsg())) {
                                ToastUtils.show(follow ? "关注失败" : "取消关注失败");
                            } else {
                                ToastUtils.show(response.getMsg());
                            }
                            EventBus.post(new FollowEvent(follow ? 2 : 1, user));
                            return;
                        }
                        if (!StringUtils.isEmpty(response.getMsg())) {
                            ToastUtils.show(response.getMsg());
                        }
                        if (follow) {
                            UserManager.getInstance().addFollow(suid);
                        } else {
                            UserManager.getInstance().removeFollow(suid);
                        }
                        EventBus.post(new FollowEvent(follow ? 1 : 2, user));
                    }

                    @Override
                    public void onEmpty() {
                        // the request is under way: type 3 shows the loading state
                        EventBus.post(new FollowEvent(3, user));
                    }
                }, new HttpCallbacks.ErrorCallback() {
                    @Override
                    public void onError(HttpError error) {
                        ToastUtils.show(StringUtils.isEmpty(error.message)
                                ? (follow ? "关注失败" : "取消关注失败") : error.message);
                        EventBus.post(new FollowEvent(follow ? 2 : 1, user));
                    }
                });
    }
}
