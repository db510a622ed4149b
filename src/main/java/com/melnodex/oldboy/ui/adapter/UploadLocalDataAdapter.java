/*
 * Shows up to nine local photos or videos in a draggable list, plus an extra add-button row after
 * the media while fewer than nine are held. isMaxCount sets the limit, and getItemCount,
 * getItemViewType and onBindViewHolder all treat the last position as the add button when the list
 * is not full. The bound add-button view is kept in addButtonView, so drag start and end and
 * setItems can hide or show it. Callers replace the content through setItems and delete through
 * removeItemAt.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.common.file.FileUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadLocalDataAdapter extends BaseItemDraggableAdapter<LocalMedia,BaseViewHolder> {
    /**
     * Set by bindAddButton, and null until the add-button row has been bound once.
     */
    private View addButtonView;
    //记录path 和 ViewHolder 的对应关系
    private Map<String,BaseViewHolder> holdersByPath = new HashMap<>();

    public UploadLocalDataAdapter(List<LocalMedia> data) {
        super(R.layout.item_upload_local_datas, data);

    }

    /**
     * The row count for count items: 4 items give 5 rows, 9 items give 9.
     */
    final int getAdjustedItemCount(int count){
        if(isMaxCount(count)){
            return count;
        }
        return count+1;
    }

    @Override
    public int getItemCount() {
        //未满时比正常多一个添加按钮
        return getAdjustedItemCount(mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The last row of a non-full list has no data item, so it is given the default view type
        // for position 0 instead of a type looked up for a position past the data.
        if(!isMaxCount(mData.size()) && position == getItemCount()-1){
            return super.getDefItemViewType(0);
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The add-button row has no entry in mData, so it is bound here; the base class would try
        // to read a data item at this position.
        if(!isMaxCount(mData.size()) && position == getItemCount()-1){
            bindAddButton(holder);
        }else{
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int itemCount = getItemCount();
        // --itemCount turns the count into the last position. When the list is not full, a move is
        // forwarded only if neither the dragged row nor the target is that add-button row. For
        // example, 4 items give 5 rows, and a move onto position 4 is ignored.
        if(isMaxCount(mData.size()) || (source.getLayoutPosition() != --itemCount && target.getLayoutPosition() != itemCount)){
            super.onItemDragMoving(source, target);
        }
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        super.onItemDragStart(viewHolder);
        // The add button is hidden for the whole drag, so it doesn't show among the moving rows.
        if(addButtonView != null){
            addButtonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        super.onItemDragEnd(viewHolder);
        // The add button reappears after the drag only if the list still has room.
        if(addButtonView != null && !isMaxCount(mData.size())){
            addButtonView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item, int position) {
        // Type 2 is bound as a photo and type 1 as a video; any other type leaves the recycled row
        // as it was.
        if(item.getType() == 2){
            bindPhotoItem(helper, item);
        }else if(item.getType() == 1){
            bindVideoItem(helper, item);
        }
    }

    public void onAddButtonReset(){
    }

    private void bindPhotoItem(BaseViewHolder helper, LocalMedia item) {
        // bindAddButton may have hidden this recycled view, so it is made visible again.
        helper.itemView.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.pic_iv, true)
                .setVisible(R.id.pic_add_iv, false)
                .setVisible(R.id.video_detail_tv, false)
                .setVisible(R.id.delete_iv, true)
                .addOnClickListener(R.id.delete_iv);
        // The thumbnail loads only if its file exists; otherwise pic_iv is cleared.
        if(FileUtils.fileExists(item.getThumb())){
            ImageLoaderUtils.displayImage(item.getThumb(), (ImageView) helper.getView(R.id.pic_iv));
        }else{
            ((ImageView) helper.getView(R.id.pic_iv)).setImageDrawable(null);
        }
    }

    private void bindAddButton(BaseViewHolder helper) {
        helper.itemView.setVisibility(isMaxCount(mData.size()) ? View.GONE : View.VISIBLE);
        // The add-button view is remembered so the drag callbacks and setItems can toggle it
        // later.
        addButtonView = helper.itemView;
        helper.setVisible(R.id.pic_iv, false)
                .setVisible(R.id.pic_add_iv, true)
                .setVisible(R.id.video_detail_tv, false)
                .setVisible(R.id.delete_iv, false)
                .addOnClickListener(R.id.pic_add_iv);
    }

    private void bindVideoItem(BaseViewHolder helper, LocalMedia item) {
        helper.itemView.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.pic_iv, true)
                .setVisible(R.id.pic_add_iv, false)
                .setVisible(R.id.video_detail_tv, true)
                .setVisible(R.id.delete_iv, true)
                .addOnClickListener(R.id.delete_iv);
        helper.itemView.setTag(item.getPath());
        // The path tags the row and keys holdersByPath, so a later lookup by path finds this
        // holder; a repeated path replaces the earlier holder.
        holdersByPath.put(item.getPath(),helper);

        // Unlike the photo branch, this loads the thumbnail without checking that its file exists.
        ImageLoaderUtils.displayImage(item.getThumb(), (ImageView) helper.getView(R.id.pic_iv));
    }

    //达到9项即为已满
    public boolean isMaxCount(int count){
        return count == 9;
    }

    public void setItems(List<LocalMedia> items) {
        // Null or empty input returns early, so this method cannot empty the list.
        if(items == null || items.isEmpty()){
            return ;
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UploadDiffCallback(this, items));
        diffResult.dispatchUpdatesTo(this);
        mData.clear();
        mData.addAll(items);
        // The add button's visibility follows the new count; for example, nine items hide it.
        if(addButtonView != null){
            addButtonView.setVisibility(isMaxCount(mData.size()) ?View.GONE : View.VISIBLE);
        }
    }

    public void removeItemAt(int position){
        notifyItemRemoved(position);
        // A full list has no add-button row, so removing one frees a slot. With 9 items, position
        // 8 is announced as the new add-button row.
        if(isMaxCount(mData.size())){
            //已满时删除一项，添加按钮重新出现
            notifyItemInserted(mData.size()-1);
        }
        mData.remove(position);
    }

    public boolean isFull(){
        return isMaxCount(mData.size());
    }
}
