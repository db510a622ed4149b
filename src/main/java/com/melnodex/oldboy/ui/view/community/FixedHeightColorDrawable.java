/*
 * Divider drawable for the post list: a solid colour whose intrinsic height is fixed at 5 dp,
 * converted to pixels against the fragment's activity.
 */
package com.melnodex.oldboy.ui.view.community;

import android.graphics.drawable.ColorDrawable;

import com.melnodex.common.utils.DensityUtils;

class FixedHeightColorDrawable extends ColorDrawable {

    final PostListFrg fragment;

    FixedHeightColorDrawable(PostListFrg frg, int rgb) {
        super(rgb);
        this.fragment = frg;
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtils.dp2px(this.fragment.getSafeActivity(), 5.0F);
    }

}
