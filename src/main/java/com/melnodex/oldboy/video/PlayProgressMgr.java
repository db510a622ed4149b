package com.melnodex.oldboy.video;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.data.CommonBean;

/**
 * Where play of each video stopped, in ms, so that the next play goes on from there and the
 * history lists can show it. 0 means from the start (never played, or played to the end).
 */
public class PlayProgressMgr {

    private static String key(CommonBean bean) {
        return "play_progress_" + bean.mRid;
    }

    public static void saveProgress(CommonBean bean, long positionMs) {
        if (bean == null) {
            return;
        }
        PrefUtils.putInt(key(bean), (int) Math.max(0, positionMs));
    }

    public static int getProgress(CommonBean bean) {
        if (bean == null) {
            return 0;
        }
        return PrefUtils.getInt(key(bean), 0);
    }

    public static int getPlayPosition(CommonBean bean) {
        return getProgress(bean);
    }

    public static int getSavedPosition(CommonBean bean) {
        return getProgress(bean);
    }
}
