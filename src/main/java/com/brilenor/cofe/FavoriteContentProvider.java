/*
 * Exposes the favorites table of DbHelper's database as a content provider. Query, insert and
 * delete hand the caller's projection, selection, arguments and sort straight to SQLiteDatabase
 * and look at the URI only to build the result of insert. The platform calls onCreate, which makes
 * the helper, before any of them, and update always throws.
 */
package com.brilenor.cofe;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The favorites table of DbHelper's favorites.db: query, insert and delete.
 */
public class FavoriteContentProvider extends ContentProvider {

    public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://com.brilenor.cofe.favorites/favorites");

    private DbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return mDbHelper.getReadableDatabase().query("favorites", projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The given URI comes back with the new row id appended. SQLiteDatabase.insert returns -1
        // when the row can't be written, so a failed insert yields a URI ending in -1 rather than
        // an exception.
        return ContentUris.withAppendedId(uri, mDbHelper.getWritableDatabase().insert("favorites", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDbHelper.getWritableDatabase().delete("favorites", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("favorites are inserted and deleted only");
    }
}
