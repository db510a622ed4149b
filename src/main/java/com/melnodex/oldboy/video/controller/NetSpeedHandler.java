/*
 * Message handler for the vertical controller. What 101010 carries a speed text in obj, which is
 * shown in netSpeedTv and logged. What 0 hides hintView and, when the controller's context is a
 * PostDataDetailActivity, tells that activity the hint is hidden. Any other what value is ignored.
 */
package com.melnodex.oldboy.video.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;

//显示当前网速
class NetSpeedHandler extends Handler {

    final VerticalVideoController controller;

    NetSpeedHandler(VerticalVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101010:
                // obj has to be a String here; any other type throws ClassCastException at this
                // cast.
                String str = (String)msg.obj;
                if (controller.netSpeedTv != null) {
                    controller.netSpeedTv.setText("当前网速：" + str);
                }
                Logger.debug(VerticalVideoController.TAG, "current net speed  = " + str);
                break;
            case 0:
                // hintView must already be set before a message with what 0 arrives.
                controller.hintView.setVisibility(View.GONE);
                if (controller.context instanceof PostDataDetailActivity) {
                    PostDataDetailActivity activity = (PostDataDetailActivity) controller.context;
                    activity.setHintHidden(true);
                }
                break;
            default:
                break;
        }
    }
}
