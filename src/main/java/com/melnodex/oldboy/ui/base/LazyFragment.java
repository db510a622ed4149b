/*
 * Fragment base that calls loadData(), through lazyLoad(), whenever setUserVisibleHint() leaves it
 * visible, and onLazyHide() whenever it leaves it hidden, recording the current state in
 * lazyLoaded.
 */
package com.melnodex.oldboy.ui.base;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean lazyLoaded;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoad();
        } else {
            lazyLoaded = false;
            onLazyHide();
        }
    }
    
    protected void lazyLoad() {
        loadData();
    }

    protected void onLazyHide() {
    }

    protected abstract void loadData();

}
