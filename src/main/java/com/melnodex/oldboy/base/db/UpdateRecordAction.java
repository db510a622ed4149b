/*
 * Rewrites every mapped column of the download rows that match the bean's rid.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

class UpdateRecordAction implements TransactionAction {
    final DownloadDao owner;
    final CommonBean bean;

    UpdateRecordAction(DownloadDao owner, CommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // Matches on col_rid alone, so every row with that rid, whatever its pid, takes the bean's
        // values, pid included.
        db.update(DownloadTable.TABLE_DLOAD, owner.toContentValues(bean), DownloadTable.COL_RID + "=" + bean.mRid, null);
    }
}
