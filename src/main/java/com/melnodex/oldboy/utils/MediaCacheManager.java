/*
 * Fronts one HttpProxyCacheServer that caches media fetched over HTTP: callers swap an origin URL
 * for a local proxy URL, check or locate cached files, and register progress listeners. The server
 * is built lazily on first use through the process-wide instance; a failed build is logged and
 * retried on the next call, and meanwhile the static methods fall back to the origin URL, false,
 * null or doing nothing. The cache directory comes from setCacheDir or, if that was never called,
 * from StoragePaths, and each file in it is named by the MD5 of its URL.
 */
package com.melnodex.oldboy.utils;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.melnodex.common.utils.Md5Utils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.storage.StoragePaths;

import java.io.File;

public class MediaCacheManager {
    private static final String LOG_TAG = "MediaCacheServer";
    /**
     * Read when the server is built and again in getCacheFile, so setCacheDir must run before the
     * first proxy use; the built server keeps the directory it started with.
     */
    private static String cacheDirPath;

    private HttpProxyCacheServer proxyServer;

    private static class InstanceHolder {
        private static final MediaCacheManager INSTANCE = new MediaCacheManager();

    }

    /**
     * isToPlay goes straight to the library; with no server the origin URL comes back unchanged,
     * so playback streams directly instead of failing.
     */
    public static String getProxyUrl(String originUrl, boolean isToPlay) {
        HttpProxyCacheServer proxyCacheServer = getInstance().getProxy();
        return proxyCacheServer != null ? proxyCacheServer.getProxyUrl(originUrl, isToPlay) : originUrl;
    }

    public static String getProxyUrl(String originUrl) {
        HttpProxyCacheServer proxyCacheServer = getInstance().getProxy();
        return proxyCacheServer != null ? proxyCacheServer.getProxyUrl(originUrl) : originUrl;
    }

    public static boolean isCached(String originUrl) {
        HttpProxyCacheServer proxyCacheServer = getInstance().getProxy();
        return proxyCacheServer != null && proxyCacheServer.isCached(originUrl);
    }

    private MediaCacheManager() {
    }

    private FileNameGenerator createFileNameGenerator() {
        // Names each cached file by Md5Utils.getMd5 of its URL; getCacheFile repeats this call to
        // find the file, so both must stay on the same generator.
        return s -> Md5Utils.getMd5(s, false);
    }

    public static void setCacheDir(String dirPath) {
        cacheDirPath = dirPath;
    }

    /**
     * Caps the total cache at 268435456 bytes, which is 256 MiB.
     */
    private HttpProxyCacheServer createProxy() {
        return new HttpProxyCacheServer.Builder(App.getContext())
                .maxCacheSize(268435456L)
                .cacheDirectory(getCacheDir())
                .fileNameGenerator(createFileNameGenerator())
                .build();
    }

    private HttpProxyCacheServer getProxy() {
        if (proxyServer == null) {
            try {
                proxyServer = createProxy();
            } catch (Exception e) {
                Logger.error(LOG_TAG, "getProxy: " + e.getMessage());
            }
        }
        return proxyServer;
    }

    public static void registerCacheListener(CacheListener listener, String url) {
        HttpProxyCacheServer proxyServer = getInstance().getProxy();
        if (proxyServer != null) {
            proxyServer.registerCacheListener(listener, url);
        }
    }

    public static void shutdown() {
        HttpProxyCacheServer proxyServer = getInstance().getProxy();
        if (proxyServer != null) {
            proxyServer.shutdown();
        }
    }

    private File getCacheDir() {
        if (cacheDirPath == null) {
            cacheDirPath = StoragePaths.getDir(7);
        }
        return new File(cacheDirPath);
    }

    public static void unregisterCacheListener(CacheListener listener) {
        HttpProxyCacheServer proxyServer = getInstance().getProxy();
        if (proxyServer != null) {
            proxyServer.unregisterCacheListener(listener);
        }
    }

    public static void unregisterCacheListener(CacheListener listener, String url) {
        HttpProxyCacheServer proxyServer = getInstance().getProxy();
        if (proxyServer != null) {
            proxyServer.unregisterCacheListener(listener, url);
        }
    }

    /**
     * Returns a file only when the server reports the URL fully cached; the path is rebuilt from
     * the cache directory and the MD5 name rather than asked of the server.
     */
    public static File getCacheFile(String url) {
        if (getInstance().getProxy() == null) {
            return null;
        }
        if (isCached(url)) {
            try {
                File cacheDir = getInstance().getCacheDir();
                return new File(cacheDir, getInstance().createFileNameGenerator().generate(url));
            } catch (Exception e) {
                Logger.error(LOG_TAG, "getCacheFile: Error creating cache file");
            }
        }
        return null;
    }

    public static MediaCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
