/*
 * Observer bound to a title fragment whose onStateChanged takes no action on the show flag.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.event.observer.SimpleObserver;

class TitleStateListener extends SimpleObserver {
    final BaseTitleFrg fragment;
    TitleStateListener(BaseTitleFrg frg){
        fragment=frg;
    }
    @Override
    public void onStateChanged(boolean show) {
    }
}
