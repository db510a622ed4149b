/*
 * Holds the download table's name, its column names and the SQL that creates it. createTables uses
 * CREATE TABLE IF NOT EXISTS, so DownloadDao and QueryAction call it before each access, and
 * DuoDbHelper calls it on a fresh install, without failing when the table already exists.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

public class DownloadTable {
    /**
     * The DAO, the delete and update actions, and DuoDbHelper's upgrade steps all refer to this
     * table by this name.
     */
    public static final String TABLE_DLOAD = "download_table";

    public static final String COL_NAME = "col_name";
    /**
     * col_rid together with col_pid identifies a record for the DAO's lookups, deletes and
     * inserts; child rows store their parent's rid in col_pid.
     */
    public static final String COL_RID = "col_rid";
    public static final String COL_PID = "col_pid";
    public static final String COL_THIRD_ID = "col_third_party_id";
    public static final String COL_PNAME = "col_pname";
    public static final String COL_SOURCE = "col_source";
    public static final String COL_RESTYPE = "col_res_type";
    public static final String COL_ARTIST = "col_artist";
    public static final String COL_CHILD_COUNT = "col_child_count";
    public static final String COL_CHILD_TYPE = "col_child_type";
    public static final String COL_DLOAD_STATUS = "col_dload_status";
    public static final String COL_DLOAD_LENGTH = "col_dload_length";
    public static final String COL_DLOAD_PROGRESS = "col_dload_progress";
    public static final String COL_FILE_LENGTH = "col_file_length";
    public static final String COL_URL = "col_url";
    public static final String COL_IMG = "col_img";
    public static final String COL_SUMMARY = "col_summary";
    public static final String COL_PLAY_COUNT = "col_play_count";
    public static final String COL_CREATE_YEAR = "col_create_year";
    public static final String COL_AREA = "col_area";
    public static final String COL_LANG = "col_lang";
    public static final String COL_TAGS = "col_tags";
    public static final String COL_SCORE = "col_score";
    public static final String COL_IS_END = "col_is_end";
    public static final String COL_DANCE_ID = "col_dance_id";
    public static final String COL_DURATION = "col_duration";
    public static final String COL_DDURL = "col_ddurl";
    public static final String COL_IS_SEARCH = "col_is_search";
    /**
     * Older databases get this column in DuoDbHelper's version-6 upgrade, which also sets it to 1
     * on rows already present.
     */
    public static final String COL_HAS_PERMISSION = "col_has_permission";


    /**
     * A fresh install gets only this statement, so it must include every column that
     * DuoDbHelper.onUpgrade adds. The column order differs from the constants, which has no effect
     * because rows are read and written by column name. SQLite does not enforce the varchar
     * lengths, and the DAO never reads _id.
     */
    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_DLOAD
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COL_NAME + " varchar(100), "
                + COL_RID + " INTEGER, "
                + COL_PID + " INTEGER, "
                + COL_THIRD_ID + " varchar(100), "
                + COL_PNAME + " varchar(100), "
                + COL_SOURCE + " varchar(100), "
                + COL_RESTYPE + " INTEGER, "
                + COL_ARTIST + " varchar(50), "
                + COL_CHILD_COUNT + " INTEGER, "
                + COL_CHILD_TYPE + " INTEGER, "
                + COL_DLOAD_STATUS + " INTEGER, "
                + COL_DLOAD_LENGTH + " INTEGER, "
                + COL_DLOAD_PROGRESS + " INTEGER, "
                + COL_FILE_LENGTH + " INTEGER, "
                + COL_URL + " varchar(100), "
                + COL_DDURL + " varchar(100),"
                + COL_IMG + " varchar(100), "
                + COL_SUMMARY + " varchar(200), "
                + COL_PLAY_COUNT + " INTEGER, "
                + COL_CREATE_YEAR + " varchar(50), "
                + COL_AREA + " varchar(50), "
                + COL_LANG + " varchar(50), "
                + COL_TAGS + " varchar(50), "
                + COL_SCORE + " varchar(50), "
                + COL_IS_END + " INTEGER, "
                + COL_IS_SEARCH + " INTEGER, "
                + COL_DANCE_ID + " INTEGER, "
                + COL_HAS_PERMISSION + " INTEGER, "
                + COL_DURATION + " INTEGER "
                + " );");
    }

}
