package com.melnodex.oldboy.ui.view.community;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the given view once a Glide load finishes, whether it succeeded or failed. Does nothing
 * when that view is null.
 */
class ImageHideRequestListener implements RequestListener {
    final PostDataHVPagerAdapter adapter;
    final ImageView imageView;

    ImageHideRequestListener(PostDataHVPagerAdapter varAdapter, ImageView varImageView) {
        this.adapter = varAdapter;
        this.imageView = varImageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object obj, Target target, boolean flag) {
        ImageView img = this.imageView;
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        // Returning false lets Glide go on with its default handling of the target.
        return false;

    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean flag) {
        ImageView img = this.imageView;
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        // Returning false lets Glide still deliver the resource to the target.
        return false;
    }
}
