/*
 * Writes a batch of beans to history_table and trims it once to HistoryDao.saveCount; no listeners
 * are notified.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

class HistoryInsertListAction implements TransactionAction {
    final HistoryDao owner;
    final List beans;

    HistoryInsertListAction(HistoryDao owner, List beans) {
        this.owner = owner;
        this.beans = beans;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // Walks from the end, so the list's first element is written last.
        for (int i = beans.size() - 1; i >= 0; --i) {
            CommonBean bean = (CommonBean) beans.get(i);
            owner.insertRecord(db, "history_table", bean);
        }
        owner.trimRecords(db, "history_table", HistoryDao.saveCount);
    }
}
