/*
 * Handles taps on the portrait player's recommendation rows. A tap on a new position makes the
 * hosting PortraitVideoPlayActivity play that index, redraws both the new row and the previous
 * row, and then stores the new position in the fragment's lastPlayPosition.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;

class PortraitRecommendClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

    final PortraitRecommendFrg fragment;

    PortraitRecommendClickListener(PortraitRecommendFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FragmentActivity activity = fragment.getSafeActivity();

        if (position == fragment.lastPlayPosition)
            return;

        if (activity instanceof PortraitVideoPlayActivity) {
            PortraitVideoPlayActivity videoPlayActivity = (PortraitVideoPlayActivity) activity;
            videoPlayActivity.setPlayIndex(position);

            fragment.adapter.notifyItemChanged(fragment.adapter.getHeaderLayoutCount() + position + fragment.adapter
                    .getAdViewCount
                            (position + 1));
            // The old row is redrawn before lastPlayPosition is overwritten. Each data position is
            // offset by the header count and by getAdViewCount(position + 1); with one header and
            // an ad count of 1, data position 3 becomes row 5.
            fragment.adapter.notifyItemChanged(fragment.adapter.getHeaderLayoutCount() + fragment.lastPlayPosition +
                    fragment.adapter.getAdViewCount
                            (fragment.lastPlayPosition + 1));

            fragment.lastPlayPosition = position;
        }
    }

}
