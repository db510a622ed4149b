/*
 * Handles the reply to a delete request. It parses the JSON body into a BaseResponse, shows a
 * toast with the result and, on success, posts a PostRemovedEvent for the holder's uploadIndex.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PostRemovedEvent;
import com.melnodex.oldboy.network.HttpCallbacks;

class DeleteResponseCallback implements HttpCallbacks.ResultCallback<String> {

  final PostListAdapter.SettingClickListener mHolder;
  final ProgressDialog mDialog;

  DeleteResponseCallback(PostListAdapter.SettingClickListener holder, ProgressDialog dialog) {
    mHolder = holder;
    mDialog = dialog;
  }

  @Override
  public void onEmpty() {

  }

  @Override
  public void onSuccess(String data) {
    // The progress dialog is closed before the activity check, so it is dismissed even when the
    // activity is gone.
    mDialog.dismiss();
    if (mHolder.activity == null) {
      return;
    }
    BaseResponse response = null;
    try {
      response = JSON.parseObject(data, BaseResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
      response = new BaseResponse<>();
      response.setCode(-1);
      response.setMsg("删除失败");
    }
    if (!response.isSuccess()) {
      ToastUtils.show(response.getMsg());
      return;
    }
    ToastUtils.show("删除成功！");
    PostRemovedEvent msg = new PostRemovedEvent(mHolder.uploadIndex);
    EventBus.post(msg);
  }
}
