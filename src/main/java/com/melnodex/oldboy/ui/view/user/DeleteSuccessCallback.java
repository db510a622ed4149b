/*
 * Applies a successful delete to the screen: it drops the comment from the fragment's list and
 * adapter, then refreshes the remaining rows so their click handlers match their new positions.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.ProgressDialog;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import org.json.JSONObject;

class DeleteSuccessCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final DeleteConfirmListener owner;
    final ProgressDialog dialog;

    DeleteSuccessCallback(DeleteConfirmListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Everything below, the progress dismissal included, runs only while the fragment still
        // holds both an adapter and a list.
        if (owner.owner.fragment.adapter != null && owner.owner.fragment.list != null) {
            dialog.dismiss();
            ToastUtils.show("删除成功！");
            UmengAnalytics.Ins_Analytics.sendEvent("user_comment_item_delete_success");
            ((UserCommentList) owner.owner.fragment.list).removeComment(owner.comment);
            ((UserCommentAdapter) owner.owner.fragment.adapter).removeItem(owner.position);
            ((UserCommentAdapter) owner.owner.fragment.adapter).notifyItemRangeChanged(0,
                    ((UserCommentAdapter) owner.owner.fragment.adapter).getItemCount(), UserCommentAdapter.PAYLOADS_DELETE_DATA);
            // The decoration payload sends a change notice that convertWithPayloads answers
            // without rebinding anything; it is skipped when the list is now empty.
            if (((UserCommentAdapter) owner.owner.fragment.adapter).getItemCount() > 0) {
                ((UserCommentAdapter) owner.owner.fragment.adapter).notifyItemRangeChanged(0,
                        ((UserCommentAdapter) owner.owner.fragment.adapter).getItemCount(),
                        UserCommentAdapter.PAYLOADS_NOTIFY_ITEM_DECORATION);
            }
        }
    }

    @Override
    public void onEmpty() {
    }
}
