/*
 * Each public method wraps its work in a TransactionAction handed to AbstractDao.runInTransaction,
 * so a write or a read runs inside one transaction. The write actions are given this DAO and, for
 * lists, a copy of the caller's list. insertRecord and trimRecords take the open database and a
 * table name. toContentValues and toCommonBean map a bean to a row and back over the same columns,
 * so a stored history item reads back with those fields.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.manager.history.HistoryListener;

import com.melnodex.common.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton DAO for history_table, newest play first. One row per (rid, pid): playing an item
 * again moves it to the front. At most saveCount rows are kept.
 */
public class HistoryDao extends AbstractDao {
    public static int saveCount = 100;

    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance on every
     * thread.
     */
    private static volatile HistoryDao instance = null;

    /**
     * Copy-on-write, so listeners can be added or removed while another thread walks the list.
     */
    final List<HistoryListener> listeners = new CopyOnWriteArrayList<>();

    private HistoryDao() {
    }

    public static HistoryDao getInstance() {
        if (instance == null) {
            synchronized (HistoryDao.class) {
                if (instance == null) {
                    instance = new HistoryDao();
                }
            }
        }
        return instance;
    }

    public void addListener(HistoryListener listener) {
        // Null and an already added listener are ignored, so the list never holds a listener
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HistoryListener listener) {
        // Removing a listener that is not there does nothing.
        listeners.remove(listener);
    }

    public void insert(CommonBean bean) {
        if (bean == null) {
            return;
        }
        runInTransaction(new HistoryInsertAction(this, bean));
    }

    /**
     * Stores a list given newest first, e.g. a synced history; listeners are not told.
     */
    public void insert(List<CommonBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // The copy keeps the action's list apart from later changes to the caller's list.
        runInTransaction(new HistoryInsertListAction(this, new ArrayList<>(beans)));
    }

    public void delete(List<CommonBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        runInTransaction(new HistoryDeleteAction(this, new ArrayList<>(beans)));
    }

    public void clear() {
        runInTransaction(new HistoryClearAction(this));
    }

    /**
     * Hands count records starting at offset, newest first, to the callback on the database
     * thread. An empty list when there are none.
     */
    public void query(final int offset, final int count, final DataCallback<List<CommonBean>> callback) {
        runInTransaction(new TransactionAction() {
            @Override
            public void execute(SQLiteDatabase db) {
                // Creating the table first lets a query before any insert return an empty list
                // instead of failing on a missing table.
                HistoryTable.createTable(db);
                List<CommonBean> beans = new ArrayList<>();
                // The limit "offset,count" pages by descending _id: offset 20, count 10 gives the
                // 21st to 30th newest rows.
                Cursor cu = db.query(HistoryTable.TABLE_HISTORY, null, null, null, null, null,
                        HistoryTable.COL_ID + " DESC", offset + "," + count);
                if (cu != null) {
                    while (cu.moveToNext()) {
                        beans.add(toCommonBean(cu));
                    }
                    cu.close();
                }
                // The callback is called even when no rows matched, with the empty list.
                if (callback != null) {
                    callback.onSuccess(beans);
                }
            }
        });
    }

    /**
     * Replaces the record of the same rid and pid, so the new row is the newest. Returns the new
     * row id, or -1 when the insert failed.
     */
    long insertRecord(SQLiteDatabase db, String table, CommonBean bean) {
        HistoryTable.createTable(db);
        // Deleting the old row first means the insert gets a new, higher _id: rid 5, pid 2 stored
        // at _id 7 is removed and comes back at the next _id, so it sorts first.
        db.delete(table, HistoryTable.COL_RID + "=? and " + HistoryTable.COL_PID + "=?",
                new String[]{String.valueOf(bean.mRid), String.valueOf(bean.mPid)});
        return db.insert(table, null, toContentValues(bean));
    }

    /**
     * Deletes all but the newest keepCount rows.
     */
    void trimRecords(SQLiteDatabase db, String table, int keepCount) {
        // The subquery picks the keepCount highest ids and every other row goes. With 103 rows and
        // keepCount 100 the 3 oldest are deleted; keepCount 0 makes the subquery empty, so every
        // row is deleted.
        db.execSQL("DELETE FROM " + table + " WHERE " + HistoryTable.COL_ID + " NOT IN (SELECT "
                        + HistoryTable.COL_ID + " FROM " + table + " ORDER BY " + HistoryTable.COL_ID
                        + " DESC LIMIT ?)",
                new Object[]{keepCount});
    }

    private ContentValues toContentValues(CommonBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(HistoryTable.COL_NAME, bean.mName);
        cv.put(HistoryTable.COL_RID, bean.mRid);
        cv.put(HistoryTable.COL_PID, bean.mPid);
        cv.put(HistoryTable.COL_PPID, bean.mPPid);
        cv.put(HistoryTable.COL_THIRD_ID, bean.mThirdPartyId);
        cv.put(HistoryTable.COL_PNAME, bean.mPname);
        // A null source is stored as NULL and a null type as ResType.Unknown's code, so a bean
        // with missing fields still gets a row.
        cv.put(HistoryTable.COL_SOURCE, bean.mResSrc == null ? null : bean.mResSrc.name());
        cv.put(HistoryTable.COL_RESTYPE, bean.mResType == null ? ResType.Unknown.code() : bean.mResType.code());
        cv.put(HistoryTable.COL_ARTIST, bean.mArtist);
        cv.put(HistoryTable.COL_URL, bean.mUrl);
        cv.put(HistoryTable.COL_DDURL, bean.mDUrl);
        cv.put(HistoryTable.COL_IMG, bean.mImgUrl);
        cv.put(HistoryTable.COL_PIMG, bean.mPImgUrl);
        cv.put(HistoryTable.COL_SUMMARY, bean.mSummary);
        cv.put(HistoryTable.COL_PLAY_COUNT, bean.mPlayCount);
        cv.put(HistoryTable.COL_DURATION, bean.mDuration);
        cv.put(HistoryTable.COL_DANCE_ID, bean.mDanceId);
        // SQLite has no boolean column; toCommonBean reads only a stored 1 back as true.
        cv.put(HistoryTable.COL_IS_SEARCH, bean.isSearch ? 1 : 0);
        return cv;
    }

    private CommonBean toCommonBean(Cursor cu) {
        CommonBean bean = new CommonBean();
        bean.mName = getStringColumn(cu, HistoryTable.COL_NAME);
        bean.mRid = getIntColumn(cu, HistoryTable.COL_RID);
        bean.mPid = getIntColumn(cu, HistoryTable.COL_PID);
        bean.mPPid = getIntColumn(cu, HistoryTable.COL_PPID);
        bean.mThirdPartyId = getStringColumn(cu, HistoryTable.COL_THIRD_ID);
        bean.mPname = getStringColumn(cu, HistoryTable.COL_PNAME);
        bean.mResSrc = SourceType.parse(getStringColumn(cu, HistoryTable.COL_SOURCE));
        bean.mResType = ResType.parse(getIntColumn(cu, HistoryTable.COL_RESTYPE));
        bean.mArtist = getStringColumn(cu, HistoryTable.COL_ARTIST);
        bean.mUrl = getStringColumn(cu, HistoryTable.COL_URL);
        bean.mDUrl = getStringColumn(cu, HistoryTable.COL_DDURL);
        bean.mImgUrl = getStringColumn(cu, HistoryTable.COL_IMG);
        bean.mPImgUrl = getStringColumn(cu, HistoryTable.COL_PIMG);
        bean.mSummary = getStringColumn(cu, HistoryTable.COL_SUMMARY);
        bean.mPlayCount = getIntColumn(cu, HistoryTable.COL_PLAY_COUNT);
        bean.mDuration = getIntColumn(cu, HistoryTable.COL_DURATION);
        bean.mDanceId = getIntColumn(cu, HistoryTable.COL_DANCE_ID);
        bean.isSearch = getIntColumn(cu, HistoryTable.COL_IS_SEARCH) == 1;
        return bean;
    }
}
