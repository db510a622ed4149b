package com.melnodex.oldboy.mine;

import static com.melnodex.oldboy.StartApp.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** What the mine tests do on the app's screens: open the 我的 tab, tap, type, wait, log in. */
public final class MineScreens {
    private MineScreens() {
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app run (its requests go to the stand-in server on other threads) until done holds. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(100);
            Thread.sleep(20);
        }
    }

    /** Switches the main pager to the 我的 tab and returns its page. */
    static View openMineTab(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        pager.setCurrentItem(4);
        idle(500);
        View header = main.findViewById(R.id.ry_author_content);
        assertNotNull("mine tab not showing", header);
        return header.getRootView();
    }

    static Fragment top() {
        return NavigationUtils.getTopFragment();
    }

    static View topView() {
        Fragment fragment = top();
        assertNotNull("no child page open", fragment);
        return fragment.getView();
    }

    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
        idle(200);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last, set up. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> cls = owner.getClass();
        while (cls != null) {
            try {
                Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Logs in on the login page now on top with phone: ticks the box, asks for the code, reads the
     * code that the app texted (the one it keeps) and, once the server has it, logs in.
     */
    static void loginByPhone(Activity main, String phone) throws Exception {
        View login = topView();
        tap(login, R.id.rl_privacy);
        type(login, R.id.et_phone_number, phone);
        tap(login, R.id.tv_get_verify_code);
        Object page = top();
        String code = (String) field(page, "verifyCode");
        waitFor("code sent", () -> {
            try {
                return phone.equals(field(page, "requestedPhone"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        type(login, R.id.et_verify_code, code);
        tap(login, R.id.btn_bind_login);
        waitFor("login", () -> com.melnodex.oldboy.data.mgr.UserManager.getInstance().isLogin());
        idle(500);
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
    }

    /** From the main screen: 我的 tab, 我的消息 (logged out it opens the login page), log in with phone. */
    public static View logIn(Activity main, String phone) throws Exception {
        View mine = openMineTab(main);
        tap(mine, R.id.ry_message);
        loginByPhone(main, phone);
        return mine;
    }

    /** Asks the stand-in server directly (as another device or the server's own view would). */
    static String ask(String query) throws Exception {
        URL url = new URL(System.getProperty("oldboy.host") + "/bama/service/s.php?" + query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Taps the view under root whose text is text (a dialog button, a menu entry). */
    static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no \"" + text + "\" showing", view);
        assertTrue(view.performClick());
        idle(200);
    }

    /** The latest dialog's window. */
    static View dialogView() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /**
     * The stand-in server of this run, as the runner started it (outside the app's sandbox):
     * calls its public method name.
     */
    static Object server(String name) throws Exception {
        Class<?> cls = Class.forName("server.StandInServer", true, ClassLoader.getSystemClassLoader());
        Field shared = cls.getDeclaredField("shared");
        shared.setAccessible(true);
        Object server = shared.get(null);
        assertNotNull("stand-in server not running", server);
        return cls.getMethod(name).invoke(server);
    }
}
