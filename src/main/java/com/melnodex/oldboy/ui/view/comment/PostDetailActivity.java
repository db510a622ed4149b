/*
 * Shows one post in detail. start and startWithOptions pack the post, list id, comment type name
 * and keyboard flag into the Intent, and initData reads them back. If the post is missing or the
 * list id is negative, a toast is shown and the activity finishes. Otherwise the title is set from
 * the comment type and a PostDetailFragment built from those values is placed in the content area.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class PostDetailActivity extends BaseActivity {
    /**
     * These extra keys are written by startWithOptions and read by readIntentExtras, so both sides
     * must use the same constants.
     */
    private static final String KEY_POST_DATA = "key_post_data";
    private static final String KEY_LIST_ID = "key_list_id";
    private static final String KEY_COMMENT_TYPE = "key_comment_type";
    private static final String KEY_IS_SHOW_KEYBOARD = "key_is_show_keyboard";

    private PostBean post;
    /**
     * Set true whenever the post's media list is non-null, even if that list is empty.
     */
    private boolean hasMedia;
    private int listId;
    private CommentList.COMMENT_TYPE commentType;
    private boolean showKeyboard;
    private boolean readIntentExtras() {
        post = getIntent().getParcelableExtra(KEY_POST_DATA);
        if (post == null) {
            ToastUtils.show("打开帖子页面失败");
            return false;
        }
        if (post.getMedia() == null) {
            hasMedia = false;
        }else{
            hasMedia = true;
        }
        // A missing list id defaults to 0, which passes the check; only negative ids are rejected.
        listId = getIntent().getIntExtra(KEY_LIST_ID, 0);
        if (listId < 0) {
            ToastUtils.show("打开帖子页面失败");
            return false;
        }
        // The type travels as its enum name and is rebuilt with valueOf, so the extra must hold
        // the name of a COMMENT_TYPE constant.
        commentType = CommentList.COMMENT_TYPE.valueOf(getIntent().getStringExtra(KEY_COMMENT_TYPE));
        showKeyboard = getIntent().getBooleanExtra(KEY_IS_SHOW_KEYBOARD, false);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the extras fail to read, the activity finishes before any view setup.
        if (!readIntentExtras()) {
            PostDetailActivity.this.finish();
            return;
        }
        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);

        TextView titleTv = (TextView) findViewById(R.id.title_name_tv);
        // This generic title stays for any comment type without a case below.
        String titleStr = "帖子详情";
        switch (commentType){
            case COMMENT:
                titleStr = "评论详情";
                break;
            case PIC:
                titleStr = "图片详情";
                break;
            case VIDEO:
                titleStr = "视频详情";
                break;
        }
        titleTv.setText(titleStr);
        findViewById(R.id.title_back_iv).setOnClickListener(new FinishClickListener(this));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_fl, PostDetailFragment.newInstance(post, listId, commentType,
                showKeyboard, hasMedia));
        // commitAllowingStateLoss lets the transaction run even after state has been saved, though
        // it may then be lost on restore.
        ft.commitAllowingStateLoss();

    }

    public static void start(Context context, PostBean post, int listId,
                             CommentList.COMMENT_TYPE commentType) {

        // The plain start never asks for the keyboard.
        startWithOptions(context, post, listId, commentType, false);
    }

    public static void startWithOptions(Context context, PostBean post, int listId,
                                        CommentList.COMMENT_TYPE commentType,
                                        boolean isShowKeyboard) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_POST_DATA, post);
        intent.putExtra(KEY_LIST_ID, listId);
        intent.putExtra(KEY_COMMENT_TYPE, commentType.name());
        intent.putExtra(KEY_IS_SHOW_KEYBOARD, isShowKeyboard);

        context.startActivity(intent);
    }

    @Override
    protected void initViews() {

    }


}
