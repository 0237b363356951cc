/*
 * Opens or creates the SQLite file msgstore.db at version 1 through SQLiteOpenHelper. Its
 * callbacks are empty, so it creates no tables and changes nothing on a version change.
 */
package com.quanotor.quanotor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WAmsgstore extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "msgstore.db";
    public static final int DATABASE_VERSION = 1;

    public WAmsgstore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default downgrade handling, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
