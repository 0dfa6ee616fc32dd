/*
 * Base class for the table classes: it holds a shared wrapper and forwards close and transaction
 * calls to it, and each call does nothing while the wrapper is null.
 */
package com.dorrito.revolve.db;

/**
 * @description BaseDB 用于db底层的实现
 */
public class BaseDB {
    /**
     * Subclasses assign this, and every method here checks it for null before using it.
     */
    protected DBWrapper mDbWrapper;

    public BaseDB() {
        super();
    }

    /***DB Close***/
    public void closeDB() {
        if (mDbWrapper != null) {
            mDbWrapper.close();
        }
    }

    public void beginTransaction() {
        if (mDbWrapper != null)
            mDbWrapper.beginTransaction();
    }

    public void setTransactionSuccessful() {
        if (mDbWrapper != null)
            mDbWrapper.setTransactionSuccessful();
    }

    public void endTransaction() {
        if (mDbWrapper != null)
            mDbWrapper.endTransaction();
    }
}
