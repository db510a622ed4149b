package com.melnodex.oldboy.video;

import com.melnodex.oldboy.data.CommonBean;

/**
 * Helpers of the video players.
 */
public class VideoHelper {

    /**
     * A new id for one play of bean: the same video played twice gets two ids.
     */
    public static int generatePlayId(CommonBean bean) {
        int rid = bean == null ? 0 : bean.mRid;
        return (rid + "_" + System.nanoTime()).hashCode();
    }
}
