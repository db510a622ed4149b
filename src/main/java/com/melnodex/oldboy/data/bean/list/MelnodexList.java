package com.melnodex.oldboy.data.bean.list;

import com.melnodex.common.data.list.ListData;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ui.view.comment.FileCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server list loaded page by page on a worker thread. A subclass builds the request for the next
 * page (getListContent) and parses a page (parseContent). The loaded items are kept in mData and,
 * when mCache is set, written to it after each load. Listeners hear on the main thread:
 * EVENT_LOADING when a full load starts, EVENT_SUCCESS / EVENT_FAILED for a full load, and
 * EVENT_PAGE_SUCCESS / EVENT_PAGE_FAILED for a next page.
 */
public abstract class MelnodexList<T> implements ListData<T> {
    public static final int EVENT_SUCCESS = 0;
    public static final int EVENT_FAILED = 1;
    public static final int EVENT_PAGE_FAILED = 2;
    public static final int EVENT_LOADING = 31;
    public static final int EVENT_PAGE_SUCCESS = 32;

    protected int mID;
    protected int mPageSize = 20;
    protected MyArrayList<T> mData = new MyArrayList<>();
    protected FileCache<MyArrayList<T>> mCache;

    private final List<IMelnodexListListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean retrieving = false;
    private volatile boolean forceRetrieving = false;
    private volatile int mLoadGeneration = 0;

    public MelnodexList(int id) {
        this.mID = id;
    }

    /**
     * The server's reply for the first page (loadmore false) or the page after mData
     * (loadmore true); null when the request failed.
     */
    protected abstract byte[] getListContent(boolean loadmore);

    /**
     * One page, or null when the content cannot be read.
     */
    protected abstract MyArrayList<T> parseContent(InputStream content);

    public int getListID() {
        return mID;
    }

    @Override
    public int getListSize() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getListData(int index) {
        if (mData == null || index < 0 || index >= mData.size()) {
            return null;
        }
        return mData.get(index);
    }

    public void addListener(IMelnodexListListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IMelnodexListListener listener) {
        listeners.remove(listener);
    }

    public boolean hasMoreData() {
        return mData != null && mData.hasMore;
    }

    public boolean isRetrieving() {
        return retrieving;
    }

    public boolean isForceRetrieving() {
        return forceRetrieving;
    }

    /**
     * Loads the first page when nothing is loaded, else the next page. Ignored while a load runs.
     */
    public void retrieveData() {
        if (retrieving) {
            return;
        }
        load(getListSize() > 0, false);
    }

    /**
     * Loads the first page again and replaces the items with it.
     */
    public void forceRetrieveData() {
        if (forceRetrieving) {
            return;
        }
        load(false, true);
    }

    /**
     * Replaces the items with the cached ones, when there are any.
     */
    public void readCache() {
        if (mCache == null) {
            return;
        }
        MyArrayList<T> cached = mCache.readCache();
        if (cached != null) {
            mData = cached;
        }
    }

    /**
     * Inserts an item made on the device (e.g. a comment just sent) and stores the list.
     */
    public void addData(int index, T item) {
        if (mData == null) {
            mData = new MyArrayList<>();
        }
        mData.add(Math.max(0, Math.min(index, mData.size())), item);
        if (mCache != null) {
            mCache.writeCache(mData);
        }
    }

    /**
     * Stops telling listeners; a load still running finishes quietly.
     */
    public void onDestory() {
        listeners.clear();
    }

    private void load(final boolean loadmore, final boolean force) {
        final int generation = ++mLoadGeneration;
        retrieving = true;
        if (force) {
            forceRetrieving = true;
        }
        if (!loadmore) {
            notifyListeners(EVENT_LOADING);
        }
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                MyArrayList<T> page = null;
                try {
                    byte[] content = getListContent(loadmore);
                    if (content != null) {
                        page = parseContent(new ByteArrayInputStream(content));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final MyArrayList<T> result = page;
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        onLoaded(result, loadmore, force);
                    }
                });
            }
        });
    }

    private void onLoaded(MyArrayList<T> page, boolean loadmore, boolean force) {
        retrieving = false;
        if (force) {
            forceRetrieving = false;
        }
        if (page == null) {
            notifyListeners(loadmore ? EVENT_PAGE_FAILED : EVENT_FAILED);
            return;
        }
        if (loadmore) {
            mData.addAll(page);
            mData.hasMore = page.hasMore;
        } else {
            mData = page;
        }
        if (mCache != null) {
            mCache.writeCache(mData);
        }
        notifyListeners(loadmore ? EVENT_PAGE_SUCCESS : EVENT_SUCCESS);
    }

    private void notifyListeners(int eventType) {
        for (IMelnodexListListener listener : listeners) {
            listener.onListEvent(this, eventType);
        }
    }
}
