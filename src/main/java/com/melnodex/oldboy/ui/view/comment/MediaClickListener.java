/*
 * Opens the media preview for the adapter's post at the stored position.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.app.Activity;
import android.view.View;

import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.ui.listeners.MediaPreviewLauncher;

class MediaClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	final int position;

	MediaClickListener(CommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        if(adapter.post.getMedia() == null)
            return;
		// When the post has an author, every media bean first receives that author's suid, name
		// and picture URL, so the beans carry them when handed to the preview.
		if(adapter.post.getUser() != null){
			for(PostMediaBean bean : adapter.post.getMedia()){
				bean.setSuid(adapter.post.getUser().getSuid());
				bean.setUname(adapter.post.getUser().getName());
				bean.setUser_pic_url(adapter.post.getUser().getPicurl());
			}
		}
		// The clicked view's context must be an Activity, or this cast throws.
		new MediaPreviewLauncher().launch((Activity) v.getContext(), adapter.post,position);
	}

}
