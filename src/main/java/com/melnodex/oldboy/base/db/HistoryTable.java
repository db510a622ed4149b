/*
 * Holds the table and column names HistoryDao uses and the statement that creates the table. Most
 * column names are taken from DownloadTable, so the same field has the same column name in both
 * tables; only _id, col_ppid and col_pimg are named here.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of history_table, the play history. Rows are ordered by _id: a replayed item is deleted
 * and inserted again, so the newest play has the highest _id.
 */
public class HistoryTable {
    public static final String TABLE_HISTORY = "history_table";

    public static final String COL_ID = "_id";
    public static final String COL_NAME = DownloadTable.COL_NAME;
    public static final String COL_RID = DownloadTable.COL_RID;
    public static final String COL_PID = DownloadTable.COL_PID;
    /**
     * Parent's parent id, one of the two data columns named only here.
     */
    public static final String COL_PPID = "col_ppid";
    public static final String COL_THIRD_ID = DownloadTable.COL_THIRD_ID;
    public static final String COL_PNAME = DownloadTable.COL_PNAME;
    public static final String COL_SOURCE = DownloadTable.COL_SOURCE;
    public static final String COL_RESTYPE = DownloadTable.COL_RESTYPE;
    public static final String COL_ARTIST = DownloadTable.COL_ARTIST;
    public static final String COL_URL = DownloadTable.COL_URL;
    public static final String COL_DDURL = DownloadTable.COL_DDURL;
    public static final String COL_IMG = DownloadTable.COL_IMG;
    public static final String COL_PIMG = "col_pimg";
    public static final String COL_SUMMARY = DownloadTable.COL_SUMMARY;
    public static final String COL_PLAY_COUNT = DownloadTable.COL_PLAY_COUNT;
    public static final String COL_DURATION = DownloadTable.COL_DURATION;
    public static final String COL_DANCE_ID = DownloadTable.COL_DANCE_ID;
    public static final String COL_IS_SEARCH = DownloadTable.COL_IS_SEARCH;

    /**
     * IF NOT EXISTS makes this safe to run from both onCreate and the version 3 upgrade.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_HISTORY
                + " ( " + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COL_NAME + " varchar(100), "
                + COL_RID + " INTEGER, "
                + COL_PID + " INTEGER, "
                + COL_PPID + " INTEGER, "
                + COL_THIRD_ID + " varchar(100), "
                + COL_PNAME + " varchar(100), "
                + COL_SOURCE + " varchar(100), "
                + COL_RESTYPE + " INTEGER, "
                + COL_ARTIST + " varchar(50), "
                + COL_URL + " varchar(100), "
                + COL_DDURL + " varchar(100), "
                + COL_IMG + " varchar(100), "
                + COL_PIMG + " varchar(100), "
                + COL_SUMMARY + " varchar(200), "
                + COL_PLAY_COUNT + " INTEGER, "
                + COL_DURATION + " INTEGER, "
                + COL_DANCE_ID + " INTEGER, "
                + COL_IS_SEARCH + " INTEGER "
                + " );");
    }
}
