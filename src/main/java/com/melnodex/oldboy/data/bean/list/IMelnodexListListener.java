package com.melnodex.oldboy.data.bean.list;

/**
 * Told on the main thread when a MelnodexList starts or ends a load. The event codes are
 * MelnodexList.EVENT_*.
 */
public interface IMelnodexListListener {
    void onListEvent(MelnodexList list, int eventType);
}
