package com.melnodex.ui.utils;

import android.view.View;

/**
 * Finds the child views of one root view by id.
 */
public class ViewFinder {
    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    /**
     * @return the child with this id, typed as the caller needs, or null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) root.findViewById(id);
    }
}
