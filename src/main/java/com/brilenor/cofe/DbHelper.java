/*
 * Opens the favorites.db SQLite database through SQLiteOpenHelper and, when the file is first
 * made, creates a favorites table with an integer _id primary key and a text favorites column.
 */
package com.brilenor.cofe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

    // DB - name, version
    static final String DB_NAME = "favorites.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when this number exceeds the version stored in the file;
     * onUpgrade does nothing, so raising it alone changes no table.
     */
    static final int DB_VER = 1;

    // table name
    final String TABLE_NAME = "favorites";

    // create table
    final String CREATE_TABLE = "CREATE TABLE " + "favorites" +
            "( " +
            "_id" + " INTEGER PRIMARY KEY , " +
            " favorites" + " TEXT)";

    Context mContext;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
        Log.d("DbHelper", "constructor called");
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DbHelper", "onCreate() called");
        // create table
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
