/*
 * Read-only provider over the search table of data.db. ExternalDbOpenHelper copies the database
 * from assets when no copy exists yet and then opens it. Insert, delete and update all throw.
 */
package com.brilenor.cofe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read access to the search table of data.db. A sort column also groups the rows, so that the
 * category lists show each category once.
 */
public class MyContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.cofe.xtreme/search");

    private ExternalDbOpenHelper mDbOpenHelper;

    @Override
    public boolean onCreate() {
        mDbOpenHelper = new ExternalDbOpenHelper(getContext(), "data.db", 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // sortOrder is passed as both GROUP BY and ORDER BY. A query sorted by a category column
        // therefore returns one row per category value, which is how a category list shows each
        // category once. A null sort means neither grouping nor ordering. Every call goes through
        // openDataBase, so the asset copy is checked on each query.
        return mDbOpenHelper.openDataBase().query("search", projection, selection, selectionArgs,
                sortOrder, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("search is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("search is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("search is read only");
    }
}
