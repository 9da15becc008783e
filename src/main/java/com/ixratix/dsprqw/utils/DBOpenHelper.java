/*
 * Single shared SQLite helper for dsprqw.db at version 1; onCreate makes the sys_design table the
 * first time the database is opened.
 */
package com.ixratix.dsprqw.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dsprqw.db";
    private static final int VERSION = 1;

    private static DBOpenHelper instance;

    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * synchronized so two threads cannot each make an instance; keeping the application context
     * stops the singleton from holding an activity.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs only when the database file does not exist yet, so changing this table does not alter
     * an already installed database unless VERSION changes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //我的设计
        db.execSQL("create table sys_design(_id integer primary key autoincrement, title text, content text, pic text, createtime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
