/*
 * Defines the SQLite database file, its version, the column names shared with FileDB, and the
 * create statement for the single file table. SQLiteOpenHelper calls onCreate when the database is
 * first created and onUpgrade when the stored version is lower than DATABASE_VERSION. The upgrade
 * path drops and rebuilds the table, so every stored record is lost.
 */
package com.dorrito.revolve.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description SdkDBHelper用于创建数据库表
 */
public class SdkDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open run onUpgrade, which deletes all file records.
     */
    private static final int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "ff.db";

    // drop table string
    public static final String dropTable = "drop table if exists ";
    /**
     * These fragments are concatenated into SQL, so each type string carries its own surrounding
     * spaces.
     */
    public static final String createTable = "create table if not exists ";
    public static final String leftK = "(";
    public static final String rightK = ");";
    public static final String SEMICOLON = ";";
    public static final String COMMA = ",";

    public static final String ID = "_id";
    public static final String primaryKey = " integer primary key ";
    public static final String primaryKeyAuto = " integer primary key autoincrement ";
    public static final String text = " text ";
    public static final String integer = " integer ";
    public static final String Long = " long ";

    /**
     * Column names used both in the create statement and by FileDB for reads and writes; changing
     * one here also needs a schema change through the version.
     */
    public static final String NAME = "name";
    public static final String PATH = "path";
    public static final String RECORD_ID = "record_id";
    public static final String TASK_ID = "task_id";
    public static final String UPLOAD_TYPE = "upload_type";
    public static final String TASK_NAME = "task_name";
    public static final String PLATFORM = "platform";

    public static final String VIDEO_TEMP_FUNC = "video_temp_func";
    public static final String VIDEO_SIZE = "video_size";
    public static final String VIDEO_UPLOAD_TYPE = "video_upload_type";
    public static final String VIDEO_TIME = "video_time";

    //定义文件表
    public static final String FILE_TABLE_NAME = "file_table";
    private static final String DELETE_FILE_TABLE = dropTable + FILE_TABLE_NAME + SEMICOLON;
    /**
     * Appends the fragments in order, giving "create table if not exists file_table(_id integer
     * primary key autoincrement ,name text ,path text ,... ,video_time text );" with task_id and
     * video_upload_type as integer and every other column as text.
     */
    private static final String SQL_CREATE_FILE_TABLE = new StringBuffer(createTable).append(
            FILE_TABLE_NAME).append(leftK).append(ID).append(primaryKeyAuto).
            append(COMMA).append(NAME).append(text).
            append(COMMA).append(PATH).append(text).
            append(COMMA).append(RECORD_ID).append(text).
            append(COMMA).append(TASK_ID).append(integer).
            append(COMMA).append(UPLOAD_TYPE).append(text).
            append(COMMA).append(TASK_NAME).append(text).
            append(COMMA).append(PLATFORM).append(text).

            append(COMMA).append(VIDEO_TEMP_FUNC).append(text).
            append(COMMA).append(VIDEO_SIZE).append(text).
            append(COMMA).append(VIDEO_UPLOAD_TYPE).append(integer).
            append(COMMA).append(VIDEO_TIME).append(text).append(rightK).toString();



    public SdkDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Skips creation when no database object is given.
        if (db == null) {
            return;
        }
        db.execSQL(SQL_CREATE_FILE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal or lower target version leaves the table untouched.
        if (db == null || (newVersion <= oldVersion))
            return;

        if (newVersion > oldVersion) {
            db.execSQL(DELETE_FILE_TABLE);
            onCreate(db);
        }
    }
}
