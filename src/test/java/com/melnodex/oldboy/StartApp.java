package com.melnodex.oldboy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: what Android does at launch. Robolectric creates the Application from the
 * manifest, then the MAIN/LAUNCHER activity; each activity that the app starts is started in turn, and
 * time goes on until MainActivity shows. It then prints the activity and the texts of its visible views,
 * and writes target/start-screen.png. The stand-in server runs on loopback; on a first launch the
 * privacy dialog is agreed to, as a new user would. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static final String SPLASH = "com.melnodex.oldboy.ui.view.SplashActivity";
    public static final String MAIN = "com.melnodex.oldboy.ui.view.MainActivity";

    @Test
    public void start() throws Exception {
        Activity activity = startToMain();
        System.out.println("Showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        writePng(root, new File("target/start-screen.png"));
        if (!MAIN.equals(activity.getClass().getName())) {
            fail("MainActivity did not show; stopped at " + activity.getClass().getName());
        }
    }

    /**
     * Launches the app as Android does and lets it run until MainActivity shows (or a minute has
     * passed); returns the activity showing then.
     */
    public static Activity startToMain() throws Exception {
        server.StandInServer.ensureRunning();
        Activity activity = launch(activityClass(SPLASH));
        for (int i = 0; i < 120 && !MAIN.equals(activity.getClass().getName()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View agree = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.tv_agree) : null;
            if (agree != null) {
                System.out.println("First launch: the privacy dialog shows; agreeing.");
                agree.performClick();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next)
                        .setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The visible TextView under v that shows text, or null. */
    public static View findText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity launch(Class<? extends Activity> cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build yet: it is still in pom.xml's exclude list"
                    + " (see README, 'Files that stay out of the build').");
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
