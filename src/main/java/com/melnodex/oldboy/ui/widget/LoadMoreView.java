package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;

/**
 * The load-more row of a list. Its status: 1 loads by itself when reached, 2 loading, 3 failed
 * (tap to retry), 4 loads when tapped. The layout (getLayoutId) holds the views load_more_loading,
 * load_more_fail and load_more_manual; the one that matches the status shows.
 */
public abstract class LoadMoreView {
    public static final int STATUS_AUTO = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_MANUAL = 4;

    private int status = STATUS_AUTO;
    private View view;

    public abstract int getLayoutId();

    public View createView(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        updateView();
        return view;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        updateView();
    }

    private void updateView() {
        if (view == null) {
            return;
        }
        boolean loading = status == STATUS_AUTO || status == STATUS_LOADING;
        view.findViewById(R.id.load_more_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.load_more_fail).setVisibility(status == STATUS_FAIL ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.load_more_manual).setVisibility(status == STATUS_MANUAL ? View.VISIBLE : View.GONE);
    }
}
