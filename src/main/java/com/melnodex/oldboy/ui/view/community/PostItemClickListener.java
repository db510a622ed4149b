/*
 * Opens the detail screen for a tapped post in PostListFrg, logging an analytics event first. Taps
 * are ignored for positions outside the list and, on a user page, for posts whose censor status is
 * not 0.
 */
package com.melnodex.oldboy.ui.view.community;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;

class PostItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final PostListFrg fragment;

    PostItemClickListener(PostListFrg frg) {
        this.fragment = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // posts is set to null in the fragment's onDestroy, and a position at or past the end is
        // skipped; for example, position 5 is skipped when the list holds 5 rows.
        if (fragment.posts != null && fragment.posts.size() > i) {
            int status = ((PostBean) fragment.posts.get(i)).getCensor_status();
            if (fragment.isUserPage && status != 0) {
                // 用户主页中审核状态不为0的帖子不可点击
                return;
            }
            UmengAnalytics.Ins_Analytics.sendEvent("event_click_post_item");
            // navId travels with the post, so count updates sent back from the detail screen can
            // be matched to this list.
            PostDetailActivity.start(fragment.activity, (PostBean) fragment.posts.get(i), fragment.navId,
                    CommentList.COMMENT_TYPE.POST);
        }
    }
}
