package com.melnodex.componentbase.local.model;

import java.util.List;

/**
 * Pages of local media, newest first.
 */
public interface LocalDataSource {
    /**
     * Up to pageSize items starting at page * pageSize; fewer (or none) at the end.
     */
    List<LocalMedia> loadPage(int page, int pageSize);
}
