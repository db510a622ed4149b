/*
 * Shows one user's comments as a refreshable, pageable list and turns item taps into detail
 * requests. The list comes from CommentListManager, keyed by the server id stored in the arguments
 * by newInstance. onViewCreated wires the adapter's click and delete listeners. A tap on a comment
 * that replied to a comment or a post shows LoadingDialog and fires an async detail request, and
 * onDestroyView dismisses that dialog. loadCommentDetail turns a detail payload into a
 * CommentBean, works out what the comment was attached to, and opens CommentDetailActivity.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.data.parser.CommentParser;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.comment.CommentBaseListFragment;
import com.melnodex.oldboy.ui.view.comment.CommentDetailActivity;
import com.melnodex.oldboy.ui.view.comment.CommentListManager;
import com.melnodex.oldboy.ui.widget.SpaceItemDecoration;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.common.format.NumberFormatter;

import java.util.HashMap;

/**
 * 我的评论
 */

public class UserCommentFragment extends CommentBaseListFragment<UserCommentList, UserCommentAdapter> {
    /**
     * Argument key shared by newInstance, which writes the id, and createList, which reads it.
     */
    private static final String userIdKey = "key_server_userid";
    private ProgressDialog progressDialog;

    /**
     * Dismissing here closes any LoadingDialog left open by an item tap whose request has not yet
     * answered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingDialog.dismiss();
    }

    /**
     * Delete handler for adapter rows. It asks for confirmation and hands the handler, the bean
     * and its row position to DeleteConfirmListener.
     */
    class CommentDeleteHandler implements UserCommentAdapter.OnItemDeleteListener {
        final UserCommentFragment fragment = UserCommentFragment.this;

        private CommentDeleteHandler() {
        }

        @Override
        public void onItemDelete(final int position, final CommentBean currDeleteBean) {
            // Does nothing if the bean is missing or if the list or adapter is not yet built.
            if (currDeleteBean == null || list == null || adapter == null) {
                return;
            }
            UmengAnalytics.Ins_Analytics.sendEvent("user_comment_item_delete_click");
            // The dialog only confirms. The negative button has no listener, so cancelling just
            // closes it.
            new CommonDialog.CommonDialogBuilder(getSafeActivity()).setTitle("提示")
                    .setMessage("确定要删除这条评论吗？")
                    .setPositiveButton("删除", new DeleteConfirmListener(this, currDeleteBean, position)).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Parses the given string into a CommentBean and opens its detail screen. It returns early,
     * with a toast, on a null parse, on a failed response or on null data. A failure message from
     * the server is preferred over the default text.
     */
    void loadCommentDetail(String commentId) {
        // Without an attached activity there is nothing to show a toast or start an activity from.
        if (getSafeActivity() == null) {
            return;
        }
        BaseResponse<CommentBean> comment = CommentParser.getInstance().parse(commentId);
        if (comment == null) {
            ToastUtils.show("评论已不存在");
            return;
        }
        if (!comment.isSuccess()) {
            if (!TextUtils.isEmpty(comment.getMsg())) {
                ToastUtils.show(comment.getMsg());
                return;
            } else {
                ToastUtils.show("评论已不存在");
                return;
            }
        }
        CommentBean commentBean = comment.getData();
        if (commentBean == null) {
            ToastUtils.show("评论已不存在");
            return;
        }
        // The target is chosen in the fixed order post, video, picture, comment, and the first
        // non-null one wins. For a post target with id "42" and an author suid of 7, bizType is
        // POST, bizId is 42 and toUid is 7. If no target is set, bizType stays null and both ids
        // stay -1.
        CommentList.COMMENT_TYPE bizType = null;
        int bizId = -1;
        int toUid = -1;
        if (commentBean.getTo_post() != null) {
            bizId = NumberFormatter.parseInt(commentBean.getTo_post().getTo_post_id(), 0);
            if (commentBean.getTo_post().getUser() != null) {
                toUid = commentBean.getTo_post().getUser().getSuid();
            }
            bizType = CommentList.COMMENT_TYPE.POST;
        } else if (commentBean.getTo_video() != null) {
            bizId = NumberFormatter.parseInt(commentBean.getTo_video().getTo_video_id(), 0);
            if (commentBean.getTo_video().getUser() != null) {
                toUid = commentBean.getTo_video().getUser().getSuid();
            }
            bizType = CommentList.COMMENT_TYPE.VIDEO;
        } else if (commentBean.getTo_pic() != null) {
            bizId = NumberFormatter.parseInt(commentBean.getTo_pic().getTo_pic_id(), 0);
            if (commentBean.getTo_pic().getUser() != null) {
                toUid = commentBean.getTo_pic().getUser().getSuid();
            }
            bizType = CommentList.COMMENT_TYPE.PIC;
        } else if (commentBean.getTo_comment() != null) {
            bizId = NumberFormatter.parseInt(commentBean.getTo_comment().getTo_comment_id(), 0);
            if (commentBean.getTo_comment().getUser() != null) {
                toUid = commentBean.getTo_comment().getUser().getSuid();
            }
            bizType = CommentList.COMMENT_TYPE.COMMENT;
        }
        // The constant 999999986 and the trailing true are passed to CommentDetailActivity as they
        // are.
        CommentDetailActivity.start(getSafeActivity(), 999999986, bizType, bizId, toUid, commentBean, true);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Spaces rows 7dp apart, converted to pixels for the device density.
        setItemDecoration(new SpaceItemDecoration((int) DensityUtils.dp2px(7.0F)));
        adapter.setOnItemClickListener(new UserCommentItemListener(this));
        adapter.setOnItemDeleteListener(new CommentDeleteHandler());
        // An empty cached list shows the empty view right away, before any refresh.
        if (list.getListSize() <= 0) {
            showEmptyView();
        }
    }

    /**
     * Only the user id travels in the arguments, so the list is rebuilt from CommentListManager
     * after the fragment is recreated.
     */
    public static UserCommentFragment newInstance(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt(userIdKey, userId);
        UserCommentFragment fragment = new UserCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected UserCommentAdapter createAdapter() {
        // The adapter shares the same list object as the fragment, so changes to the list are what
        // the adapter shows.
        return new UserCommentAdapter(getSafeActivity(), (MelnodexList) list);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected UserCommentList createList() {
        // Returns null when no arguments were set. A missing id key reads as 0 from getInt.
        if (getArguments() == null) {
            return null;
        }
        int suid = getArguments().getInt(userIdKey);
        return CommentListManager.getInstance().getUserView(suid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_comment;
    }

    @Override
    protected void onItemClick2(View view, RecyclerView.ViewHolder viewHolder, int position) {
        super.onItemClick2(view, viewHolder, position);
        CommentBean bean = list.getListData(position);
        if (bean == null) {
            ToastUtils.showTip("评论已不存在");
            return;
        }
        // Only a censor status of 0 may be opened; any other value blocks the tap with a tip.
        if (bean.getCensor_status() != 0) {
            ToastUtils.showTip("评论审核中，暂不能查看");
            return;
        }

        String type = "";
        // A reply to another comment takes priority. Resource type 4 is requested, and the early
        // return skips the post branch and the analytics event. The id must be a decimal int
        // string, because Integer.parseInt throws otherwise.
        if (bean.getTo_comment() != null) {
            String commentId = bean.getTo_comment().getTo_comment_id();
            if (!TextUtils.isEmpty(commentId)) {
                int commentIntId = Integer.parseInt(commentId);
                LoadingDialog.show(getSafeActivity());
                RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getResDetailRequest(4, commentIntId), new LoadDetailCallback(this), new LoadDetailErrorCallback(this));
                return;
            }
        }
        // Reached only when the comment branch did not return. A post target requests resource
        // type 1 and marks the event type as to_post.
        if (bean.getTo_post() != null) {
            String commentId = bean.getTo_post().getTo_post_id();
            if (!TextUtils.isEmpty(commentId)) {
                int commentIntId = Integer.parseInt(commentId);
                LoadingDialog.show(getSafeActivity());
                RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getResDetailRequest(1, commentIntId), new OpenPostCallback(this), new OpenPostErrorCallback(this));
                type = "to_post";
            }
        }

        // The click event is sent with type "to_post" for post targets and with an empty string
        // when neither branch made a request.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        UmengAnalytics.Ins_Analytics.sendEvent("user_comment_item_click", map);
    }
}
