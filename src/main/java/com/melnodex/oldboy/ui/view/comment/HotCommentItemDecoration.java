/*
 * Spaces and paints separators in the post comment list. getItemOffsets picks the gap below each
 * row from its adapter position and the hot-comment count, and onDraw fills the same gaps with
 * grey bars. Position 0 gets 13dp, the following hot-comment rows get 5dp, the rest get 1dp, and
 * the last adapter item gets none. Both methods read the shared comment list to decide where the
 * hot band ends.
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
import com.melnodex.oldboy.data.bean.list.PostDetailCommentListWrapper;

public class HotCommentItemDecoration extends RecyclerView.ItemDecoration {

    private PostDetailCommentListWrapper commentList;

    public HotCommentItemDecoration(PostDetailCommentListWrapper commentList){
        this.commentList = commentList;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if(!(adapter instanceof CommonAdapter)){
            return;
        }
        // The last item returns before the position-0 check, so a list with a single item gets no
        // offset at all.
        if(position == adapter.getItemCount() - 1){
            return;
        }
        if(position == 0){
            outRect.bottom = (int) DensityUtils.dp2px(13);
            return;
        }
        if(commentList != null){
            // Position 0 is a leading row, so comments start at position 1. With 2 hot comments,
            // positions 1 and 2 map to 0 and 1 and get 5dp, while position 3 gets 1dp.
            int holder = position - 1;
            if(holder < commentList.getHotCommentSize()){
                outRect.bottom = (int) DensityUtils.dp2px(5);
                return;
            }
        }
        outRect.bottom = (int) DensityUtils.dp2px(1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        Paint paint = new Paint();
        Rect rect = new Rect();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // The loop stops one short of the child count, so the last visible child gets no bar drawn
        // beneath it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            float bottomMargin;
            if (position == 0) {
                paint.setColor(Color.rgb(245, 245, 245));
                bottomMargin = DensityUtils.dp2px(13);
            } else {
                if(commentList != null && position - 1 < commentList.getHotCommentSize()){
                    paint.setColor(Color.rgb(245, 245, 245));
                    bottomMargin = DensityUtils.dp2px(5);
                } else {
                    paint.setColor(Color.rgb(242, 242, 242));
                    bottomMargin = DensityUtils.dp2px(1);
                }
            }

            // Each bar starts at the child's bottom-margin edge and spans the padded width, with
            // the same height that getItemOffsets chose for that position.
            rect.set(left, top, right, top + (int) bottomMargin);
            c.drawRect(rect, paint);
        }
    }
}
