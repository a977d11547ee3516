package com.jalnera.door.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsarex.library.http.OnHttpListener;
import com.jalnera.door.AppTest;
import com.jalnera.door.R;
import com.jalnera.door.model.BannerUrl;
import com.jalnera.door.model.FamilyResponse;
import com.jalnera.door.model.LoginEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP layer's branches, through the app's biz classes against the stand-in server.
 */
public class HttpLayerTest extends AppTest {

    /** A reply adds its request code and data; a failure adds "fail responseCode requestCode msg". */
    private final List<Object> replies = new ArrayList<>();

    /**
     * Because onResponse adds two entries, a second success starts at index 2.
     */
    private final OnHttpListener listener = new OnHttpListener() {
        @Override
        public void onResponse(Object data, int responseCode, int requestCode) {
            replies.add(requestCode);
            replies.add(data);
        }

        @Override
        public void onFailure(String msg, int responseCode, int requestCode) {
            replies.add("fail " + responseCode + " " + requestCode + " " + msg);
        }
    };

    /**
     * Attaches the shared listener and returns the same object with its own type, so a call can
     * follow directly.
     */
    private <T extends HttpBiz> T biz(T biz) {
        biz.setListener(listener);
        return biz;
    }

    @Test
    public void aReplyIsParsedIntoTheRequestedClassAndTaggedWithItsRequestCode() {
        AuthBiz auth = biz(new AuthBiz());
        // Two logins follow, so index 2 holds the second reply's request code and shows whether 7
        // carried over.
        auth.addRequestCode(7);
        auth.login("13800000001", "123456");
        host.settle();
        auth.login("13800000001", "123456");
        host.settle();
        assertEquals(7, replies.get(0));
        assertEquals("1001", ((LoginEntity) replies.get(1)).user.user_ID);
        // managerUserInfo holds one entry per house of the user; the seeded user is expected to
        // have two.
        assertEquals(2, ((LoginEntity) replies.get(1)).user.managerUserInfo.size());
        assertEquals("the code tags only the next request", 0, replies.get(2));
    }

    @Test
    public void aServerRefusalGivesItsCodeAndMessage() {
        biz(new AuthBiz()).login("13800000001", "wrong");
        host.settle();
        // The server's refusal code and message pass through unchanged; the request code is 0
        // because none was set.
        assertEquals("fail 404 0 密码错误", replies.get(0));
    }

    @Test
    public void aReplyThatIsNotJsonFails() {
        new HttpBiz() {
            {
                setListener(listener);
                // This request is answered with an HTML page rather than JSON, so parsing into
                // FamilyResponse fails while the HTTP status stays 200.
                doPost("/appuser/estatenotice?id=11", FamilyResponse.class, null);
            }
        };
        host.settle();
        assertEquals("fail 200 0 " + text(R.string.http_parse_fail), replies.get(0));
    }

    @Test
    public void aNetworkFailureFailsWithItsMessage() {
        host.server.stop();
        biz(new NoticeBiz()).getPlatformNotice();
        host.settle();
        // Only the prefix is checked, since the message comes from the network error itself.
        assertTrue(String.valueOf(replies.get(0)), String.valueOf(replies.get(0)).startsWith("fail "));
        // A single entry shows that the failure was not also reported as a success.
        assertEquals(1, replies.size());
    }

    @Test
    public void anArrayReplyFromTheAdApiFillsTheUrlTemplate() {
        HomeBiz home = biz(new HomeBiz());
        home.getHomeBanner("1");
        host.settle();
        // The ad API's data is a JSON array, so the reply is parsed into a BannerUrl array rather
        // than an object.
        BannerUrl[] banners = (BannerUrl[]) replies.get(1);
        assertEquals(2, banners.length);
        assertTrue(banners[1].url.endsWith("/banner2.png"));
        assertTrue(host.server.requests.contains("/api/v1/queryAdPhoneByVillage.json"));
    }

    @Test
    public void aRequestWithoutClassGetsTheRawData() {
        // This succeeds only if the server finds the member in the house's family list; a refusal
        // would put one failure string at index 0, and get(1) would then throw.
        biz(new DoorBiz()).changeOpenDoor(true, "1001", "2002", "1", "101");
        host.settle();
        assertEquals("", replies.get(1));
    }
}
