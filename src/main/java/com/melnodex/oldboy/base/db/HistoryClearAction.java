/*
 * Removes every row from history_table in one statement and calls no listeners.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

class HistoryClearAction implements TransactionAction {
    final HistoryDao owner;

    HistoryClearAction(HistoryDao owner) {
        this.owner = owner;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL("delete from history_table");
    }
}
