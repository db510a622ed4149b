package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One unit of database work that AbstractDao.runInTransaction runs inside an open transaction.
 */
interface TransactionAction {
    void execute(SQLiteDatabase db);
}
