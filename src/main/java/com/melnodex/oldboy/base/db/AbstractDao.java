/*
 * Base class for the DAOs, which share one static DuoDbHelper and run each read or write as a
 * TransactionAction on a pool thread. runInTransaction runs the actions one at a time on that
 * helper, wraps each in a transaction and closes the helper afterwards. The column helpers read
 * fields from a Cursor's current row.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.core.thread.DuoThreadPool;

public abstract class AbstractDao {


    protected static DuoDbHelper dbHelper;

    static {
        dbHelper = DuoDbHelper.getInstance();
    }


    /**
     * A null cursor gives "", and a missing column gives null.
     */
    protected static String getStringColumn(Cursor c, String colunmName) {
        if (c == null)
            return "";
        int index = c.getColumnIndex(colunmName);
        if (index == -1)
            return null;
        else
            return c.getString(index);
    }

    /**
     * A null cursor gives 0, and a missing column gives -1.
     */
    protected int getIntColumn(Cursor c, String colunmName) {
        if (c == null)
            return 0;
        int index = c.getColumnIndex(colunmName);
        if (index == -1)
            return -1;
        else
            return c.getInt(index);
    }


    /**
     * Returns at once; the action runs later on the pool. The work is committed only if the action
     * finishes without throwing; an exception is printed, not passed on, and endTransaction rolls
     * the work back.
     */
    protected void runInTransaction(final TransactionAction action) {
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                // Locking the shared helper makes actions from every DAO run one at a time.
                synchronized (dbHelper) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    try {
                        action.execute(db);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            db.endTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The helper is closed after every action, so the next one reopens the
                    // database.
                    close();
                }
            }
        });
    }


    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

}
