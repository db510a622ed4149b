/*
 * Deletes history rows by each bean's rid and pid, and tells every listener of the owning
 * HistoryDao about each bean.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.manager.history.HistoryListener;
import com.melnodex.oldboy.data.CommonBean;

import java.util.Iterator;
import java.util.List;

class HistoryDeleteAction implements TransactionAction {
    final HistoryDao owner;
    final List beans;

    HistoryDeleteAction(HistoryDao owner, List beans) {
        this.owner = owner;
        this.beans = beans;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        for (Iterator iter = beans.iterator(); iter.hasNext(); ) {
            CommonBean bean = (CommonBean) iter.next();
            db.delete("history_table"
                    , "col_rid=" + bean.mRid + " and col_pid=" + bean.mPid
                    , null);
            // Listeners are called whether or not a row matched, on the pool thread and before
            // commit; a listener that throws stops the loop, and the whole batch is rolled back.
            for (Iterator<HistoryListener> iter2 = owner.listeners.iterator(); iter2.hasNext(); ) {
                HistoryListener l = iter2.next();
                l.onDeleted(bean);
            }
        }
    }
}
