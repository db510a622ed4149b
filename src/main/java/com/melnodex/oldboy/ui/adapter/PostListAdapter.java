/*
 * Binds a list of posts, picking one of nine media-grid layouts by item type and filling in the
 * author header, the follow or settings control, labels, text, counters, upload or censor status
 * and the inline comments. convert does the full bind. onBindViewHolder looks at the first payload
 * string and redraws only the praise count, upload progress, upload state or follow button,
 * leaving everything else as bound. The nested click listeners are fetched per view through
 * ViewTagUtils.getTagObject and re-armed with the current post on every bind, so a recycled row
 * acts on the post it now shows. The constructor records a pending upload from UploadManager and
 * registers this adapter for upload callbacks. onUploadSuccess and showUploadError report
 * outcomes, sharing the static pendingUploads and the uploadIndex that convert sets.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.common.utils.ViewTagUtils;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.module.dialog.CustomAlertDialog;
import com.melnodex.oldboy.popup.BottomPopupWindow;
import com.melnodex.oldboy.popup.CenterPopupWindow;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UploadBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.IllegalReportLimiter;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.CommentViewEvent;
import com.melnodex.oldboy.event.message.RefreshEvent2;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.controller.ControllerManager;
import com.melnodex.oldboy.ui.controller.FollowController;
import com.melnodex.oldboy.ui.controller.LongPressController;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.listeners.MediaPreviewLauncher;
import com.melnodex.oldboy.ui.listeners.OnPraiseClickListener;
import com.melnodex.oldboy.ui.listeners.OnUserClickListener;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.comment.CommentListAdapter;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.ui.widget.ListLinearLayout;
import com.melnodex.oldboy.ui.widget.SimpleRoundProgress;

import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 帖子列表的 adapter，按媒体数量使用不同的 item 布局，并显示上传与审核状态。
 */

public class PostListAdapter extends BaseMultiItemQuickAdapter<PostBean, BaseViewHolder> {

    /**
     * Payload keys compared against payloads.get(0) in onBindViewHolder; only the first payload of
     * a notification is ever examined. A key with no branch there, such as the diss key, falls
     * through to the superclass bind.
     */
    public static final String PAYLOADS_ADDPRAISENUM = "payloads_addpraisenum";
    public static final String PAYLOADS_ADDCOMMENTNUM = "payloads_addcommentnum";
    public static final String PAYLOADS_ADDSHARENUM = "payloads_addsharenum";
    public static final String PAYLOADS_ADDDISSNUM = "payloads_adddissnum";
    public static final String PAYLOADS_UPDATE_RES_DETAIL = "payloads_update_res_detail";
    public static final String PAYLOADS_UPDATE_UPLOAD_PROGRESS = "payloads_update_upload_progress";
    /**
     * Selects the upload-state branch of onBindViewHolder, which redraws the status text and swaps
     * between spinner and progress ring according to the post's censor status.
     */
    private static final String PAYLOADS_UPLOAD_STATE = "payloads_upload_state";
    public static final String PAYLOADS_UER_FOLLOW = "payloads_uer_follow";
    public static final String PAYLOADS_DELETE = "payloads_delete";
    /**
     * Supplies resources, dialogs and popups, and is copied into every click listener at bind
     * time.
     */
    private Activity activity;
    private boolean isUserHome;
    /**
     * When false, bindUploadStatus hides both status views, and user-home rows hide their settings
     * and cancel controls.
     */
    private boolean isCensorMode;
    private PostActionListener actionListener;
    /**
     * Created lazily by addSelectedPosition, so null means no position has been selected.
     */
    private Set<Integer> selectedPositions;
    /**
     * Comes from the constructor's isForbidSetting. Outside user home it shows the settings icon
     * instead of the follow button. It is also handed to CommentClickListener as that listener's
     * isUserHome flag.
     */
    private boolean showSettings = false;
    private int sourceType;
    /**
     * Copied into the listeners during bind, so a change through setUploadPaused reaches only rows
     * bound after it.
     */
    private boolean uploadPaused = false;
    /**
     * Row position of the most recently bound post in censor state 4 or 6; onUploadSuccess counts
     * this many entries back from the end of the upload list.
     */
    int uploadIndex = 0;
    /**
     * Static, so every adapter instance reads and replaces the same media list of the upload being
     * tracked.
     */
    private static List<LocalMedia> pendingUploads;
    /**
     * Starts at 1 and decides the praise lookup, whether share works and which report type is
     * sent.
     */
    private int dataType;

    /**
     * Item types 0 and 1 share item_post_list1 and each type from 2 to 9 has its own layout. The
     * fall-through switch in convert fills slots 1..n for type n, so type n carries n media slots,
     * and type 0 has none.
     */
    public PostListAdapter(Activity activity, @Nullable List<PostBean> data, boolean isUserHome, boolean isCensorMode, int sourceType, boolean isForbidSetting) {
        super(data);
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
        this.activity = activity;
        this.isUserHome = isUserHome;
        this.isCensorMode = isCensorMode;
        this.showSettings = isForbidSetting;
        this.sourceType = sourceType;
        dataType = 1;
        // Keeps the media of the first upload in state 4 or 6; the break means later matches are
        // ignored, and with no match the static pendingUploads keeps whatever it held before. When
        // getUploads returns null the callback is not registered at all.
        List<UploadBean> uploadBeans = UploadManager.getInstance().getUploads();
        if (uploadBeans != null) {
            for (int i = 0; i < uploadBeans.size(); i++) {
                int state = uploadBeans.get(i).uploadState;
                if (state == 4 || state == 6) {
                    pendingUploads = uploadBeans.get(i).data;
                    break;
                }
            }
            // UploadManager keeps one callback. The one-post header of PostDetailFragment (the
            // caller passing true as isForbidSetting) shows no upload rows, so it leaves the
            // callback to the feed's adapter.
            if (!isForbidSetting) {
                registerUploadListener();
            }
        }
    }

    /**
     * The width is the screen width less 10dp on each side, and the height is two thirds of that
     * width less 1dp, with integer division first. Example: width 1080 at density 3 gives margin
     * 30, width 1020 and height 1020/3*2 - 3 = 677. Params that are already MarginLayoutParams are
     * set back unchanged, so the computed size applies only when the view has null or plain
     * params.
     */
    private void setItemLayoutParams(View view) {
        if (view != null) {
            int edgeMargin = DensityUtils.dp2px(activity, 10.0F);
            int layoutWidth = AppInfo.WIDTH - edgeMargin - edgeMargin;
            int layoutHeight = layoutWidth / 3 * 2 - DensityUtils.dp2px(activity, 1.0F);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(layoutWidth, layoutHeight);
                margin.leftMargin = edgeMargin;
                margin.rightMargin = edgeMargin;
                layoutParams = margin;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns false while no selection set exists. Positions are whatever callers added and are
     * not tied to data changes.
     */
    public boolean isPositionSelected(int position) {
        if (selectedPositions != null) {
            return selectedPositions.contains(position);
        } else {
            return false;
        }
    }

    /**
     * Does nothing before any selection is added. The int is boxed, so the matching Integer is
     * removed rather than an index.
     */
    public void clearSelectedPosition(int position) {
        if (selectedPositions == null) {
            return;
        }
        selectedPositions.remove(position);
    }


    /**
     * Only affects rows bound afterwards; nothing is re-notified here.
     */
    public void setDataType(@GlobalConstants.ReservedAnnotation int dataType) {
        this.dataType = dataType;
    }

    /**
     * Turns the row into its failed look: the spinner is stopped and replaced with the reload
     * icon, and the progress ring is hidden. The whole progress area becomes a retry button
     * carrying the post and the data index it was given.
     */
    private void showUploadFailed(BaseViewHolder holder, PostBean item, int position) {
        holder.setText(R.id.tv_upload_progress, "点击重新上传");
        holder.setText(R.id.censor_tv, "上传失败");
        holder.setTextColor(R.id.censor_tv, activity.getResources().getColor(R.color.upload_failed));
        ImageView iv_reload = holder.getView(R.id.iv_reload);
        iv_reload.setBackgroundResource(R.drawable.re_upload);
        iv_reload.clearAnimation();
        holder.setVisible(R.id.iv_reload, true);
        holder.setVisible(R.id.srp_fill_inner, false);
        holder.getView(R.id.rl_upload_progress).setOnClickListener(new UploadRetryClickListener(this,
                item, position));
    }

    public void setUploadPaused(boolean pause) {
        uploadPaused = pause;
    }

    /**
     * The popup is sized to two thirds of the screen width and 9/20 of its height; on a 1080x1920
     * screen that is 720x864. It is built with dismiss-on-click off, and the close text's listener
     * dismisses it.
     */
    private void showCensorPopup() {
        View view = View.inflate(activity, R.layout.popup_post_list_censor, null);
        int viewWith = AppInfo.WIDTH * 2 / 3;
        int viewHieght = AppInfo.HEIGHT * 9 / 20;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWith, viewHieght);
        view.setLayoutParams(params);
        CenterPopupWindow popupWindow = new CenterPopupWindow.Builder(activity).setContentView3(view)
                .setFocusable2(true)
                .setDismissOnClick(false)
                .setTouchable2(true)
                .build();
        TextView closeTv = view.findViewById(R.id.close_tv);
        closeTv.setOnClickListener(v -> popupWindow.dismiss());

        popupWindow.show();
    }

    public interface PostActionListener {
        void onItemAction(View view, int position, PostBean video);
    }


    /**
     * Layout sizing runs before the null check, so even a row with no post gets its three-image
     * block sized.
     */
    @Override
    protected void convert(BaseViewHolder holder, PostBean item, int position) {
        setItemLayoutParams(holder.getView(R.id.three_layout_ll));

        if (item == null) {
            return;
        }

        if (isUserHome) {
            holder.setVisible(R.id.user_header_view, true);
        } else {
            holder.setVisible(R.id.header_view, true);
        }
        ImageView headIv = holder.getView(R.id.head_iv);
        TextView usernameTv = holder.getView(R.id.username_tv);
        bindUserInfo(headIv, usernameTv, item);

        // On user home without censor mode both controls are hidden. With censor mode, states 4,
        // 5, 6 and 8 show the cancel control and the other states show the settings icon, each
        // armed with this row.
        View settingIv = holder.getView(R.id.setting_iv);
        View uploadCancelTv = holder.getView(R.id.tv_cancel);
        if (isUserHome) {
            if (!isCensorMode) {
                settingIv.setVisibility(View.GONE);
                uploadCancelTv.setVisibility(View.GONE);
            } else {
                if (item.getCensor_status() == 4 || item.getCensor_status() == 6 ||
                        item.getCensor_status() == 5 || item.getCensor_status() == 8) {
                    uploadCancelTv.setVisibility(View.VISIBLE);
                    settingIv.setVisibility(View.GONE);

                    // With several rows in state 4 or 6, the last one bound wins.
                    if (item.getCensor_status() == 4 || item.getCensor_status() == 6) {
                        uploadIndex = position;
                    }

                    UploadCancelListener listener = ViewTagUtils.getTagObject(uploadCancelTv, UploadCancelListener.class);
                    listener.setData(activity, isUserHome, uploadPaused, dataType, sourceType, position, item);

                } else {
                    settingIv.setVisibility(View.VISIBLE);
                    uploadCancelTv.setVisibility(View.GONE);
                    SettingClickListener listener = ViewTagUtils.getTagObject(settingIv, SettingClickListener.class);
                    listener.setData(activity, isUserHome, uploadPaused, dataType, sourceType, position, item);
                }
            }
        }
        // Outside user home, showSettings swaps the follow button for the settings icon. Otherwise
        // the follow button is hidden for the signed-in user's own post, shows "+关注" for a user
        // not yet followed, and shows the followed look otherwise.
        if (!isUserHome) {
            TextView attentionTv = holder.getView(R.id.attention_tv);

            if (showSettings) {
                settingIv.setVisibility(View.VISIBLE);
                attentionTv.setVisibility(View.GONE);
                SettingClickListener listener = ViewTagUtils.getTagObject(settingIv, SettingClickListener.class);
                listener.setData(activity, isUserHome, uploadPaused, dataType, sourceType, position, item);
            } else {
                settingIv.setVisibility(View.GONE);
                if (UserManager.getInstance().isSelf(item.getUser())) {
                    attentionTv.setVisibility(View.GONE);
                } else {
                    // A post with a null user reaches the followed branch, which does not re-arm
                    // the follow listener.
                    if (!UserManager.getInstance().isSelf(item.getUser()) && item.getUser() != null && !UserManager.getInstance().isFollowing(item.getUser().getSuid())) {
                        attentionTv.setText("+关注");
                        attentionTv.setVisibility(View.VISIBLE);
                        attentionTv.setTextColor(mContext.getResources().getColor(R.color.white));
                        attentionTv.setBackgroundResource(R.drawable.user_detail_attention_selector);
                        AttentionClickListener listener = ViewTagUtils.getTagObject(attentionTv, AttentionClickListener.class);
                        listener.setData(activity, item.getUser());
                    } else {
                        attentionTv.setText("已关注");
                        attentionTv.setVisibility(View.VISIBLE);
                        attentionTv.setTextColor(mContext.getResources().getColor(R.color.gray));
                        attentionTv.setBackgroundResource(R.drawable.user_detail_has_attention);
                    }
                }
            }
        }

        // 发布时间
        holder.setText(R.id.date_tv, ControllerManager.getInstance().formatTime(item.getTime()));

        // 标签
        TextView tagTv = holder.getView(R.id.tag_tv);
        bindLabels(tagTv, item.getLabels());

        // 文本
        TextView textTv = holder.getView(R.id.text_tv);
        bindText(textTv, item.getText());

        // 浏览次数
        holder.setText(R.id.view_count_tv, " " + NumberFormatter.format(item.getViewcnt()));

        // 赞次数
        LinearLayout praiseLl = holder.getView(R.id.praise_ll);
        TextView praiseTv = holder.getView(R.id.praise_tv);
        // A post the user has praised locally but whose count is still 0 is raised to 1 in the
        // model itself, so a selected praise icon never shows zero. Example: count 0 and praised
        // gives 1; count 5 and praised stays 5.
        boolean praised = PraiseController.isPraised(dataType, item.getId());
        if (praised && item.getPrascnt() == 0) {
            item.setPrascnt(item.getPrascnt() + 1);
        }
        praiseTv.setText(NumberFormatter.format(item.getPrascnt()));
        praiseLl.setSelected(praised);

        TextView shareTv = holder.getView(R.id.share_tv);
        TextView commentTv = holder.getView(R.id.comment_tv);

        // Share and comment show fixed labels, never counts.
        shareTv.setText("分享");
        commentTv.setText("评论");
        // Praise and comment listeners act on the post only outside the upload states 4, 5, 6 and 8.
        if (item.getCensor_status() != 8 && item.getCensor_status() != 6 &&
                item.getCensor_status() != 4 && item.getCensor_status() != 5) {
            OnPraiseClickListener praiseClickListener = ViewTagUtils.getTagObject(praiseLl, OnPraiseClickListener.class);
            praiseClickListener.setData(activity, praiseLl, item, 1, dataType, sourceType);
            CommentClickListener commentClickListener = ViewTagUtils.getTagObject(commentTv, CommentClickListener.class);
            commentClickListener.setData(activity, showSettings, sourceType, item);
        } else {
            // A recycled row still holds the listeners of the post it showed before.
            ViewTagUtils.getTagObject(praiseLl, OnPraiseClickListener.class).setData(activity, praiseLl, null, 1, dataType, sourceType);
            ViewTagUtils.getTagObject(commentTv, CommentClickListener.class).setData(activity, showSettings, sourceType, null);
        }

        // 分享
        if (item.getCensor_status() == 0) {
            ShareClickListener shareClickListener = ViewTagUtils.getTagObject(shareTv, ShareClickListener.class);
            shareClickListener.setData(activity, dataType, position, item);
        } else {
            ViewTagUtils.getTagObject(shareTv, ShareClickListener.class).setData(activity, dataType, position, null);
        }

        //上传进度
        RelativeLayout uploadProgressLayout = holder.getView(R.id.rl_upload_progress);
        TextView uploadProgress = holder.getView(R.id.censor_tv);
        // Sets which status views are visible and what they say. The block below then fills the
        // progress area itself.
        bindUploadStatus(uploadProgressLayout, uploadProgress, item.getCensor_status());


        // State 8 shows the failed look. State 6 shows a reload icon spinning around its centre
        // once a second, repeating without end. Every other state stops the spin and shows the
        // ring with the item's upload percentage, for example 40 giving "40%".
        if (item.getCensor_status() == 8) {
            showUploadFailed(holder, item, position);
        } else if (item.getCensor_status() == 6) {
            holder.setText(R.id.tv_upload_progress, "上传中，请稍等...");
            ImageView iv_reload = holder.getView(R.id.iv_reload);
            iv_reload.setBackgroundResource(R.drawable.compressing);
            RotateAnimation rotateAnim = new RotateAnimation(
                    0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(1000);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setFillAfter(true);
            iv_reload.setAnimation(rotateAnim);
            holder.setVisible(R.id.iv_reload, true);
            holder.setVisible(R.id.srp_fill_inner, false);
        } else {
            ImageView iv_reload = holder.getView(R.id.iv_reload);
            iv_reload.clearAnimation();
            holder.setVisible(R.id.iv_reload, false);
            holder.setVisible(R.id.srp_fill_inner, true);
            holder.setText(R.id.tv_upload_progress, item.getUploadProgress() + "%");
            SimpleRoundProgress batteryView = holder.getView(R.id.srp_fill_inner);
            batteryView.setProgress(item.getUploadProgress());
        }

        // 各分支依次向下贯穿，绑定当前及之前的所有媒体位
        switch (item.getItemType()) {
            case 9:
                ImageView imageView9 = holder.getView(R.id.img9_iv);
                ImageView videoIcon9 = holder.getView(R.id.img9_video_iv);
                bindMediaItem(item, imageView9, videoIcon9, position, 8);
            case 8:
                ImageView imageView8 = holder.getView(R.id.img8_iv);
                ImageView videoIcon8 = holder.getView(R.id.img8_video_iv);
                bindMediaItem(item, imageView8, videoIcon8, position, 7);
            case 7:
                ImageView imageView7 = holder.getView(R.id.img7_iv);
                ImageView videoIcon7 = holder.getView(R.id.img7_video_iv);
                bindMediaItem(item, imageView7, videoIcon7, position, 6);
            case 6:
                ImageView imageView6 = holder.getView(R.id.img6_iv);
                ImageView videoIcon6 = holder.getView(R.id.img6_video_iv);
                bindMediaItem(item, imageView6, videoIcon6, position, 5);
            case 5:
                ImageView imageView5 = holder.getView(R.id.img5_iv);
                ImageView videoIcon5 = holder.getView(R.id.img5_video_iv);
                bindMediaItem(item, imageView5, videoIcon5, position, 4);
            case 4:
                ImageView imageView4 = holder.getView(R.id.img4_iv);
                ImageView videoIcon4 = holder.getView(R.id.img4_video_iv);
                bindMediaItem(item, imageView4, videoIcon4, position, 3);
            case 3:
                ImageView imageView3 = holder.getView(R.id.img3_iv);
                ImageView videoIcon3 = holder.getView(R.id.img3_video_iv);
                bindMediaItem(item, imageView3, videoIcon3, position, 2);
            case 2:
                ImageView imageView2 = holder.getView(R.id.img2_iv);
                ImageView videoIcon2 = holder.getView(R.id.img2_video_iv);
                bindMediaItem(item, imageView2, videoIcon2, position, 1);
            case 1:
                ImageView imageView1 = holder.getView(R.id.img1_iv);
                ImageView videoIcon1 = holder.getView(R.id.img1_video_iv);
                bindMediaItem(item, imageView1, videoIcon1, position, 0);
                break;
            default:
                // 文本，不需要处理！
                break;
        }

        // 评论内容
        ListLinearLayout uploadCommentListVg = holder.getView(R.id.upload_comment_list_ll);
        // A new CommentListAdapter is built for the row on every full bind.
        CommentListAdapter commentListAdapter = new CommentListAdapter(activity, item);
        uploadCommentListVg.setAdapter(commentListAdapter);
    }

    /**
     * The avatar and name are hidden on user home, for a missing user, or for a suid of zero or
     * below. The icon URL is preferred over picurl. The tag comparison skips reloading when the
     * view already shows that URL, which keeps rebinds from flickering.
     */
    private void bindUserInfo(ImageView headIv, TextView userNameTv, PostBean item) {
        if (isUserHome || item.getUser() == null || item.getUser().getSuid() <= 0) {
            if (headIv != null) {
                headIv.setVisibility(View.GONE);
            }
            if (userNameTv != null) {
                userNameTv.setVisibility(View.GONE);
            }
        } else {
            headIv.setVisibility(View.VISIBLE);
            userNameTv.setVisibility(View.VISIBLE);
            userNameTv.setText(item.getUser().getName());

            if (!StringUtils.isEmpty(item.getUser().getIcon())) {
                if (!ViewTagUtils.isTagSame(headIv, item.getUser().getIcon())) {
                    ViewTagUtils.setTag(headIv, item.getUser().getIcon());
                    ImageLoaderUtils.displayAuthorImage(item.getUser().getIcon(), headIv);
                }
            } else {
                if (!ViewTagUtils.isTagSame(headIv, item.getUser().getPicurl())) {
                    ViewTagUtils.setTag(headIv, item.getUser().getPicurl());
                    ImageLoaderUtils.displayAuthorImage(item.getUser().getPicurl(), headIv);
                }
            }

            // Arms the avatar tap with this row's user so a recycled view opens the right profile.
            OnUserClickListener listener = ViewTagUtils.getTagObject(headIv, OnUserClickListener.class);
            listener.setData(activity, item.getUser());
        }
    }

    /**
     * Builds "#" followed by each label after a space, so ["a", "b"] shows "# a b". A null or
     * empty list hides the view.
     */
    private void bindLabels(TextView tagTv, List<String> labels) {
        if (labels != null && labels.size() > 0) {
            tagTv.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            for (String tag : labels) {
                sb.append(" ");
                sb.append(tag);
            }
            tagTv.setText(sb.toString());
        } else {
            tagTv.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the view so it takes no space.
     */
    private void bindText(TextView textTv, String text) {
        if (!TextUtils.isEmpty(text)) {
            textTv.setVisibility(View.VISIBLE);
            textTv.setText(text);
        } else {
            textTv.setVisibility(View.GONE);
        }

    }

    /**
     * In censor mode the text colour and right-side question icon are reset first, so every state
     * starts from the same look. States 1 to 3 keep the icon, hide the progress area and open the
     * censor popup on tap. States 4, 5, 6 and 8 drop the icon and show the progress area, and
     * state 8 also turns the text the failed colour. Any other state hides both views, leaving
     * uploadProgressText null so the text is cleared.
     */
    private void bindUploadStatus(RelativeLayout uploadProgressLayout, TextView uploadProgress, int censorStatus) {
        if (isCensorMode) {
            String uploadProgressText = null;
            uploadProgress.setTextColor(activity.getResources().getColor(R.color.censor_color));
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_item_post_list_censor_question);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            uploadProgress.setCompoundDrawables(null, null, drawable, null);//只放右边
            // Leaves 10dp between the status text and its icon.
            uploadProgress.setCompoundDrawablePadding((int) DensityUtils.dpToPx(10.0F));
            switch (censorStatus) {
                case 1:
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgressLayout.setVisibility(View.GONE);
                    uploadProgress.setOnClickListener(v -> showCensorPopup());
                    uploadProgressText = "部分资源审核未通过";
                    break;
                case 2:
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgressLayout.setVisibility(View.GONE);
                    uploadProgress.setOnClickListener(v -> showCensorPopup());
                    uploadProgressText = "审核中";
                    break;
                case 3:
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgressLayout.setVisibility(View.GONE);
                    uploadProgress.setOnClickListener(v -> showCensorPopup());
                    uploadProgressText = "审核拒绝";
                    break;
                case 4:
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgress.setCompoundDrawables(null, null, null, null);
                    uploadProgressLayout.setVisibility(View.VISIBLE);
                    uploadProgressText = "正在上传";
                    break;
                case 5:
                    uploadProgress.setCompoundDrawables(null, null, null, null);
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgressLayout.setVisibility(View.VISIBLE);
                    uploadProgressText = "等待上传";
                    break;
                case 6:
                    uploadProgress.setCompoundDrawables(null, null, null, null);
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgressLayout.setVisibility(View.VISIBLE);
                    uploadProgressText = "正在上传";
                    break;
                case 8:
                    uploadProgress.setCompoundDrawables(null, null, null, null);
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgress.setTextColor(activity.getResources().getColor(R.color.upload_failed));
                    uploadProgressLayout.setVisibility(View.VISIBLE);
                    uploadProgressText = "上传失败";
                    break;
                default:
                    uploadProgress.setOnClickListener(v -> showCensorPopup());
                    uploadProgressLayout.setVisibility(View.GONE);
                    uploadProgress.setVisibility(View.GONE);
            }
            uploadProgress.setText(uploadProgressText);
        } else {
            // Outside censor mode both status views are hidden whatever the state.
            if (uploadProgress != null) {
                uploadProgress.setVisibility(View.GONE);
            }
            uploadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is changed when the video badge view is missing or the index is beyond the media
     * list. A media video flag of 1 shows the badge. The thumbnail is loaded only when the view's
     * tag holds a different URL.
     */
    private void bindMediaItem(PostBean item, ImageView imageView1, ImageView videoIcon, int position, int index) {
        if (videoIcon != null && item != null && item.getMedia() != null && item.getMedia().size() > index) {
            PostMediaBean media = item.getMedia().get(index);
            if (media.getVideo() == 1) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            if (!ViewTagUtils.isTagSame(imageView1, media.getThumb())) {
                ViewTagUtils.setTag(imageView1, media.getThumb());
                ImageLoaderUtils.displayImage(media.getThumb(), imageView1);
            }

            // Arms the preview with this post and the slot's media index, so a tap opens the
            // matching media.
            MediaPreviewLauncher listener = ViewTagUtils.getTagObject(imageView1, MediaPreviewLauncher.class);
            listener.setData(activity, item, index);

            // Only a signed-in admin gets the long-press menu and consumes the event. Otherwise
            // false is returned, leaving the long press unconsumed.
            imageView1.setOnLongClickListener(v -> {
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().isAdmin()) {
                    LongPressController.show(activity, item.getId());
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Public, so another caller can move the upload callbacks onto this adapter after
     * construction.
     */
    public void registerUploadListener() {
        UploadManager.getInstance().setCallback(new UploadCallbackListener(this));
    }

    /**
     * Picks the upload counted uploadIndex places from the end of the list. Example: with 3
     * uploads, uploadIndex 0 picks entry 2 and uploadIndex 1 picks entry 1. When the list is null
     * or too short, the previous pendingUploads is used. The method then saves the paths, stamps
     * the time, flags the post list for refresh, posts RefreshEvent2 and logs a success event.
     */
    final void onUploadSuccess() {
        List<UploadBean> uploadBeans = UploadManager.getInstance().getUploads();
        if (uploadBeans != null && uploadBeans.size() > uploadIndex) {
            pendingUploads = uploadBeans.get(uploadBeans.size() - 1 - uploadIndex).data;
        }
        saveUploadPaths(pendingUploads);
        AppPrefs.setUploadLastTime(System.currentTimeMillis());
        AppPrefs.setNeedRefreshPostList(true);
        EventBus.post(new RefreshEvent2());

        HashMap<String, String> map = new HashMap<>();
        map.put("upload_state", "success");
        UmengAnalytics.Ins_Analytics.sendEvent("event_post_upload", map);
    }

    /**
     * Maps error codes 1000 to 1003 to fixed messages. For 1003, a non-null obj supplies the
     * message through toString. Any other code gets the generic retry message. The same text is
     * toasted and logged as the failure reason.
     */
    void showUploadError(int errorCode, Object obj) {
        String message = null;
        switch (errorCode) {
            case 1000:
                message = "上传失败！文件未找到";
                break;
            case 1001:
                message = "上传失败！";
                break;
            case 1002:
                message = "上传失败！网络错误";
                break;
            case 1003:
                if (obj != null) {
                    message = obj.toString();
                } else {
                    message = "上传失败！服务器响应错误";
                }
                break;
            default:
                message = "很抱歉，上传失败了，请稍后重试。";
                break;
        }
        ToastUtils.show(message);
        HashMap<String, String> map = new HashMap<>();
        map.put("fail_reason", message);
        map.put("upload_state", "fail");
        UmengAnalytics.Ins_Analytics.sendEvent("event_post_upload", map);
    }

    /**
     * Appends each origin path, prefixed with "$", to the stored path string unless it already
     * appears there. Example: stored "$/a.jpg" with /a.jpg and /b.jpg gives "$/a.jpg$/b.jpg". The
     * test is a substring check, so a path already contained inside a longer stored entry is not
     * added again. A null or empty list leaves the store untouched.
     */
    private static void saveUploadPaths(List<LocalMedia> mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(AppPrefs.getUploadPath());
        for (LocalMedia media : mediaList) {
            if (!stringBuilder.toString().contains(media.getOriginPath())) {
                stringBuilder.append("$");
                stringBuilder.append(media.getOriginPath());
            }
        }
        AppPrefs.setUploadPath(stringBuilder.toString());
    }

    /**
     * Armed by convert for rows in states 4, 5, 6 and 8. convert passes the row position into
     * uploadIndex.
     */
    public static class UploadCancelListener implements View.OnClickListener {
        private Activity activity;
        private PostBean post;
        private boolean isUserHome;
        private boolean uploadPaused;
        private int dataType;
        private int sourceType;
        int uploadIndex;

        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            if (post == null || post.getMedia() == null || post.getMedia().size() == 0) {
                return;
            }

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setTitle("提示")
                    .setMessage("确认要取消上传吗？")
                    .setRightButton("确定", new CancelUploadDialogListener(this))
                    .setLeftButton("取消", null)
                    .show();
        }

        void setData(Activity activity, boolean isUserHome, boolean uploadPaused,
                     int dataType, int sourceType, int uploadIndex,
                     PostBean post) {
            this.activity = activity;
            this.isUserHome = isUserHome;
            this.uploadPaused = uploadPaused;
            this.dataType = dataType;
            this.sourceType = sourceType;
            this.uploadIndex = uploadIndex;
            this.post = post;
        }
    }

    /**
     * Armed by convert with the row's post and position, the position going into uploadIndex. A
     * tap opens a bottom sheet whose entries depend on isUserHome, dataType and the post owner.
     */
    public static class SettingClickListener implements View.OnClickListener {
        Activity activity;
        private PostBean post;
        private boolean isUserHome;
        private boolean uploadPaused;
        private int dataType;
        int sourceType;
        int uploadIndex;

        @Override
        public void onClick(View v) {
            if (activity == null || post == null) {
                return;
            }

            View view = View.inflate(activity, R.layout.item_post_list_setting_popup, null);
            BottomPopupWindow popupWindow = new BottomPopupWindow.Builder(activity).setContentView2(view)
                    .build();
            TextView delete = view.findViewById(R.id.delete_tv);
            TextView attentionTv = view.findViewById(R.id.attention_tv);
            TextView favorateTv = view.findViewById(R.id.favorate_tv);
            TextView deleteFavorateTv = view.findViewById(R.id.delete_favorate_tv);

            // Delete appears only on user home, and follow only elsewhere.
            if (isUserHome) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

            if (isUserHome) {
                attentionTv.setVisibility(View.GONE);
            } else {
                attentionTv.setVisibility(View.VISIBLE);
            }

            // The favorite checks above are overridden a few lines down, where both favorite
            // entries are hidden unconditionally.
            if (isUserHome || dataType != 1 || UserManager.getInstance().isSelf(post.getUser())) {
                favorateTv.setVisibility(View.GONE);
            }

            if (!isUserHome && uploadPaused) {
                deleteFavorateTv.setVisibility(View.VISIBLE);
            } else {
                deleteFavorateTv.setVisibility(View.GONE);
            }

            favorateTv.setVisibility(View.GONE);
            deleteFavorateTv.setVisibility(View.GONE);

            TextView shareTv = view.findViewById(R.id.share_tv);
            // Delegates to a new ShareClickListener, so the dataType 1 and non-empty-media rules
            // of sharing apply here as well.
            shareTv.setOnClickListener(v1 -> {
                ShareClickListener shareClickListener = new ShareClickListener().setData(activity, dataType, uploadIndex, post);
                shareClickListener.onClick(v1);
                popupWindow.dismiss();
            });

            delete.setOnClickListener(v12 -> {
                deletePost(uploadIndex, post);
                popupWindow.dismiss();
            });

            // A signed-out user is sent to the login screen instead, and the sheet stays open.
            attentionTv.setOnClickListener(v13 -> {
                if (!UserManager.getInstance().isLogin()) {
                    UserLoginActivity.start(activity, false);
                    return;
                }
                if (post.getUser() == null) {
                    ToastUtils.show("关注失败，无法获取用户信息");
                    return;
                }
                FollowController.follow(post.getUser(), 0);
                popupWindow.dismiss();
            });

            // Only shows toasts; no request is made here.
            favorateTv.setOnClickListener(v14 -> {
                if (post.getUser() == null) {
                    ToastUtils.show("收藏失败，无法获取用户信息");
                } else if (post == null || post.getId() <= 0) {
                    ToastUtils.show("收藏失败");
                } else {
                    ToastUtils.show("收藏成功");
                    popupWindow.dismiss();
                }
            });

            // The sheet closes at once while the confirm dialog stays. The confirm button's
            // DismissDialogListener receives this listener.
            deleteFavorateTv.setOnClickListener(v15 -> {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle("提示")
                        .setMessage("确认要移除该帖子吗？")
                        .setRightButton("确定", new DismissDialogListener(this))
                        .setLeftButton("取消", null)
                        .show();
                popupWindow.dismiss();
            });

            TextView reportTv = view.findViewById(R.id.report_tv);
            if (isUserHome) {
                reportTv.setVisibility(View.GONE);
            }
            reportTv.setOnClickListener(v16 -> {
                showReportPopup(post);
                popupWindow.dismiss();
            });

            TextView cancelTv = view.findViewById(R.id.cancel_tv);
            cancelTv.setOnClickListener(v17 -> popupWindow.dismiss());
            popupWindow.show();
        }

        void setData(Activity activity, boolean isUserHome, boolean uploadPaused,
                     int dataType, int sourceType, int uploadIndex, PostBean post) {
            this.activity = activity;
            this.isUserHome = isUserHome;
            this.uploadPaused = uploadPaused;
            this.dataType = dataType;
            this.sourceType = sourceType;
            this.uploadIndex = uploadIndex;
            this.post = post;
        }

        /**
         * Shows a progress dialog that neither back nor an outside touch can cancel, then sends a
         * GET to the delete endpoint for the post's id. The success callback receives the dialog.
         * The error path dismisses it itself and toasts only while the activity is still set.
         */
        private void deletePost(int position, PostBean post) {
            if (activity == null) {
                return;
            }
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("删除中...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            RequestFactory.newStringRequest()
                    .asyncGet(ApiEndpoints.getDeletePostRequest(post.getId()),
                            new DeleteResponseCallback(this, progressDialog),
                            volleyError -> {
                                progressDialog.dismiss();
                                if (activity == null) {
                                    return;
                                }
                                ToastUtils.show("删除失败！");
                            });
        }

        /**
         * Returns silently for a post without media. The four reasons act as single choice: the
         * first starts selected, and a tap on the selected one does nothing.
         */
        private void showReportPopup(PostBean post) {
            if (activity == null) {
                return;
            }
            if (post == null || post.getMedia() == null || post.getMedia().size() == 0) {
                return;
            }
            View view = View.inflate(activity, R.layout.popup_post_list_report, null);

            BottomPopupWindow popupWindow = new BottomPopupWindow.Builder(activity)
                    .setContentView2(view)
                    .build();
            popupWindow.show();

            TextView eroticsMiTv = view.findViewById(R.id.eroticism_tv);
            TextView politicsTv = view.findViewById(R.id.politics_tv);
            TextView vulgarTv = view.findViewById(R.id.vulgar_tv);
            TextView rubbishTv = view.findViewById(R.id.rubbish_tv);

            eroticsMiTv.setSelected(true);
            // A one-element array lets the lambdas change the chosen reason, which is 0 to 3 in
            // the order of the four text views.
            final int[] selectedType = {0};
            View.OnClickListener listener = v -> {
                if (v.isSelected()) {
                    return;
                }
                eroticsMiTv.setSelected(false);
                politicsTv.setSelected(false);
                vulgarTv.setSelected(false);
                rubbishTv.setSelected(false);
                v.setSelected(true);
                switch (v.getId()) {
                    case R.id.eroticism_tv:
                        selectedType[0] = 0;
                        break;
                    case R.id.politics_tv:
                        selectedType[0] = 1;
                        break;
                    case R.id.vulgar_tv:
                        selectedType[0] = 2;
                        break;
                    case R.id.rubbish_tv:
                        selectedType[0] = 3;
                        break;
                }
            };

            eroticsMiTv.setOnClickListener(listener);
            politicsTv.setOnClickListener(listener);
            vulgarTv.setOnClickListener(listener);
            rubbishTv.setOnClickListener(listener);

            TextView submitTv = view.findViewById(R.id.submit_tv);
            // dataType 1 reports "illegal_post", 2 and 3 "illegal", and 4 "illegal_cmt". Any other
            // value sends nothing but still closes the sheet. A false return from reportIfDue
            // shows the already-reported toast.
            submitTv.setOnClickListener(v14 -> {
                String reportType = null;
                if (dataType == 1) {
                    reportType = "illegal_post";
                } else if (dataType == 2 || dataType == 3) {
                    reportType = "illegal";
                } else if (dataType == 4) {
                    reportType = "illegal_cmt";
                }
                if (reportType != null) {
                    if (IllegalReportLimiter.reportIfDue(reportType, post.getId(), selectedType[0])) {
                        ToastUtils.show("举报完成");
                    } else {
                        ToastUtils.show("您已经举报过这个帖子");
                    }
                }

                popupWindow.dismiss();
            });
        }
    }

    /**
     * setData returns this so SettingClickListener can arm and fire it in one expression.
     */
    public static class ShareClickListener implements View.OnClickListener {
        private Activity activity;
        private PostBean post;
        private int dataType;
        private int uploadIndex;

        ShareClickListener setData(Activity activity, int dataType, int uploadIndex, PostBean post) {
            this.activity = activity;
            this.dataType = dataType;
            this.uploadIndex = uploadIndex;
            this.post = post;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            if (post == null || post.getMedia() == null || post.getMedia().size() == 0) {
                return;
            }

            if (dataType == 1) {
                ShareHelper.getInstance().share(activity, post);
            }
        }
    }

    /**
     * convert fills isUserHome with the adapter's showSettings flag and position with sourceType.
     */
    public static class CommentClickListener implements View.OnClickListener {
        private Activity activity;
        private PostBean post;
        private boolean isUserHome;
        private int position;

        void setData(Activity activity, boolean isUserHome, int position, PostBean post) {
            this.activity = activity;
            this.isUserHome = isUserHome;
            this.position = position;
            this.post = post;
        }

        /**
         * Needs a post with media. When isUserHome is true it posts CommentViewEvent for the open
         * page to handle. Otherwise it opens PostDetailActivity. Both paths log a comment_view
         * click under different page names.
         */
        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            if (post == null || post.getMedia() == null || post.getMedia().size() == 0) {
                return;
            }
            if (isUserHome) {
                HashMap<String, String> map = new HashMap<>();
                map.put("click", "comment_view");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", map);
                EventBus.post(new CommentViewEvent());
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("click", "comment_view");
                UmengAnalytics.Ins_Analytics.sendEvent("hot_post_page", map);
                PostDetailActivity.startWithOptions(activity, post, position, CommentList.COMMENT_TYPE.POST, true);
            }
        }
    }

    /**
     * Armed only for posts whose user is not yet followed. A tap while signed out opens login
     * instead of following.
     */
    public static class AttentionClickListener implements View.OnClickListener {
        private Activity activity;
        private UserBean user;

        void setData(Activity activity, UserBean user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if (activity == null || user == null) {
                return;
            }
            if (!UserManager.getInstance().isLogin()) {
                UserLoginActivity.start(activity, false);
                return;
            }
            FollowController.follow(user, 0);
        }
    }

    /**
     * The set ignores duplicates, so adding a position twice keeps one entry.
     */
    public void addSelectedPosition(int position) {
        if (selectedPositions == null) {
            selectedPositions = new HashSet<>();
        }
        selectedPositions.add(position);
    }

    public void setActionListener(PostActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The first check uses the raw adapter position. The second subtracts getCurrentInsertAdCount
     * to reach the data index; if that returns 2, position 5 reads mData[3]. Either index out of
     * range goes to the superclass bind. A null post returns without binding anything.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position < 0 || position >= mData.size()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        } else if ((position - getCurrentInsertAdCount()) < 0 || (position - getCurrentInsertAdCount()) >= mData.size()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        PostBean item = mData.get(position - getCurrentInsertAdCount());
        if (item == null) {
            return;
        }
        // Deletion is left to the superclass.
        if ((payloads != null) && (payloads.size() > 0) && (payloads.get(0) != null) && (payloads.get(0).equals(PAYLOADS_DELETE))) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDPRAISENUM)) {
            // Same praise rule as convert: a praised post with count 0 is raised to 1 before the
            // count is shown.
            final LinearLayout praiseLl = holder.getView(R.id.praise_ll);
            final TextView praiseTv = holder.getView(R.id.praise_tv);
            boolean praised = PraiseController.isPraised(dataType, item.getId());
            if (praised && item.getPrascnt() == 0) {
                item.setPrascnt(item.getPrascnt() + 1);
            }

            if (praiseTv == null) {
                return;
            }
            praiseTv.setText(NumberFormatter.format(item.getPrascnt()));
            praiseLl.setSelected(praised);
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_UPDATE_UPLOAD_PROGRESS)) {
            // A progress tick shows the percentage and uploading text, stops any spinner and shows
            // the ring.
            holder.setText(R.id.tv_upload_progress, item.getUploadProgress() + "%");

            holder.setText(R.id.censor_tv, "正在上传");
            SimpleRoundProgress batteryView = holder.getView(R.id.srp_fill_inner);
            batteryView.setProgress(item.getUploadProgress());
            ImageView iv_reload = holder.getView(R.id.iv_reload);
            iv_reload.clearAnimation();
            holder.setVisible(R.id.iv_reload, false);
            holder.setVisible(R.id.srp_fill_inner, true);
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_UPLOAD_STATE)) {
            // In state 8 the row gets the same failed look as a full bind, including the retry
            // tap.
            if (item.getCensor_status() == 8) {
                // showUploadFailed takes the data index, as convert passes it.
                showUploadFailed(holder, item, position - getCurrentInsertAdCount());
            } else {
                String subText = null;
                // State 5 waits and state 6 spins with its own text, returning before the ring
                // reset below. Any other state shows the uploading text. The text then reads "0%"
                // while the ring takes the item's current progress.
                if (item.getCensor_status() == 5) {
                    subText = "等待上传";
                } else if (item.getCensor_status() == 6) {
                    subText = "上传中，请稍等...";
                    holder.setText(R.id.censor_tv, subText);
                    holder.setTextColor(R.id.censor_tv, activity.getResources().getColor(R.color.censor_color));
                    holder.setText(R.id.tv_upload_progress, subText);
                    ImageView iv_reload = holder.getView(R.id.iv_reload);
                    iv_reload.setBackgroundResource(R.drawable.compressing);
                    RotateAnimation rotateAnim = new RotateAnimation(
                            0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(1000);
                    rotateAnim.setRepeatCount(Animation.INFINITE);
                    rotateAnim.setFillAfter(true);
                    iv_reload.setAnimation(rotateAnim);
                    holder.setVisible(R.id.iv_reload, true);
                    holder.setVisible(R.id.srp_fill_inner, false);
                    return;
                } else {
                    subText = "正在上传";
                }

                holder.setText(R.id.censor_tv, subText);
                holder.setTextColor(R.id.censor_tv, activity.getResources().getColor(R.color.censor_color));
                holder.setText(R.id.tv_upload_progress, "0%");
                SimpleRoundProgress batteryView = holder.getView(R.id.srp_fill_inner);
                ImageView iv_reload = holder.getView(R.id.iv_reload);
                iv_reload.clearAnimation();
                batteryView.setProgress(item.getUploadProgress());
                holder.setVisible(R.id.iv_reload, false);
                holder.setVisible(R.id.srp_fill_inner, true);
            }
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDCOMMENTNUM)) {
            // Comment and share labels are restored to their fixed text, not counts.
            holder.setText(R.id.comment_tv, "评论");
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_ADDSHARENUM)) {
            holder.setText(R.id.share_tv, "分享");
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_UPDATE_RES_DETAIL)) {
            // Unlike the praise payload, this branch shows the stored count without the
            // praised-but-zero adjustment.
            holder.setText(R.id.praise_tv, NumberFormatter.format(item.getPrascnt()));
            holder.setText(R.id.comment_tv, "评论");
            holder.setText(R.id.share_tv, "分享");
        } else if (payloads != null && payloads.size() > 0 && payloads.get(0) != null && payloads.get(0).equals(PAYLOADS_UER_FOLLOW)) {
            // Repeats convert's follow-button rules, but tolerates a missing listener. On user
            // home nothing is redrawn.
            if (!isUserHome) {
                TextView attentionTv = holder.getView(R.id.attention_tv);
                if (UserManager.getInstance().isSelf(item.getUser())) {
                    attentionTv.setVisibility(View.GONE);
                } else {
                    if (!UserManager.getInstance().isSelf(item.getUser()) && item.getUser() != null && !UserManager.getInstance().isFollowing(item.getUser().getSuid())) {
                        attentionTv.setText("+关注");
                        attentionTv.setVisibility(View.VISIBLE);
                        attentionTv.setTextColor(mContext.getResources().getColor(R.color.white));
                        attentionTv.setBackgroundResource(R.drawable.user_detail_attention_selector);
                        AttentionClickListener attentionClickListener = ViewTagUtils.getTagObject(attentionTv, AttentionClickListener.class);
                        if (attentionClickListener != null) {
                            attentionClickListener.setData(activity, item.getUser());
                        }
                    } else {
                        attentionTv.setTextColor(mContext.getResources().getColor(R.color.gray));
                        attentionTv.setBackgroundResource(R.drawable.user_detail_has_attention);
                        attentionTv.setText("已关注");
                    }
                }
            }
        } else {
            // No payload, or an unrecognised one, falls back to the superclass bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
