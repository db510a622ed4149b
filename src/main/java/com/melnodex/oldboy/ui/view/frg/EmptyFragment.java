/*
 * Shows a fixed layout and nothing else: it has no view setup, no lazy loading and no event bus
 * subscription.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;

public class EmptyFragment extends BaseFragmentV2 {

    @Override
    protected void initView(Bundle saveBundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_fullline_adview;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }
}
