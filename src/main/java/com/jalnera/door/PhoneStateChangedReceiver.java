/*
 * Tracks the phone's call state for Linphone. Ringing or off-hook marks GSM busy and pauses all
 * Linphone calls, and idle marks GSM idle again.
 */
package com.jalnera.door;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.linphone.mediastream.Log;

public class PhoneStateChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			// The flag is set before the instance check, so it is recorded even when no manager
			// exists yet.
			LinphoneManager.setGsmIdle(false);
			if (!LinphoneManager.isInstanciated()) {
				Log.i("GSM call state changed but manager not instantiated");
				return;
			}
			LinphoneManager.getLc().pauseAllCalls();
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			LinphoneManager.setGsmIdle(true);
		}
	}
}
