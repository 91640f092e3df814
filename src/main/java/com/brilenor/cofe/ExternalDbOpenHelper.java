package com.brilenor.cofe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that ships in assets: on first use assets/<dbName> is copied to the app's
 * database path, after that the copy is opened.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

    private Context mContext;
    private String mDbName;

    public ExternalDbOpenHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        mContext = context;
        mDbName = dbName;
    }

    public SQLiteDatabase openDataBase() {
        File dbFile = mContext.getDatabasePath(mDbName);
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
            try (InputStream in = mContext.getAssets().open(mDbName);
                 OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                throw new SQLiteException("cannot copy assets/" + mDbName + ": " + e.getMessage());
            }
        }
        return getWritableDatabase();
    }

    // The schema comes with the copied file, so there is nothing to create or upgrade.
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
