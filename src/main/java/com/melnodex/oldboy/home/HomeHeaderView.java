/*
 * Supplies LayoutBinder with the view_home_header_v2 layout and does no view setup of its own.
 */
package com.melnodex.oldboy.home;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.LayoutBinder;

public class HomeHeaderView extends LayoutBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_header_v2;
    }

    @Override
    protected void initViews() {

    }
}
