package com.melnodex.oldboy.ui.view.user;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of the three-column picture grid on the upload page.
 */
class SpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int SPAN_COUNT = 3;
    final UploadFrg fragment;
    private final int spacing;

    SpacingDecoration(UploadFrg fragment) {
        this.fragment = fragment;
        this.spacing = (int) (4 * fragment.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % SPAN_COUNT;
        // Each cell gives up the same width in total, so the columns stay equally wide.
        outRect.left = column * spacing / SPAN_COUNT;
        outRect.right = spacing - (column + 1) * spacing / SPAN_COUNT;
        if (position >= SPAN_COUNT) {
            outRect.top = spacing;
        }
    }
}
