// A small working replacement for the maker's modified BaseRecyclerViewAdapterHelper
// (com.chad.library), written from its callers in this tree: only the members they call.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The load-more row at the end of a list: "loading", "failed, tap to retry" or "no more data".
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * true: the texts stand one character per line, for a list that scrolls sideways.
     */
    protected abstract boolean isVertical();

    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        boolean vertical = isVertical();

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(vertical
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        root.setPadding(pad, pad, pad, pad);

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (16 * density);
        loading.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        loading.addView(createText(context, "正在加载...", vertical));

        TextView fail = createText(context, "加载失败，请点我重试", vertical);
        TextView end = createText(context, "没有更多数据", vertical);

        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(loading, center);
        root.addView(fail, new FrameLayout.LayoutParams(center));
        root.addView(end, new FrameLayout.LayoutParams(center));
        root.setTag(new View[]{loading, fail, end});
        return root;
    }

    private static TextView createText(Context context, String text, boolean vertical) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(13);
        tv.setTextColor(0xff999999);
        tv.setGravity(Gravity.CENTER);
        if (vertical) {
            tv.setEms(1);
        }
        return tv;
    }

    /**
     * Shows the one child that matches the status; the default status shows nothing.
     */
    public void convert(BaseViewHolder holder) {
        View[] children = (View[]) holder.itemView.getTag();
        children[0].setVisibility(loadMoreStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        children[1].setVisibility(loadMoreStatus == STATUS_FAIL ? View.VISIBLE : View.GONE);
        children[2].setVisibility(loadMoreStatus == STATUS_END ? View.VISIBLE : View.GONE);
    }
}
