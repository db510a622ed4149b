/*
 * Drives SplashActivity under Robolectric from a launcher intent and checks what it leaves behind:
 * the dialog on screen, the intents it started, the stored privacy flag, the login state and the
 * permission-dialog timestamp. The helpers share one pattern: build the activity, advance the main
 * looper in 500 ms steps, then drain the started-activity queue or read the latest dialog. Stored
 * state carries from one launch to the next within a test, which lets a single test check first,
 * second and later launches in order. The permission test reaches the private
 * showPermissionDialogIfNeeded by reflection, so it depends on that method's name.
 */
package com.melnodex.oldboy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.module.dialog.PrivacyDialog;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.SplashActivity;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The splash: privacy dialog on the first launch (decline finishes, agree is stored and goes on, a
 * later launch skips it), MainActivity started once, the kicked-account toast, and the 48-hour
 * permission dialog window.
 */
@RunWith(StandInRunner.class)
public class SplashTest {

    /**
     * Each test is a new process: SharedPrefsUtil keeps the context of the Application that
     * first touched it, so it is pointed at this test's Application.
     */
    @Before
    public void newProcess() {
        // The field is set by its name through reflection, so renaming "context" in
        // SharedPrefsUtil makes every test fail at setup.
        ReflectionHelpers.setStaticField(SharedPrefsUtil.class, "context", RuntimeEnvironment.getApplication());
    }

    private static Activity launchSplash() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume before the looper is
        // advanced.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Runs main-looper tasks due within 500 ms, so a dialog posted at startup is showing
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    /** Lets the splash run for up to 8 s and returns every MainActivity intent it started. */
    private static java.util.List<Intent> mainStarts(Activity splash) {
        java.util.List<Intent> starts = new java.util.ArrayList<>();
        // Sixteen rounds of 500 ms make the 8 s of looper time the splash gets to jump to
        // MainActivity.
        for (int i = 0; i < 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next;
            // getNextStartedActivity removes each intent as it is read, so every start is counted
            // once however many rounds pass.
            while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
                // Intents without a component, or for any other activity, are read and dropped.
                if (next.getComponent() != null
                        && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    starts.add(next);
                }
            }
        }
        return starts;
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both when no dialog was ever created and when the latest one was dismissed;
        // only the most recent dialog is checked.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void privacyDeclineFinishesAgreeGoesOnOnceAndALaterLaunchSkipsIt() {
        Activity first = launchSplash();
        Dialog privacy = showingDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.tv_disagree).performClick();
        assertTrue(first.isFinishing());
        // Zero after the full 8 s means the declined splash never jumped to MainActivity.
        assertEquals(0, mainStarts(first).size());
        // The default is false, so false here also covers "never written".
        assertFalse(SharedPrefsUtil.getBoolean2("key_agree_privacy", false));

        Activity second = launchSplash();
        privacy = showingDialog();
        assertTrue("declining stored nothing: the dialog asks again", privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.tv_agree).performClick();
        assertTrue(SharedPrefsUtil.getBoolean2("key_agree_privacy", false));
        // A count of exactly 1 also catches a splash that starts MainActivity twice, for example
        // from both the agree click and its countdown.
        assertEquals("MainActivity is started once", 1, mainStarts(second).size());
        assertTrue(second.isFinishing());

        Activity later = launchSplash();
        assertNull("a later launch shows no privacy dialog", showingDialog());
        assertEquals(1, mainStarts(later).size());
    }

    @Test
    public void loginRefreshThatAnswersKickedLogsOutAndMainShowsTheToast() throws Exception {
        StartApp.startToMain();
        // A user whose token the server still knows stays logged in, with no toast.
        UserManager.getInstance().saveUser(user("seedtoken10001"));
        Intent main = launchAndWaitForLogin();
        assertTrue(UserManager.getInstance().isLogin());
        // The default is true, so a false result shows the extra was really set to false.
        assertFalse(main.getBooleanExtra("auto_logout_toast", true));

        // A token the server no longer knows (logged in on another phone): code 360.
        UserManager.getInstance().saveUser(user("token-of-an-old-login"));
        main = launchAndWaitForLogin();
        assertFalse(UserManager.getInstance().isLogin());
        // The default is false, so true can only come from the extra itself.
        assertTrue(main.getBooleanExtra("auto_logout_toast", false));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("检测到该账号在其他手机登录，本机登录已失效，请重新登录。", ShadowToast.getTextOfLatestToast());
    }

    private static UserBean user(String token) {
        UserBean user = new UserBean();
        user.setSuid(10001);
        user.setName("舞友小王");
        user.setFrom("phonenumber");
        user.setUtoken(token);
        return user;
    }

    /** Launches the splash, gives the login refresh up to 10 s on the wire, returns the jump. */
    private static Intent launchAndWaitForLogin() throws Exception {
        // The token is read before launch so the loop can tell when the refresh has replaced it.
        String before = UserManager.getInstance().getToken();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Stops on logout, on a changed token, or after 200 × 50 ms = 10 s, whichever comes first.
        for (int i = 0; i < 200 && UserManager.getInstance().isLogin()
                && before.equals(UserManager.getInstance().getToken()); i++) {
            // A real sleep, because the refresh answer arrives off the main thread; idle() then
            // runs whatever it posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.List<Intent> starts = mainStarts(splash);
        // Exactly one jump is required whether the refresh kept the login or ended it.
        assertEquals(1, starts.size());
        return starts.get(0);
    }

    @Test
    public void permissionDialogShowsAtMostOnceIn48Hours() throws Exception {
        StartApp.startToMain();
        Activity splash = launchSplash();
        // Below Android Q the splash asks this before its countdown; true means "go on".
        assertFalse(ask(splash));
        assertTrue(showingDialog() instanceof PermissionDialog);
        showingDialog().dismiss();
        long shownAt = AppPrefs.getPermissionDialogTime();
        // The dismissed dialog stored the time it was shown, here within the last minute.
        assertTrue(System.currentTimeMillis() - shownAt < 60_000);

        assertTrue("within 48 hours no second dialog", ask(splash));
        assertNull(showingDialog());
        // 47 h back is 169,200,000 ms, still inside the 172,800,000 ms window, so no dialog.
        AppPrefs.setPermissionDialogTime(System.currentTimeMillis() - 47 * 3600_000L);
        assertTrue(ask(splash));
        assertNull(showingDialog());

        // 49 h back is 176,400,000 ms, past the window, so the dialog shows again.
        AppPrefs.setPermissionDialogTime(System.currentTimeMillis() - 49 * 3600_000L);
        assertFalse("after 48 hours it asks again", ask(splash));
        assertTrue(showingDialog() instanceof PermissionDialog);
        showingDialog().dismiss();

        // With the permissions granted it never asks, whatever the time.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The time is outside the window again, so only the granted permissions can explain why no
        // dialog shows.
        AppPrefs.setPermissionDialogTime(System.currentTimeMillis() - 49 * 3600_000L);
        assertTrue(ask(splash));
        assertNull(showingDialog());
    }

    private static boolean ask(Activity splash) {
        // Calls the private method by name; its boolean result is unboxed from the reflective
        // call.
        return ReflectionHelpers.callInstanceMethod(splash, "showPermissionDialogIfNeeded");
    }
}
