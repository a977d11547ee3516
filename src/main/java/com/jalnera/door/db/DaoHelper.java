/*
 * Creates and upgrades the SQLite file named in DaoConstants. On first open, onCreate builds the
 * community and banner tables. When DAO_VERSION rises, onUpgrade steps from the stored version to
 * the new one. getInstance hands out one shared helper built on the application context, and
 * closeDB closes its database and drops it.
 */
package com.jalnera.door.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DaoHelper extends SQLiteOpenHelper {

    private static DaoHelper instance;

    private boolean isUpdateGuide = true;

    public DaoHelper(Context context) {
        super(context, DaoConstants.DAO_NAME, null, DaoConstants.DAO_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createCommunityInfo(db);

        createBanner(db);
    }

    /**
     * These column names must match the ones CommunityDao reads and writes. Because COMMUNITY_ID
     * is an INTEGER PRIMARY KEY, replace overwrites rows by id.
     */
    public void createCommunityInfo(SQLiteDatabase db) {
        StringBuffer buff = new StringBuffer();
        buff.append("CREATE TABLE IF NOT EXISTS ")
                .append(CommunityDao.TABLE_NAME)
                .append(" (")
                .append("COMMUNITY_ID INTEGER PRIMARY KEY ,")
                .append("COMMUNITY_NAME Text,")
                .append("COMMUNITY_ADDRESS Text,")
                .append("COMMUNITY_DESCRIPTION Text,")
                .append("HOUSH_ID Text,")
                .append("IS_SELECTED INTEGER,")
                .append("lockstatus INTEGER, ")
                .append("CREATEDATE INTEGER")
                .append(" ) ");
        db.execSQL(buff.toString());
    }

    public void createBanner(SQLiteDatabase db) {
        StringBuffer buff = new StringBuffer();
        buff.append("CREATE TABLE IF NOT EXISTS ")
                .append(BannerDao.TABLE_NAME)
                .append(" (")
                .append("URL TEXT PRIMARY KEY ")
                .append(" ) ");
        db.execSQL(buff.toString());
    }

    public static DaoHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the shared helper does not hold on to an activity.
            instance = new DaoHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The recursion stops once oldVersion reaches newVersion. For example, going from 1 to 3
        // runs the step for 1, then the step for 2, then stops at 3. Because the call is in
        // finally, a RuntimeException in one step is logged and the next step still runs.
        if (newVersion > oldVersion) {
            try {
                if (isUpdateGuide) {
                    isUpdateGuide = false;
                }
                switch (oldVersion) {
                    case 1:
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                Log.i(DaoConstants.DAO_NAME, e.getMessage());
            } finally {
                // upgrade one version at a time until newVersion is reached
                onUpgrade(db, oldVersion + 1, newVersion);
            }
        }

    }

    public void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase returns the helper's handle, opening it first if needed, so
                // that it can be closed here.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared even when closing failed, so the next getInstance builds a new helper.
            instance = null;
        }
    }
}
