package com.melnodex.oldboy.cache;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.MediaCacheManager;

/**
 * Tells whether a video is fully held in the media cache.
 */
public class VideoCacheManager {

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * key is the URL the video was cached under; the bean's mDUrl is used when key is empty.
     */
    public boolean isCached(CommonBean bean, String key) {
        String url = key;
        if ((url == null || url.length() == 0) && bean != null) {
            url = bean.mDUrl;
        }
        return url != null && url.length() > 0 && MediaCacheManager.isCached(url);
    }
}
