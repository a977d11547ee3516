/*
 * Drives SIP calls through the Linphone core after a resident logs in: an incoming call opens the
 * incoming-call screen, answering and hanging up move the call through its states, and the main
 * screen comes back. Other tests hand phone-state, connectivity and boot intents straight to the
 * app's receivers and check how the core or its service reacts. Each test goes through the shared
 * Host, so every step ends with Host.settle() having run the app until it is quiet.
 */
package com.jalnera.door;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.linphone.core.LinphoneCall;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class CallsTest extends AppTest {

    private String shown(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    /**
     * Has the core receive a call from the given address, then settles so the app can open its
     * call screen before the test looks at the screen on top.
     */
    private LinphoneCall ring(String sip) {
        LinphoneCall call = LinphoneManager.getLc().receiveCall(sip, false);
        host.settle();
        return call;
    }

    @Test
    public void anAnsweredCallShowsItsCallerAndVillageAndEndsOnHangUp() {
        host.launch();
        login("13800000001", "123456");
        assertTrue(LinphoneService.isReady());
        // The list is sorted first because only the set of registered accounts matters here, not
        // their order.
        String[] accounts = LinphoneManager.getLc().getProxyConfigList();
        Arrays.sort(accounts);
        assertArrayEquals(new String[] {"8001101", "8002201"}, accounts);
        LinphoneCall call = ring("7001");
        assertTrue(host.top() instanceof IncomingCallActivity);
        assertEquals("7001", shown("tv_call_state"));
        assertEquals("阳光花园", shown("villageName"));
        host.tap("answer");
        assertTrue(host.top() instanceof InCallActivity && !(host.top() instanceof IncomingCallActivity));
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        host.tap("hangUp");
        assertEquals(LinphoneCall.State.CallEnd, call.getState());
        assertTrue(host.top() instanceof MainActivity);
    }

    /**
     * Declining from the incoming screen ends the call. A call that rings while the main screen is
     * already on top is only routed to the incoming screen when the main screen resumes, which the
     * back step brings about.
     */
    @Test
    public void aDeclinedCallEndsAndTheMainScreenReturnsToACallLeftRinging() {
        host.launch();
        login("13800000001", "123456");
        LinphoneCall call = ring("7002");
        assertEquals("翠湖苑", shown("villageName"));
        host.tap("hangUp");
        assertEquals(LinphoneCall.State.CallEnd, call.getState());
        assertTrue(host.top() instanceof MainActivity);
        ring("7001");
        host.back();
        assertTrue("onResume routes the ringing call", host.top() instanceof IncomingCallActivity);
    }

    @Test
    public void aPhoneCallPausesSipCallsAndMakesNewOnesBusy() {
        host.launch();
        login("13800000001", "123456");
        LinphoneCall call = ring("7001");
        host.tap("answer");
        // The same intent is reused below by overwriting EXTRA_STATE: RINGING must pause the
        // answered SIP call and end a new one at once, and IDLE must let the next call ring
        // normally.
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
                TelephonyManager.EXTRA_STATE_RINGING);
        new PhoneStateChangedReceiver().onReceive(host.app, ringing);
        assertEquals(LinphoneCall.State.Paused, call.getState());
        assertEquals(LinphoneCall.State.CallEnd, ring("7002").getState());
        new PhoneStateChangedReceiver().onReceive(host.app, ringing.putExtra(TelephonyManager.EXTRA_STATE,
                TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(LinphoneCall.State.IncomingReceived, ring("7002").getState());
    }

    @Test
    public void aNetworkChangeReachesTheCore() {
        host.launch();
        login("13800000001", "123456");
        // An intent with EXTRA_NO_CONNECTIVITY set to true must mark the core unreachable, and an
        // intent without that extra must mark it reachable again.
        new NetworkManager().onReceive(host.app, new Intent().putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertFalse(LinphoneManager.getLc().isNetworkReachable());
        new NetworkManager().onReceive(host.app, new Intent());
        assertTrue(LinphoneManager.getLc().isNetworkReachable());
    }

    @Test
    public void bootStartsTheCoreOnlyWithAutoStart() throws Exception {
        // The app is never launched in this test, so the only service start can come from the boot
        // receiver. With no config file it starts nothing; once the file's app section has
        // auto_start=1, it starts LinphoneService.
        File config = new File(host.app.getFilesDir(), ".linphonerc");
        new BootReceiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(host.app).getNextStartedService());
        Files.write(config.toPath(), "[app]\nauto_start=1\n".getBytes());
        new BootReceiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LinphoneService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theAppStartStartsTheCoreForALoggedInResidentOnly() throws Exception {
        host.launch();
        assertFalse(LinphoneService.isReady());
        login("13800000001", "123456");
        // The two back presses close the screens. The service is then destroyed and removed from
        // Host's registry, so the relaunch must start the core again from the stored login.
        host.back();
        host.back();
        host.services.get(LinphoneService.class).onDestroy();
        host.services.clear();
        host.launch();
        assertTrue(LinphoneService.isReady());
    }
}
