/*
 * Application class that stores itself in a static field during onCreate, so getInstance works
 * anywhere after process start. It creates the Dao and initializes the global ImageLoader with
 * default settings, which the adapters' ImageLoader.getInstance calls rely on. The login checks
 * read DaoSharedPreferences on each call.
 */
package com.jalnera.door.app;

import android.app.Application;

import com.jalnera.door.constants.AppConfig;
import com.jalnera.door.db.Dao;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.db.IDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

    private static App sInstance;

    private IDao mDao;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mDao = new Dao(this);
        // Must run before any image is displayed.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public IDao getDao() {
        return mDao;
    }

    public boolean isLogined() {
        return DaoSharedPreferences.getInstance().isLogin();
    }

    /**
     * A resident with communities; a user without any logs in as a visitor.
     */
    public boolean isLoginNormal() {
        // Compares the stored login model with the normal-login constant.
        return DaoSharedPreferences.getInstance().getLoginModel() == DaoSharedPreferences.LOGIN_NORMAL;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isDebugModel() {
        // Debug mode is exactly the opposite of the production flag.
        return !AppConfig.PRODUCTION_MODEL;
    }
}
