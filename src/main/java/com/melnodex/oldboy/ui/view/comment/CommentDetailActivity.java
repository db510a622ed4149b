/*
 * Hosts a comment's detail screen. start() packs the list id, the comment type's name, the post
 * ids, a flag and the Parcelable comment into Intent extras. initData reads them back through
 * readIntentExtras and stops the activity if they are invalid; otherwise it styles the title bar,
 * wires its two buttons and places a CommentDetailFragment in content_fl. showSettingsPopup and
 * showReportPopup build bottom popups and hand this activity and the popup to separate listener
 * classes.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.popup.BottomPopupWindow;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class CommentDetailActivity extends BaseActivity {

    /**
     * These keys are shared by start() and readIntentExtras(), so a key changed in one place must
     * change in both.
     */
    private static final String keyCommentData = "key_comment_data";
    private static final String keyCommentType = "key_comment_type";
    private static final String keyPostId = "key_post_id";
    private static final String keyPostSuid = "key_post_suid";
    private static final String keyListId = "key_list_id";
    private static final String keyLookAtSource = "key_look_at_source";

    CommentBean comment;

    private int listId;
    private int postId;
    private int postSuid;
    private CommentList.COMMENT_TYPE commentType;
    private boolean lookAtSource;

    @SuppressWarnings("ConstantConditions")
    private boolean readIntentExtras() {
        comment = getIntent().getParcelableExtra(keyCommentData);
        // A missing post id defaults to -1 and fails the check below. postSuid also defaults to -1
        // but is never checked, and a missing list id defaults to 0, which passes.
        postId = getIntent().getIntExtra(keyPostId, -1);
        postSuid = getIntent().getIntExtra(keyPostSuid, -1);
        // Enum.valueOf runs before the validation check, so the type extra must be present and
        // name an existing COMMENT_TYPE constant, or this line throws.
        commentType = CommentList.COMMENT_TYPE.valueOf(getIntent().getStringExtra(keyCommentType));
        listId = getIntent().getIntExtra(keyListId, 0);
        lookAtSource = getIntent().getBooleanExtra(keyLookAtSource, false);

        // For example, an Intent with no post id gives postId = -1, so the toast is shown and
        // false is returned.
        if (comment == null || postId < 0 || listId < 0) {
            ToastUtils.show("打开评论详情页面失败");
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void initData(Bundle savedInstanceState) {
        // The early return stops the fragment from being built with invalid extras once finish()
        // has been requested.
        if (!readIntentExtras()) {
            finish();
            return;
        }

        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);

        TextView titleTV = (TextView) findViewById(R.id.title_name_tv);
        titleTV.setText("评论详情");

        findViewById(R.id.title_back_iv).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.title_comment_setting_iv).setOnClickListener(new ActionClickListener(this));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CommentDetailFragment commentDetailFragment =
                CommentDetailFragment.newInstance(listId, commentType, postId, postSuid, comment, lookAtSource);
        ft.replace(R.id.content_fl, commentDetailFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost that this replacement may be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    public static void start(Context context, int listId, CommentList.COMMENT_TYPE type,
                             int postId, int postSuid, CommentBean comment, boolean lookAtSource) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle b = new Bundle();
        b.putInt(keyListId, listId);
        // The type is stored by name() because readIntentExtras turns it back into the enum with
        // valueOf.
        b.putString(keyCommentType, type.name());
        b.putInt(keyPostId, postId);
        b.putInt(keyPostSuid, postSuid);
        b.putBoolean(keyLookAtSource, lookAtSource);
        b.putParcelable(keyCommentData, comment);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    /**
     * Each of the share, report and cancel rows gets a listener that holds the popup, so that
     * row's action can act on the popup it belongs to.
     */
    final void showSettingsPopup() {

        View contentView = View.inflate(this, R.layout.item_comment_setting_pop, null);

        BottomPopupWindow popupWindow =
                new BottomPopupWindow.Builder(this).setContentView2(contentView).build();

        contentView.findViewById(R.id.share_tv)
                .setOnClickListener(new DismissDialogClickListener(this, popupWindow));

        contentView.findViewById(R.id.report_tv)
                .setOnClickListener(new ConfirmDismissClickListener(this, popupWindow));

        contentView.findViewById(R.id.cancel_tv)
                .setOnClickListener(new DismissClickListener(this, popupWindow));

        popupWindow.show();
    }

    void showReportPopup(final CommentBean comment) {
        // A null comment means nothing is reported, so no popup is shown.
        if (comment == null) {
            return;
        }

        View contentView = View.inflate(this, R.layout.popup_post_list_report, null);

        final BottomPopupWindow popupWindow = new BottomPopupWindow.Builder(this).setContentView2(contentView).build();
        popupWindow.show();

        final TextView eroticismTv = (TextView) contentView.findViewById(R.id.eroticism_tv);
        final TextView politicsTv = (TextView) contentView.findViewById(R.id.politics_tv);
        final TextView vulgarTv = (TextView) contentView.findViewById(R.id.vulgar_tv);
        final TextView rubbishTv = (TextView) contentView.findViewById(R.id.rubbish_tv);

        // The first reason is selected on open, matching the initial index 0 below.
        eroticismTv.setSelected(true);

        // A one-element array lets both listener objects share one mutable index, which a plain
        // int would not, because the int would be copied into each listener.
        final int[] reasonIndex = new int[]{0};

        // A single listener instance serves all four reason views and is given every view, so it
        // can handle selection across the whole group.
        ReportReasonClickListener t;
        t = new ReportReasonClickListener(this, eroticismTv, politicsTv, vulgarTv, rubbishTv, reasonIndex);
        eroticismTv.setOnClickListener(t);
        politicsTv.setOnClickListener(t);
        vulgarTv.setOnClickListener(t);
        rubbishTv.setOnClickListener(t);

        contentView.findViewById(R.id.submit_tv).setOnClickListener(
                new ReportCommentListener(this, comment, reasonIndex, popupWindow)
        );
    }

}
