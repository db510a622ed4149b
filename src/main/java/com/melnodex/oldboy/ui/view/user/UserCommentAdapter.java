/*
 * Binds a user's comments into rows: author name and avatar, time, text, a delete button, and a
 * preview of what the comment targets with its review status. Taps on delete go through
 * DeleteClickListener or PayloadDeleteListener to the registered OnItemDeleteListener. Two payload
 * strings let callers refresh rows partly: one rebinds only the click listeners after a removal,
 * the other rebinds nothing. Tapping a shown review label opens a centered popup.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.ui.adapter.CommentViewHolder;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.utils.ViewTagUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.CommentToData;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.popup.CenterPopupWindow;
import com.melnodex.oldboy.ui.controller.ControllerManager;
import com.melnodex.oldboy.ui.listeners.OnUserClickListener;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.comment.CommonAdapter;

import java.util.List;

public class UserCommentAdapter extends CommonAdapter<CommentBean>{

    /**
     * Payload for a change notice that rebinds nothing.
     */
    public static final String PAYLOADS_NOTIFY_ITEM_DECORATION = "payloads_notify_item_decoration";
    /**
     * Payload that rebinds only the avatar and delete listeners, so their captured positions match
     * the list after an item is removed.
     */
    public static final String PAYLOADS_DELETE_DATA = "payloads_delete_data";

    /**
     * Read directly by the delete click listeners; null means delete taps are ignored.
     */
    OnItemDeleteListener deleteListener;

    public interface OnItemDeleteListener {
        void onItemDelete(int position, CommentBean bean);
    }

    public UserCommentAdapter(Activity activity, MelnodexList<CommentBean> commentList) {
        super(activity, commentList, R.layout.item_user_comment);
    }

    private void showCensorDialog() {
        // The popup is sized from the screen: on a 1080×1920 screen, 720 wide and 864 high.
        View view = View.inflate(activity, R.layout.popup_post_list_censor, null);
        int width = AppInfo.WIDTH*2/3;
        int height = AppInfo.HEIGHT*9/20;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        CenterPopupWindow popWindow = new CenterPopupWindow.Builder(activity)
                .setContentView3(view)
                .setFocusable2(true)
                .setDismissOnClick(false)
                .setTouchable2(true)
                .build();

        view.findViewById(R.id.close_tv).setOnClickListener(v -> popWindow.dismiss());

        popWindow.show();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    protected void convertWithPayloads(CommentViewHolder holder, CommentBean bean, int position, List<Object> payloads) {
        // Only the first payload is checked, compared without regard to case; any other or missing
        // payload falls through to a full bind.
        if (payloads != null &&
                payloads.size() > 0 &&
                payloads.get(0) != null &&
                payloads.get(0).toString().equalsIgnoreCase(PAYLOADS_NOTIFY_ITEM_DECORATION)) {
            return;
        }
        if (payloads != null &&
                payloads.size() > 0 &&
                payloads.get(0) != null &&
                payloads.get(0).toString().equalsIgnoreCase(PAYLOADS_DELETE_DATA)) {
            // Rebinding here captures the new position without reloading images or text.
            holder.setOnClickListener(R.id.head_iv, new HeadClickListener(this, holder, bean));
            holder.setOnClickListener(R.id.delete_iv, new PayloadDeleteListener(this, position, bean));
            return;
        }
        super.convertWithPayloads(holder, bean, position, payloads);
    }

    @Override
    protected void convert(CommentViewHolder holder, CommentBean bean, int position) {
        // A null item returns early, so the row keeps whatever it showed before.
        if (bean == null) {
            return;
        }
        if (bean.getUser() != null) {
            holder.setText(R.id.username_tv, bean.getUser().getName());
            ImageLoaderUtils.displayImage(bean.getUser().getPicurl(), (ImageView) holder.getView(R.id.head_iv));
            // The click handler is stored on the avatar view by class and bound to this comment's
            // author.
            ViewTagUtils.attach(holder.getView(R.id.head_iv), OnUserClickListener.class).bind(activity, bean.getUser());
        } else {
            // Both branches set name and avatar, so a recycled row never shows the previous
            // author.
            holder.setText(R.id.username_tv, "");
            ((ImageView)holder.getView(R.id.head_iv)).setImageResource(R.drawable.icon_author);
        }
        // The time is formatted through ControllerManager's shared instance.
        holder.setText(R.id.date_tv, ControllerManager.getInstance().formatTime(bean.getTime()));
        holder.setText(R.id.text_tv, bean.getText());
        // The listener captures this bind's position; after a removal the delete payload replaces
        // it.
        holder.setOnClickListener(R.id.delete_iv, new DeleteClickListener(this, position, bean));

        CommentToData data = null;
        // The target is picked in the order post, picture, video, comment; the first non-null
        // wins.
        if (bean.getTo_post() != null) {
            data = bean.getTo_post();
        } else if (bean.getTo_pic() != null) {
            data = bean.getTo_pic();
        } else if (bean.getTo_video() != null) {
            data = bean.getTo_video();
        } else if (bean.getTo_comment() != null) {
            data = bean.getTo_comment();
        }
        // With no target, both texts are cleared, the thumbnail is reset and the censor label is hidden.
        if (data == null) {
            holder.setText(R.id.post_text_tv, "");
            holder.setText(R.id.post_user_name_tv, "");
            ((ImageView)holder.getView(R.id.post_media_iv)).setImageResource(R.drawable.post_media_default);
            holder.getView(R.id.censor_tv).setVisibility(View.GONE);
            return;
        }

        // A missing media or thumbnail falls back to the default image, so recycled rows never
        // keep an old thumbnail.
        if (data.getMedia() != null && data.getMedia().getThumb() != null) {
            ImageLoaderUtils.displayImage(data.getMedia().getThumb(), (ImageView) holder.getView(R.id.post_media_iv));
        } else {
            Drawable drawable = App.getContext().getResources().getDrawable(R.drawable.post_media_default);
            ((ImageView)holder.getView(R.id.post_media_iv)).setImageDrawable(drawable);
        }
        holder.setText(R.id.post_text_tv, data.getText());
        if (data.getUser() != null) {
            holder.setText(R.id.post_user_name_tv, data.getUser().getName());
        } else {
            holder.setText(R.id.post_user_name_tv, "");
        }

        TextView censor_tv = (TextView) holder.getView(R.id.censor_tv);
        // The review status shown is the comment's own, not the target's.
        bindCensorStatus(censor_tv, bean.getCensor_status());
    }

    /**
     * Sets the review label from a status code: 1 "some resources failed review", 2 "under
     * review", 3 "review rejected", and 0 or any other value hides it. Color, icon and padding are
     * reset on every call because rows are recycled.
     */
    private void bindCensorStatus(TextView censor_tv, int censor_status) {
        String text = null;
        censor_tv.setTextColor(activity.getResources().getColor(R.color.censor_color));

        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_item_post_list_censor_question);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        censor_tv.setCompoundDrawables(null, null, drawable, null);
        censor_tv.setCompoundDrawablePadding((int) DensityUtils.dp2px(5.0F));
        switch (censor_status) {
            case 1:
                censor_tv.setVisibility(View.VISIBLE);
                censor_tv.setOnClickListener(v -> showCensorDialog());
                text = "部分资源审核未通过";
                break;
            case 2:
                censor_tv.setVisibility(View.VISIBLE);
                censor_tv.setOnClickListener(v -> showCensorDialog());
                text = "审核中";
                break;
            case 3:
                censor_tv.setVisibility(View.VISIBLE);
                censor_tv.setOnClickListener(v -> showCensorDialog());
                text = "审核拒绝";
                break;
            case 0:
            default:
                // The listener is set even while hidden, so the label never keeps a stale one.
                censor_tv.setOnClickListener(v -> showCensorDialog());
                censor_tv.setVisibility(View.GONE);
                break;
        }
        // For status 0 or unknown values text stays null, which clears the label.
        censor_tv.setText(text);
    }
}
