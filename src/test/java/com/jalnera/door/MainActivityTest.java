/*
 * Robolectric tests of the main screen, each driven through the shared host from AppTest. They
 * check the first launch: the home tab is selected, the other tabs are visible, the login button
 * shows, the home fragment is in place and the version check has been requested. They also check
 * that a loading broadcast shows and hides a progress dialog, and how keys are handled.
 */
package com.jalnera.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jalnera.door.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheHomeTabWithTheBottomBarAndLoginButton() {
        MainActivity main = host.launch();
        assertTrue(host.view("home_rb").isSelected());
        for (String tab : new String[] {"nearby_rb", "property_rb", "center_rb"}) {
            assertEquals(View.VISIBLE, host.view(tab).getVisibility());
        }
        assertEquals(text(R.string.login), ((Button) host.view("login_btn")).getText().toString());
        assertEquals(View.GONE, host.view("community_name_tv").getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        // Only the launch has run at this point, so this recorded path shows that starting the app
        // alone asks for the app version.
        assertTrue(host.server.requests.contains("/FHMYSQL/appuser/getAppUpdate"));
    }

    @Test
    public void aRequestShowsTheLoadingIndicatorUntilItEnds() {
        host.launch();
        Intent loading = new Intent(host.app.getPackageName() + ".broadcast").putExtra("intent", 36864);
        host.app.sendBroadcast(loading.putExtra("state", true));
        host.settle();
        Dialog indicator = ShadowDialog.getLatestDialog();
        // This dialog object is kept so the later check is on this very indicator, not on whatever
        // dialog is newest.
        assertTrue(indicator instanceof ProgressDialog && indicator.isShowing());
        // The same Intent is sent again; putExtra replaces the earlier state, so this send carries
        // false.
        host.app.sendBroadcast(loading.putExtra("state", false));
        host.settle();
        assertFalse(indicator.isShowing());
    }

    @Test
    public void backTwiceExitsAndOtherKeysPassOn() {
        MainActivity main = host.launch();
        // Returning false for a key other than back leaves it for the system to handle.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        host.back();
        assertEquals(text(R.string.sys_exit), host.toast());
        // One back only shows the sys_exit toast; the activity stays on top and is not finishing.
        assertTrue(host.top() == main && !main.isFinishing());
        host.back();
        // The second back closes it, so no activity is left on top.
        assertNull(host.top());
    }
}
