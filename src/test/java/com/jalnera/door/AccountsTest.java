/*
 * Robolectric tests that drive the account flows through the real screens: login and its errors,
 * registration, the resend countdown, password reset and change, logout and community switching.
 * The host helper from AppTest launches the app, types into and taps views by id name, reports the
 * last toast and the top activity, and exposes the fake server's issued codes and stored state.
 * The tests rely on seeded residents 13800000001/123456 with two communities and
 * 13900000002/654321 with one. Main-looper time is advanced by hand to step the countdown.
 */
package com.jalnera.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnera.door.app.App;
import com.jalnera.door.db.DaoSharedPreferences;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

public class AccountsTest extends AppTest {

    /**
     * Reads the current text of the TextView with this id name.
     */
    private String shown(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    @Test
    public void loginStoresTheResidentAndTheMainScreenShowsTheCommunity() {
        host.launch();
        login("13800000001", "123456");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(text(R.string.login_success), host.toast());
        // After login, the resident's first community is the selected one.
        assertEquals("阳光花园", shown("community_name_tv"));
        assertEquals(text(R.string.exit_login), shown("login_btn"));
        DaoSharedPreferences prefs = DaoSharedPreferences.getInstance();
        assertEquals("1001", prefs.getUid());
        // Expects one stored entry per community of the resident, compared as a set so order does
        // not matter.
        assertEquals(new HashSet<>(Arrays.asList("8001101,101,阳光花园", "8002201,201,翠湖苑")), prefs.getSips(null));
        assertTrue(App.getInstance().isLogined() && App.getInstance().isLoginNormal());
        assertEquals(2, App.getInstance().getDao().getCommunityList().size());
    }

    @Test
    public void eachLoginMistakeHasItsOwnMessage() {
        host.launch();
        host.tap("login_btn");
        // Each row gives phone, password and expected toast: first the local checks (empty phone,
        // malformed phone, empty password), then the server's messages for a wrong password and an
        // unregistered phone.
        String[][] cases = {
            {"", "123456", text(R.string.hint_enter_login_phone)},
            {"12345", "123456", text(R.string.please_enter_succ_phone)},
            {"13800000001", "", text(R.string.hint_enter_login_pwd)},
            {"13800000001", "654321", "密码错误"},
            {"13600000000", "123456", "该手机号未注册"},
        };
        for (String[] c : cases) {
            host.type("phone_et", c[0]);
            host.type("password_et", c[1]);
            host.tap("login_btn");
            assertEquals(c[2], host.toast());
            // After every mistake the login screen stays on top, and the next case retypes both
            // fields.
            assertTrue(host.top() instanceof LoginActivity);
        }
        assertFalse(App.getInstance().isLogined());
    }

    /**
     * Opens registration from the login screen and enters the phone; the caller decides whether to
     * send a code.
     */
    private void openRegister(String phone) {
        host.launch();
        host.tap("login_btn");
        host.tap("register_tv");
        host.type("phone_et", phone);
    }

    /**
     * Fills the remaining fields and submits; the name is fixed, so cases differ only in passwords
     * and code.
     */
    private void fillRegister(String password, String confirm, String code) {
        host.type("account_name_et", "赵六");
        host.type("password_et", password);
        host.type("confrim_pwd_et", confirm);
        host.type("security_code_et", code);
        host.tap("register_btn");
    }

    @Test
    public void aRegisteredAccountLogsInAsAVisitor() {
        openRegister("13600000009");
        host.tap("send_code_btn");
        assertEquals(text(R.string.succ_send_code), host.toast());
        // Uses the code the fake server issued for this phone, as if it had arrived by text.
        fillRegister("abc123", "abc123", host.server.codes.get("13600000009"));
        assertEquals(text(R.string.success_register), host.toast());
        assertTrue(host.top() instanceof LoginActivity);
        host.type("phone_et", "13600000009");
        host.type("password_et", "abc123");
        host.tap("login_btn");
        assertTrue(App.getInstance().isLogined());
        // A freshly registered account is logged in but not in normal mode, so the home screen
        // shows the register-at-property hint.
        assertFalse(App.getInstance().isLoginNormal());
        assertEquals("请到物业管理处登记", shown("application_key_tv"));
    }

    @Test
    public void theSendButtonCountsDownThenOffersToSendAgain() {
        openRegister("13600000009");
        host.tap("send_code_btn");
        String first = host.server.codes.get("13600000009");
        assertEquals(String.format(text(R.string.format_seconds), 60), shown("send_code_btn"));
        // Idling the main looper for 20 seconds fires the countdown ticks, leaving 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(String.format(text(R.string.format_seconds), 40), shown("send_code_btn"));
        host.tap("send_code_btn");
        // A tap during the countdown must not request a new code, so the stored code is unchanged.
        assertEquals("no second code while counting", first, host.server.codes.get("13600000009"));
        // 41 more seconds passes the 60-second mark, so the countdown has finished and the button
        // offers to send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(text(R.string.again_send_code), shown("send_code_btn"));
        assertTrue(host.view("send_code_btn").isClickable());
        // Clearing the codes makes the next check prove that a new request was actually sent.
        host.server.codes.clear();
        host.tap("send_code_btn");
        assertTrue(host.server.codes.containsKey("13600000009"));
    }

    @Test
    public void eachRegisterMistakeHasItsOwnMessage() {
        openRegister("13600000009");
        host.tap("send_code_btn");
        String code = host.server.codes.get("13600000009");
        fillRegister("abc123", "abc124", code);
        assertEquals(text(R.string.hint_enter_comfrim_pwd), host.toast());
        fillRegister("abc123", "abc123", "");
        assertEquals(text(R.string.hint_security_code), host.toast());
        // Picks a code that is sure to differ from the issued one.
        fillRegister("abc123", "abc123", "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", host.toast());
        // Switches to an already registered phone while keeping the valid code.
        host.type("phone_et", "13800000001");
        fillRegister("abc123", "abc123", code);
        assertEquals("该手机号已注册", host.toast());
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheTextedCode() {
        host.launch();
        host.tap("login_btn");
        host.tap("forgot_password_tv");
        host.type("phone_et", "13900000002");
        host.tap("send_code_btn");
        // Sending the code does not fill the field, so the test types the issued code itself.
        assertEquals("", shown("security_code_et"));
        host.type("security_code_et", host.server.codes.get("13900000002"));
        host.type("password_et", "new-pass");
        host.type("confrim_pwd_et", "new-pass");
        host.tap("save_btn");
        assertEquals(text(R.string.succ_modify_password), host.toast());
        assertTrue(host.top() instanceof LoginActivity);
        host.type("phone_et", "13900000002");
        // After the reset, the old password must be rejected.
        host.type("password_et", "654321");
        host.tap("login_btn");
        assertEquals("密码错误", host.toast());
        host.type("password_et", "new-pass");
        host.tap("login_btn");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void theLoggedInUserChangesThePasswordFromSettings() {
        host.launch();
        login("13800000001", "123456");
        host.tap("center_rb");
        // Grid item 5 of the personal centre leads to SettingsActivity, which holds the password
        // button.
        host.item("girdview", 5);
        host.tap("update_password_btn");
        host.tap("send_code_btn");
        assertEquals("", shown("security_code_et"));
        // lastCode is used because the logged-in user's phone is never typed on this screen.
        host.type("security_code_et", host.server.lastCode);
        host.type("old_password_et", "000000");
        host.type("password_et", "changed");
        host.type("confrim_pwd_et", "changed");
        host.tap("save_btn");
        assertEquals("原密码错误", host.toast());
        host.type("old_password_et", "123456");
        host.tap("save_btn");
        assertEquals(text(R.string.succ_modify_password), host.toast());
        assertTrue(host.top() instanceof SettingsActivity);
        // Reads the fake server's stored state: the first seeded user now has the new password.
        assertEquals("changed", host.server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void logoutClearsTheUserAndShowsTheVisitorsHome() {
        host.launch();
        login("13800000001", "123456");
        host.tap("center_rb");
        // On the centre tab, the login_btn id is the logout button.
        host.tap("login_btn");
        assertFalse(App.getInstance().isLogined());
        assertTrue(App.getInstance().getDao().getCommunityList().isEmpty());
        // Logout also clears the stored door and the community list.
        assertEquals("", DaoSharedPreferences.getInstance().getDoor());
        assertTrue(host.view("home_rb").isSelected());
        assertEquals(text(R.string.login), shown("login_btn"));
        assertEquals(View.GONE, host.view("community_name_tv").getVisibility());
        assertEquals(text(R.string.application_key), shown("application_key_tv"));
    }

    @Test
    public void switchingCommunityRefreshesTheScreensAndThePopupFollowsTheUser() {
        host.launch();
        login("13800000001", "123456");
        host.tap("community_name_tv");
        // The popup opened by tapping the community name has one row per community.
        ListView list = host.view("listView");
        assertEquals(2, list.getAdapter().getCount());
        host.item("listView", 1);
        assertEquals(text(R.string.change_community_succ), host.toast());
        assertEquals("2", App.getInstance().getDao().getSelectCommunity().communityID);
        assertEquals("翠湖苑", shown("community_name_tv"));
        // The main screen's recycler view is refreshed for the newly selected community.
        assertEquals(2, ((RecyclerView) host.view("recycler_view")).getAdapter().getItemCount());

        // Logging out and in as the second resident must rebuild the popup with only that user's
        // single community.
        host.tap("login_btn");
        login("13900000002", "654321");
        host.tap("community_name_tv");
        assertEquals(1, ((ListView) host.view("listView")).getAdapter().getCount());
    }
}
