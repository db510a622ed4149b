/*
 * Base type that adds a selection flag to list items; it starts unselected.
 */
package com.melnodex.oldboy.ui.base.adapter;

public class SelectableItem {
    private boolean selected = false;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
