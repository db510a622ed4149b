/*
 * Receives the local media list loaded for the comment image picker and puts it into the
 * fragment's media adapter. It then notifies a change over every item with a payload string.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.media.LocalMediaLoader;

import java.util.ArrayList;
import java.util.List;

class CommentListUpdateListener implements LocalMediaLoader.LoadCallback {
    final CommentDetailFragment.SelectImageClickListener host;
    CommentListUpdateListener(CommentDetailFragment.SelectImageClickListener host) { this.host = host; }

    @Override
    public void onMediaLoaded(boolean r, @NonNull List<LocalMedia> mediaList) {
        // The cast requires the loader to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        host.fragment.mediaAdapter.updateData((ArrayList<LocalMedia>) mediaList);
        host.fragment.mediaAdapter.notifyItemRangeChanged(0,
                host.fragment.mediaAdapter.getItemCount(),
                "payloads_update_itemdecoration");
    }
}
