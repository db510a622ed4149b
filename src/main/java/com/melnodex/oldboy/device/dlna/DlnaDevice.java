/*
 * Holds one renderer from a device search. DLNAManager sets selected on each search and pick, so
 * that only the chosen device in its list is marked.
 */
package com.melnodex.oldboy.device.dlna;

/**
 * A renderer (TV or box) found by a device search.
 */
public class DlnaDevice {

    /**
     * After a search, this id is matched against the chosen device's id. That match moves the
     * selection onto the newly created objects.
     */
    private final String id;

    private final String name;

    private boolean selected;

    public DlnaDevice(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
