/*
 * Checks the home screen for a visitor and for a logged-in resident: the login hint or the
 * community's door buttons, the banner pager, the message badge and the row of feature tiles. It
 * also covers reading doors and banners from the cache when the server is down, and the pager's
 * timed turning. Door taps are checked against the push commands the server records. Views are
 * found by id name through Host, and the RecyclerView is measured and laid out by hand so that its
 * view holders exist.
 */
package com.jalnera.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jalnera.door.app.App;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.widget.viewpager.InfiniteLoopViewPager;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class HomeTest extends AppTest {

    private RecyclerView doors() {
        return host.view("recycler_view");
    }

    private int banners() {
        InfiniteLoopViewPager pager = host.view("viewPager");
        // Divides the adapter count by 1000, so each banner is taken to appear 1000 times in the
        // looping adapter: a count of 2000 reads as 2 banners, and a pager with no adapter reads
        // as 0.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount() / 1000;
    }

    @Test
    public void aVisitorSeesTheLoginHintAndTheDefaultBanners() {
        host.launch();
        assertEquals(text(R.string.application_key), ((TextView) host.view("application_key_tv")).getText().toString());
        assertEquals(View.GONE, doors().getVisibility());
        assertEquals(1, banners());
        host.tap("application_key_tv");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aResidentSeesTheCommunitysDoorsInTurningColoursAndTheUnreadBadge() {
        host.launch();
        login("13800000001", "123456");
        assertEquals(View.VISIBLE, doors().getVisibility());
        assertEquals(View.GONE, host.view("application_key_tv").getVisibility());
        assertEquals(View.VISIBLE, host.view("subscript_image").getVisibility());
        assertEquals(4, doors().getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView has no view holders to look up. The
        // 4000-pixel width gives all four door buttons room to be laid out.
        host.view("recycler_view").measure(0, 0);
        host.view("recycler_view").layout(0, 0, 4000, 400);
        // The expected backgrounds cycle blue, red, yellow and then start again, so the fourth
        // door (index 3) is blue like the first.
        int[] colours = {R.drawable.door_blue_btn_bg, R.drawable.door_red_btn_bg, R.drawable.door_yellow_btn_bg, R.drawable.door_blue_btn_bg};
        for (int i = 0; i < 4; i++) {
            View image = doors().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image);
            assertEquals(colours[i], shadowOf(image.getBackground()).getCreatedFromResId());
        }
        assertEquals(2, banners());
        assertEquals(2, DaoSharedPreferences.getInstance().getEstateMessageCount());
        // Tile 2 of the home grid carries the unread badge. The view is built straight from the
        // adapter, so it reflects the count stored in DaoSharedPreferences.
        View tile = host.<android.widget.GridView>view("home_girdview").getAdapter().getView(2, null, null);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.total_message_tv).getVisibility());
        assertEquals("2", ((TextView) tile.findViewById(R.id.total_message_tv)).getText().toString());
    }

    @Test
    public void doorsAndBannersShowFromTheCacheAtTheNextStart() {
        host.launch();
        login("13800000001", "123456");
        host.back();
        host.back();
        // Stopping the server before relaunching means any doors or banners shown must come from
        // the local cache and the DAO.
        host.server.stop();
        host.launch();
        assertEquals(4, doors().getAdapter().getItemCount());
        assertEquals(2, banners());
        assertEquals(2, App.getInstance().getDao().getBannerList().size());
    }

    @Test
    public void anEmptyBannerReplyKeepsTheCachedBannersTurning() {
        host.launch();
        login("13800000001", "123456");
        host.back();
        host.back();
        // The server's state is changed so that the first community replies with an empty "ads"
        // array. The pager must keep the two cached banners and still advance one page after three
        // seconds.
        host.server.state.getAsJsonArray("communities").get(0).getAsJsonObject().add("ads", new JsonArray());
        host.launch();
        InfiniteLoopViewPager pager = host.view("viewPager");
        int first = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals(2, banners());
    }

    @Test
    public void tappingDoorsSendsTheirOpenCommandsForTheSelectedCommunity() {
        host.launch();
        login("13800000001", "123456");
        // Doors 0 and 2 of the first community are tapped, then the second community is picked
        // from the community list and its door 1 is tapped. The server must record exactly three
        // pushes, in tap order.
        host.item("recycler_view", 0);
        host.item("recycler_view", 2);
        host.tap("community_name_tv");
        host.item("listView", 1);
        host.item("recycler_view", 1);
        assertEquals(Arrays.asList("door_1_east,101,1,1001", "door_1_b1,101,1,1001", "door_2_north,201,2,1001"),
                host.server.pushes);
    }

    @Test
    public void eachTileOpensItsScreenOrSaysWhyNot() {
        host.launch();
        host.item("home_girdview", 0);
        assertEquals(text(R.string.do_not_have_access), host.toast());
        // Tiles 3 to 5 give the under-construction toast even for a visitor. Tile 0 is refused for
        // a visitor, and after login tiles 0 to 2 each open their own screen.
        for (int tile = 3; tile < 6; tile++) {
            host.item("home_girdview", tile);
            assertEquals(text(R.string.under_construction), host.toast());
        }
        Class<?>[] screens = {CallRecordsActivity.class, CustomerServiceActivity.class, PlatformNoticeActivity.class};
        login("13800000001", "123456");
        for (int tile = 0; tile < 3; tile++) {
            host.item("home_girdview", tile);
            assertEquals(screens[tile], host.top().getClass());
            host.back();
        }
    }

    @Test
    public void theBannersTurnByThemselvesButNotUnderAFinger() {
        host.launch();
        login("13800000001", "123456");
        InfiniteLoopViewPager pager = host.view("viewPager");
        int first = pager.getCurrentItem();
        // Three seconds of main-looper time turns the pager one page. While a finger is down, nine
        // seconds must not turn it; after the finger lifts, turning resumes from wherever the
        // pager then stands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(first + 1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        int lifted = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(lifted + 1, pager.getCurrentItem());
    }
}
