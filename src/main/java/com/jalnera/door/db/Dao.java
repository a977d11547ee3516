/*
 * Opens the app's SQLite database once per instance and serves the IDao operations by handing that
 * handle to the static methods of CommunityDao and BannerDao. The constructor builds a DaoHelper
 * and opens a writable handle, which stays in mDb until closeDb releases it. Subclasses reuse the
 * shared static helpers that clear tables, close cursors and log exceptions.
 */
package com.jalnera.door.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.LogUtil;
import com.jalnera.door.model.BannerUrl;
import com.jalnera.door.model.CommunityInfo;

import java.util.List;

public class Dao implements IDao {

    protected DaoHelper mDaoHelper;
    protected SQLiteDatabase mDb;

    public Dao(Context context) {
        mDaoHelper = new DaoHelper(context);
        getWriteDatabase();
    }

    protected static void clear(SQLiteDatabase db, String tableName) {

        // A null where clause deletes all rows in the table.
        db.delete(tableName, null, null);
    }

    @Override
    public void closeDb() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    protected void getWriteDatabase() {
        // Any earlier handle is closed first, so reopening does not leave a second one open. If
        // opening fails, the error is only logged and mDb stays null.
        closeDb();
        try {
            mDb = mDaoHelper.getWritableDatabase();
        } catch (Exception e) {
            doExceptionWork(e);
        }
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private void endTranscation() {
        if (mDb != null) {
            mDb.endTransaction();
        }
    }

    /**
     * Logs only e.toString(), which gives the exception class and message, without a stack trace.
     */
    public static void doExceptionWork(Exception e) {
        LogUtil.error(Dao.class, e.toString());

    }

    @Override
    public void batchReplaceCommunity(List<CommunityInfo> list) {
        // Marks the first item as selected before storing it, so after a refresh the first
        // community in the list is the current one. This also changes the caller's object.
        if (!CollectionUtil.isEmpty(list))
            list.get(0).isSelected = true;
        CommunityDao.batchReplaceCommunity(mDb, list);
    }

    @Override
    public List<CommunityInfo> getCommunityList() {
        return CommunityDao.getCommunityList(mDb);
    }

    @Override
    public void changeSelectedCommunity(String id) {
        CommunityDao.changeSelected(mDb, id);
    }

    @Override
    public CommunityInfo getSelectCommunity() {
        return CommunityDao.getSelectCommunity(mDb);
    }

    @Override
    public void batchReplaceBanner(List<BannerUrl> list) {
        BannerDao.batchReplaceBanner(mDb, list);
    }

    @Override
    public List<BannerUrl> getBannerList() {
        return BannerDao.getBannerList(mDb);
    }

    @Override
    public void clearCommunity() {
        CommunityDao.removeAll(mDb);
    }
}
