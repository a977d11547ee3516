/*
 * Keeps the user's communities in a SQLite table keyed by community id, with an IS_SELECTED flag
 * that marks the current one. The static methods take the open database from Dao.
 * batchReplaceCommunity clears the table and refills it through addCommunity. changeSelected moves
 * the flag and getSelectCommunity reads it. getCommunityInfo maps a cursor row back into a
 * CommunityInfo with its nested Comunity. Read failures are printed or swallowed and come back as
 * an empty list, false or null.
 */
package com.jalnera.door.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsarex.library.utils.CollectionUtil;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.Comunity;

import java.util.ArrayList;
import java.util.List;

public class CommunityDao extends Dao {


    public static final String TABLE_NAME = "STOCKER_INFO";

    public CommunityDao(Context context) {
        super(context);
    }

    public static void batchReplaceCommunity(SQLiteDatabase db, List<CommunityInfo> info) {
        // An empty or null list returns before clear, so the stored communities are kept.
        if (CollectionUtil.isEmpty(info)) {
            return;
        }
        try {
            clear(db, TABLE_NAME);

            int count = info.size();
            for (int i = 0; i < count; ++i) {
                CommunityInfo bean = info.get(i);

                // An exception here stops the loop and is logged, and the rows inserted before it
                // remain.
                addCommunity(db, bean);
            }
        } catch (Exception e) {
            doExceptionWork(e);
        }
    }

    /**
     * info.comunity must not be null, because its fields are read directly. Booleans are stored as
     * 1 or 0. replace overwrites any row with the same COMMUNITY_ID, which is the table's primary
     * key.
     */
    public static void addCommunity(SQLiteDatabase db,
                                    CommunityInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("COMMUNITY_ID", info.communityID);
        cv.put("COMMUNITY_NAME", info.comunity.communityName);
        cv.put("COMMUNITY_ADDRESS", info.comunity.communityAddress);
        cv.put("COMMUNITY_DESCRIPTION", info.comunity.description);
        cv.put("HOUSH_ID", info.houseID);
        cv.put("CREATEDATE", info.name);
        cv.put("IS_SELECTED", info.isSelected);
        cv.put("lockstatus", info.lockstatus);
        db.replace(TABLE_NAME, null, cv);
    }


    public static List<CommunityInfo> getCommunityList(SQLiteDatabase db) {
        Cursor cursor = null;
        List<CommunityInfo> list = new ArrayList<>();
        try {
            cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                CommunityInfo info = getCommunityInfo(cursor);
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 查询是否存在指定名称的记录，查询失败时返回 false
     */
    public static boolean isExistsCommunity(SQLiteDatabase db, String name) {
        Cursor cursor = null;
        try {

            String getAll = "select * from " + TABLE_NAME + " where COMMUNITY_NAME = ? ";

            cursor = db.rawQuery(getAll, new String[]{name});
            // One matching row is enough. The cursor is still closed in finally on this early
            // return.
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * Runs two updates in order: every row is set to false first, then only the row whose
     * COMMUNITY_ID equals id is set true, so at most one community stays selected. An id that
     * matches no row leaves none selected, and so does a failure in the second update.
     */
    public static void changeSelected(SQLiteDatabase db, String id) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("IS_SELECTED", false);
            db.update(TABLE_NAME, cv, null, null);
            ContentValues cv1 = new ContentValues();
            cv1.put("IS_SELECTED", true);
            db.update(TABLE_NAME, cv1, " COMMUNITY_ID = ? ", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void removeAll(SQLiteDatabase db) {
        // Deletes every row. It is not inside a try, so a failure reaches the caller.
        clear(db, TABLE_NAME);
    }

    public static CommunityInfo getSelectCommunity(SQLiteDatabase db) {
        Cursor cursor = null;
        try {

            String getAll = "select * from " + TABLE_NAME + " where IS_SELECTED = ? ";

            // The flag is stored as 1, and the INTEGER column's affinity turns the text parameter
            // "1" into 1 for the comparison. Only the first selected row is returned. No match, or
            // a failed query, gives null.
            cursor = db.rawQuery(getAll, new String[]{String.valueOf(1)});
            if (cursor.moveToNext()) {
                return getCommunityInfo(cursor);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    private static CommunityInfo getCommunityInfo(Cursor cursor) {
        CommunityInfo info = new CommunityInfo();
        // name is filled from COMMUNITY_NAME, the same column as comunity.communityName.
        // CREATEDATE is not read back.
        info.name = cursor.getString(cursor.getColumnIndex("COMMUNITY_NAME"));
        info.houseID = cursor.getString(cursor.getColumnIndex("HOUSH_ID"));
        info.communityID = cursor.getString(cursor.getColumnIndex("COMMUNITY_ID"));
        // A flag column counts as true only when it holds exactly 1.
        info.lockstatus = cursor.getInt(cursor.getColumnIndex("lockstatus")) == 1;
        info.isSelected = cursor.getInt(cursor.getColumnIndex("IS_SELECTED")) == 1;
        info.comunity = new Comunity();
        info.comunity.communityName = cursor.getString(cursor.getColumnIndex("COMMUNITY_NAME"));
        info.comunity.communityAddress = cursor.getString(cursor.getColumnIndex("COMMUNITY_ADDRESS"));
        info.comunity.description = cursor.getString(cursor.getColumnIndex("COMMUNITY_DESCRIPTION"));
        return info;
    }
}
