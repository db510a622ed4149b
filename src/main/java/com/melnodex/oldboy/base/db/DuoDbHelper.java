/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper and keeps its schema
 * current. A new install runs onCreate, which builds both tables in their latest layout; a
 * database at a lower VERSION runs onUpgrade, whose steps add columns and fix data. hasColumn and
 * addColumnIfMissing let those steps skip columns that already exist.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnodex.oldboy.App;

public class DuoDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "melnodex_oldboy.db";
    private static volatile DuoDbHelper instance;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each increase
     * needs a matching step there.
     */
    public static Integer VERSION = 6;

    private DuoDbHelper() {
        super(App.getContext(), DB_NAME, null, VERSION);
    }

    public static DuoDbHelper getInstance() {
        if (instance == null) {
            synchronized (DuoDbHelper.class){
                if (instance == null) {
                    instance = new DuoDbHelper();
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        DownloadTable.createTables(db);
        HistoryTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (2 > oldVersion) {
            addColumnIfMissing(db, DownloadTable.TABLE_DLOAD, DownloadTable.COL_DDURL, " varchar(100) ");
        }
        if (3 > oldVersion) {
            HistoryTable.createTable(db);
        }
        if (4 > oldVersion) {
            addColumnIfMissing(db, DownloadTable.TABLE_DLOAD, DownloadTable.COL_IS_SEARCH, " INTEGER ");
            addColumnIfMissing(db, "history_table", "col_is_search", " INTEGER ");
        }
        if (5 > oldVersion) {
            try {
                ContentValues values = new ContentValues();
                values.put(DownloadTable.COL_PID, 6);
                values.put(DownloadTable.COL_NAME, "舞曲视频");
                // Changes pid and name only on rows whose rid is -12.
                db.update(DownloadTable.TABLE_DLOAD, values, DownloadTable.COL_RID + "=" + -12, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (6 > oldVersion) {
            try {
                addColumnIfMissing(db, DownloadTable.TABLE_DLOAD, DownloadTable.COL_HAS_PERMISSION, " INTEGER ");
                ContentValues values = new ContentValues();
                values.put(DownloadTable.COL_HAS_PERMISSION, 1);
                // With no where clause, every existing row is marked 1.
                db.update(DownloadTable.TABLE_DLOAD, values, null, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean hasColumn = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still exposes the column names; any failure is printed
            // and the column is reported as absent.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                hasColumn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasColumn;
    }

    private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
        if (!hasColumn(db, table, column)) {
            db.execSQL("ALTER TABLE " + table + " " +
                    "ADD COLUMN " + column + type);
        }
    }

}
