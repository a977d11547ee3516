/*
 * Static helpers behind the base screens' broadcast channel and navigation. sendBroadcast puts an
 * int code on the package-scoped action, register wraps a listener in a receiver for that action,
 * and handle answers the exit and loading codes itself. The caller must keep the receiver that
 * register returns so it can unregister it later.
 */
package com.dorsarex.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * The broadcast channel shared by the base screens: action "<package>.broadcast" with the int
 * extra "intent"; code 0x9000 carries the Boolean "state" of the loading indicator.
 */
public class BaseUtils {

    public static final int LOADING = 0x9000;
    /**
     * Package-private, so only code in this package, such as requestExit, sends the exit code.
     */
    static final int EXIT = 0x9001;

    public interface OnBroadcastListener {
        void onBroadcast(int code, boolean state);
    }

    public static void sendBroadcast(Context context, int code) {
        // The action carries the package name, so each app listens on its own action string.
        Intent intent = new Intent(context.getPackageName() + ".broadcast");
        intent.putExtra("intent", code);
        context.sendBroadcast(intent);
    }

    public static BroadcastReceiver register(Context context, final OnBroadcastListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A missing "intent" extra reads as 0, which handle does not claim, so it is
                // passed on as an ordinary code. A missing "state" reads as false.
                listener.onBroadcast(intent.getIntExtra("intent", 0), intent.getBooleanExtra("state", false));
            }
        };
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".broadcast");
        // From API 26 the flags overload is used and marks the receiver not exported. Older
        // releases take the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    /**
     * Handles the codes every base activity answers itself; false for the others.
     */
    static boolean handle(Activity activity, ProgressDialog loading, boolean resumed, int code, boolean state) {
        // Trace: EXIT finishes the screen. Any code other than LOADING returns false. LOADING with
        // state false dismisses the dialog. LOADING with state true shows it only if the screen is
        // resumed, and otherwise does nothing but still returns true, so the code is not
        // forwarded.
        if (code == EXIT) {
            activity.finish();
        } else if (code != LOADING) {
            return false;
        } else if (!state) {
            loading.dismiss();
        } else if (resumed) {
            loading.show();
        }
        return true;
    }

    public static void startIntent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // With null extras the intent carries only its target class.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
