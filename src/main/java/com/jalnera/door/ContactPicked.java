/*
 * Callbacks to dial a picked contact or just open the dialer.
 */
package com.jalnera.door;

import android.net.Uri;

interface ContactPicked {
	void setAddresGoToDialerAndCall(String number, String name, Uri photo);

	void goToDialer();
}
