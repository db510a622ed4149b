/*
 * Handles the reply to a post refresh request: it closes the loading state, parses the body into a
 * post, and on success broadcasts a refresh event carrying the post id and the new data. A reply
 * that cannot be parsed shows a refresh-failed toast.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.parser.PostBeanParser;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PostRefreshEvent;
import com.melnodex.oldboy.network.HttpCallbacks;

class PostRefreshCallback implements HttpCallbacks.ResultCallback<String> {

    final PostDetailFragment fragment;

    PostRefreshCallback(PostDetailFragment postDetailFragment) {
        fragment = postDetailFragment;
    }

    @Override
    public void onSuccess(String result) {
        // Runs before the activity check, so loading ends even when the screen has gone.
        fragment.dismissLoading();
        if (fragment.getHostActivity() == null) {
            return;
        }

        BaseResponse<PostBean> response = PostBeanParser.getInstance().parseResponse(result);
        if (response == null) {
            ToastUtils.show("刷新失败");
            return;
        }

        // A reply marked unsuccessful is shown only through its own message, and nothing is shown
        // when that message is empty.
        if (response.isSuccess()) {
            EventBus.post(new PostRefreshEvent(fragment.postId, response.getData()));
        } else {
            if (!TextUtils.isEmpty(response.getMsg()))
                ToastUtils.show(response.getMsg());
        }
    }

    @Override
    public void onEmpty() {

    }
}
