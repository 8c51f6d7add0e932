/*
 * Abstract base for table wrappers. The first constructor call fills a static DatabaseHelper that
 * every subclass instance then shares. delete and insert hand that helper the subclass's
 * getTableName().
 */
package com.sydetix.mziiki.equalizer.model.lib;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.sydetix.mziiki.DatabaseHelper;

public abstract class DbTable implements BaseColumns {

    /**
     * Static, so it is set once from whichever context constructs first; later constructions only
     * set their own mContext.
     */
    public static DatabaseHelper mDb;
    public Context mContext;

    public DbTable(Context context) {
        if (mDb == null) {
            mDb = DatabaseHelper.getInstance(context);
        }

        mContext = context;


    }

    public abstract String getTableName();


    public Integer delete(Long _id) {
        return mDb.delete(getTableName(), _id);
    }

    public Long insert(ContentValues cv) {
        return mDb.insert(getTableName(), cv);
    }

    public Integer update(String where, ContentValues values, Long id) {
        return mDb.update(where, values, id);
    }

}
