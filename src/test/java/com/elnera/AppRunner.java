/*
 * Robolectric helpers that drive the app end to end. freshBackend resets app singletons and the
 * backend between tests. launch and signedIn set up the starting state. idleUntil and idleFor pump
 * the main looper while Volley threads deliver responses. findText, rowOf and popup locate shown
 * views by exact text so tests can tap them. launchAndTapIcon reads Backend.current(), so
 * freshBackend has to run first.
 */
package com.elnera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import backend.Backend;

import com.android.volley.RequestQueue;

import com.elnera.ui.FirstActivity;
import com.elnera.ui.MainActivity;
import com.elnera.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as the program joins it, against a fresh backend replacement. */
public final class AppRunner {
    private AppRunner() {
    }

    /** A fresh backend, and app singletons that belong to an earlier test's Application dropped. */
    public static Backend freshBackend() {
        // Each pair names a class and its static singleton field.
        for (String[] s : new String[][] {{"com.elnera.util.HttpUtil", "mHttpUtil"},
                {"com.elnera.util.DataUtil", "instance"}, {"com.elnera.util.PreferenceUtil", "preference"},
                {"com.elnera.db.DBHelper", "mInstance"}, {"com.elnera.util.ImageUtil", "mImageUtil"},
                {"com.elnera.util.ImageUtilBig", "mImageUtil"}}) {
            try {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                Object old = f.get(null);
                // Any RequestQueue field of the old instance is stopped before the reference is
                // dropped; a null static has nothing to stop.
                for (Field q : old == null ? new Field[0] : old.getClass().getDeclaredFields()) {
                    if (q.getType() == RequestQueue.class) {
                        q.setAccessible(true);
                        stop((RequestQueue) q.get(old));
                    }
                }
                // Clearing the static leaves the app no instance tied to an earlier test's
                // Application.
                f.set(null, null);
            } catch (ReflectiveOperationException | InterruptedException e) {
                // A missing class or field fails the test at once instead of leaving stale state
                // behind.
                throw new IllegalStateException(e);
            }
        }
        // Only one backend runs at a time, so the old one is stopped before startAndProxy.
        if (Backend.current() != null) {
            Backend.current().stop();
        }
        return Backend.startAndProxy();
    }

    /** Ends an earlier test's request queue, so that none of its threads reaches this test's app (prefs, listeners). */
    private static void stop(RequestQueue rq) throws ReflectiveOperationException, InterruptedException {
        // Cancelling every request first keeps in-flight responses from being delivered; stop then
        // ends the dispatchers.
        rq.cancelAll(r -> true);
        rq.stop();
        // These are Volley's private fields: mDispatchers holds the network threads as an array
        // and mCacheDispatcher is a single thread, hence the instanceof below.
        for (String name : new String[] {"mDispatchers", "mCacheDispatcher"}) {
            Field f = RequestQueue.class.getDeclaredField(name);
            f.setAccessible(true);
            Object v = f.get(rq);
            for (Thread t : v instanceof Thread[] ? (Thread[]) v : new Thread[] {(Thread) v}) {
                // Waits up to 2 s for each thread to exit.
                t.join(2000);
            }
        }
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline, so a condition that is already true
        // returns at once, even with a zero timeout.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            // Runs posted main-thread work, such as Volley response callbacks, then sleeps so
            // worker threads can progress. With a timeout of 8000 ms, for example, this polls
            // about every 10 ms for up to 8 s.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Lets the app's requests and posted work run for a while. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Pumps the looper as idleUntil does, but for a fixed time and with no condition.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** From the launcher: the user grants the phone-state permission, FirstActivity opens MainActivity. */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup runs create, start and resume. FirstActivity must finish itself after starting
        // MainActivity, which idleUntil waits up to 10 s for.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idleUntil(first::isFinishing, 10000);
        MainActivity main = started(first, MainActivity.class);
        // Gives MainActivity's first requests time to return before the test uses the activity.
        idleFor(300);
        return main;
    }

    /** Before launch: a returning user signed in as the data file's demo user (token "demo-token"), today's sign-in popup seen. */
    public static void signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the ANDROID_ID so that CommonUtil.getLocaldeviceId reads "device-1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceUtil p = PreferenceUtil.getInstance(app);
        p.setNewVersion(1);
        p.setToken("demo-token");
        p.setTryuser("0");
        p.setUserName("13800138000");
        p.setNickName("演示用户");
        p.setId("100001");
        // Today is formatted as yyyyMMdd in the default time zone.
        p.setCurrentday(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** The content of the popup window shown last, once it shows this text. */
    public static View popup(String text) {
        idleUntil(() -> {
            // findText only matches shown views, so the popup must be showing, not just created.
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && findText(w.getContentView(), text) != null;
        }, 8000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Launches with the data file's home icon for this url first among the four shown, and taps it. */
    public static MainActivity launchAndTapIcon(String url) throws Exception {
        // Reorders in two passes: matching icons first, then the rest, each group in its original
        // order. With urls a, b, c and url c, the list becomes c, a, b.
        JSONArray icons = Backend.current().state.seed.getJSONArray("icons"), first = new JSONArray();
        for (int i = 0; i < icons.length(); i++) {
            if (icons.getJSONObject(i).getString("url").equals(url)) {
                first.put(icons.get(i));
            }
        }
        for (int i = 0; i < icons.length(); i++) {
            if (!icons.getJSONObject(i).getString("url").equals(url)) {
                first.put(icons.get(i));
            }
        }
        // The seed is changed before launch, so the launched app runs against the reordered list.
        Backend.current().state.seed.put("icons", first);
        MainActivity main = launch();
        TextView title = main.findViewById(com.alrefen.jingcai.R.id.tv_menu1);
        // Waiting for the first title shows the icons have loaded before the tap. When no url
        // matches, this is the original first icon's title.
        idleUntil(() -> title.getText().toString().equals(first.optJSONObject(0).optString("title")), 8000);
        main.findViewById(com.alrefen.jingcai.R.id.ll_duobbao1).performClick();
        return main;
    }

    /** Starts the activity that {@code from} asked for, which must be of the given class. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names; when nothing was started, the expected name is compared with null
        // and the assertion fails.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Building the activity with the captured intent passes its extras, such as "tab", to the
        // new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // Searches depth-first in child order and returns the first hit. The text must match
        // exactly after toString, and isShown requires the view and its ancestors to be visible.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list or grid row (adapter item view) that shows exactly this text, or null. */
    public static View rowOf(View root, String text) {
        View v = findText(root, text);
        // Climbs until the view's parent is an AdapterView or RecyclerView, so the result is that
        // list's direct child. Reaching a parent that is not a View gives null.
        while (v != null && !(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }
}
