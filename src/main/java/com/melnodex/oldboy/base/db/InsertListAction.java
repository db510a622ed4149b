/*
 * Inserts a parent record, then those of its child records not yet stored under it, all in one
 * transaction.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class InsertListAction implements TransactionAction {
    final DownloadDao owner;
    final String tableName;
    final CommonBean bean;
    final List beans;

    InsertListAction(DownloadDao owner, String tableName, CommonBean bean, List beans) {
        this.owner = owner;
        this.tableName = tableName;
        this.bean = bean;
        this.beans = beans;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // bean must be non-null; a null parent throws here, and the transaction is rolled back.
        owner.insertIfAbsent(db, tableName, bean);
        // Collects the rids of rows whose pid equals the parent's rid. Example: if children 3 and
        // 4 are stored and beans have rids 3 and 5, only 5 is inserted.
        Cursor cu = owner.queryCursor(db, tableName, DownloadTable.COL_PID + "=" + bean.mRid);
        HashSet<Integer> ckSet = new HashSet<>();
        if (cu != null) {
            while (cu.moveToNext()) {
                int rid = owner.getIntColumn(cu, DownloadTable.COL_RID);
                ckSet.add(rid);
            }
            cu.close();
        }

        for (Iterator it = beans.iterator(); it.hasNext(); ) {
            CommonBean item = (CommonBean) it.next();
            if (ckSet.contains(item.mRid))
                continue;
            // Rids inserted here are not added to ckSet, but insertIfAbsent still skips repeats
            // within beans by rid and pid.
            owner.insertIfAbsent(db, tableName, item);
        }
    }
}
