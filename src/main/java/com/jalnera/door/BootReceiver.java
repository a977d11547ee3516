/*
 * On any broadcast it receives, reads the linphonerc file in the app's files directory and starts
 * LinphoneService only when "auto_start" in the "app" section is true, defaulting to false.
 */
package com.jalnera.door;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LpConfig;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = "app";
		String filePath = context.getFilesDir().getAbsolutePath() + "/.linphonerc";
		LpConfig conf =LinphoneCoreFactory.instance().createLpConfig(filePath);
		if (conf.getBool(key, "auto_start", false)) {
			Intent lLinphoneServiceIntent = new Intent(Intent.ACTION_MAIN);
			lLinphoneServiceIntent.setClass(context, LinphoneService.class);
			context.startService(lLinphoneServiceIntent);
		}
	}

}
