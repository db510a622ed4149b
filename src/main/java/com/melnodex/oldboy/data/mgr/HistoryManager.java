/*
 * Passes history calls straight to the HistoryDao singleton and keeps no state beyond its one
 * instance. Only loadHistory adds work: it wraps the caller's callback so that the DAO's answer,
 * success or failure, is re-posted to the main handler before it reaches the caller.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.common.callback.DataCallback;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.manager.history.HistoryListener;

import java.util.List;

/**
 * The play history for the screens: saving a played item, paged loading (results on the main
 * thread), deleting and change listeners. Stored by HistoryDao.
 */
public class HistoryManager {
    private static HistoryManager instance;

    private HistoryManager() {
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building a manager.
     */
    public static HistoryManager getInstance() {
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes straight through to HistoryDao with no null check here. CloudListMgr stores server
     * history through the same DAO.
     */
    public void saveHistory(CommonBean bean) {
        HistoryDao.getInstance().insert(bean);
    }

    /**
     * Loads count records from offset, newest first, and hands them to the callback on the main
     * thread.
     */
    public void loadHistory(int offset, int count, final DataCallback<List<CommonBean>> callback) {
        HistoryDao.getInstance().query(offset, count, new DataCallback<List<CommonBean>>() {
            @Override
            public void onSuccess(final List<CommonBean> beans) {
                // Whatever thread the DAO answers on, the result is posted to the main handler.
                // The null check runs inside the runnable, so with a null callback the result is
                // dropped there.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(beans);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                // Failure takes the same route as success, so callers need no thread switch of
                // their own.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Listeners are held by HistoryDao, not by this manager; pair each add with
     * removeHistoryListener so the DAO stops holding a screen's listener.
     */
    public void addHistoryListener(HistoryListener listener) {
        HistoryDao.getInstance().addListener(listener);
    }

    public void removeHistoryListener(HistoryListener listener) {
        HistoryDao.getInstance().removeListener(listener);
    }

    public void delete(List<CommonBean> beans) {
        HistoryDao.getInstance().delete(beans);
    }

    public void clearAll() {
        HistoryDao.getInstance().clear();
    }
}
