/*
 * Holds the media list, the current index and the current item for a post's media detail screen,
 * so this state lasts as long as the ViewModel does.
 */
package com.melnodex.oldboy.ui.controller;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.melnodex.oldboy.data.bean.PostMediaBean;

import java.util.List;

public class PostMediaDetailViewModel extends AndroidViewModel {
    /**
     * Starts at -1 before any item has been chosen.
     */
    public int currentIndex = -1;
    public List<PostMediaBean> mediaList = null;
    public PostMediaBean currentMedia = null;

    public PostMediaDetailViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // clear() empties the list object itself, so any other holder of the same list also sees
        // it empty after the ViewModel is cleared.
        if (this.mediaList != null) {
            this.mediaList.clear();
            this.mediaList = null;
        }
        if (this.currentMedia != null) {
            this.currentMedia = null;
        }

    }
}
