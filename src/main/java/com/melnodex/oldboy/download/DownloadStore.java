package com.melnodex.oldboy.download;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.MainTabManager;

import java.util.List;

/**
 * What the main screen needs to know about the stored downloads when it starts.
 */
public class DownloadStore {

    private static DownloadStore instance;

    private DownloadStore() {
    }

    public static synchronized DownloadStore getInstance() {
        if (instance == null) {
            instance = new DownloadStore();
        }
        return instance;
    }

    /**
     * The id of the tab the main screen opens on: the first tab of the list. -1 (no tab) when the
     * list is empty.
     */
    public int getDefaultTab() {
        List<CommonBean> tabs = MainTabManager.getInstance().getTabs();
        if (tabs == null || tabs.isEmpty()) {
            return -1;
        }
        return tabs.get(0).mRid;
    }
}
