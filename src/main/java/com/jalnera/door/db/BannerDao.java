/*
 * Stores banner image URLs in a one-column SQLite table whose URL is the primary key. Callers pass
 * an open database into the static methods. batchReplaceBanner wipes the table and refills it from
 * a list, and getBannerList reads every row back into BannerUrl objects.
 */
package com.jalnera.door.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsarex.library.utils.CollectionUtil;
import com.jalnera.door.model.BannerUrl;

import java.util.ArrayList;
import java.util.List;

public class BannerDao extends Dao {


    public static final String TABLE_NAME = "Banner_info";

    public BannerDao(Context context) {
        super(context);
    }

    public static void batchReplaceBanner(SQLiteDatabase db, List<BannerUrl> info) {
        // An empty or null list returns before clear, so the banners already stored stay in place.
        if (CollectionUtil.isEmpty(info)) {
            return;
        }
        try {
            clear(db, TABLE_NAME);

            int count = info.size();
            // Each insert uses replace, so duplicate URLs end up as one row. An exception stops
            // the loop and is logged, and the rows written before it stay.
            for (int i = 0; i < count; ++i) {
                BannerUrl bean = info.get(i);

                addBanner(db, bean);
            }
        } catch (Exception e) {
            doExceptionWork(e);
        }
    }

    public static void addBanner(SQLiteDatabase db,
                                    BannerUrl info) {
        ContentValues cv = new ContentValues();
        cv.put("URL", info.url);
        db.replace(TABLE_NAME, null, cv);
    }

    /**
     * A query failure is printed and yields the rows read so far, possibly none, instead of
     * throwing.
     */
    public static List<BannerUrl> getBannerList(SQLiteDatabase db) {
        Cursor cursor = null;
        List<BannerUrl> list = new ArrayList<>();
        try {
            cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                BannerUrl info = getBanner(cursor);
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }


    private static BannerUrl getBanner(Cursor cursor) {
        BannerUrl info = new BannerUrl();
        info.url = cursor.getString(cursor.getColumnIndex("URL"));
        return info;
    }

}
