package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;

/**
 * Play statistics of this process: each video that starts playing is counted for the
 * video-insert ad, which the ad layer shows by that count.
 */
public class PlayStatMgr {
    private static PlayStatMgr instance;

    private PlayStatMgr() {
    }

    public static PlayStatMgr getInstance() {
        if (instance == null) {
            instance = new PlayStatMgr();
        }
        return instance;
    }

    /**
     * Counts one started play of bean (a null bean is not counted); parent is the list it was
     * played from, or null.
     */
    public void record(CommonBean parent, CommonBean bean) {
        if (bean == null) {
            return;
        }
        AdManager.getInstance().incrementVideoInsertCount();
    }
}
