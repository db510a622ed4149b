/*
 * Glide request listener that hides one given view once an image request ends, whether the load
 * failed or delivered a resource.
 */
package com.melnodex.oldboy.ui.view.community;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageHideRequestListener implements RequestListener {
    final PostDataHVPagerAdapter adapter;
    /**
     * May be null; both callbacks then skip the hide step.
     */
    final View imageView;

    ImageHideRequestListener(PostDataHVPagerAdapter varAdapter, View varImageView) {
        this.adapter = varAdapter;
        this.imageView = varImageView;
    }

    @Override
    public boolean onException(Exception exception, Object obj, Target target, boolean flag) {
        View img = this.imageView;
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        // Returning false means this listener has not handled the target, so Glide goes on to
        // update the target itself.
        return false;

    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, boolean fromMemoryCache, boolean flag) {
        View img = this.imageView;
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        return false;
    }
}
