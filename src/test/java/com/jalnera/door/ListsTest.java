/*
 * Checks the list screens reached from the home tiles and from the property, nearby and me tabs.
 * These are call records, customer service, platform and property notices, nearby entries and
 * family authorization. Rows are read by building each row view straight from the list's adapter.
 * Tapping a row that opens a web page is checked through the page title and the last URL the
 * WebView loaded. Switching the community from its list shows that each list follows the selected
 * community, and the second community has no notices, records or door access.
 */
package com.jalnera.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.TimeZone;

public class ListsTest extends AppTest {

    /**
     * Builds a fresh row view for the position and reads the text of one of its views, so a row
     * can be read whether or not it is on screen.
     */
    private String row(int position, int id) {
        ListView list = host.view("listView");
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private int rows() {
        return host.<ListView>view("listView").getAdapter().getCount();
    }

    /**
     * After checking the web page, presses back so the caller is back on the list that opened it.
     */
    private void assertWebPage(int title, String url) {
        assertTrue(host.top() instanceof WebActivity);
        assertEquals(text(title), ((TextView) host.view("title_tv")).getText().toString());
        assertEquals(url, shadowOf((WebView) host.view("webView")).getLastLoadedUrl());
        host.back();
    }

    @Test
    public void callRecordsListTheHousesOpeningsWithTheNewestToo() {
        // The default time zone is fixed so that the formatted opening time of the first row comes
        // out the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        host.launch();
        login("13800000001", "123456");
        // Tapping door 3 first adds a fresh opening, and the records then list three rows. After
        // switching to the second community the list is empty and the empty view is shown.
        host.item("recycler_view", 3);
        host.item("home_girdview", 0);
        assertEquals(3, rows());
        assertEquals("东门", row(0, R.id.door_name_tv));
        assertEquals("张伟", row(0, R.id.name_tv));
        assertEquals("2025-12-01 16:00", row(0, R.id.timt_tv));
        assertEquals("地下车库", row(2, R.id.door_name_tv));
        assertEquals(View.GONE, host.view("empty_view").getVisibility());
        host.back();
        host.tap("community_name_tv");
        host.item("listView", 1);
        host.item("home_girdview", 0);
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, host.view("empty_view").getVisibility());
    }

    @Test
    public void customerServiceShowsItsContacts() {
        host.launch();
        host.item("home_girdview", 1);
        assertTrue(host.screen().contains(text(R.string.contact_service_phone)));
    }

    @Test
    public void platformNoticesOpenTheirPages() {
        host.launch();
        host.item("home_girdview", 2);
        assertEquals(2, rows());
        assertEquals("新功能上线", row(1, R.id.name_tv));
        assertEquals("2026-12-02", row(1, R.id.time_tv));
        host.item("listView", 1);
        assertWebPage(R.string.home_property_notice, "http://203.0.113.10:8020/FHMYSQL/appuser/systemnotice?id=22");
    }

    @Test
    public void propertyNoticesOpenTheirPagesAndAnEmptyListSaysSo() {
        host.launch();
        login("13800000001", "123456");
        host.tap("property_rb");
        host.item("girdview", 0);
        assertEquals("停水通知", row(0, R.id.name_tv));
        host.item("listView", 0);
        assertWebPage(R.string.title_property_notice, "http://203.0.113.10:8020/FHMYSQL/appuser/estatenotice?id=11");
        host.back();
        host.tap("community_name_tv");
        host.item("listView", 1);
        host.item("girdview", 0);
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, host.view("empty_view").getVisibility());
    }

    @Test
    public void nearbyListsTheCommunitysEntriesForResidentsOnly() {
        host.launch();
        // The first account is refused by the nearby tab with the no-access toast. The test then
        // logs in again as the resident, whose nearby list is shown.
        login("13700000003", "111111");
        host.tap("nearby_rb");
        assertEquals(text(R.string.do_not_have_access), host.toast());
        host.tap("login_btn");
        login("13800000001", "123456");
        host.tap("nearby_rb");
        assertEquals("便利店", row(0, R.id.title_tv));
        // Row images load in the background, so the test settles up to 20 more times until the
        // server has seen the image request.
        for (int i = 0; i < 20 && !host.server.requests.contains("/FHMYSQL/images/shop.png"); i++) {
            host.settle();
        }
        assertTrue(host.server.requests.contains("/FHMYSQL/images/shop.png"));
        host.item("listView", 1);
        assertWebPage(R.string.nearby, "http://203.0.113.10:8020/FHMYSQL/appuser/convenient?id=32");
        host.tap("community_name_tv");
        host.item("listView", 1);
        assertEquals("洗衣店", row(0, R.id.title_tv));
    }

    @Test
    public void propertyTilesOpenNoticesSwitchToNearbyOrSayUnderConstruction() {
        host.launch();
        login("13800000001", "123456");
        host.tap("property_rb");
        ImageView header = ((View) host.view("girdview").getParent()).findViewById(R.id.image);
        // The header image loads in the background; the test settles up to 20 times until its
        // bitmap is 320 pixels wide.
        for (int i = 0; i < 20 && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() != 320; i++) {
            host.settle();
        }
        assertEquals(320, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
        // Tiles 1, 3, 4 and 5 only toast. Tile 2 switches to the nearby tab, and tile 0 opens the
        // estate notices screen.
        for (int tile : new int[] {1, 3, 4, 5}) {
            host.item("girdview", tile);
            assertEquals(text(R.string.under_construction), host.toast());
        }
        host.item("girdview", 2);
        assertTrue(host.view("nearby_rb").isSelected());
        host.tap("property_rb");
        host.item("girdview", 0);
        assertTrue(host.top() instanceof EstateNoticeActivity);
    }

    @Test
    public void meTilesOpenAuthorizeDoorOnlyWhereTheCommunityAllowsIt() {
        host.launch();
        login("13800000001", "123456");
        host.tap("center_rb");
        for (int tile = 1; tile < 5; tile++) {
            host.item("girdview", tile);
            assertEquals(text(R.string.under_construction), host.toast());
        }
        host.item("girdview", 5);
        assertTrue(host.top() instanceof SettingsActivity);
        host.back();
        // Tile 0 opens authorize-door in the first community. In the second community it toasts no
        // access, and the main screen stays on top.
        host.item("girdview", 0);
        assertTrue(host.top() instanceof AuthorizeDoorActivity);
        host.back();
        host.tap("community_name_tv");
        host.item("listView", 1);
        host.item("girdview", 0);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(text(R.string.do_not_have_access), host.toast());
    }

    @Test
    public void authorizingAFamilyMemberReachesTheServerAndShowsWhenReopened() {
        host.launch();
        login("13800000001", "123456");
        host.tap("center_rb");
        host.item("girdview", 0);
        // Row 0 starts out authorized and row 1 does not. Authorizing row 1 must still show after
        // the screen is reopened, so the change reached the server. With the server stopped,
        // cancelling row 0 fails, and row 0 stays authorized.
        assertEquals(2, rows());
        assertEquals("刘芳", row(1, R.id.name_tv));
        assertEquals("liu fang", row(1, R.id.name_pingyin_tv));
        assertEquals("13800000012", row(1, R.id.phone_tv));
        assertEquals(text(R.string.cancel_authoriz), row(0, R.id.authorize_btn));
        assertEquals(text(R.string.authoriz), row(1, R.id.authorize_btn));
        ListView list = host.view("listView");
        list.getAdapter().getView(1, null, list).findViewById(R.id.authorize_btn).performClick();
        host.settle();
        host.back();
        host.item("girdview", 0);
        assertEquals(text(R.string.cancel_authoriz), row(1, R.id.authorize_btn));
        host.server.stop();
        list = host.view("listView");
        list.getAdapter().getView(0, null, list).findViewById(R.id.authorize_btn).performClick();
        host.settle();
        assertEquals(text(R.string.cancel_authoriz), row(0, R.id.authorize_btn));
    }

    @Test
    public void theWebPageClosesWithoutAPageToShow() {
        // Built with no intent, WebActivity has no page to load and finishes during setup.
        assertTrue(Robolectric.buildActivity(WebActivity.class).setup().get().isFinishing());
    }
}
