package com.melnodex.oldboy.upload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests: the rows added (files the test wrote), answered to the
 * picker's query with the columns it asks for.
 */
public class MediaStoreFixture extends ContentProvider {

    public static final List<Object[]> ROWS = new ArrayList<>();
    /** While set, a query waits until it is counted down (a slow device). */
    public static java.util.concurrent.CountDownLatch slow;
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "media_type", "_size", "width", "height", "duration"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            if (slow != null) {
                slow.await();
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
