/*
 * Tests for the shared HistoryManager play history, run under Robolectric. play() saves a bean and
 * blocks on a latch until a listener reports it stored. load() asks for a page and then steps the
 * paused main looper until the callback fires, because results are delivered on the main thread.
 * Each test first calls clearAll and waits until an empty history reads back, so neither test
 * depends on what the other left behind.
 */
package com.melnodex.oldboy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.common.callback.DataCallback;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.manager.history.HistoryListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Play history kept by the database, on the app's own Application.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The URL and duration come from rid, so rid 1 gives ".../v/1.mp4" and 1000; the first test
     * reads these values back to check that stored fields survive.
     */
    private static CommonBean video(int rid, int pid, String name) {
        CommonBean bean = new CommonBean(rid, name);
        bean.mPid = pid;
        bean.mResType = ResType.Video;
        bean.mDUrl = "http://files.example/v/" + rid + ".mp4";
        bean.mDuration = 1000 * rid;
        return bean;
    }

    /** Saves one play and waits until the database has stored it. */
    private static void play(CommonBean bean) throws Exception {
        // The latch needs only one onAdded call to open. The ten-second timed await turns a lost
        // callback into a failed assertion instead of a hung test.
        final CountDownLatch added = new CountDownLatch(1);
        HistoryListener listener = new HistoryListener() {
            @Override
            public void onAdded(CommonBean b) {
                added.countDown();
            }

            @Override
            public void onDeleted(CommonBean b) {
            }
        };
        HistoryManager.getInstance().addHistoryListener(listener);
        HistoryManager.getInstance().saveHistory(bean);
        assertTrue("history not stored", added.await(10, TimeUnit.SECONDS));
    }

    /** The play history from offset, newest first. */
    public static List<CommonBean> load(int offset, int count) {
        final List<CommonBean> result = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag the enclosing method reads,
        // since captured locals must be effectively final.
        final boolean[] done = {false};
        HistoryManager.getInstance().loadHistory(offset, count, new DataCallback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> data) {
                // This asserts that loadHistory posts its result to the main thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                result.addAll(data);
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                // A failure also ends the wait, but with an empty result, so it shows up as a name
                // mismatch in the caller's assertions.
                done[0] = true;
            }
        });
        // Under Robolectric the main looper runs posted work only when idled. The loop advances it
        // in 20 ms steps until the flag is set or ten wall-clock seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("no history callback", done[0]);
        return result;
    }

    /**
     * Database work runs on a pool, so a load may overtake a delete sent just before it: reads
     * until the expected history shows or ten seconds pass.
     */
    private static String awaitNames(String expected) {
        long end = System.currentTimeMillis() + 10000;
        // The last read is returned even on mismatch, so the caller's assertEquals reports the
        // actual names.
        String got = names(load(0, 100));
        while (!expected.equals(got) && System.currentTimeMillis() < end) {
            got = names(load(0, 100));
        }
        return got;
    }

    private static String names(List<CommonBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (CommonBean bean : beans) {
            sb.append(bean.mName).append(' ');
        }
        // The trim drops the trailing space, so an empty list gives "".
        return sb.toString().trim();
    }

    @Test
    public void historyComesBackNewestFirstAndARepeatMovesToTheFront() throws Exception {
        HistoryManager.getInstance().clearAll();
        // clearAll also runs off the calling thread, so the test polls until the history reads as
        // empty.
        assertEquals("", awaitNames(""));
        play(video(1, 10, "a"));
        play(video(2, 10, "b"));
        play(video(3, 10, "c"));
        play(video(1, 10, "a"));
        // The same rid under another parent is another record.
        play(video(2, 20, "b2"));

        List<CommonBean> all = load(0, 10);
        // Plays a, b, c, a, b2 give newest-first b2 a c b. The second "a" removes the older entry,
        // and b2 (rid 2, pid 20) sits beside b (rid 2, pid 10).
        assertEquals("b2 a c b", names(all));
        // Index 1 is the replayed "a".
        CommonBean first = all.get(1);
        assertEquals(1, first.mRid);
        assertEquals(10, first.mPid);
        assertEquals(ResType.Video, first.mResType);
        assertEquals("http://files.example/v/1.mp4", first.mDUrl);
        assertEquals(1000, first.mDuration);

        // Pages follow the same order.
        assertEquals("c b", names(load(2, 10)));
        // Offset 1 with count 1 yields only the second-newest entry.
        assertEquals("a", names(load(1, 1)));
    }

    @Test
    public void deletedAndClearedHistoryIsGone() throws Exception {
        HistoryManager.getInstance().clearAll();
        assertEquals("", awaitNames(""));
        play(video(4, 1, "d"));
        play(video(5, 1, "e"));
        List<CommonBean> gone = new ArrayList<>();
        // A newly built bean, not the stored instance, is passed to delete, and the test expects
        // the record to go anyway.
        gone.add(video(4, 1, "d"));
        HistoryManager.getInstance().delete(gone);
        assertEquals("e", awaitNames("e"));

        HistoryManager.getInstance().clearAll();
        assertEquals("", awaitNames(""));
    }
}
