/*
 * Robolectric tests of the home tab. Each test starts the app to its main screen, finds HomeFrg or
 * a fragment opened from it, and drives it by clicks, scrolling and posted events. The tests then
 * check titles, row counts and rids against the server's data. After every step that sends a
 * request, idle() runs the main looper until worker-thread replies stop arriving, so the checks
 * see the loaded data. The other helpers locate fragments, laid-out rows, text views and the
 * in-activity dialog.
 */
package com.melnodex.oldboy.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.Manifest;
import android.app.Dialog;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.DownloadJobsTest;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.LoadMoreEvent;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.view.frg.VideoListFrg;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;
import com.melnodex.oldboy.ui.view.frg.AllAlbumFrg;
import com.melnodex.oldboy.ui.view.frg.HomeFrg;
import com.melnodex.oldboy.ui.view.frg.HomeSubFrg;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 广场舞 tab from the main screen: the collection strip and its three video grids, all
 * albums, and an album page, on the stand-in server's data.
 */
@RunWith(StandInRunner.class)
public class HomeTabTest {

    @Test
    public void homeShowsCollectionsAndThreeGridsThatPageRefreshAndPlay() throws Exception {
        Activity main = StartApp.startToMain();
        HomeFrg home = find(main, HomeFrg.class);
        View root = home.getView();
        RecyclerView strip = root.findViewById(R.id.home_head_recycler_view);
        // Only the first four titles are compared, since titles() returns just the rows that are
        // laid out.
        assertEquals(Arrays.asList("广场舞入门教学", "经典广场舞曲", "健身操合集", "水兵舞专辑"),
                titles(strip).subList(0, 4));

        ViewPager pager = root.findViewById(R.id.home_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 of the pager is the 最热 grid. Its adapter data holds the CommonBeans shown.
        HomeSubFrg hot = (HomeSubFrg) ((CommonPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView grid = hot.getView().findViewById(R.id.recycler_view);
        // 最热: the category's videos, most played first, 30 a page.
        assertEquals("最炫民族风 完整版", titles(grid).get(0));
        assertEquals(30, hot.adapter.getData().size());
        // Scrolled to the end: the second page comes after the first, none skipped or twice.
        grid.scrollToPosition(hot.adapter.getItemCount() - 1);
        idle(1500);
        assertEquals(41, hot.adapter.getData().size());
        assertEquals(41, distinctRids(hot.adapter.getData()));
        // Back to the top, then refresh: the first page again, in place of the rows.
        hot.scrollToTopOrRefresh();
        idle(500);
        hot.scrollToTopOrRefresh();
        idle(1500);
        assertEquals(30, hot.adapter.getData().size());

        // The tap plays the grid's list from the tapped video.
        tapRow(grid, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertNotNull(player);
        assertEquals(PlayerManager.getInstance().getCurrentBean().mName, hot.adapter.getData().get(1) == null
                ? null : ((CommonBean) hot.adapter.getData().get(1)).mName);
        assertEquals(30, PlayerManager.getInstance().getCurPlaylist().size());

        // 最新 and 高清 have their own lists.
        pager.setCurrentItem(2);
        idle(1500);
        HomeSubFrg hd = (HomeSubFrg) ((CommonPagerAdapter) pager.getAdapter()).getItem(2);
        assertEquals(3, hd.adapter.getData().size());
    }

    @Test
    public void seeAllOpensAllAlbumsAndATapOpensTheAlbum() throws Exception {
        Activity main = StartApp.startToMain();
        HomeFrg home = find(main, HomeFrg.class);
        // The see-all link opens the list of all 4 albums. Row 3 is the fourth, whose album title
        // matches the strip's fourth entry.
        home.getView().findViewById(R.id.see_all_col_ll).performClick();
        idle(1500);
        AllAlbumFrg all = (AllAlbumFrg) NavigationUtils.getTopFragment();
        RecyclerView list = all.getView().findViewById(R.id.recycler_view);
        assertEquals(4, titles(list).size());
        tapRow(list, 3);
        idle(1500);
        AlbumHomeFrg album = (AlbumHomeFrg) NavigationUtils.getTopFragment();
        assertEquals("水兵舞专辑", ((TextView) album.getView().findViewById(R.id.tv_fragment_title)).getText());
    }

    @Test
    public void stripShowsRetryWhenOfflineAndRetryLoadsIt() throws Exception {
        Activity main;
        // No earlier reply kept (an earlier test of this JVM may have stored one).
        com.melnodex.oldboy.network.cache.CacheDatabase.getInstance().clear(
                com.melnodex.oldboy.network.cache.CacheCategories.CATEGORY_HTTP);
        // The server is unreachable only while the main screen starts. finally restores it even if
        // startup throws, so the retry and later tests can reach it.
        server.StandInServer.setReachable(false);
        try {
            main = StartApp.startToMain();
        } finally {
            server.StandInServer.setReachable(true);
        }
        HomeFrg home = find(main, HomeFrg.class);
        View retry = home.getView().findViewById(R.id.retry_tv);
        RecyclerView strip = home.getView().findViewById(R.id.home_head_recycler_view);
        // The failed load leaves an empty strip behind a visible retry view. One click fetches
        // again and hides the view.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, titles(strip).size());
        retry.performClick();
        idle(1500);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("广场舞入门教学", titles(strip).get(0));
    }

    @Test
    public void albumShowsItsTabsAndDownloadsAllBehindThePermissionDialog() throws Exception {
        Activity main = StartApp.startToMain();
        // Strip position 0 opens the album whose title is checked next.
        AlbumHomeFrg album = openAlbum(main, 0);
        View root = album.getView();
        assertEquals("广场舞入门教学", ((TextView) root.findViewById(R.id.tv_fragment_title)).getText());
        // texts() collects every TextView under the indicator in layout order, so the list is the
        // four tab labels.
        List<TextView> tabs = texts(root.findViewById(R.id.tab_indicator));
        assertEquals(Arrays.asList("最热", "最新", "名家", "高清"), textsOf(tabs));
        CommonPagerAdapter pages = (CommonPagerAdapter) ((ViewPager) root.findViewById(R.id.home_view_pager)).getAdapter();
        VideoListFrg hot = (VideoListFrg) pages.getItem(0);
        assertEquals(Arrays.asList("小苹果 完整版", "最炫民族风 教学", "小苹果 分解动作", "荷塘月色 慢动作"),
                names(hot.adapter.getData()));
        // 高清: the album's videos of that category only.
        tabs.get(3).performClick();
        idle(1500);
        assertEquals(Arrays.asList("小苹果 完整版"), names(((VideoListFrg) pages.getItem(3)).adapter.getData()));
        // On the artists' tab there is nothing to download.
        tabs.get(2).performClick();
        idle(1000);
        root.findViewById(R.id.iv_right_btn).performClick();
        assertEquals("请切换到视频列表下载", ShadowToast.getTextOfLatestToast());

        tabs.get(0).performClick();
        idle(1000);
        root.findViewById(R.id.iv_right_btn).performClick();
        idle(500);
        // Back on the video tab, the button first shows a permission dialog. Its permissions are
        // granted in the shadow application before its button is clicked. The app's own
        // confirmation then names the tab's 4 rows.
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.findViewById(R.id.tv_permission_btn).performClick();
        idle(500);
        clickDialogButton(main, "确定要下载最热所有资源\n（下载4个资源）", "确定");
        // Every row of the tab must now have a download task.
        for (Object bean : hot.adapter.getData()) {
            assertTrue(DownloadManager3.getInstance().hasTask(((CommonBean) bean).mRid));
        }
    }

    @Test
    public void praiseLoadMoreRefreshAllAndDownloadDeletedUpdateTheGrid() throws Exception {
        Activity main = StartApp.startToMain();
        HomeFrg home = find(main, HomeFrg.class);
        ViewPager pager = home.getView().findViewById(R.id.home_view_pager);
        HomeSubFrg hot = (HomeSubFrg) ((CommonPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView grid = hot.getView().findViewById(R.id.recycler_view);
        CommonBean first = (CommonBean) hot.adapter.getData().get(0);

        // Logged out, the praise button opens the login page instead.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.praise_ll).performClick();
        idle(500);
        assertEquals("UserLoginFrg", NavigationUtils.getTopFragment().getTag());
        NavigationUtils.goBack();
        // A praise from the player reaches the row.
        PraiseController.praise(first.mRid, -1, ResType.Video);
        idle(500);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) row.findViewById(R.id.praise_tv)).getText().toString());
        assertTrue(row.findViewById(R.id.praise_ll).isSelected());

        // The player asks this list for more.
        EventBus.post(new LoadMoreEvent(first.mListUniqueCode));
        idle(1500);
        assertEquals(41, hot.adapter.getData().size());
        // Past the last page it asks for nothing more.
        EventBus.post(new LoadMoreEvent(first.mListUniqueCode));
        idle(1500);
        assertEquals(41, distinctRids(hot.adapter.getData()));
        assertEquals(41, hot.adapter.getData().size());
        // Refresh all: every list reloads its first page.
        EventBus.post(new RefreshAllEvent());
        idle(1500);
        assertEquals(30, hot.adapter.getData().size());
        assertEquals(30, distinctRids(hot.adapter.getData()));

        // The first row's video, downloaded from its album and deleted on 我的 → 我的下载: the row is redrawn.
        final List<Integer> changed = new ArrayList<>();
        // Records the start of each range change with payload, which is how a redrawn row is
        // detected. The list is cleared just before the delete, so earlier notifications do not
        // count.
        hot.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        // Permissions are granted first, so the confirmation appears with no permission dialog.
        // Album 1's hot tab has 3 videos. The wait on first's rid requires one of them to be the
        // grid's first video.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAlbum(main, 1).getView().findViewById(R.id.iv_right_btn).performClick();
        idle(500);
        clickDialogButton(main, "确定要下载最热所有资源\n（下载3个资源）", "确定");
        // Mobile data must be allowed for the download to run. await polls until the task
        // finishes.
        DownloadJobsTest.allowMobileData(main);
        DownloadJobsTest.await("the download", () -> DownloadManager3.getInstance().isFinished(first.mRid));
        NavigationUtils.goBack();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(500);
        DownloadJobsTest.tap(main.getWindow().getDecorView(), "我的下载");
        View task = DownloadJobsTest.reveal(NavigationUtils.getTopFragment().getView(), first.mName);
        // reveal returns the view showing the name. The loop climbs its ancestors until one holds
        // that row's delete button.
        while (task.findViewById(R.id.dl_delete_tv) == null) {
            task = (View) task.getParent();
        }
        changed.clear();
        task.findViewById(R.id.dl_delete_tv).performClick();
        idle(500);
        // Deleting removes the task and must notify position 0, the grid row showing that video.
        assertTrue(!DownloadManager3.getInstance().hasTask(first.mRid));
        assertTrue(changed.contains(0));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the album at this place of the home strip. */
    static AlbumHomeFrg openAlbum(Activity main, int position) {
        // Taps the strip row and waits for the album's requests. The album is then the top
        // fragment of NavigationUtils.
        HomeFrg home = find(main, HomeFrg.class);
        tapRow((RecyclerView) home.getView().findViewById(R.id.home_head_recycler_view), position);
        idle(1500);
        return (AlbumHomeFrg) NavigationUtils.getTopFragment();
    }

    /** The text views under view, in order. */
    static List<TextView> texts(View view) {
        List<TextView> out = new ArrayList<>();
        // Parent before children, depth-first, so labels come in layout order. Views that are
        // neither text views nor groups add nothing.
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> textsOf(List<TextView> views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) {
            out.add(v.getText().toString());
        }
        return out;
    }

    static List<String> names(List<?> beans) {
        List<String> out = new ArrayList<>();
        for (Object o : beans) {
            // Every element must be a CommonBean, or the cast throws.
            out.add(((CommonBean) o).mName);
        }
        return out;
    }

    /** Checks the in-activity dialog's message and taps its button with this text. */
    static void clickDialogButton(Activity activity, String message, String button) {
        // The dialog is a view in the activity's layout, not a Dialog window, so it is found by id
        // and must be VISIBLE. Its message must match exactly, newline included.
        View dialog = activity.findViewById(R.id.common_dialog);
        assertNotNull("no dialog", dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.duo_dialog_message)).getText().toString());
        for (TextView b : texts(dialog.findViewById(R.id.duo_dialog_buttons))) {
            // contentEquals compares the CharSequence, so styled text still matches. Only the
            // first match is clicked. A missing button fails the test below.
            if (button.contentEquals(b.getText())) {
                b.performClick();
                idle(500);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /**
     * Lets ms of app time pass, then keeps running the main looper while the app's requests
     * (worker threads) still post their replies to it: returns after half a second without any.
     */
    static void idle(long ms) {
        // Runs ms of scheduled main-looper time first. Then, for up to 200 rounds of a 50 ms sleep
        // (about 10 s), it checks for queued work, runs another 50 ms, and counts quiet rounds; 10
        // quiet rounds in a row end it. A reply arriving in round 3 resets the count, so the wait
        // ends after round 13 at the earliest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // busy is read before idleFor runs the queue, so a message posted during the sleep
            // counts even though idleFor then handles it.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** The first fragment of cls in the activity, looked for in the child fragments too. */
    static <T extends Fragment> T find(Activity activity, Class<T> cls) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager(), cls);
        assertNotNull(cls.getSimpleName() + " not shown", found);
        return found;
    }

    /**
     * Fragments are visited in list order. The children of an added fragment are searched before
     * its next sibling, so the first match depth-first wins, and null entries are passed over.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            if (f != null && f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), cls);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The item titles of the rows laid out now, in order. */
    static List<String> titles(RecyclerView list) {
        // Only rows with a laid-out holder count, so the result can be shorter than the item
        // count. Rows without item_title fall back to item_artist, and rows with neither are
        // skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View title = holder == null ? null : holder.itemView.findViewById(R.id.item_title);
            if (title == null && holder != null) {
                title = holder.itemView.findViewById(R.id.item_artist);
            }
            if (title instanceof TextView) {
                out.add(((TextView) title).getText().toString());
            }
        }
        return out;
    }

    static void tapRow(RecyclerView list, int position) {
        // Scrolling first gives the row a holder, and the short idle lets layout run. The assert
        // requires performClick to have reached a click listener.
        list.scrollToPosition(position);
        idle(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        assertTrue(holder.itemView.performClick());
        idle(500);
    }

    static int distinctRids(List<?> beans) {
        // A count below the list size means some rid appears more than once.
        java.util.Set<Integer> rids = new java.util.HashSet<>();
        for (Object o : beans) {
            rids.add(((CommonBean) o).mRid);
        }
        return rids.size();
    }
}
