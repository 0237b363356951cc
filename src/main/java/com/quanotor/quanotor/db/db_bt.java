/*
 * Opens database.db at version 11 and defines two tables, sms_receive and sms_send, each keyed by
 * an autoincrement _id. A new install creates both tables. An existing file at an older version
 * gets both tables dropped and recreated, which discards every stored row.
 */
package com.quanotor.quanotor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class db_bt extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String SQL_CREATE_TABLE_SMS_RECEIVE = "CREATE TABLE sms_receive (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "date VARCHAR(20), " +
            "phone VARCHAR(255), " +
            "msg VARCHAR(255), " +
            "is_read boolean, " +
            "slotsim integer DEFAULT 0" +
            "); ";
    /**
     * date_create is filled with the current timestamp whenever an insert leaves it out.
     */
    private static final String SQL_CREATE_TABLE_SMS_SEND = "CREATE TABLE sms_send (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "date_create DATETIME DEFAULT CURRENT_TIMESTAMP, " +
            "date_send VARCHAR(20), " +
            "date_deliv VARCHAR(20), " +
            "date_error VARCHAR(20), " +
            "phone VARCHAR(255), " +
            "msg VARCHAR(255), " +
            "status integer," +
            "is_read boolean, " +
            "is_deliv integer, " +
            "slotsim integer DEFAULT 0," +
            "parts integer" +
            "); ";


    public db_bt(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_SMS_RECEIVE);
        db.execSQL(SQL_CREATE_TABLE_SMS_SEND);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("LOG_TAG", "Обновление базы данных с версии " + oldVersion + " до версии " + newVersion
                + ", которое удалит все старые данные");

        // Both tables are dropped before being recreated, because the CREATE TABLE statements have
        // no IF NOT EXISTS and would fail on an existing table.
        db.execSQL("DROP TABLE sms_receive;");
        db.execSQL("DROP TABLE IF EXISTS sms_send;");

        db.execSQL(SQL_CREATE_TABLE_SMS_RECEIVE);
        db.execSQL(SQL_CREATE_TABLE_SMS_SEND);
    }


}
