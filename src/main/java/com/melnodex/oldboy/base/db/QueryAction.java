/*
 * Loads every row of tableName into CommonBeans and passes the list to the callback.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

class QueryAction implements TransactionAction {
    final DownloadDao owner;
    final String tableName;
    final DataCallback callback;

    QueryAction(DownloadDao owner, String tableName, DataCallback callback) {
        this.owner = owner;
        this.tableName = tableName;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        DownloadTable.createTables(db);
        // A null where clause selects all rows; a null cursor means there are none, which gives an
        // empty list.
        Cursor cu = owner.queryCursor(db, tableName, null);
        List<CommonBean> beans = new ArrayList<CommonBean>();
        if (cu != null) {
            while (cu.moveToNext()) {
                CommonBean bean = owner.toCommonBean(cu);
                beans.add(bean);
            }
            cu.close();
        }
        // onSuccess runs on the pool thread while the transaction and the helper lock are held, so
        // slow work here delays other database actions. If an exception is thrown earlier, the
        // callback is never called.
        if (callback != null) {
            callback.onSuccess(beans);
        }
    }
}
