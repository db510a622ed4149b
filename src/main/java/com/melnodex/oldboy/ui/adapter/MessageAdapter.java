/*
 * Binds the user's reminder messages (follows, likes, comments, replies, system notices and
 * others) into list rows. A full bind goes through convert. It sets the sender avatar and name,
 * the unread dot and the time. It also builds an action phrase from the message's act plus a
 * content-type word, then fills in the text and up to nine media thumbnails spread over two rows.
 * Each thumbnail is filled by showMedia, which also registers a preview launcher on it. A partial
 * bind carrying PAYLOAD_UPDATE_NEW_MESSAGE refreshes only the unread dot, so callers can clear it
 * without reloading images. The host activity is kept for opening profile pages and previews.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.utils.ViewTagUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.controller.ControllerManager;
import com.melnodex.oldboy.ui.listeners.MediaPreviewLauncher;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的提醒消息
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * Payload that callers send with a change notification to redraw only the unread dot; it is
     * matched case-insensitively against the first payload's toString.
     */
    public static final String PAYLOAD_UPDATE_NEW_MESSAGE = "payload_update_new_message";

    private Activity activity;

    /**
     * The activity may be null; the click handlers check it before starting a profile page.
     */
    public MessageAdapter(Activity activity, List<MessageBean> list) {
        super(R.layout.item_list_my_message, list);
        this.activity = activity;
    }

    /**
     * For an in-range position whose first payload matches PAYLOAD_UPDATE_NEW_MESSAGE, only
     * dock_tv is reset from isNew. Every other case falls through to the base class for a full
     * bind, including out-of-range positions, empty payloads and other payloads. The bounds check
     * guards the mData.get call.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if(position >= 0 && position < mData.size()) {
            if (payloads.size() > 0 && payloads.get(0) != null//更改新的红点
                    && payloads.get(0).toString().equalsIgnoreCase(PAYLOAD_UPDATE_NEW_MESSAGE)) {
                MessageBean bean = mData.get(position);
                if (bean != null) {
                    holder.setVisible(R.id.dock_tv,bean.isNew());
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Rows are recycled, so the views set here are written on every bind to drop state left by a
     * previous message. Media rows and frames are hidden before any are shown again. A message
     * with no act is left as the recycled view had it.
     */
    @Override
    protected void convert(BaseViewHolder holder, MessageBean messageBean, int position) {
        if (messageBean!=null && messageBean.getAct()!=null) {
            // System messages and messages with no sender hide the avatar; otherwise the avatar is
            // loaded and tapping it opens the sender's profile.
            if (messageBean.getFrom()!=null && !messageBean.getAct().equalsIgnoreCase("system")) {
                ImageLoaderUtils.displayAuthorImage(messageBean.getFrom().getPicurl(),
                        holder.getView(R.id.author_iv));
                holder.getView(R.id.author_iv).setOnClickListener(v -> {
                    // The sender is read again at click time, because the listener runs long after
                    // this bind call.
                    if (activity!=null && messageBean.getFrom() != null)
                        UserDetailActivity.start(activity, new UserBean(messageBean.getFrom().getSuid()));
                });
                holder.getView(R.id.author_iv).setVisibility(View.VISIBLE);

            } else {
                holder.getView(R.id.author_iv).setVisibility(View.GONE);

            }
            //是否显示未读icon
            holder.setVisible(R.id.dock_tv,messageBean.isNew());

            //消息时间
            holder.setText(R.id.message_time_tv, ControllerManager.getInstance().formatTime(messageBean.getDate()));
            // System messages show an empty name; a missing sender or a missing name also gives
            // "".
            boolean isSystem = messageBean.getAct().equalsIgnoreCase("system");//系统消息不显示作者名字
            String authorName = isSystem ?
                    "" : (messageBean.getFrom()!=null && messageBean.getFrom().getName()!=null ? messageBean.getFrom().getName() : "");
            TextView tvAuthorName = (TextView)holder.getView(R.id.author_name_tv);

            holder.setText(R.id.author_name_tv, authorName);
            holder.getView(R.id.author_name_tv).setOnClickListener(
                    v -> {
                        if (activity!=null && messageBean.getFrom() != null)
                            UserDetailActivity.start(activity, new UserBean(messageBean.getFrom().getSuid()));
                    }
            );

            // By default the follow tag is hidden and the name gets 8dp of left padding.
            // follow_post messages show the tag and cut the padding to 5dp.
            holder.setGone(R.id.tv_attention, false); //关注标签
            tvAuthorName.setPadding((int)DensityUtils.dpToPx(8), 0, 0, 0);
            if(0 == messageBean.getAct().compareToIgnoreCase("follow_post")){
                holder.setGone(R.id.tv_attention, true);
                tvAuthorName.setPadding((int)DensityUtils.dpToPx(5), 0, 0, 0);
            }

            // Builds the action phrase, then the content-type word is appended below; for example
            // act "praise" on a post gives "赞了我的" + "帖子". An unknown act leaves only the type
            // word.
            StringBuilder sb = new StringBuilder();
            if(messageBean.getAct().equalsIgnoreCase("follow")){
                sb.append("关注了我");
            }else if(messageBean.getAct().equalsIgnoreCase("praise")){
                sb.append("赞了我的");
            }else if(messageBean.getAct().equalsIgnoreCase("diss")){
                sb.append("踩了我的");
            }else if (messageBean.getAct().equalsIgnoreCase("share")){
                sb.append("分享了我的");
            } else if (messageBean.getAct().equalsIgnoreCase("comment")){
                sb.append("评论了我的");
            } else if (messageBean.getAct().equalsIgnoreCase("reply")){
                sb.append("回复了我的");
            } else if (messageBean.getAct().equalsIgnoreCase("follow_post")){
                sb.append("发了一个");
            }

            // Picks the text and media by content type. A type whose payload object is null
            // matches no branch, so the text stays empty and the media stays null. Posts and
            // comments supply their own media lists, while a single video or picture is wrapped
            // into a one-element list.
            String text = "";
            List<PostMediaBean> media_data_array = null;

            if(messageBean.getType() == MessageBean.TYPE_POST.code() && messageBean.getPostData()!=null){
                sb.append("帖子");
                media_data_array =  messageBean.getPostData().getMedia();
                text = messageBean.getPostData().getText();
            }else if(messageBean.getType() == MessageBean.TYPE_VIDEO.code() && messageBean.getMediaData()!=null){
                sb.append("视频");
                text = messageBean.getMediaData().getName();
                if (messageBean.getMediaData()!=null) {
                    media_data_array = new ArrayList<>();
                    media_data_array.add(messageBean.getMediaData());
                }
            }else if(messageBean.getType() == MessageBean.TYPE_PIC.code() && messageBean.getMediaData()!=null){
                sb.append("图片");
                text = messageBean.getMediaData().getName();
                if (messageBean.getMediaData()!=null) {
                    media_data_array = new ArrayList<>();
                    media_data_array.add(messageBean.getMediaData());
                }
            } else if (messageBean.getType() == MessageBean.TYPE_COMMENT.code() && messageBean.getCommentData()!=null) {
                sb.append("评论");
                text = messageBean.getCommentData().getText();
                media_data_array = messageBean.getCommentData().getMedia();
            }

            // Empty text hides the line, so the row collapses instead of leaving a blank gap.
            if(TextUtils.isEmpty(text)){
                holder.getView(R.id.message_text_tv).setVisibility(View.GONE);
            }else{
                holder.setVisible(R.id.message_text_tv, true);
                holder.setText(R.id.message_text_tv, text);
            }

            holder.setText(R.id.message_type_tv, sb.toString());

            // Both media rows start hidden. The switch below shows media1_ll for any count and
            // media2_ll only for six or more.
            holder.setGone(R.id.media1_ll, false);
            holder.setGone(R.id.media2_ll, false);
            // All nine frames are hidden first, so frames beyond the current count stay hidden
            // after a row is recycled.
            if(media_data_array != null && media_data_array.size() != 0){
                holder.setGone(R.id.media1_fl, false);
                holder.setGone(R.id.media2_fl, false);
                holder.setGone(R.id.media3_fl, false);
                holder.setGone(R.id.media4_fl, false);
                holder.setGone(R.id.media5_fl, false);
                holder.setGone(R.id.media6_fl, false);
                holder.setGone(R.id.media7_fl, false);
                holder.setGone(R.id.media8_fl, false);
                holder.setGone(R.id.media9_fl, false);
                // 按数量从后往前依次显示，最多9个
                switch (Math.min(media_data_array.size(), 9)){
                    case 9:
                        showMedia(media_data_array, holder.getView(R.id.media9_iv), holder.getView(R.id.media9_video_iv), 8);
                        holder.setVisible(R.id.media9_fl, true);
                    case 8:
                        showMedia(media_data_array, holder.getView(R.id.media8_iv), holder.getView(R.id.media8_video_iv), 7);
                        holder.setVisible(R.id.media8_fl, true);
                    case 7:
                        showMedia(media_data_array, holder.getView(R.id.media7_iv), holder.getView(R.id.media7_video_iv), 6);
                        holder.setVisible(R.id.media7_fl, true);
                    case 6:
                        showMedia(media_data_array, holder.getView(R.id.media6_iv), holder.getView(R.id.media6_video_iv), 5);
                        holder.setVisible(R.id.media6_fl, true);
                        holder.setVisible(R.id.media2_ll, true);
                    case 5:
                        showMedia(media_data_array, holder.getView(R.id.media5_iv), holder.getView(R.id.media5_video_iv), 4);
                        holder.setVisible(R.id.media5_fl, true);
                    case 4:
                        showMedia(media_data_array, holder.getView(R.id.media4_iv), holder.getView(R.id.media4_video_iv), 3);
                        holder.setVisible(R.id.media4_fl, true);
                    case 3:
                        showMedia(media_data_array, holder.getView(R.id.media3_iv), holder.getView(R.id.media3_video_iv), 2);
                        holder.setVisible(R.id.media3_fl, true);
                    case 2:
                        showMedia(media_data_array, holder.getView(R.id.media2_iv), holder.getView(R.id.media2_video_iv), 1);
                        holder.setVisible(R.id.media2_fl, true);
                    case 1:
                        showMedia(media_data_array, holder.getView(R.id.media1_iv), holder.getView(R.id.media1_video_iv), 0);
                        holder.setVisible(R.id.media1_fl, true);
                        holder.setVisible(R.id.media1_ll, true);
                        break;
                }
            }
        }

    }

    /**
     * Loads the thumbnail at index into media_iv and shows the video badge when that item's video
     * flag is 1. It then registers a MediaPreviewLauncher on the image through ViewTagUtils, with
     * the activity, a PostBean holding the whole list, and index. A null entry at index leaves
     * that slot as it was.
     */
    private void showMedia(List<PostMediaBean> media_data_array, ImageView media_iv, ImageView media_video_iv, int index) {
        if (media_data_array != null && media_data_array.get(index) != null
                && media_iv != null) {
            // This PostBean only carries the media list to the preview launcher.
            PostBean postBean = new PostBean();
            postBean.setMedia(media_data_array);
            ImageLoaderUtils.displayImage(media_data_array.get(index).getThumb(), media_iv);
            media_iv.setVisibility(View.VISIBLE);
            media_video_iv.setVisibility(
                    media_data_array.get(index).getVideo() == 1 ? View.VISIBLE : View.GONE);
            ViewTagUtils.obtain(media_iv, MediaPreviewLauncher.class).preview(activity, postBean, index);
        }
    }

}
