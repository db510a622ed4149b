package com.melnodex.componentbase.local;

/**
 * Entry to the local media component: LocalComponent.Ins.service() opens the picker and the
 * preview.
 */
public enum LocalComponent {
    Ins;

    private final LocalService service = new LocalService();

    public LocalService service() {
        return service;
    }
}
