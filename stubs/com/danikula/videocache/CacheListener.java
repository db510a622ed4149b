/* Small working replacement for the video cache proxy (com.danikula.videocache): only what the app calls. A loopback ServerSocket serves each proxied url from its cache file when complete, otherwise fetches it from the origin, passing the bytes on while writing the cache file, and trims the cache to its size limit. */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
