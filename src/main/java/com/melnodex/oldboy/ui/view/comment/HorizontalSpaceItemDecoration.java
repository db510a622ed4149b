/*
 * Adds a 6dp gap before the first item and after the last item of a list, and gives inner items no
 * extra offset.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.common.utils.DensityUtils;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();

        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {
            outRect.left = (int) DensityUtils.dp2px(6);
        }
        // This is checked separately from position 0, so a list with a single item gets both the
        // left and the right gap.
        if (itemPosition == adapter.getItemCount() - 1) {
            outRect.right = (int) DensityUtils.dp2px(6);
        }
    }
}
