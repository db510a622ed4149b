/*
 * Binds each comment row of a post's comment list: an optional group header, the author's avatar
 * and name, the time, the text with an optional clickable reply prefix, the praise count and
 * state, up to nine media thumbnails in three rows, and a nested preview of replies. Full binds go
 * through convert, while convertWithPayloads catches two payload strings and refreshes only the
 * praise and diss counts; the praise payload also floats a delayed "+1" bubble. The setters change
 * state that is read on the next bind, so rows must be rebound before the change shows. Avatar and
 * thumbnail taps go through listener objects fetched from view tags, which get the row's data
 * again on every bind.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.ui.adapter.CommentViewHolder;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.common.utils.ViewTagUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.ui.controller.ControllerManager;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.listeners.MediaPreviewLauncher;
import com.melnodex.oldboy.ui.listeners.OnUserClickListener;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.widget.ClickSpanTextView;
import com.melnodex.oldboy.ui.widget.ListLinearLayout;
import com.melnodex.oldboy.ui.widget.ToastBubble;
import com.melnodex.oldboy.utils.AppUtils;

import java.util.List;

/**
 * 评论adapter
 */
public class PostCommentAdapter extends CommonAdapter<CommentBean> {
    /**
     * Only PAYLOADS_ADDPRAISENUM and PAYLOADS_UPDATE_RES_DETAIL have branches in
     * convertWithPayloads; any other first payload, PAYLOADS_ADDDISSNUM included, goes to the
     * superclass bind.
     */
    public static final String PAYLOADS_ADDPRAISENUM = "payloads_addpraisenum";
    public static final String PAYLOADS_ADDDISSNUM = "payloads_adddissnum";
    public static final String PAYLOADS_UPDATE_RES_DETAIL = "payloads_update_res_detail";
    /**
     * 最热评论分组位置 0
     * 所有评论分组位置	1
     */
    private int hotIndex = 0;
    /**
     * If both indexes hold the same position, convert shows the hot header, because it checks
     * hotIndex first.
     */
    private int allIndex = 1;
    /**
     * 是否显示楼中楼评论
     */
    private boolean showReplies = true;
    /**
     * 显示查看原文
     */
    private boolean showLookAtSource = false;
    /**
     * Comment id this list is shown for; when it is 0 or less, or equals the replyee's cmtid, a
     * reply is shown as plain text without the reply prefix.
     */
    private int sourceCommentId;

    /**
     * 评论item背景颜色
     */
    private int backgroundColor;

    /**
     * Every row is inflated from item_post_detail_comment, and the background stays white until
     * setItemBackgroundColor is called.
     */
    public PostCommentAdapter(Activity activity, MelnodexList<CommentBean> datas, int sourceCommentId) {
        super(activity, datas, R.layout.item_post_detail_comment);
        this.sourceCommentId = sourceCommentId;
        this.backgroundColor = Color.rgb(0xff, 0xff, 0xff);
    }

    public void setShowReplies(boolean showReplies) {
        this.showReplies = showReplies;
    }

    public void setItemBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

    public void setAllIndex(int allIndex) {
        this.allIndex = allIndex;
    }

    public void setShowLookAtSource(boolean showLookAtSource) {
        this.showLookAtSource = showLookAtSource;
    }

    /**
     * Only the first payload is inspected; a null or empty list, or an unrecognised first payload,
     * takes the superclass path.
     */
    @Override
    protected void convertWithPayloads(CommentViewHolder holder, final CommentBean item, int position, List<Object> payloads) {
        if (payloads != null && payloads.size() > 0 && payloads.get(0) != null
                && payloads.get(0).equals(PAYLOADS_ADDPRAISENUM)) {
            final LinearLayout praiseLl = holder.getView(R.id.praise_ll);
            final TextView praiseTv = holder.getView(R.id.praise_tv);
            //是否点赞过
            boolean isPraised = PraiseController.isPraised(4, item.getId());
            //已点赞但数量为0时补上这一次
            if (isPraised && item.getPraisenum() == 0) {
                // The count is written back to the bean, so a praised comment reported with 0
                // shows 1 here and on later binds.
                item.setPraisenum(item.getPraisenum() + 1);
            }
            praiseTv.setText(NumberFormatter.format(item.getPraisenum()));
            praiseLl.setSelected(isPraised);
            //动画效果
            AppUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 50 ms after the counts are set; the activity is read at run time and
                    // the bubble is skipped if it is null by then.
                    Activity activity = PostCommentAdapter.this.activity;
                    if (activity == null) return;
                    ToastBubble toastBubble = new ToastBubble(activity);
                    toastBubble.setText("+1");
                    toastBubble.setTextColor(Color.argb(0xff, 0x00, 0xdc, 0x72));
                    // Anchors the green "+1" bubble to the praise layout, offset by 10 dp
                    // converted to pixels and negated.
                    toastBubble.show(praiseLl, -(int) DensityUtils.dp2px(10));
                }
            }, 50);
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null
                && payloads.get(0).equals(PAYLOADS_UPDATE_RES_DETAIL)){
            // Only the two count labels are refreshed from the bean; the praise selection state
            // and the rest of the row keep their current values.
            final TextView praiseTv = holder.getView(R.id.praise_tv);
            praiseTv.setText(NumberFormatter.format(item.getPraisenum()));

            final TextView dissTv = holder.getView(R.id.diss_tv);
            dissTv.setText(NumberFormatter.format(item.getDissnum()));
        } else {
            super.convertWithPayloads(holder, item, position, payloads);
        }
    }

    @Override
    protected void convert(CommentViewHolder holder, CommentBean item, final int position) {
        // Header and hot tag are set for every position, because a recycled row may still show
        // them from the position it was bound to before.
        if (hotIndex == position) {
            holder.setVisible(R.id.group_tv, true);
            holder.setText(R.id.group_tv, "最热评论");
            holder.setVisible(R.id.hot_tag_iv, true);
        } else if (allIndex == position) {
            holder.setVisible(R.id.group_tv, true);
            holder.setText(R.id.group_tv, "所有评论");
            holder.setVisible(R.id.hot_tag_iv, false);
        } else {
            holder.setVisible(R.id.group_tv, false);
            holder.setVisible(R.id.hot_tag_iv, false);
        }
        // The background is set before the null-item check, so even a row with no item gets the
        // configured colour.
        holder.getConvertView().setBackgroundColor(backgroundColor);

        // A null item ends the bind once the header and background are set.
        if (item == null) return;
        //头像和用户名
        if (item.getUser() != null) {
            holder.setText(R.id.username_tv, item.getUser().getName());
            ImageView headIv = holder.getView(R.id.head_iv);
            ImageLoaderUtils.displayImage(item.getUser().getPicurl(), headIv);
            // The click listener lives as a tag on the avatar view and only gets fresh data here,
            // so its data follows the row's current user.
            OnUserClickListener onUserClickListener = ViewTagUtils.getTag(holder.getView(R.id.head_iv), OnUserClickListener.class);
            onUserClickListener.setData(activity, item.getUser());
        }
        holder.setText(R.id.date_tv, ControllerManager.getInstance().formatTime(item.getTime()));
        //评论内容
        final TextView textTv = holder.getView(R.id.text_tv);
        /**
         * 引用评论显示条件
         * 1.sourceCommentId > 0
         * 2.item.getReplyee() != null且引用评论的cmtid > 0;否则当作普通评论设置
         * 3.item.getReplyee().getCmtid() != sourceCommentId; 与sourceCommentId相同时当作普通评论内容
         */
        if (sourceCommentId > 0 && item.getReplyee() != null && item.getReplyee().getCmtid() > 0
                && item.getReplyee().getCmtid() != sourceCommentId) {
            // Example: with sourceCommentId 10, a reply whose replyee cmtid is 12 gets the prefix,
            // while one with cmtid 10 goes to the plain-text branch.
            textTv.setVisibility(View.VISIBLE);

            // The text is built as 回复, then the replyee's name, a full-width colon and the comment
            // text; when the text is empty, only the prefix remains.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("回复");
            if (item.getReplyee() != null) {
                stringBuilder.append(item.getReplyee().getName());
            }
            stringBuilder.append("：");
            if (!StringUtils.isEmpty(item.getText())) {
                stringBuilder.append(item.getText());
            }
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            if (item.getReplyee() != null && item.getReplyee().getName() != null && item.getReplyee().getName().length() > 0) {
                // 回复 is two characters, so the name span starts at index 2; a three-character name
                // covers indexes 2 up to 5. The click span and the blue colour span share that
                // range, and an empty name gets neither.
                spannableString.setSpan(new UserNameSpan(item.getReplyee().getSuid(), item.getReplyee().getName()), 2, 2 + item.getReplyee().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0x51, 0xab, 0xe9)), 2, 2 + item.getReplyee().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //使用这个才能让setSpan的ClickableSpan生效
            textTv.setText(spannableString);
            // setMovementMethod makes the TextView clickable and long-clickable, so both are
            // switched back off right after.
            textTv.setMovementMethod(ClickSpanTextView.ClickSpanMovementMethod.getInstance());
            textTv.setClickable(false);
            textTv.setLongClickable(false);
        } else if (!StringUtils.isEmpty(item.getText())) {
            textTv.setVisibility(View.VISIBLE);
            textTv.setText(item.getText());
        } else {
            textTv.setVisibility(View.GONE);
        }

        //点赞
        final LinearLayout praiseLl = holder.getView(R.id.praise_ll);
        final TextView praiseTv = holder.getView(R.id.praise_tv);
        //是否点赞过
        boolean isPraised = PraiseController.isPraised(4, item.getId());
        // The praise layout's selection state follows PraiseController's record for this comment
        // id.
        praiseLl.setSelected(isPraised);
        //点赞
        praiseTv.setText(NumberFormatter.format(item.getPraisenum()));
        // Each bind attaches a new CommentClickListener holding this adapter and the item,
        // replacing the one left from the row's previous item.
        praiseLl.setOnClickListener(new CommentClickListener(PostCommentAdapter.this, item));

        //查看原文
        TextView lookAtSourceTv = holder.getView(R.id.look_at_source_tv);
        if (showLookAtSource) {
            lookAtSourceTv.setVisibility(View.VISIBLE);
            // PositionClickListener gets the adapter position captured at bind time.
            lookAtSourceTv.setOnClickListener(new PositionClickListener(PostCommentAdapter.this, position));
        } else {
            lookAtSourceTv.setVisibility(View.GONE);
        }
        //媒体
        View mediaRow1Ll = holder.getView(R.id.media_row1_ll);
        View mediaRow2Ll = holder.getView(R.id.media_row2_ll);
        View mediaRow3Ll = holder.getView(R.id.media_row3_ll);
        //聚合的媒体item容器
        mediaRow1Ll.setVisibility(View.GONE);
        mediaRow2Ll.setVisibility(View.GONE);
        mediaRow3Ll.setVisibility(View.GONE);
        holder.getView(R.id.media9_fl).setVisibility(View.GONE);
        holder.getView(R.id.media8_fl).setVisibility(View.GONE);
        holder.getView(R.id.media7_fl).setVisibility(View.GONE);
        holder.getView(R.id.media6_fl).setVisibility(View.GONE);
        holder.getView(R.id.media5_fl).setVisibility(View.GONE);
        holder.getView(R.id.media4_fl).setVisibility(View.GONE);
        holder.getView(R.id.media3_fl).setVisibility(View.GONE);
        holder.getView(R.id.media2_fl).setVisibility(View.GONE);
        holder.getView(R.id.media1_fl).setVisibility(View.GONE);

        if (item.getMedia() != null && item.getMedia().size() > 0) {

            // The cases fall through on purpose: a count of n binds media indexes n-1 down to 0
            // into frames n down to 1. Example: 5 items fill frames 5 to 1 and show rows 2 and 1,
            // and row 3 appears only from 7 items. A count above 9 matches no case, so every slot
            // stays hidden.
            switch (item.getMedia().size()) {
                case 9:
                    bindMediaItem(item, 8, holder.getView(R.id.media9_iv), holder.getView(R.id.media9_video_iv));
                    holder.getView(R.id.media9_fl).setVisibility(View.VISIBLE);
                case 8:
                    bindMediaItem(item, 7, holder.getView(R.id.media8_iv), holder.getView(R.id.media8_video_iv));
                    holder.getView(R.id.media8_fl).setVisibility(View.VISIBLE);
                case 7:
                    bindMediaItem(item, 6, holder.getView(R.id.media7_iv), holder.getView(R.id.media7_video_iv));
                    holder.getView(R.id.media7_fl).setVisibility(View.VISIBLE);
                    mediaRow3Ll.setVisibility(View.VISIBLE);
                case 6:
                    bindMediaItem(item, 5, holder.getView(R.id.media6_iv), holder.getView(R.id.media6_video_iv));
                    holder.getView(R.id.media6_fl).setVisibility(View.VISIBLE);
                case 5:
                    bindMediaItem(item, 4, holder.getView(R.id.media5_iv), holder.getView(R.id.media5_video_iv));
                    holder.getView(R.id.media5_fl).setVisibility(View.VISIBLE);
                case 4:
                    bindMediaItem(item, 3, holder.getView(R.id.media4_iv), holder.getView(R.id.media4_video_iv));
                    holder.getView(R.id.media4_fl).setVisibility(View.VISIBLE);
                    mediaRow2Ll.setVisibility(View.VISIBLE);
                case 3:
                    bindMediaItem(item, 2, holder.getView(R.id.media3_iv), holder.getView(R.id.media3_video_iv));
                    holder.getView(R.id.media3_fl).setVisibility(View.VISIBLE);
                case 2:
                    bindMediaItem(item, 1, holder.getView(R.id.media2_iv), holder.getView(R.id.media2_video_iv));
                    holder.getView(R.id.media2_fl).setVisibility(View.VISIBLE);
                case 1:
                    bindMediaItem(item, 0, holder.getView(R.id.media1_iv), holder.getView(R.id.media1_video_iv));
                    holder.getView(R.id.media1_fl).setVisibility(View.VISIBLE);
                    mediaRow1Ll.setVisibility(View.VISIBLE);
                    break;
            }
        }
        //楼中楼
        if (!showReplies || item.getReply() == null || item.getReply().size() == 0) {
            //不显示或没有楼中楼item,隐藏楼中楼容器
            holder.setVisible(R.id.comment_ll, false);
            // Returning here also skips attaching the click listener on the reply container.
            return;
        }

        holder.setVisible(R.id.comment_ll, true);
        // A tap on the reply container is handled with this row's position and comment.
        holder.setOnClickListener(R.id.comment_ll, new CommentItemClickListener(PostCommentAdapter.this, position, item));

        ListLinearLayout listLinearLayout = holder.getView(R.id.comment_ll);
        // The reply adapter is created once per container and reused on later binds, receiving the
        // new comment through setComment.
        if (listLinearLayout.getAdapter() != null) {
            // When the existing adapter counts one more row than there are replies,
            // notifyRangeChanged is called with 0 and the reply count; any other count triggers a
            // full refresh. Example: 3 replies with an adapter count of 4 refresh from row 0 over
            // 3 rows.
            if (listLinearLayout.getAdapter().getCount() == item.getReply().size() + 1) {
                ((HotCommentPreviewAdapter) listLinearLayout.getAdapter()).setComment(item);
                listLinearLayout.notifyRangeChanged(0, item.getReply().size());
            } else {
                //刷新
                ((HotCommentPreviewAdapter) listLinearLayout.getAdapter()).setComment(item);
                listLinearLayout.notifyDataSetChanged();
            }
        } else {
            listLinearLayout.setAdapter(new HotCommentPreviewAdapter(activity, item));
        }
    }

    /**
     * 绑定多图评论
     *
     * @param item      评论实体
     * @param mediaPos  position
     * @param imageView imageview
     * @param videoIv   videoIv
     */
    private void bindMediaItem(final CommentBean item, final int mediaPos, ImageView imageView, View videoIv) {
        // Returns without touching the views when the index is past the end of the list or the
        // entry is null.
        if (item == null || item.getMedia() == null || item.getMedia().size() <= mediaPos || item.getMedia().get(mediaPos) == null)
            return;
        // Entries are cast to PostMediaBean, and the video badge shows only when getVideo() is 1.
        videoIv.setVisibility(((PostMediaBean) item.getMedia().get(mediaPos)).getVideo() == 1 ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.displayImage(((PostMediaBean) item.getMedia().get(mediaPos)).getThumb(), imageView);
        // The preview launcher kept as a tag on the thumbnail gets the comment and this index, so
        // its data points at the tapped media.
        ViewTagUtils.getTag(imageView, MediaPreviewLauncher.class).setData(activity, item, mediaPos);
    }

    /**
     * Clickable span over the replyee's name. It starts UserDetailActivity with a UserBean holding
     * only suid and name, and only when the id is positive and the name is non-null.
     */
    private class UserNameSpan extends ClickableSpan {
        private int userId;
        private String userName;

        public UserNameSpan(int userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public void onClick(View widget) {
            if (activity == null) return;
            if (userId > 0 && userName != null) {
                UserBean userBean = new UserBean();
                userBean.setSuid(userId);
                userBean.setName(userName);
                UserDetailActivity.start(activity, userBean);
            }
        }

        /**
         * Keeps the span in the same blue as its ForegroundColorSpan and removes the default link
         * underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.rgb(0x51, 0xab, 0xe9));
            ds.setUnderlineText(false);
        }
    }

    public void setOnItemClickListener(OnPositionClickListener l) {
        this.positionListener = l;
    }

    OnPositionClickListener positionListener;

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    public void setOnMediaClickListener(OnMediaClickListener l) {
        this.mediaClickListener = l;
    }

    OnMediaClickListener mediaClickListener;

    /**
     * Callback that receives the tapped view, a position and the comment it belongs to.
     */
    public interface OnMediaClickListener {
        void onMediaClick(View view, int position, CommentBean comment);
    }

}
