/*
 * Receives connectivity change broadcasts and passes the ConnectivityManager and the
 * no-connectivity flag (false when the extra is absent) to LinphoneManager. It does nothing when
 * the manager is not instantiated.
 */
package com.jalnera.door;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkManager extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final Boolean lNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		if (LinphoneManager.isInstanciated()) {
			LinphoneManager.getInstance().connectivityChanged(cm,lNoConnectivity);
		}
	}

}
