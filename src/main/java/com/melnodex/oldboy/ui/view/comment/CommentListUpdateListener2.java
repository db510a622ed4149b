/*
 * Receives media loaded from the device and pushes it into the fragment's media adapter, which it
 * reaches through the select-picture listener. It then asks the adapter to rebind its items.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.media.LocalMediaLoader;

import java.util.ArrayList;
import java.util.List;

class CommentListUpdateListener2 implements LocalMediaLoader.LoadCallback {
    final PostDetailFragment.SelectPicClickListener owner;

    CommentListUpdateListener2(PostDetailFragment.SelectPicClickListener listener) {
        owner = listener;
    }

    @Override
    public void onMediaLoaded(boolean isLastPage, @NonNull List<LocalMedia> list) {
        // The loaded list is cast to ArrayList, so a list of any other type would throw a
        // ClassCastException here.
        owner.fragment.mediaAdapter.updateData((ArrayList<LocalMedia>) list);
        // Rebinds every position from 0 to the item count with a payload string, so holders that
        // handle that payload can update partially instead of fully.
        owner.fragment.mediaAdapter.notifyItemRangeChanged(0, owner.fragment.mediaAdapter.getItemCount(), "payloads_update_itemdecoration");
    }
}
