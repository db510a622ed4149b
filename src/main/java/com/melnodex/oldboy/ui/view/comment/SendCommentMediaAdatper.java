/*
 * Draggable RecyclerView adapter for the local media picked for a new comment; each row shows the
 * item's thumbnail, its 1-based position and a delete button that is reported as a child click.
 * Dragging selects the row and gives a short vibration, and dropping renumbers every row through a
 * payload so only the index label rebinds. updateData replaces the list and animates the changes
 * with DiffUtil.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.BaseData;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SendCommentMediaAdatper extends BaseItemDraggableAdapter<LocalMedia, BaseViewHolder> {
    public static final String PAYLOADS_UPDATE_ITEMDECORATION = "payloads_update_itemdecoration";
    public static final String PAYLOADS_UPDATE_INDEX = "payloads_update_index";

    public SendCommentMediaAdatper(ArrayList<LocalMedia> data) {
        super(R.layout.item_send_comment_media, data);
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        super.onItemDragEnd(viewHolder);
        viewHolder.itemView.setSelected(false);
        // Renumbers all items with PAYLOADS_UPDATE_INDEX: after the third item is dragged to the
        // front, its label becomes 1 and the former first item's becomes 2.
        notifyItemRangeChanged(0, getItemCount(), PAYLOADS_UPDATE_INDEX);
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        super.onItemDragStart(viewHolder);
        viewHolder.itemView.setSelected(true);
        // A 10 ms vibration marks the start of a drag when a vibrator service is available.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(10);
        }
    }

    /**
     * 更新data数据排序后调用
     */
    public void updateData(ArrayList<LocalMedia> list) {
        // A null or empty list removes every row and clears mData; an adapter that is already
        // empty returns without notifying.
        if (list == null || list.size() == 0) {
            if (mData.size() == 0) return;
            notifyItemRangeRemoved(0, mData.size());
            mData.clear();
            return;
        }
        // The diff runs with move detection and is dispatched while mData still holds the old
        // items; mData is replaced only afterwards.
        DiffUtil.calculateDiff(new SendCommentMediaDiffCallback(SendCommentMediaAdatper.this, list), true).dispatchUpdatesTo(SendCommentMediaAdatper.this);
        mData.clear();
        mData.addAll(list);
    }

    protected void bindData(BaseViewHolder helper, BaseData item) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is checked: PAYLOADS_UPDATE_ITEMDECORATION skips binding
        // altogether, PAYLOADS_UPDATE_INDEX rewrites only the index label, and both match
        // case-insensitively.
        if (payloads != null && payloads.size() > 0 && payloads.get(0) != null) {
            if (SendCommentMediaAdatper.PAYLOADS_UPDATE_ITEMDECORATION.equalsIgnoreCase(payloads.get(0).toString()))
                return;
        }
        if (payloads != null && payloads.size() > 0 && payloads.get(0) != null) {
            if (SendCommentMediaAdatper.PAYLOADS_UPDATE_INDEX.equalsIgnoreCase(payloads.get(0).toString())) {
                holder.setText(R.id.index_tv, String.valueOf(position + 1));
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia item, int position) {
        if (item == null) return;
        // Every full bind hides the video tag and registers delete_iv, so taps on it reach the
        // adapter's child-click listener.
        holder.setText(R.id.index_tv, String.valueOf(position + 1))
                .setVisible(R.id.video_tag_iv, false)
                .addOnClickListener(R.id.delete_iv);

        final String thumb = item.getThumb();

        if (!StringUtils.isEmpty(thumb)) {
            final ImageView imageView = holder.getView(R.id.media_iv);
            ImageLoaderUtils.displayImage(thumb, imageView);
        }
    }
}
