/*
 * Holds the paging state of a local media list so it survives configuration changes. A guarded
 * initialize call seeds the data source, the two lists, the page size and the title. Callers then
 * read these through getters and update the has-more and loading flags as pages are fetched.
 * onCleared drops the references when the view model is discarded.
 */
package com.melnodex.local.ui.local;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalDataSource;
import com.melnodex.componentbase.local.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class LocalListViewModel extends AndroidViewModel {
    private LocalDataSource dataSource;
    private String title;
    private int pageSize;
    private boolean initialized;
    private List<LiveData<LocalMedia>> liveDataList;
    private List<LocalMedia> itemList;

    /**
     * Boxed so that null can mean not yet known; isHasMore reads null as false.
     */
    private Boolean hasMore;
    private boolean loading;

    public LocalListViewModel(@NonNull Application application) {
        super(application);
        this.initialized = false;
        // This default of 11 holds until initialize or setPageSize replaces it.
        this.pageSize = 11;
        this.title = null;
        this.liveDataList = null;
        this.itemList = null;
        this.hasMore = null;
        this.loading = false;

    }

    void initialize(LocalDataSource dataSource,
                    List<LiveData<LocalMedia>> liveDataList,
                    List<LocalMedia> itemList,
                    boolean hasMore,
                    int pageSize,
                    String title) {
        // Repeat calls, such as after the screen is recreated, are ignored, so the state seeded by
        // the first call is kept.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.dataSource = dataSource;
        this.liveDataList = liveDataList;
        // Null lists become empty ones, so the list getters return non-null after initialization.
        if (this.liveDataList == null) {
            this.liveDataList = new ArrayList<>();
        }
        this.itemList = itemList;
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }
        this.hasMore = hasMore;
        this.pageSize = pageSize;
        this.title = title;
    }

    List<LiveData<LocalMedia>> getLiveDataList() {
        return liveDataList;
    }

    public String getTitle() {
        return title;
    }

    boolean isHasMore() {
        Boolean hasMore = this.hasMore;
        return hasMore != null && hasMore;
    }

    boolean isInitialized() {
        return initialized;
    }

    public boolean isLoading() {
        return loading;
    }

    int getPageSize() {
        return pageSize;
    }

    List<LocalMedia> getItemList() {
        return itemList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.dataSource = null;
        this.title = null;
        this.liveDataList = null;
        this.itemList = null;
        this.hasMore = null;
    }

    LocalDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Passing null resets the flag to unknown, which isHasMore reports as false.
     */
    void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


}
