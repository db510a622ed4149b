package com.melnodex.oldboy.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.common.callback.DataCallback;
import com.melnodex.oldboy.utils.MediaCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The players' jobs, each from the home screen's 最热 grid of the stand-in server's videos. The
 * server's config picks the portrait player here.
 */
@RunWith(StandInRunner.class)
public class PlayerJobsTest {

    @Test
    public void explore() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = registerHomeVideos(main);
        for (CommonBean b : items) System.out.println("item " + b.mRid + " " + b.mName + " " + b.mDUrl);
    }

    // ------------------------------------------------------------------ helpers

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app run (up to ms of its time) until the condition holds; whether it does. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 250) {
            idle(250);
        }
        return condition.getAsBoolean();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        idle(300);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button of the showing DuoDialog with this text. */
    static View dialogButton(Activity activity, String label) {
        ViewGroup bar = activity.findViewById(R.id.duo_dialog_buttons);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().trim().equals(label)) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no dialog button " + label);
    }

    /** The grid of the showing home tab (最热). */
    static RecyclerView homeGrid(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view && view.isShown()
                && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = homeGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The items of the home grid; each video's URL (through the app's cache proxy, as the player
     * opens it) gets a 20-second MediaInfo for Robolectric's MediaPlayer.
     */
    @SuppressWarnings("unchecked")
    static List<CommonBean> registerHomeVideos(Activity main) {
        RecyclerView grid = homeGrid(main.getWindow().getDecorView());
        assertNotNull("home grid", grid);
        List<CommonBean> items = new ArrayList<>(((BaseQuickAdapter<CommonBean, ?>) grid.getAdapter()).getData());
        for (CommonBean bean : items) {
            if (bean.mDUrl != null && !bean.mDUrl.isEmpty()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaCacheManager.getProxyUrl(bean.mDUrl, true)),
                        new ShadowMediaPlayer.MediaInfo(20000, 0));
            }
        }
        return items;
    }

    /** Taps the grid item at this position and opens the player screen it starts. */
    static ActivityController<? extends Activity> playVideoFromHome(Activity main, int position) {
        RecyclerView grid = homeGrid(main.getWindow().getDecorView());
        View item = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull(item);
        item.performClick();
        idle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no player started", next);
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            idle(500);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user grants the permissions the activity asked for last. */
    static void grantAskedPermissions(Activity activity) {
        idle(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", asked);
        int[] results = new int[asked.requestedPermissions.length];
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle(300);
    }

    /** The play history, newest first. */
    static List<CommonBean> loadHistory() {
        final List<CommonBean> result = new ArrayList<>();
        final boolean[] done = {false};
        HistoryManager.getInstance().loadHistory(0, 20, new DataCallback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> data) {
                result.addAll(data);
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue("no history callback", done[0]);
        return result;
    }
}
