package com.melnodex.oldboy.network.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melnodex.oldboy.App;

/**
 * Cache of server replies, kept in SQLite. Each entry sits under a category (CacheCategories) and a
 * key (the request URL without the user's parameters), carries a tag (the list kind, so that all
 * pages of one list can be dropped at once) and an expiry time.
 */
public class CacheDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "http_cache.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "cache_table";
    private static final String COL_CATEGORY = "col_category";
    private static final String COL_TAG = "col_tag";
    private static final String COL_KEY = "col_key";
    private static final String COL_CONTENT = "col_content";
    private static final String COL_EXPIRE = "col_expire";

    private static CacheDatabase instance;

    private CacheDatabase() {
        super(App.getContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + COL_CATEGORY + " TEXT NOT NULL, "
                + COL_TAG + " TEXT, "
                + COL_KEY + " TEXT NOT NULL, "
                + COL_CONTENT + " TEXT, "
                + COL_EXPIRE + " INTEGER, "
                + "PRIMARY KEY (" + COL_CATEGORY + ", " + COL_KEY + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The stored reply for key, or null when there is none or it has expired.
     */
    public synchronized String get(String category, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Cursor cursor = getWritableDatabase().query(TABLE, new String[]{COL_CONTENT, COL_EXPIRE},
                COL_CATEGORY + "=? AND " + COL_KEY + "=?", new String[]{category, key},
                null, null, null);
        try {
            if (cursor.moveToFirst() && cursor.getLong(1) > System.currentTimeMillis()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores content under key, replacing an older entry, for expireSeconds from now.
     */
    public synchronized void put(String category, String tag, String key, String content, int expireSeconds) {
        if (TextUtils.isEmpty(key) || content == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_CATEGORY, category);
        values.put(COL_TAG, tag);
        values.put(COL_KEY, key);
        values.put(COL_CONTENT, content);
        values.put(COL_EXPIRE, System.currentTimeMillis() + expireSeconds * 1000L);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Drops every entry of the category whose tag or key is tagOrKey. A null or empty value drops
     * nothing.
     */
    public synchronized void delete(String category, String tagOrKey) {
        if (TextUtils.isEmpty(tagOrKey)) {
            return;
        }
        getWritableDatabase().delete(TABLE, COL_CATEGORY + "=? AND (" + COL_TAG + "=? OR " + COL_KEY + "=?)",
                new String[]{category, tagOrKey, tagOrKey});
    }

    /**
     * Drops every entry of the category.
     */
    public synchronized void clear(String category) {
        getWritableDatabase().delete(TABLE, COL_CATEGORY + "=?", new String[]{category});
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
