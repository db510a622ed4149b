/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of the items it is given. */
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The page over a list of video titles. Its fragment lists them; once loaded and visible the first
 * item is entered and starts playing, a tap moves to another item (the one before is completed and
 * left), and hiding the page pauses the current item.
 */
class PlainContentPage implements KsContentPage {
    final List<String> titles;
    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private PageListener pageListener;
    private VideoListener videoListener;
    private ContentListFragment fragment;
    private ContentItem current;

    PlainContentPage(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new ContentListFragment();
            fragment.page = this;
        }
        return fragment;
    }

    @Override
    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    @Override
    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Called when the fragment's list is shown. */
    void onShown(boolean visible) {
        for (OnPageLoadListener l : loadListeners) {
            l.onLoadStart(this, 0);
        }
        if (titles.isEmpty()) {
            for (OnPageLoadListener l : loadListeners) {
                l.onLoadError(this, "no content");
            }
            return;
        }
        for (OnPageLoadListener l : loadListeners) {
            l.onLoadFinish(this, titles.size());
        }
        if (visible) {
            enter(0);
        }
    }

    void enter(int position) {
        if (current != null) {
            if (current.position == position) {
                return;
            }
            if (videoListener != null) {
                videoListener.onVideoPlayCompleted(current);
            }
            if (pageListener != null) {
                pageListener.onPageLeave(current);
            }
        }
        ContentItem item = new ContentItem();
        item.id = "content-" + position;
        item.position = position;
        item.materialType = 1;
        current = item;
        if (pageListener != null) {
            pageListener.onPageEnter(item);
        }
        if (videoListener != null) {
            videoListener.onVideoPlayStart(item);
        }
    }

    void onVisibilityChanged(boolean visible) {
        if (current == null) {
            if (visible && fragment != null && fragment.getView() != null && !titles.isEmpty()) {
                enter(0);
            }
            return;
        }
        if (visible) {
            if (pageListener != null) {
                pageListener.onPageResume(current);
            }
            if (videoListener != null) {
                videoListener.onVideoPlayResume(current);
            }
        } else {
            if (pageListener != null) {
                pageListener.onPagePause(current);
            }
            if (videoListener != null) {
                videoListener.onVideoPlayPaused(current);
            }
        }
    }
}
