/*
 * Stores upload records in the file table, converting UpLoadBean objects to ContentValues for
 * writes and cursor rows back to beans for reads. The constructor builds a helper-backed wrapper
 * bound to that table, and every insert, query, update and delete goes through that wrapper. The
 * file path serves as the record key: inserting first looks the path up to avoid a second row, and
 * updates and single deletes match on it. After close the wrapper is null, so later calls on the
 * same instance throw a NullPointerException.
 */
package com.dorrito.revolve.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dorrito.revolve.bean.UpLoadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件记录DB
 */
public class FileDB extends BaseDB {

    public FileDB(Context context) {
        super();
        // Each instance builds its own SdkDBHelper, whose onCreate makes the table the first time
        // the database is opened.
        SQLiteOpenHelper sqlOpenHelper = new SdkDBHelper(context);
        mDbWrapper = new DBWrapper(context, sqlOpenHelper,
                SdkDBHelper.FILE_TABLE_NAME);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mDbWrapper = null;
    }

    /**
     * Closes the wrapper and drops the reference, so a second call does nothing, but the instance
     * can no longer run queries afterward.
     */
    public void close() {
        if (mDbWrapper != null) {
            mDbWrapper.close();
            mDbWrapper = null;
        }
    }

    /**
     * @param upLoadBean
     * @return 新记录的行ID，已存在时为-1
     * @descraption 添加文件记录
     */
    public long insertByFileItem(UpLoadBean upLoadBean) throws Exception {
        // get content values
        ContentValues contentValues = new ContentValues();

        // Duplicate check by path: when any row already holds this path, nothing is written and -1
        // is returned, even if the bean's other fields differ.
        UpLoadBean fileBean = queryFileItemByName(upLoadBean.getFilePath());
        if (fileBean == null) {
            // Copies every column except the auto-increment _id, which the table assigns itself.
            contentValues.put(SdkDBHelper.PATH, upLoadBean.getFilePath());
            contentValues.put(SdkDBHelper.RECORD_ID, upLoadBean.getRecordId());
            contentValues.put(SdkDBHelper.TASK_ID, upLoadBean.getTaskId());
            contentValues.put(SdkDBHelper.NAME, upLoadBean.getName());
            contentValues.put(SdkDBHelper.UPLOAD_TYPE,
                    upLoadBean.getUpLoadType());
            contentValues.put(SdkDBHelper.TASK_NAME, upLoadBean.getTaskName());
            contentValues.put(SdkDBHelper.PLATFORM, upLoadBean.getPlatform());

            contentValues.put(SdkDBHelper.VIDEO_TEMP_FUNC,
                    upLoadBean.getVideoTempFunc());
            contentValues.put(SdkDBHelper.VIDEO_TIME, upLoadBean.getVideoTime());
            contentValues.put(SdkDBHelper.VIDEO_SIZE, upLoadBean.getVideoSize());
            contentValues.put(SdkDBHelper.VIDEO_UPLOAD_TYPE,
                    upLoadBean.getVideoType());

            // The result is whatever the wrapper's insert returns for the new row.
            return mDbWrapper.insert(null, contentValues);
        } else {
            return -1;
        }
    }

    /**
     * @param upLoadType 查询文件记录
     * @return List<UpLoadBean>
     */
    public List<UpLoadBean> queryFileItemListByType(String upLoadType) throws Exception {
        // Matches upload_type exactly, with the value bound as a parameter rather than
        // concatenated into the SQL.
        String selection = SdkDBHelper.UPLOAD_TYPE + "= ? ";
        String selectionArgs[] = {upLoadType};
        Cursor c = null;
        List<UpLoadBean> list = new ArrayList<UpLoadBean>();
        try {
            c = mDbWrapper.query(null, selection, selectionArgs, null, null, null, null);

            // A null cursor yields an empty list rather than null, so callers can iterate the
            // result directly.
            if (c == null)
                return list;

            UpLoadBean fileBean;
            // With no matching rows, moveToFirst is false and the empty list is returned.
            if (c.moveToFirst()) {
                list = new ArrayList<UpLoadBean>();
                do {
                    fileBean = new UpLoadBean();
                    // Each column is looked up by name through getColumnIndex, so the table's
                    // column order does not matter; task_id is read as a long, video_temp_func and
                    // video_upload_type as int, and the rest as strings.
                    fileBean.setFilePath(c.getString(c
                            .getColumnIndex(SdkDBHelper.PATH)));
                    fileBean.setRecordId(c.getString(c
                            .getColumnIndex(SdkDBHelper.RECORD_ID)));
                    fileBean.setName(c.getString(c
                            .getColumnIndex(SdkDBHelper.NAME)));
                    fileBean.setTaskId(c.getLong(c
                            .getColumnIndex(SdkDBHelper.TASK_ID)));
                    fileBean.setUpLoadType(c.getString(c
                            .getColumnIndex(SdkDBHelper.UPLOAD_TYPE)));
                    fileBean.setTaskName(c.getString(c
                            .getColumnIndex(SdkDBHelper.TASK_NAME)));
                    fileBean.setPlatform(c.getString(c
                            .getColumnIndex(SdkDBHelper.PLATFORM)));

                    fileBean.setVideoTempFunc(c.getInt(c
                            .getColumnIndex(SdkDBHelper.VIDEO_TEMP_FUNC)));
                    fileBean.setVideoTime(c.getString(c
                            .getColumnIndex(SdkDBHelper.VIDEO_TIME)));
                    fileBean.setVideoSize(c.getString(c
                            .getColumnIndex(SdkDBHelper.VIDEO_SIZE)));
                    fileBean.setVideoType(c.getInt(c
                            .getColumnIndex(SdkDBHelper.VIDEO_UPLOAD_TYPE)));
                    list.add(fileBean);
                } while (c.moveToNext());
            }
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed even when a
            // column read throws.
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * @param fileName 查询文件记录
     * @return UpLoadBean
     */
    public UpLoadBean queryFileItemByName(String fileName) throws Exception {
        // Looks up by exact path; if several rows share the path, only the first row the cursor
        // returns is used.
        String selection = SdkDBHelper.PATH + "= ? ";
        String selectionArgs[] = {fileName};
        Cursor c = null;
        UpLoadBean fileBean = null;
        try {
            c = mDbWrapper.query(null, selection, selectionArgs, null, null, null, null);

            // Returns null when nothing matches, which insertByFileItem relies on to decide
            // whether to insert.
            if (c != null && c.moveToFirst()) {
                fileBean = new UpLoadBean();
                fileBean.setFilePath(c.getString(c
                        .getColumnIndex(SdkDBHelper.PATH)));
                fileBean.setRecordId(c.getString(c
                        .getColumnIndex(SdkDBHelper.RECORD_ID)));
                fileBean.setName(c.getString(c
                        .getColumnIndex(SdkDBHelper.NAME)));
                fileBean.setTaskId(c.getLong(c
                        .getColumnIndex(SdkDBHelper.TASK_ID)));
                fileBean.setUpLoadType(c.getString(c
                        .getColumnIndex(SdkDBHelper.UPLOAD_TYPE)));
                fileBean.setTaskName(c.getString(c
                        .getColumnIndex(SdkDBHelper.TASK_NAME)));
                fileBean.setPlatform(c.getString(c
                        .getColumnIndex(SdkDBHelper.PLATFORM)));

                fileBean.setVideoTempFunc(c.getInt(c
                        .getColumnIndex(SdkDBHelper.VIDEO_TEMP_FUNC)));
                fileBean.setVideoSize(c.getString(c
                        .getColumnIndex(SdkDBHelper.VIDEO_SIZE)));
                fileBean.setVideoTime(c.getString(c
                        .getColumnIndex(SdkDBHelper.VIDEO_TIME)));
                fileBean.setVideoType(c.getInt(c
                        .getColumnIndex(SdkDBHelper.VIDEO_UPLOAD_TYPE)));
            }
        } finally {
            if (c != null)
                c.close();
        }
        return fileBean;
    }

    /**
     * @param fileBean 更新内容
     * @return int
     */
    public int updateAction(UpLoadBean fileBean) throws Exception {
        // Rejects a null bean or an empty path up front with a NullPointerException, because the
        // path is the only way the row is selected.
        if (fileBean == null) {
            throw new NullPointerException(" campaignId  event is null");
        } else if (TextUtils.isEmpty(fileBean.getFilePath())) {
            throw new NullPointerException(" campaignId Parameter is null");
        }

        // get content values
        ContentValues contentValues = new ContentValues();
        // Every column is rewritten from the bean, so whatever the bean holds, including default
        // values, replaces the stored value; the path is written back unchanged.
        contentValues.put(SdkDBHelper.PATH, fileBean.getFilePath());
        contentValues.put(SdkDBHelper.NAME, fileBean.getName());
        contentValues.put(SdkDBHelper.RECORD_ID, fileBean.getRecordId());
        contentValues.put(SdkDBHelper.TASK_ID, fileBean.getTaskId());
        contentValues.put(SdkDBHelper.UPLOAD_TYPE, fileBean.getUpLoadType());
        contentValues.put(SdkDBHelper.TASK_NAME, fileBean.getTaskName());
        contentValues.put(SdkDBHelper.PLATFORM, fileBean.getPlatform());

        contentValues.put(SdkDBHelper.VIDEO_TEMP_FUNC,
                fileBean.getVideoTempFunc());
        contentValues.put(SdkDBHelper.VIDEO_TIME, fileBean.getVideoTime());
        contentValues.put(SdkDBHelper.VIDEO_SIZE, fileBean.getVideoSize());
        contentValues.put(SdkDBHelper.VIDEO_UPLOAD_TYPE,
                fileBean.getVideoType());

        String where = SdkDBHelper.PATH + " = ?";
        // Concatenating with an empty string turns the path into the String argument that the
        // where clause binds.
        String whereArgs[] = {""
                + fileBean.getFilePath()};

        // do update action
        return mDbWrapper.update(contentValues, where, whereArgs);
    }

    /**
     * Deletes rows whose path equals fileName and returns the wrapper's result.
     */
    public int deleteOneAction(String fileName) throws Exception {
        String where = SdkDBHelper.PATH + "= ?";
        String whereArgs[] = {fileName};
        return mDbWrapper.delete(where, whereArgs);
    }

    /**
     * Passes no condition and no arguments, so the delete is not limited to any path.
     */
    public int deleteAll() throws Exception {
        return mDbWrapper.delete(null, null);
    }
}
