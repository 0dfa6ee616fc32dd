/*
 * Runs inserts, queries, updates and deletes against the single table named at construction,
 * getting the database from the supplied helper at each call. A transaction spans three calls that
 * must come in order: beginTransaction, then setTransactionSuccessful once the work has succeeded,
 * then endTransaction, which rolls the work back if the middle call was skipped.
 */
package com.dorrito.revolve.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description DBWrapper 对一张表的增删改查，数据库由传入的SQLiteOpenHelper打开
 */
public class DBWrapper {
    private final SQLiteOpenHelper mSqlOpenHelper;
    private final String mTableName;

    public DBWrapper(Context context, SQLiteOpenHelper sqlOpenHelper, String tableName) {
        mSqlOpenHelper = sqlOpenHelper;
        mTableName = tableName;
    }

    /**
     * The helper keeps the database open between calls and reopens it after close().
     */
    private SQLiteDatabase getDatabase() {
        return mSqlOpenHelper.getWritableDatabase();
    }

    public void close() {
        mSqlOpenHelper.close();
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * @return 新记录的行ID，失败时为-1
     */
    public long insert(String nullColumnHack, ContentValues values) {
        return getDatabase().insert(mTableName, nullColumnHack, values);
    }

    /**
     * The caller owns the returned Cursor and must close it; a null selection matches every row.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return getDatabase().query(mTableName, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * @return 更新的行数
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        // Rows that do not match whereClause stay unchanged, and a null clause updates every row.
        return getDatabase().update(mTableName, values, whereClause, whereArgs);
    }

    /**
     * @return 删除的行数
     */
    public int delete(String whereClause, String[] whereArgs) {
        return getDatabase().delete(mTableName, whereClause, whereArgs);
    }
}
