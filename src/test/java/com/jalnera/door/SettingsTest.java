package com.jalnera.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.jalnera.door.db.DaoSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class SettingsTest extends AppTest {

    /**
     * Edits the version object in place, so the next getAppUpdate reply carries this code and URL;
     * the server serves only paths ending in /download/door.apk, so another name such as
     * missing.apk is answered with 404.
     */
    private void serverVersion(int code, String path) {
        host.server.state.getAsJsonObject("version").addProperty("VersionCode", code);
        host.server.state.getAsJsonObject("version").addProperty("Url", "http://203.0.113.10:8010/FHMYSQL/download/" + path);
    }

    private void openSettings() {
        host.launch();
        // Relies on the seeded user 13800000001 with password 123456, the same login HttpLayerTest
        // uses.
        login("13800000001", "123456");
        host.tap("center_rb");
        host.item("girdview", 5);
        assertEquals(View.GONE, host.view("exit_login_btn").getVisibility());
    }

    private boolean updateOffered() {
        AlertDialog dialog = host.alert();
        // No alert, or an alert with any other message, counts as no offer.
        return dialog != null && text(R.string.find_update).equals(shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theStartOffersAnUpdateOnlyWhenTheServerHasANewerVersion() {
        host.launch();
        // The seeded version gives no offer; two backs leave the app before relaunching against
        // version code 2.
        assertFalse(updateOffered());
        host.back();
        host.back();
        serverVersion(2, "door.apk");
        host.launch();
        assertTrue(updateOffered());
    }

    @Test
    public void settingsSaysWhenNoUpdateIsNeeded() {
        openSettings();
        host.tap("check_version_btn");
        // With the seeded version, the check ends in this toast and shows no dialog.
        assertEquals(text(R.string.not_need_update_warn), host.toast());
        assertFalse(updateOffered());
    }

    @Test
    public void aConfirmedUpdateDownloadsThePackageAndStartsTheInstaller() {
        openSettings();
        serverVersion(2, "door.apk");
        host.tap("check_version_btn");
        assertTrue(updateOffered());
        host.dialog(DialogInterface.BUTTON_POSITIVE);
        // host.external holds intents sent outside the app; the first must be the installer for
        // the downloaded package.
        Intent install = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The server answers door.apk with 64 KiB of random bytes, so this length shows the whole
        // body reached update.apk in the cache folder.
        assertEquals(64 * 1024, new File(host.app.getCacheDir(), "update.apk").length());
    }

    @Test
    public void aCancelledOrFailedUpdateInstallsNothing() {
        openSettings();
        serverVersion(2, "door.apk");
        host.tap("check_version_btn");
        host.dialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling dismisses the offer without a download.
        assertFalse(updateOffered());
        // This URL gets a 404 from the server, so confirming must end in the update_fail toast
        // with nothing launched.
        serverVersion(2, "missing.apk");
        host.tap("check_version_btn");
        host.dialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.update_fail), host.toast());
        assertTrue(host.external.isEmpty());
    }

    /**
     * Builds each row from the adapter and returns the name of the one row whose select_image is
     * visible, or null if none is; a second marked row fails the assertion.
     */
    private String selected() {
        ListView list = host.view("listView");
        String name = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.select_image).getVisibility() == View.VISIBLE) {
                assertNull("one ring is marked", name);
                name = ((android.widget.TextView) row.findViewById(R.id.name_tv)).getText().toString();
            }
        }
        return name;
    }

    @Test
    public void theChosenRingIsSavedAndMarkedWhenTheChooserOpensAgain() {
        openSettings();
        host.tap("choose_ring_btn");
        String[] names = host.app.getResources().getStringArray(R.array.ring_arrays);
        // Two rings are listed; with no choice saved yet, the first is marked.
        assertEquals(2, host.<ListView>view("listView").getAdapter().getCount());
        assertEquals(names[0], selected());
        host.item("listView", 0);
        // The player is read by reflection from the chooser, so that after choosing the second
        // ring the first player can be checked as released (state END).
        MediaPlayer first = ReflectionHelpers.getField(host.top(), "mMediaPlayer");
        host.item("listView", 1);
        assertEquals(names[1], selected());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Leaving and reopening the chooser shows that the choice is read back from storage, not
        // only held by the open list.
        host.back();
        host.tap("choose_ring_btn");
        assertEquals(names[1], selected());
        // What is stored is the ring's file name, not its displayed name.
        assertEquals("02_chime.wav", DaoSharedPreferences.getInstance().getRing());
    }
}
