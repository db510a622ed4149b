package com.melnodex.oldboy.ui.widget;

import com.melnodex.oldboy.R;

/**
 * The load-more row in the app's common look.
 */
public class DefaultLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }
}
