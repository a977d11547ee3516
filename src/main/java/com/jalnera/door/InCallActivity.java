/*
 * Screen for a call that is already set up. It finds the SIP call whose remote user name matches
 * the "sip" extra and listens to the shared LinphoneManager for call changes. Any button click
 * closes it, and the hang-up button also ends the call. The screen also closes when the core
 * reports that call ended.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnera.door.base.BaseAnalyticActivity;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

/**
 * The call in progress with the door station named by the "sip" extra: hang up, or close when
 * the call ends.
 */
public class InCallActivity extends BaseAnalyticActivity implements LinphoneCoreListener, View.OnClickListener {

    protected LinphoneCall mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        // Subclass layouts must also contain tv_call_state and hangUp, because findView looks them
        // up.
        setContentView(R.layout.incall);
    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_call_state)).setText(getIntent().getStringExtra("sip"));
        findViewById(R.id.hangUp).setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Without a SIP core there is no call to show, so the screen closes at once.
        if (!LinphoneManager.isInstanciated()) {
            finish();
            return;
        }
        for (LinphoneCall call : LinphoneManager.getLc().getCalls()) {
            // Compares by remote user name. If several calls match, the last one wins. If none
            // match, mCall stays null and hang-up only closes the screen.
            if (call.getRemoteAddress().getUserName().equals(getIntent().getStringExtra("sip"))) {
                mCall = call;
            }
        }
        // Removed again in onDestroy.
        LinphoneManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hangUp && mCall != null) {
            LinphoneManager.getLc().terminateCall(mCall);
        }
        finish();
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        // Compared by reference with the call chosen in initialize. Other calls' endings are
        // ignored.
        if (call == mCall && state == LinphoneCall.State.CallEnd) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Checked first because the core may already have been destroyed.
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getInstance().removeListener(this);
        }
        super.onDestroy();
    }
}
