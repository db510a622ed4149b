/*
 * Singleton access layer for the download table. Public insert, query, update and delete calls
 * check their input and then queue an action class through runInTransaction, so they return before
 * the database is touched, and results come back through a callback. The actions call back into
 * the package-private helpers here: insertIfAbsent for deduplicated inserts, queryCursor for
 * non-empty cursors, and toContentValues and toCommonBean to map a CommonBean to and from a row.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.utils.PermissionUtils;

import com.melnodex.common.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends AbstractDao {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DownloadDao instance = null;

    private DownloadDao() {
    }

    public static DownloadDao getInstance() {
        if (instance == null) {
            synchronized (DownloadDao.class){
                if (instance == null) {
                    instance = new DownloadDao();
                }
            }
        }
        return instance;
    }


    /**
     * Null or empty input is ignored and nothing is queued.
     */
    public final void delete(SparseIntArray ids) {//key是Rid,value是Pid
        if (ids == null || ids.size() <= 0)
            return;
        runInTransaction(new DeleteByIdsAction(this, ids));
    }


    /**
     * Shortcut for the download table; a null child does nothing.
     */
    public void insert(CommonBean parent, CommonBean child) {
        insert(DownloadTable.TABLE_DLOAD, parent, child);
    }

    /**
     * The callback runs on the pool thread and receives every row of tableName, or an empty list
     * if there are none.
     */
    public void query(String tableName, DataCallback<List<CommonBean>> callback) {
        runInTransaction(new QueryAction(this, tableName, callback));
    }

    public void update(String tableName, CommonBean bean) {
        if (bean == null)
            return;
        // UpdateRecordAction later rewrites the rows that match this bean's rid.
        runInTransaction(new UpdateRecordAction(this, bean));
    }

    public void insert(CommonBean parent, List<CommonBean> beans) {
        insert(DownloadTable.TABLE_DLOAD, parent, beans);
    }

    public void insert(String tableName, CommonBean parent, CommonBean child) {
        if (child == null)
            return;
        // Wraps the single child in a one-element list so it follows the same path as a batch
        // insert.
        List<CommonBean> list = new ArrayList<>();
        list.add(child);
        insert(tableName, parent, list);
    }

    /**
     * Runs inside an action's transaction. It creates the table if needed, then inserts only when
     * no row has the same rid and pid; a match leaves the table unchanged. Before writing, it sets
     * the bean's own permission flag to true when storage permission is granted and mDUrl is
     * non-empty; otherwise the flag keeps its value.
     */
    void insertIfAbsent(SQLiteDatabase db, String tableName, CommonBean beanTemp) {
        DownloadTable.createTables(db);
        Cursor cu = queryRows(db, tableName,
                DownloadTable.COL_RID + "=" + beanTemp.mRid
                        + " and " + DownloadTable.COL_PID + "=" + beanTemp.mPid, null);
        if (cu != null && cu.getCount() > 0) {
            cu.close();
            return;
        }
        if (PermissionUtils.hasStoragePermission() && !TextUtils.isEmpty(beanTemp.mDUrl)) {
            beanTemp.isHasStorgePermission=true;
        }
        db.insert(tableName, null, toContentValues(beanTemp));

    }

    public void insert(String tableName, CommonBean parent, List<CommonBean> beans) {
        if (beans == null || beans.size() <= 0)
            return;
        // Inserts the parent if it is absent, then each child not already stored under it (see
        // InsertListAction).
        runInTransaction(new InsertListAction(this, tableName, parent, beans));
    }

    Cursor queryCursor(SQLiteDatabase db, String tableName, String where) {
        return queryRows(db, tableName, where, null);
    }

    /**
     * Returns a cursor only when it has at least one row; an empty result is closed here and null
     * is returned, so callers test for null instead of counting rows.
     */
    private Cursor queryRows(SQLiteDatabase db, String tableName, String where, String[] selectionArgs) {
        Cursor cu = db.query(tableName, null, where, selectionArgs, null, null, null);
        if (cu != null) {
            int rows = cu.getCount();
            if (rows > 0) {
                return cu;
            }
            cu.close();
        }
        return null;
    }

    /**
     * mResSrc and mResType are dereferenced, so they must be non-null. A null child type or
     * download state leaves that column out, so an insert stores NULL there. isEnd and the
     * permission flag are stored as 1 or 0.
     */
    ContentValues toContentValues(CommonBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(DownloadTable.COL_NAME, bean.mName);
        cv.put(DownloadTable.COL_RID, bean.mRid);
        cv.put(DownloadTable.COL_PID, bean.mPid);
        cv.put(DownloadTable.COL_THIRD_ID, bean.mThirdPartyId);
        cv.put(DownloadTable.COL_PNAME, bean.mPname);
        cv.put(DownloadTable.COL_SOURCE, bean.mResSrc.toString());
        cv.put(DownloadTable.COL_RESTYPE, bean.mResType.code());
        cv.put(DownloadTable.COL_ARTIST, bean.mArtist);
        cv.put(DownloadTable.COL_CHILD_COUNT, bean.mChildCount);
        if (bean.mChildType != null) {
            cv.put(DownloadTable.COL_CHILD_TYPE, bean.mChildType.code());
        }
        if (bean.mDownloadState != null) {
            cv.put(DownloadTable.COL_DLOAD_STATUS, bean.mDownloadState.code());
        }
        cv.put(DownloadTable.COL_DLOAD_LENGTH, bean.mDownloadSize);
        cv.put(DownloadTable.COL_DLOAD_PROGRESS, bean.mDlProgress);
        cv.put(DownloadTable.COL_FILE_LENGTH, bean.mFileSize);
        cv.put(DownloadTable.COL_URL, bean.mUrl);
        cv.put(DownloadTable.COL_IMG, bean.mImgUrl);
        cv.put(DownloadTable.COL_SUMMARY, bean.mSummary);
        cv.put(DownloadTable.COL_PLAY_COUNT, bean.mPlayCount);
        cv.put(DownloadTable.COL_CREATE_YEAR, bean.mCreateYear);
        cv.put(DownloadTable.COL_AREA, bean.mArea);
        cv.put(DownloadTable.COL_LANG, bean.mLang);
        cv.put(DownloadTable.COL_TAGS, bean.mTags);
        cv.put(DownloadTable.COL_SCORE, bean.mScore);
        cv.put(DownloadTable.COL_IS_END, bean.isEnd ? 1 : 0);
        cv.put(DownloadTable.COL_DURATION, bean.mDuration);
        cv.put(DownloadTable.COL_DDURL, bean.mDUrl);
        cv.put(DownloadTable.COL_IS_SEARCH, bean.isSearch);
        cv.put(DownloadTable.COL_HAS_PERMISSION, bean.isHasStorgePermission ? 1 : 0);
        return cv;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved onto one. A column
     * missing from the cursor gives null for text and -1 for numbers. isEnd is true for any value
     * above 0, while isSearch and the permission flag are true only for exactly 1.
     */
    CommonBean toCommonBean(Cursor cu) {
        CommonBean bean = new CommonBean();
        bean.mName = getStringColumn(cu, DownloadTable.COL_NAME);
        bean.mRid = getIntColumn(cu, DownloadTable.COL_RID);
        bean.mPid = getIntColumn(cu, DownloadTable.COL_PID);
        bean. mThirdPartyId = getStringColumn(cu, DownloadTable.COL_THIRD_ID);
        bean.mPname = getStringColumn(cu, DownloadTable.COL_PNAME);
        bean.mResSrc = SourceType.parse(getStringColumn(cu, DownloadTable.COL_SOURCE));
        bean.mResType = ResType.parse(getIntColumn(cu, DownloadTable.COL_RESTYPE));
        bean.mArtist = getStringColumn(cu, DownloadTable.COL_ARTIST);
        bean.mChildCount = getIntColumn(cu, DownloadTable.COL_CHILD_COUNT);
        bean.mChildType = ResType.parse(getIntColumn(cu, DownloadTable.COL_CHILD_TYPE));
        bean.mDownloadState = DownloadState.parse(getIntColumn(cu, DownloadTable.COL_DLOAD_STATUS));
        bean.mDownloadSize = getIntColumn(cu, DownloadTable.COL_DLOAD_LENGTH);
        bean.mDlProgress = getIntColumn(cu, DownloadTable.COL_DLOAD_PROGRESS);
        bean.mFileSize = getIntColumn(cu, DownloadTable.COL_FILE_LENGTH);
        bean.mUrl = getStringColumn(cu, DownloadTable.COL_URL);
        bean.mImgUrl = getStringColumn(cu, DownloadTable.COL_IMG);
        bean.mSummary = getStringColumn(cu, DownloadTable.COL_SUMMARY);
        bean.mPlayCount = getIntColumn(cu, DownloadTable.COL_PLAY_COUNT);
        bean.mCreateYear = getStringColumn(cu, DownloadTable.COL_CREATE_YEAR);
        bean.mArea = getStringColumn(cu, DownloadTable.COL_AREA);
        bean.mLang = getStringColumn(cu, DownloadTable.COL_LANG);
        bean.mTags = getStringColumn(cu, DownloadTable.COL_TAGS);
        bean.mScore = getStringColumn(cu, DownloadTable.COL_SCORE);
        bean.isEnd = getIntColumn(cu, DownloadTable.COL_IS_END) > 0;
        bean.mDuration = getIntColumn(cu, DownloadTable.COL_DURATION);
        bean.mDUrl = getStringColumn(cu, DownloadTable.COL_DDURL);
        bean.isSearch = getIntColumn(cu, DownloadTable.COL_IS_SEARCH) == 1;
        bean.isHasStorgePermission = getIntColumn(cu, DownloadTable.COL_HAS_PERMISSION) == 1;

        return bean;
    }

}
