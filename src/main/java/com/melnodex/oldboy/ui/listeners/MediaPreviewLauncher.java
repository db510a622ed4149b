package com.melnodex.oldboy.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;

import java.util.List;

/**
 * Click listener of a media tile. It keeps the media of the row it was last bound to and, on
 * click, opens them full screen at the tapped index: media of a post or comment in
 * PostDataDetailActivity, files picked on the device in the local media preview.
 */
public class MediaPreviewLauncher implements View.OnClickListener {

    private Activity activity;
    private List<PostMediaBean> medias;
    private List<LocalMedia> localMedias;
    private int index;

    public MediaPreviewLauncher() {
    }

    public void setData(Activity activity, PostBean post, int index) {
        bind(activity, post == null ? null : post.getMedia(), index);
    }

    public void setData(Activity activity, CommentBean comment, int index) {
        bind(activity, comment == null ? null : comment.getMedia(), index);
    }

    /**
     * Same as {@link #setData(Activity, PostBean, int)}.
     */
    public void preview(Activity activity, PostBean post, int index) {
        setData(activity, post, index);
    }

    /**
     * Opens the media of post at index now.
     */
    public void launch(Activity activity, PostBean post, int index) {
        setData(activity, post, index);
        open();
    }

    /**
     * Binds files picked on the device; the next click previews them from index.
     */
    public void startPreview(Activity activity, List<LocalMedia> list, int index) {
        this.activity = activity;
        this.medias = null;
        this.localMedias = list;
        this.index = index;
    }

    private void bind(Activity activity, List<PostMediaBean> medias, int index) {
        this.activity = activity;
        this.medias = medias;
        this.localMedias = null;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        open();
    }

    private void open() {
        if (activity == null) {
            return;
        }
        if (localMedias != null) {
            LocalComponent.Ins.service().preview(activity, index, localMedias);
        } else {
            PostDataDetailActivity.start(activity, index, medias);
        }
    }
}
