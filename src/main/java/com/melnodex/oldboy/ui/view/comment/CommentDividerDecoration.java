/*
 * Draws a one-dp light grey line under list rows in a RecyclerView: getItemOffsets reserves the
 * space below each row and onDraw paints into it. Space is only reserved when the adapter is a
 * CommonAdapter, and never below the adapter's final position. Drawing needs a
 * LinearLayoutManager, which GridLayoutManager also satisfies as a subclass.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.common.utils.DensityUtils;

public class CommentDividerDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();

        if(!(adapter instanceof  CommonAdapter))return;

        CommonAdapter commonAdapter = (CommonAdapter)adapter;
        // Skipping the last adapter position keeps the list from ending in an extra blank strip.
        if(position == commonAdapter.getItemCount() -1)return;
        outRect.bottom = (int)DensityUtils.dpToPx(1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(!(layoutManager instanceof LinearLayoutManager))return;
        Paint paint=new Paint();
        Rect rect=new Rect();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Stops before the last attached child, so the bottom-most view on screen gets no line
        // even when more rows follow off screen; each line starts at the child's bottom plus its
        // bottom margin.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;

            paint.setColor(Color.rgb(240, 240, 240)); // line color
            rect.set(left, top, right, (int)DensityUtils.dpToPx(1) + top);
            c.drawRect(rect, paint);
        }
    }
}
