/*
 * Shows the admin long-press menus as list dialogs and sends the picked action as a GET request.
 * Every choice goes through send. It parses the reply as a BaseResponse and toasts the given done
 * text, or the server's message on failure (a fixed failure text when there is none). It posts a
 * RefreshAllEvent only after a successful action that removes content: deleting a post, or
 * forbidding a user with their content cleared.
 */
package com.melnodex.oldboy.ui.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;

/**
 * The long-press menus of admins: on a post (recommend it, delete it) and on a user (forbid the
 * user, or forbid and clear all their content). The callers show them only to admins.
 */
public class LongPressController {

    /**
     * Only delegates to showAdminMenu, so both open the same post menu.
     */
    public static void show(Activity activity, final int postId) {
        showAdminMenu(activity, postId);
    }

    public static void showAdminMenu(Activity activity, final int postId) {
        // With no activity, or one that is going away, the long press is dropped without a dialog
        // or toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"推荐", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item; any other index deletes, and only a delete
                        // asks the lists to refresh.
                        if (which == 0) {
                            send(ApiEndpoints.getAdminRecommendRequest(postId), "已推荐", false);
                        } else {
                            send(ApiEndpoints.getDeletePostRequest(postId), "已删除", true);
                        }
                    }
                })
                .show();
    }

    public static void showMenu(Activity activity, final UserBean user) {
        if (activity == null || activity.isFinishing() || user == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"禁言", "禁言并清除所有内容"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which (0 or 1, the item's position) goes to the server as the forbid
                        // mode; only the second item, which also clears content, refreshes the
                        // lists, while both show the same done text.
                        send(ApiEndpoints.getForbidUserRequest(String.valueOf(user.getSuid()), which),
                                "已禁言", which == 1);
                    }
                })
                .show();
    }

    /**
     * Sends an admin request and shows how it went. refresh asks the lists to load again, for
     * actions that take content away.
     */
    private static void send(UploadConfig config, final String doneText, final boolean refresh) {
        RequestFactory.newStringRequest().asyncGet(config, new HttpCallbacks.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response;
                // A reply that is not valid JSON is caught and treated like a null response, so it
                // ends in the failure toast instead of an exception in the callback.
                try {
                    response = JSON.parseObject(result, BaseResponse.class);
                } catch (Exception e) {
                    response = null;
                }
                if (response == null || !response.isSuccess()) {
                    ToastUtils.show(response == null || StringUtils.isEmpty(response.getMsg())
                            ? "操作失败" : response.getMsg());
                    return;
                }
                ToastUtils.show(doneText);
                // Posted only after a successful reply, so a failed delete leaves the lists as
                // they are.
                if (refresh) {
                    EventBus.post(new RefreshAllEvent());
                }
            }

            @Override
            public void onEmpty() {
                // Handled like an unparsable reply: the fixed failure text and no refresh.
                ToastUtils.show("操作失败");
            }
        }, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(HttpError error) {
                ToastUtils.show(StringUtils.isEmpty(error.message) ? "操作失败" : error.message);
            }
        });
    }
}
