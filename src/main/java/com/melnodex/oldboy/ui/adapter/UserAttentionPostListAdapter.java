/*
 * Binds post messages into list rows, using one layout per media count. Each row gets the author
 * header, time, labels, text, view count, praise, comment and share controls, and up to nine media
 * thumbnails. convert does the full bind, while onBindViewHolder intercepts partial refreshes
 * named by the PAYLOADS_ constants and updates only the praise count or the comment and share
 * labels. Listeners come from ViewTagUtils.obtainListener, which reuses one listener per view, and
 * praise state comes from PraiseController with sourceType fixed at 1. Posts whose censor status
 * blocks an action get that action's listener with a null post.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.common.utils.ViewTagUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.controller.ControllerManager;
import com.melnodex.oldboy.ui.controller.LongPressController;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.listeners.MediaPreviewLauncher;
import com.melnodex.oldboy.ui.listeners.OnPraiseClickListener;
import com.melnodex.oldboy.ui.listeners.OnUserClickListener;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.comment.CommentListAdapter;
import com.melnodex.oldboy.ui.widget.ListLinearLayout;

import com.melnodex.common.utils.StringUtils;

import java.util.List;

public class UserAttentionPostListAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * Passed to the praise and comment listeners as the row position; no code in this class
     * changes it from 0.
     */
    private int currentPosition = 0;

    /**
     * Each payload key is compared with the first payload in onBindViewHolder to choose which
     * partial refresh runs.
     */
    public static final String PAYLOADS_ADDPRAISENUM = "payloads_addpraisenum";

    public static final String PAYLOADS_ADDCOMMENTNUM = "payloads_addcommentnum";

    public static final String PAYLOADS_ADDSHARENUM = "payloads_addsharenum";

    private Activity activity;
    /**
     * Passed to PraiseController and to the click listeners; the constructor fixes it at 1.
     */
    private final int sourceType;
    public UserAttentionPostListAdapter(Activity act, List<MessageBean> data) {
        super(data);
        // Types 0 and 1 share one layout; types 2 to 9 each have their own.
        addItemType(0, R.layout.item_post_list1);
        addItemType(1, R.layout.item_post_list1);
        addItemType(2, R.layout.item_post_list2);
        addItemType(3, R.layout.item_post_list3);
        addItemType(4, R.layout.item_post_list4);
        addItemType(5, R.layout.item_post_list5);
        addItemType(6, R.layout.item_post_list6);
        addItemType(7, R.layout.item_post_list7);
        addItemType(8, R.layout.item_post_list8);
        addItemType(9, R.layout.item_post_list9);
        activity  =act;
        sourceType = 1;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if( position >= 0 && position<mData.size()){
            // Both the raw position and the position shifted by getCurrentInsertAdCount() must
            // fall inside mData. Otherwise nothing partial happens and the call falls through to
            // the full bind at the end.
            if(position -getCurrentInsertAdCount()>=0&& position -getCurrentInsertAdCount()<mData.size()) {
                MessageBean item = (MessageBean)mData.get(position - getCurrentInsertAdCount());
                if (item == null) {
                    return;
                }
                PostBean post = item.getPostData();
                if(post == null ){
                    return;
                }
                // Only the first payload is examined; an empty list or an unknown key also falls
                // through to the full bind.
                if (payloads != null && payloads.size() > 0 && payloads.get(0) != null
                        && payloads.get(0).equals(PAYLOADS_ADDPRAISENUM)) {
                    LinearLayout praiseLayout = (LinearLayout) holder.getView(R.id.praise_ll);
                    TextView praiseText = (TextView) holder.getView(R.id.praise_tv);

                    //是否点过赞，true 为是
                    boolean isHavePraise = PraiseController.hasPraised(sourceType, post.getId());
                    // A post the user has praised but whose count is still 0 is raised to 1, so a
                    // selected praise button never shows zero. This writes to the bean itself, so
                    // the raised count persists.
                    if (isHavePraise && post.getPrascnt()==0) {
                        post.setPrascnt(post.getPrascnt() + 1);
                    }
                    // Without a praise text view, the refresh ends before touching the count or
                    // the selected state.
                    if(praiseText ==null){
                        return;
                    }
                    //点赞数量
                    praiseText.setText(NumberFormatter.format(post.getPrascnt()));
                    // The layout's selected state mirrors whether this post has been praised.
                    praiseLayout.setSelected(isHavePraise);
                    return;
                } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null
                        && payloads.get(0).equals(PAYLOADS_ADDCOMMENTNUM)) {
                    //评论
                    holder.setText(R.id.comment_tv, "评论");
                    return;
                }else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null
                        && payloads.get(0).equals(PAYLOADS_ADDSHARENUM)) {
                    //分享
                    holder.setText(R.id.share_tv, "分享");
                    return;
                }
            }
        }
        // Every case not handled above, including calls with no payloads, gets a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    private void bindMedia(final PostBean bean, ImageView iv, ImageView playImateIV, final int p, int viewNumIndex) {
        // Nothing is bound when the play icon view, the post or its media list is missing, or when
        // the slot index is past the list's end; for example, a 2-item media list skips indices 2
        // and up.
        if (playImateIV == null || bean == null || bean.getMedia() == null) {
            return;
        }
        if( bean.getMedia().size() <= viewNumIndex){
            return;
        }
        PostMediaBean postOriginBean = (PostMediaBean) bean.getMedia().get(viewNumIndex);
        int isVideo = postOriginBean.getVideo();
        // The play icon shows only when the media entry's video flag is 1.
        playImateIV.setVisibility(isVideo == 1 ? View.VISIBLE : View.GONE);
        // The tag records which thumbnail the view already holds, so a recycled view showing the
        // same URL isn't reloaded, while one showing another URL is.
        if (!ViewTagUtils.hasTag(iv, postOriginBean.getThumb())) {
            ViewTagUtils.setTag(iv, postOriginBean.getThumb());
            //图片加载
            ImageLoaderUtils.displayImage(postOriginBean.getThumb(), iv);
        }
        // The view's reused preview listener is pointed at this post and slot index.
        ViewTagUtils.obtainListener(iv, MediaPreviewLauncher.class).setData(activity, bean, viewNumIndex);

        // A long press acts only for a logged-in admin; otherwise it returns false, leaving the
        // event unconsumed.
        iv.setOnLongClickListener(v -> {
            if (!UserManager.getInstance().isLogin() || !UserManager.getInstance().isAdmin()) {
                return false;
            }
            LongPressController.show(activity, bean.getId());
            return true;
        });
    }

    private void bindText(TextView txt, String text) {
        // Null or empty text hides the view instead of showing a blank line.
        if (!TextUtils.isEmpty(text)) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(text);
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    private void bindLabels(TextView txt, List<String> labels) {
        if (labels != null && labels.size() > 0) {
            txt.setVisibility(View.VISIBLE);
            // The labels follow a single '#', each preceded by a space, so ["a", "b"] gives "# a
            // b".
            StringBuilder labelText = new StringBuilder();
            labelText.append("#");
            for (String label : labels) {
                labelText.append(" ");
                labelText.append(label);
            }
            txt.setText(labelText.toString());
        } else {
            txt.setVisibility(View.GONE);
        }
    }


    private void bindUser(ImageView head_iv, TextView username_tv, PostBean bean) {
        // A missing user, or a suid of 0 or less, hides both views and binds nothing else.
        if (bean.getUser() == null || bean.getUser().getSuid() <= 0) {
            if(head_iv!=null){
                head_iv.setVisibility(View.GONE);
            }
            if(username_tv !=null){
                username_tv.setVisibility(View.GONE);
            }
            return;
        }
        // Both views are made visible again, since a recycled row may have hidden them.
        head_iv.setVisibility(View.VISIBLE);
        username_tv.setVisibility(View.VISIBLE);
        username_tv.setText(bean.getUser().getName());
        //防止被复用错位
        if (!StringUtils.isEmpty(bean.getUser().getIcon())) {
            if (!ViewTagUtils.hasTag(head_iv, bean.getUser().getIcon())) {
                ViewTagUtils.setTag(head_iv, bean.getUser().getIcon());
                ImageLoaderUtils.displayAuthorImage(bean.getUser().getIcon(), head_iv);
            }
        } else {
            // When the icon is empty, picurl is loaded instead, with the same tag check against
            // needless reloads.
            if (!ViewTagUtils.hasTag(head_iv, bean.getUser().getPicurl())) {
                ViewTagUtils.setTag(head_iv, bean.getUser().getPicurl());
                ImageLoaderUtils.displayAuthorImage(bean.getUser().getPicurl(), head_iv);
            }
        }
        //处理用户头像点击
        ViewTagUtils.obtainListener(head_iv, OnUserClickListener.class).setData(activity, bean.getUser());
    }


    /**
     * 计算三张图的盒子大小
     *
     * @param threeLayout
     */
    private void layoutThreeImages(View threeLayout) {
        if (threeLayout != null) {
            int sideSpace = DensityUtils.dip2px(activity, 10F);
            int contentSpace = AppInfo.WIDTH - sideSpace - sideSpace;
            // Integer division happens before the doubling. At 3 px per dp on a 1080 px screen,
            // contentSpace = 1080 - 30 - 30 = 1020 and contentHeight = 1020 / 3 * 2 - 3 = 677.
            int contentHeight = contentSpace / 3 * 2 - DensityUtils.dip2px(activity, 1F);

            ViewGroup.LayoutParams params = threeLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams mParams = null;
            // Existing margin params are reused unchanged, so the computed size and margins apply
            // only when the view had plain LayoutParams.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                mParams = (ViewGroup.MarginLayoutParams) params;
            } else {
                mParams = new ViewGroup.MarginLayoutParams(contentSpace, contentHeight);
                mParams.leftMargin = sideSpace;
                mParams.rightMargin = sideSpace;
            }

            threeLayout.setLayoutParams(mParams);
        }
    }


    /**
     * 绑定
     *
     * @param holder
     * @param bean
     */
    @Override
    protected void convert(BaseViewHolder holder, MessageBean bean, int position) {
        // A message without post data leaves the recycled row as it was.
        PostBean post = bean.getPostData();

        if (post == null) {
            return;
        }
        // Layouts without three_layout_ll pass null, which layoutThreeImages ignores.
        layoutThreeImages(holder.getView(R.id.three_layout_ll));

        //用户信息
        holder.setVisible(R.id.header_view, true);
        ImageView head_iv = holder.getView(R.id.head_iv);
        TextView username_tv = holder.getView(R.id.username_tv);
        bindUser(head_iv, username_tv, post);

        //隐藏右上角设置图标
        holder.getView(R.id.setting_iv).setVisibility(View.GONE);
        //隐藏右上角关注
        holder.setVisible(R.id.attention_tv, false);

        //进度条一直隐藏
        holder.setVisible(R.id.rl_upload_progress, false);

        //发布时间
        holder.setText(R.id.date_tv, ControllerManager.getInstance().formatTime(post.getTime()));
        //话题，标签
        TextView tag_tv = holder.getView(R.id.tag_tv);
        bindLabels(tag_tv, post.getLabels());

        //文字内容
        TextView text_tv = holder.getView(R.id.text_tv);
        bindText(text_tv, post.getText());

        holder.setText(R.id.view_count_tv, " " + NumberFormatter.format(post.getViewcnt()));
        //点赞，进行依次赋值 点赞，转发，评论
        LinearLayout praiseLayout = holder.getView(R.id.praise_ll);
        TextView praiseText = holder.getView(R.id.praise_tv);

        //是否点过赞，true 为是
        boolean isHavePraise = PraiseController.hasPraised(sourceType, post.getId());

        if (isHavePraise && post.getPrascnt()==0) {
            post.setPrascnt(post.getPrascnt() + 1);
        }
        //点赞数量
        praiseText.setText(NumberFormatter.format(post.getPrascnt()));

        praiseLayout.setSelected(isHavePraise);

        //分享
        TextView shareLayout = holder.getView(R.id.share_tv);
        //评论
        TextView CommentText = holder.getView(R.id.comment_tv);

        // Both labels are reset to fixed text on every bind, the same text the partial refreshes
        // write.
        shareLayout.setText("分享");
        CommentText.setText("评论");
        // Posts with censor status 4, 5, 6 or 8 get praise and comment listeners that do nothing.
        if(post.getCensor_status() != 8
                &&post.getCensor_status() != 6
                &&post.getCensor_status() != 4
                &&post.getCensor_status() != 5){


            //点赞、评论的点击处理
            ViewTagUtils
                    .obtainListener(praiseLayout, OnPraiseClickListener.class)
                    .setData(activity, praiseLayout, post, 1, sourceType, currentPosition);

            // The comment listener is told false and receives the current post, so it acts on this
            // row's post.
            ViewTagUtils.obtainListener(CommentText, PostListAdapter.CommentClickListener.class).setData(activity, false, currentPosition, post);
        } else {
            // A recycled row still holds the listeners of the post it showed before.
            ViewTagUtils.obtainListener(praiseLayout, OnPraiseClickListener.class).setData(activity, praiseLayout, null, 1, sourceType, currentPosition);
            ViewTagUtils.obtainListener(CommentText, PostListAdapter.CommentClickListener.class).setData(activity, false, currentPosition, null);
        }
        // Only a post with censor status 0 can be shared.
        if(post.getCensor_status() == 0){
            //分享
            ViewTagUtils.obtainListener(shareLayout, PostListAdapter.ShareClickListener.class).setData(activity, sourceType, position, post);
        } else {
            // Any status other than 0 keeps the share listener but gives it a null post. The share
            // listener receives the adapter position, whereas praise and comment receive
            // currentPosition.
            ViewTagUtils.obtainListener(shareLayout, PostListAdapter.ShareClickListener.class).setData(activity, sourceType, position, null);
        }

        // The cases have no break, so type n binds slots n down to 1 with media indices n-1 down
        // to 0; for example, type 3 binds img3, img2 and img1 with indices 2, 1 and 0. Type 0, or
        // any value outside 1 to 9, binds no media.
        switch (post.getItemType()) {
            case 9:
                ImageView iv9 = holder.getView(R.id.img9_iv);
                ImageView playImateIV9 = holder.getView(R.id.img9_video_iv);
                bindMedia(post, iv9, playImateIV9, position, 8);
            case 8:
                ImageView iv8 = holder.getView(R.id.img8_iv);
                ImageView playImateIV8 = holder.getView(R.id.img8_video_iv);
                bindMedia(post, iv8, playImateIV8, position, 7);
            case 7:
                ImageView iv7 = holder.getView(R.id.img7_iv);
                ImageView playImateIV7 = holder.getView(R.id.img7_video_iv);
                bindMedia(post, iv7, playImateIV7, position, 6);
            case 6:
                ImageView iv6 = holder.getView(R.id.img6_iv);
                ImageView playImateIV6 = holder.getView(R.id.img6_video_iv);
                bindMedia(post, iv6, playImateIV6, position, 5);
            case 5:
                ImageView iv5 = holder.getView(R.id.img5_iv);
                ImageView playImateIV5 = holder.getView(R.id.img5_video_iv);
                bindMedia(post, iv5, playImateIV5, position, 4);
            case 4:
                ImageView iv4 = holder.getView(R.id.img4_iv);
                ImageView playImateIV4 = holder.getView(R.id.img4_video_iv);
                bindMedia(post, iv4, playImateIV4, position, 3);
            case 3:
                ImageView iv3 = holder.getView(R.id.img3_iv);
                ImageView playImateIV3 = holder.getView(R.id.img3_video_iv);
                bindMedia(post, iv3, playImateIV3, position, 2);
            case 2:
                ImageView iv2 = holder.getView(R.id.img2_iv);
                ImageView playImateIV2 = holder.getView(R.id.img2_video_iv);
                bindMedia(post, iv2, playImateIV2, position, 1);
            case 1:
                ImageView iv1 = holder.getView(R.id.img1_iv);
                ImageView playImateIV1 = holder.getView(R.id.img1_video_iv);
                bindMedia(post, iv1, playImateIV1, position, 0);
        }

        //评论列表
        ListLinearLayout msgList_ll = holder.getView(R.id.upload_comment_list_ll);
        // A new CommentListAdapter is built for the post on every bind, replacing the one left
        // from the row's previous post.
        msgList_ll.setAdapter(new CommentListAdapter(activity, post));

    }

}
