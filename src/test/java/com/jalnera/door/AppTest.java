package com.jalnera.door;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh app and stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void stopHost() {
        host.close();
    }

    protected String text(int resId) {
        return host.app.getString(resId);
    }

    /** Logs in through the login screen, from the main screen. */
    protected void login(String phone, String password) {
        host.tap("login_btn");
        host.type("phone_et", phone);
        host.type("password_et", password);
        host.tap("login_btn");
    }

    protected Application app() {
        return host.app;
    }
}
