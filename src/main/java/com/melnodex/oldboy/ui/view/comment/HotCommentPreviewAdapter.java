/*
 * Fills a linear list view with previews of a comment's replies, plus one extra row at the end
 * that shows a tinted label with the reply count. Each reply row shows the author's name, an image
 * marker when the reply's first media entry exists, and the reply text. The name is a clickable
 * span that opens that user's detail screen. setComment swaps both the comment and the list the
 * rows are bound from.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.CommentPreviewData;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.widget.ClickSpanTextView;
import com.melnodex.oldboy.ui.widget.ListLinearLayout;

/**
 * 热门评论预览
 */

public class HotCommentPreviewAdapter extends ListLinearLayout.BaseListAdapter<CommentPreviewData> {

    private CommentBean comment;

    public HotCommentPreviewAdapter(Context context, @NonNull CommentBean comment){
        // getReply is called before anything is stored, so comment must not be null, and its reply
        // list becomes the base adapter's data list.
        super(context, comment.getReply());
        this.comment = comment;
    }

    private CharSequence buildHeaderText(int sizeA){
        SpannableString text = new SpannableString("查看" + sizeA + "条评论");
        text.setSpan(new ForegroundColorSpan(Color.rgb(81, 171, 233)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return text;
    }

    public void setComment(CommentBean comment){
        this.comment = comment;

        // Keeps the comment and dataList in step, because bindView and the count label both read
        // dataList.
        this.dataList = comment.getReply();
    }

    @Override
    public int getCount() {
        // Adds one row beyond the replies. With 3 replies the count is 4, and position 3 becomes
        // the label row.
        return super.getCount() + 1;
    }

    @Override
    public void bindView(int position, View childView) {
        super.bindView(position, childView);

        // Any position at or past the reply count is the label row. It reuses the reply layout but
        // has its padding removed.
        if (position >= dataList.size()) {
            TextView contentView = (TextView) childView.findViewById(R.id.content_tv);
            contentView.setText(buildHeaderText(dataList.size()));
            contentView.setMovementMethod(ClickSpanTextView.ClickSpanMovementMethod.getInstance());
            // setMovementMethod makes a TextView clickable and long-clickable, so both flags are
            // switched off again afterwards.
            contentView.setClickable(false);
            contentView.setLongClickable(false);

            childView.setPadding(0, 0, 0, 0);
        } else {
            CommentPreviewData preview = (CommentPreviewData) dataList.get(position);

            // A row whose preview or user is null keeps the inflated layout and gets no text set.
            if (preview != null && preview.getUser() != null) {
                TextView contentView = (TextView) childView.findViewById(R.id.content_tv);
                contentView.setText(buildPreviewText(preview));
                contentView.setMovementMethod(ClickSpanTextView.ClickSpanMovementMethod.getInstance());
                contentView.setClickable(false);
                contentView.setLongClickable(false);
            }
        }
    }

    @SuppressLint("ViewHolder")
    @Override
    public View newView(int position, View view, ViewGroup viewGroup) {
        view = View.inflate(context, R.layout.item_post_detail_hot_comment, null);
        bindView(position, view);

        return view;
    }

    private CharSequence buildPreviewText(CommentPreviewData preview){
        if(preview == null){
            return "";
        }

        String userName = "";
        UserBean user = preview.getUser();
        if(user != null){
            if(user.getName() != null){
                userName = user.getName();
            }
        }

        StringBuilder content = new StringBuilder();
        // The colon is appended even when the name is empty. In that case the span below covers 0
        // to 0, and nothing is clickable.
        content.append(userName).append("：");

        // Only the first media entry is checked, so a list whose first entry is null gets no image
        // marker.
        if(preview.getMedia() != null && preview.getMedia().size() > 0 && preview.getMedia().get(0) != null){
            content.append("[图片]");
        }
        if(preview.getText() != null){
            content.append(preview.getText());
        }

        SpannableString builder = new SpannableString(content.toString());
        // The span covers exactly the name characters. For a 4-character name it covers indices 0
        // to 4, and the colon and text stay plain.
        builder.setSpan(new UserNameSpan(user), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private class UserNameSpan extends ClickableSpan {

        private UserBean user;

        public UserNameSpan(UserBean user){
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if(context != null && user != null){
                UserDetailActivity.start(context, user);
            }
        }

        @Override
        public void updateDrawState(TextPaint p) {
            super.updateDrawState(p);

            // Replaces the default link colour with the same blue as the count label and removes
            // the underline.
            p.setColor(Color.rgb(81, 171, 233));
            p.setUnderlineText(false);
        }
    }
}
