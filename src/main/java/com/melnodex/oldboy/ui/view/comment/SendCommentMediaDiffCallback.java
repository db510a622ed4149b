/*
 * Compares the adapter's current media list with a new list for DiffUtil. The adapter's data is
 * the old side, and LocalMedia equality decides both the identity and the content checks.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.support.v7.util.DiffUtil;

import com.melnodex.componentbase.local.model.LocalMedia;

import java.util.ArrayList;

class SendCommentMediaDiffCallback extends DiffUtil.Callback {
    final SendCommentMediaAdatper adapter;
    final ArrayList newList;

    SendCommentMediaDiffCallback(SendCommentMediaAdatper adapter, ArrayList newList) {
        this.adapter = adapter;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null entry on either side never matches, so DiffUtil treats it as a different item.
        return adapter.getData().get(oldItemPosition) != null && newList.get(newItemPosition) != null && ((LocalMedia) adapter.getData().get(oldItemPosition)).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return adapter.getData().get(oldItemPosition) != null && newList.get(newItemPosition) != null && ((LocalMedia) adapter.getData().get(oldItemPosition)).equals(newList.get(newItemPosition));
    }

    @Override
    public int getOldListSize() {
        return adapter.getData().size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }
}
