/*
 * Opens the detail page for a tapped message in the attention list; only categories 0 and 1 react.
 * The tap first clears the item's new mark. A follow message then opens the sender's profile, a
 * post opens the post detail, and a picture or video opens the media viewer. A comment first
 * fetches its detail, and CommentFetchCallback or OpenPageErrorCallback hides the loading
 * indicator when the reply arrives.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener for regular message items — opens post/video/comment detail pages.
 */
class MessageItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final UserAttentionPostListSubFrg fragment;

    MessageItemClickListener(UserAttentionPostListSubFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a list, the adapter position cannot be looked up, so the tap is dropped.
        if (CollectionUtils.isEmpty(fragment.messageList)) {
            return;
        }
        MessageBean item = fragment.messageList.get(position);
        if (item == null) {
            return;
        }
        if (item.getCate() != 1 && item.getCate() != 0) {
            return;
        }
        // The whole list is redrawn so the item's new marker is gone before navigating away.
        if (item.isNew()) {
            item.setNew(false);
            fragment.adapter.notifyDataSetChanged();
        }

        if (item.getAct().equalsIgnoreCase("follow")) {
            UserDetailActivity.start(fragment.getSafeActivity(), new UserBean(item.getFrom().getSuid()));
            return;
        }

        // Collects the media to show. A post or a comment contributes its own media list, and a
        // single picture or video is wrapped in a new one-item list. The value stays null when the
        // matching data is missing.
        List medias = null;

        if (item.getType() == MessageBean.TYPE_POST.code() && item.getPostData() != null) {
            medias = item.getPostData().getMedia();
        } else if (item.getType() == MessageBean.TYPE_VIDEO.code() && item.getMediaData() != null) {
            if (item.getMediaData() != null) {
                medias = new ArrayList<>();
                medias.add(item.getMediaData());
            }
        } else if (item.getType() == MessageBean.TYPE_PIC.code() && item.getMediaData() != null) {
            if (item.getMediaData() != null) {
                medias = new ArrayList<>();
                medias.add(item.getMediaData());
            }
        } else if (item.getType() == MessageBean.TYPE_COMMENT.code() && item.getCommentData() != null) {
            medias = item.getCommentData().getMedia();
        }

        // Only pictures and videos use the collected media. Posts and comments go to their own
        // pages, and any other type opens nothing.
        if (item.getType() != MessageBean.TYPE_PIC.code() && item.getType() != MessageBean.TYPE_VIDEO.code()) {
            if (item.getType() == MessageBean.TYPE_POST.code()) {
                // POST
                PostDetailActivity.start(fragment.getSafeActivity(), item.getPostData(), 999999990, CommentList.COMMENT_TYPE.POST);
            } else if (item.getType() == MessageBean.TYPE_COMMENT.code()) {
                // The comment id is passed together with the constant 4 to build the detail
                // request. On success the raw reply opens the comment page; on error a toast is
                // shown.
                fragment.showLoading();
                CommentBean commentData = item.getCommentData();
                if (commentData != null) {
                    int pid = commentData.getId();
                    RequestFactory.newStringRequest()
                            .asyncGet(ApiEndpoints.getResDetailRequest(4, pid),
                                    new CommentFetchCallback(this),
                                    new OpenPageErrorCallback(this));
                }
            }
        } else {
            // The media viewer opens at index 0 of the collected list.
            PostDataDetailActivity.start(fragment.getSafeActivity(), 0, medias);
        }
    }
}
