/*
 * Runs the app under Robolectric the way a device would, and gives tests person-like steps: tap,
 * type, tap a list item, press back, press a dialog button, and read what is on screen. Starting
 * activities and services are caught from the shadow application and created here. Activities are
 * kept on a stack whose top is the current screen, and services are kept one instance per class.
 * Host.settle() pumps the main looper, starts whatever the app asked for and tears down finishing
 * activities, repeating until several rounds in a row pass with nothing happening. Each step that
 * changes the screen ends by settling.
 */
package com.jalnera.door;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.widget.viewpager.InfiniteLoopViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Runs the app in Robolectric as a device would: the stand-in server up, activities and services
 * started when the app starts them, a finished screen closed and the one below resumed, replies
 * delivered on the main thread. Steps act on the screen on top, as a person would.
 */
public class Host {

    /**
     * Started last in the constructor, after static state has been reset; Host.close() stops it.
     */
    public final StandInServer server;
    public final Application app;
    /** Intents the app sent outside itself, such as the installer's. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * One live instance per service class. A repeat start reuses it, and a test that destroys a
     * service must also clear this map so the next start builds a new one.
     */
    public final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Controllers for the open activities, bottom to top. The last entry is the screen on top, and
     * only that one is resumed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Toast count already reported by Host.screen(), so each toast is printed only once.
     */
    private int toastsShown;

    /**
     * Static fields outlive a single test, so the two singletons, the Linphone manager, the
     * phone-idle flag and the pager's static run and touch flags are all reset here. Every media
     * source is reported as 1000 ms long with no preparation delay, so media players in the app
     * can prepare.
     */
    public Host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(DaoSharedPreferences.class, "sInstance", null);
        setStatic(LinphoneService.class, "instance", null);
        LinphoneManager.destroy();
        LinphoneManager.setGsmIdle(true);
        InfiniteLoopViewPager.isRun = false;
        InfiniteLoopViewPager.isDown = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = StandInServer.start();
    }

    /**
     * Sets a static field through reflection, which also reaches private fields. The field must
     * exist on that exact class, or getDeclaredField throws.
     */
    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public void close() {
        server.stop();
    }

    /** Starts the app from its launcher. */
    public MainActivity launch() {
        start(new Intent(app, MainActivity.class));
        settle();
        return (MainActivity) top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * An intent with no component is recorded in external and not run. A service class is created
     * once and then given onStartCommand with start id 1 on every start. For an activity, the
     * current top is paused and stopped before the new one is built and set up, which mirrors the
     * device's lifecycle order.
     */
    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            external.add(intent);
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (Service.class.isAssignableFrom(cls)) {
                Service service = services.get(cls);
                if (service == null) {
                    service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
                    services.put(cls, service);
                }
                service.onStartCommand(intent, 0, 1);
                return;
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread and the app's requests until nothing more happens. */
    public void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        int quiet = 0;
        // Runs at most 400 rounds and stops after 12 quiet rounds in a row. A round counts as busy
        // if the looper had work queued, an activity or service was started, or a finishing
        // activity was removed. The 25 ms sleep lets background threads post their replies, so
        // settling takes at least about 300 ms and at most about 10 s plus the work itself.
        for (int i = 0; i < 400 && quiet < 12; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
                start(intent);
                busy = true;
            }
            for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
                start(intent);
                busy = true;
            }
            // Scans from the top down, so removing an entry does not shift the entries still to be
            // checked. Only when the removed activity was the top does the one below get restarted
            // and resumed.
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) {
                    boolean wasTop = j == stack.size() - 1;
                    stack.remove(j).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume().postResume();
                    }
                    busy = true;
                }
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <T extends View> T view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // A showing popup takes precedence over the top activity's window, so views inside a popup
        // can be found while it is open.
        View root = popupShowing() ? shadowOf(app).getLatestPopupWindow().getContentView()
                : top().getWindow().getDecorView();
        @SuppressWarnings("unchecked")
        T view = (T) shown(root, id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    /** The first view with the id that is not inside a hidden view, such as a hidden tab. */
    private static View shown(View view, int id) {
        // The id is checked before visibility, so a hidden view that itself has the id is still
        // returned, but nothing inside a hidden view is searched. The search is depth-first in
        // child order, and the first match wins.
        if (view.getId() == id) {
            return view;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean popupShowing() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    public void tap(String idName) {
        view(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    /** Taps row or tile position of a list, grid or door row. */
    public void item(String idName, int position) {
        View list = view(idName);
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // A RecyclerView only has view holders after a measure and layout pass. If the
            // position is not laid out, findViewHolderForAdapterPosition returns null and the
            // click throws.
            recycler.measure(0, 0);
            recycler.layout(0, 0, 4000, 400);
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // The row is built fresh from the adapter, not taken from the screen. If the list has
            // an item listener, the click goes through performItemClick with the position used as
            // the id; otherwise the row's own click handler runs.
            View row = adapterView.getAdapter().getView(position, null, (ViewGroup) list);
            if (adapterView.getOnItemClickListener() != null) {
                adapterView.performItemClick(row, position, position);
            } else {
                row.performClick();
            }
        }
        settle();
    }

    public void back() {
        Activity top = top();
        // MainActivity gets a BACK key-down so that its own onKeyDown handling runs; every other
        // screen gets onBackPressed.
        if (top instanceof MainActivity) {
            top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            top.onBackPressed();
        }
        settle();
    }

    /** Presses a button of the dialog on top: BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public void dialog(int which) {
        // Throws a NullPointerException if no alert is showing, since alert() then returns null.
        alert().getButton(which).performClick();
        settle();
    }

    /** The newest alert still showing, or null. */
    public AlertDialog alert() {
        AlertDialog alert = null;
        // Keeps overwriting the result, so the last showing AlertDialog in the shown-dialogs list
        // is the one returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the screen on top shows, one line a text. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + (top() == null ? "(closed)" : top().getClass().getSimpleName()) + "\n");
        if (top() != null) {
            print(popupShowing() ? shadowOf(app).getLatestPopupWindow().getContentView()
                    : top().getWindow().getDecorView(), out);
        }
        if (alert() != null) {
            out.append("dialog: ").append(shadowOf(alert()).getMessage()).append('\n');
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("toast: ").append(toast()).append('\n');
        }
        return out.toString();
    }

    /**
     * A view that is not visible is skipped along with everything inside it. A view with no id (id
     * of 0 or less) prints with an empty tag. Text views print their text, and views whose id name
     * ends in "_image" print as shown. An AdapterView's rows are built from its adapter and
     * printed in place of its children. A RecyclerView is laid out first so that its children
     * exist.
     */
    private void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(id).append("] ").append(((TextView) view).getText()).append('\n');
        } else if (id.endsWith("_image")) {
            out.append("  [").append(id).append("] shown\n");
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append("  row ").append(i).append(":\n");
                print(list.getAdapter().getView(i, null, (ViewGroup) view), out);
            }
            return;
        }
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 4000, 400);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
