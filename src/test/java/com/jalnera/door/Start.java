package com.jalnera.door;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the stand-in server up, MainActivity launched in Robolectric, then the steps
 * given in -Dsteps ("tap ID; type ID TEXT; item ID N; back; ok; cancel; call SIP; version N;
 * show"), printing the screen after each. In TEXT, $code stands for the security code the
 * server sent last, as its SMS would show it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        try {
            host.launch();
            System.out.println(host.screen());
            for (String step : System.getProperty("steps", "").split(";")) {
                String[] word = step.trim().split("\\s+", 3);
                switch (word[0]) {
                    case "tap": host.tap(word[1]); break;
                    case "type": host.type(word[1], word.length > 2 ? word[2].replace("$code", "" + host.server.lastCode) : ""); break;
                    case "item": host.item(word[1], Integer.parseInt(word[2])); break;
                    case "back": host.back(); break;
                    case "ok": host.dialog(DialogInterface.BUTTON_POSITIVE); break;
                    case "cancel": host.dialog(DialogInterface.BUTTON_NEGATIVE); break;
                    case "call": LinphoneManager.getLc().receiveCall(word[1], false); host.settle(); break;
                    case "version": host.server.state.getAsJsonObject("version").addProperty("VersionCode", Integer.parseInt(word[1])); break;
                    case "show": case "": continue;
                    default: throw new IllegalArgumentException("unknown step " + step);
                }
                System.out.println("> " + step.trim() + "\n" + host.screen());
            }
            System.out.println("push service got: " + host.server.pushes);
            System.out.println("sent outside the app: " + host.external);
        } finally {
            host.close();
        }
    }
}
