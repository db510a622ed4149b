/*
 * Wraps one inflated item view and gives chained, id-based setters for its child views, so a row
 * can be bound in one expression such as holder.setText2(a, s).setVisible(b, true). Every setter
 * goes through getView, which finds a child once with findViewById and keeps it in a SparseArray
 * keyed by id. The constructor stores the holder as the item view's tag, so the holder can be read
 * back from that view.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.App;

public class BaseViewHolder2 {
    private View itemView;
    /**
     * Child views by id; a lookup that found nothing is stored as null, which reads back as a
     * miss, so that id is searched again on the next call.
     */
    private SparseArray<View> views;

    public BaseViewHolder2(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
        // A later plain setTag on the item view replaces this holder; findViewById also matches
        // the item view's own id, so setTag2 with that id does the same.
        itemView.setTag(this);
    }

    /**
     * The cast is unchecked, so the real check happens where the caller assigns the result: asking
     * for a TextView with an ImageView's id fails there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public BaseViewHolder2 setText2(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder2 setBackgroundResource2(int id, int resId) {
        View view = getView(id);
        view.setBackgroundResource(resId);
        return this;
    }
    public BaseViewHolder2 setImageResource2(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder2 setProgressMax(int id, int max) {
        ProgressBar pb = getView(id);
        pb.setMax(max);
        return this;
    }

    public BaseViewHolder2 setProgress2(int id, int progress) {
        ProgressBar pb = getView(id);
        pb.setProgress(progress);
        return this;
    }

    public BaseViewHolder2 setImageBitmap2(int id, Bitmap bitmap) {
        ImageView v = getView(id);
        v.setImageBitmap(bitmap);
        return this;
    }
    public BaseViewHolder2 setImageDrawable2(int id, Drawable drawable) {
        ImageView v = getView(id);
        v.setImageDrawable(drawable);
        return this;
    }
    public BaseViewHolder2 setBackgroundColor2(int id, int color) {
        View v = getView(id);
        v.setBackgroundColor(color);
        return this;
    }
    public BaseViewHolder2 setTextColor2(int id, int color) {
        TextView tv = getView(id);
        tv.setTextColor(color);
        return this;
    }
    public BaseViewHolder2 setTextColorRes(int id, int color) {
        TextView tv = getView(id);
        tv.setTextColor(ContextCompat.getColor(App.getContext(), color));
        return this;
    }
    public BaseViewHolder2 setVisible(int id, boolean cond) {
        View view = getView(id);
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(cond ? View.VISIBLE : View.GONE);
        return this;
    }
    /**
     * Alpha comes from a zero-length animation kept by setFillAfter, so the view's own alpha
     * property stays unchanged and clearing its animation removes the effect.
     */
    public BaseViewHolder2 setAlpha(int id, float alpha) {
        AlphaAnimation a = new AlphaAnimation(alpha, alpha);
        a.setDuration(0);
        a.setFillAfter(true);
        View v = getView(id);
        v.startAnimation(a);
        return this;
    }
    public BaseViewHolder2 setProgressAndMax(int id, int progress, int max) {
        ProgressBar pb = getView(id);
        // Max is set first because ProgressBar clamps progress to the current max: with an old max
        // of 100, setting progress 150 before a new max of 200 would leave 100.
        pb.setMax(max);
        pb.setProgress(progress);
        return this;
    }
    public BaseViewHolder2 setTag2(int id, Object tag) {
        View view = getView(id);
        view.setTag(tag);
        return this;
    }
    /**
     * The framework accepts only resource ids as keys and throws IllegalArgumentException for any
     * other key.
     */
    public BaseViewHolder2 setTagWithKey(int id, int key, Object tag) {
        View view = getView(id);
        view.setTag(key, tag);
        return this;
    }
    public BaseViewHolder2 setChecked2(int id, boolean checked) {
        // The view with this id must implement Checkable, or the assignment throws
        // ClassCastException.
        Checkable view = getView(id);
        view.setChecked(checked);
        return this;
    }
    public BaseViewHolder2 setOnClickListener2(int id, android.view.View.OnClickListener l) {
        View view = getView(id);
        view.setOnClickListener(l);
        return this;
    }
    public BaseViewHolder2 setOnTouchListener2(int id, android.view.View.OnTouchListener l) {
        View view = getView(id);
        view.setOnTouchListener(l);
        return this;
    }
    public BaseViewHolder2 setOnLongClickListener2(int id, android.view.View.OnLongClickListener l) {
        View view = getView(id);
        view.setOnLongClickListener(l);
        return this;
    }

    public View getItemView() {
        return itemView;
    }
}
