/*
 * Deletes download rows matching each rid/pid pair in a SparseIntArray, all within the transaction
 * that runInTransaction opens.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

class DeleteByIdsAction implements TransactionAction {
    final DownloadDao owner;
    final SparseIntArray ids;

    DeleteByIdsAction(DownloadDao owner, SparseIntArray ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        for (int i = 0; i < ids.size(); i++) {
            int key = ids.keyAt(i);
            int value = ids.get(key);
            // One statement per pair: entry 5→2 deletes rows where col_rid=5 and col_pid=2.
            db.delete(DownloadTable.TABLE_DLOAD, DownloadTable.COL_RID + "=" + key + "" +
                            " and " + DownloadTable.COL_PID + "=" + value
                    , null);
        }
    }
}
