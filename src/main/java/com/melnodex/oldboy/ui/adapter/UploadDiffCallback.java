/*
 * Lets DiffUtil compare the adapter's current LocalMedia data with a new list. The sizes come from
 * the adapter's counts, which can include one slot beyond the data. An index equal to a list's
 * size is that extra slot, and it is never matched with anything.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v7.util.DiffUtil;

import com.melnodex.componentbase.local.model.LocalMedia;

import java.util.List;

class UploadDiffCallback extends DiffUtil.Callback {

  final UploadLocalDataAdapter adapter;
  final List newList;

  UploadDiffCallback(UploadLocalDataAdapter adapter, List list) {
    super();
    this.adapter = adapter;
    newList = list;
  }

  @Override
  public int getOldListSize() {
    // The old size is the adapter's item count, which can be larger than getData().size().
    return adapter.getItemCount();
  }

  @Override
  public int getNewListSize() {
    // The new size is adjusted the same way as the old one, so both lists count the extra slot
    // alike.
    return adapter.getAdjustedItemCount(newList.size());
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // This check runs before the lookups, so the extra slot is never passed to get(), where it
    // would be out of range.
    if (oldItemPosition == adapter.getData().size() || newItemPosition == newList.size()) {
      return false;
    }
    return adapter.getData().get(oldItemPosition).getId() == ((LocalMedia) newList.get(newItemPosition)).getId();
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // Contents are compared by id only, so an item with the same id is treated as unchanged.
    if (oldItemPosition == adapter.getData().size() || newItemPosition == newList.size()) {
      return false;
    }
    return adapter.getData().get(oldItemPosition).getId() == ((LocalMedia) newList.get(newItemPosition)).getId();
  }
}
