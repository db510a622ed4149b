package com.melnodex.oldboy.data;

import com.melnodex.oldboy.network.cache.CacheCategories;
import com.melnodex.oldboy.network.cache.CacheDatabase;

/**
 * The data the app keeps between screens: the server replies cached by the request layer. A pull to
 * refresh resets it, so that every list reloads from the server; leaving the app may drop it too.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    public void reset() {
        CacheDatabase.getInstance().clear(CacheCategories.CATEGORY_HTTP);
    }

    public void onExit(boolean clearCache) {
        if (clearCache) {
            reset();
        }
    }
}
