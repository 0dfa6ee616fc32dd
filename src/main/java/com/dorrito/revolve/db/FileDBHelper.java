/*
 * Static entry point that creates one FileDB on first use and shares it across all later calls,
 * forwarding each operation to it. Exceptions from the table class are printed and swallowed, so
 * callers get no error signal. When the list query fails, getFileListByType returns null instead
 * of a list.
 */
package com.dorrito.revolve.db;

import android.content.Context;

import com.dorrito.revolve.bean.UpLoadBean;

import java.util.List;

/**
 * 文件记录由DBHelper
 */
public class FileDBHelper {

    /**
     * Built from the context passed on the first call; contexts passed later are ignored while
     * this reference is non-null.
     */
    private static FileDB mFileTableDB;

    public static void insertData(Context context, UpLoadBean upLoadBean) {
        ensureActionDB(context);
        try {
            mFileTableDB.insertByFileItem(upLoadBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll(Context context) {
        ensureActionDB(context);
        try {
            mFileTableDB.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteOneItem(Context context, String filePath) {
        ensureActionDB(context);
        try {
            mFileTableDB.deleteOneAction(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every public method calls this first, so callers need no setup step and no fixed call order.
     */
    private static void ensureActionDB(Context context) {
        if (mFileTableDB == null) {
            mFileTableDB = new FileDB(context);
        }
    }

    public static List<UpLoadBean> getFileListByType(Context context, String upLoadType) {
        List<UpLoadBean> list = null;
        ensureActionDB(context);
        try {
            list = mFileTableDB.queryFileItemListByType(upLoadType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void updataAction(Context context, UpLoadBean fileBean) {
        ensureActionDB(context);
        try {
            mFileTableDB.updateAction(fileBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
