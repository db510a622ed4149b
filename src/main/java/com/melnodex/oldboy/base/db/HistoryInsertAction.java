/*
 * Writes one bean to history_table, then notifies the owner's listeners and trims the table to
 * HistoryDao.saveCount.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.manager.history.HistoryListener;
import com.melnodex.oldboy.data.CommonBean;

import java.util.Iterator;

class HistoryInsertAction implements TransactionAction {
    final HistoryDao owner;
    final CommonBean bean;

    HistoryInsertAction(HistoryDao owner, CommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        long row = owner.insertRecord(db, "history_table", bean);
        // -1 marks a failed insert, so listeners hear onAdded, and trimming runs, only when a row
        // was written.
        if (row != -1l) {
            Iterator<HistoryListener> iter = owner.listeners.iterator();
            while (iter.hasNext()) {
                HistoryListener listener = iter.next();
                listener.onAdded(bean);
            }
            owner.trimRecords(db, "history_table", HistoryDao.saveCount);
        }
    }
}
