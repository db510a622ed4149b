/*
 * Drives the app's album and dance-music screens under Robolectric from the main screen, checking
 * what each list loads, what a tap hands to the player, which download tasks get queued and which
 * fragment ends up on top. Every test starts with StartApp.startToMain and then works through
 * views: clicks, scrolls and touches, each followed by an idle call before its results are
 * asserted. The state checked afterwards is shared through the PlayerManager, AudioPlayerImpl,
 * DownloadManager3 and NavigationUtils singletons. The local helpers find a pager's page, a
 * RecyclerView row by data index, or a ListView row by its title.
 */
package com.melnodex.oldboy.frg;

import static com.melnodex.oldboy.frg.HomeTabTest.clickDialogButton;
import static com.melnodex.oldboy.frg.HomeTabTest.distinctRids;
import static com.melnodex.oldboy.frg.HomeTabTest.idle;
import static com.melnodex.oldboy.frg.HomeTabTest.names;
import static com.melnodex.oldboy.frg.HomeTabTest.openAlbum;
import static com.melnodex.oldboy.frg.HomeTabTest.tapRow;
import static com.melnodex.oldboy.frg.HomeTabTest.texts;
import static com.melnodex.oldboy.frg.HomeTabTest.textsOf;
import static com.melnodex.oldboy.frg.HomeTabTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.frg.AlbumArtistFrg;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;
import com.melnodex.oldboy.ui.view.frg.AlbumRepertoryFrg;
import com.melnodex.oldboy.ui.view.frg.AlbumSubHomeFrg;
import com.melnodex.oldboy.ui.view.frg.DanceMusicFrg;
import com.melnodex.oldboy.ui.view.frg.DanceMusicHomeFrg;
import com.melnodex.oldboy.ui.view.frg.DanceMusicListFrg;
import com.melnodex.oldboy.ui.view.frg.VideoListFrg;
import com.melnodex.oldboy.search.SearchTest;
import com.melnodex.oldboy.ui.view.search.SearchResultFrg;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/**
 * The video lists of an album (hot, category, artist, repertory, dance music) and the dance-music
 * screens, reached from the main screen, on the stand-in server's data.
 */
@RunWith(StandInRunner.class)
public class VideoListsTest {

    /**
     * Paging: the first load gives 30 videos, and reaching the end adds the second page, 30 + 2 =
     * 32, before a tap on the last one.
     */
    @Test
    public void hotListPagesAndPlaysTheTappedVideoAfterLoadMore() throws Exception {
        Activity main = StartApp.startToMain();
        AlbumHomeFrg album = openAlbum(main, 3);
        View root = album.getView();
        // The tab order fixes the pager indices, so page(album, 0) below is the first tab's list.
        assertEquals(Arrays.asList("最热", "最新", "剧目"), textsOf(texts(root.findViewById(R.id.tab_indicator))));
        VideoListFrg hot = (VideoListFrg) page(album, 0);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        assertEquals(30, hot.adapter.getData().size());
        assertEquals("水兵舞 基本步", titles(list).get(0));
        // getItemCount counts the adapter's extra rows as well, so scrolling to its last position
        // brings the list's end into view and starts the next page.
        list.scrollToPosition(hot.adapter.getItemCount() - 1);
        idle(1500);
        assertEquals(32, hot.adapter.getData().size());
        // As many distinct rids as items means the second page was appended without repeating any
        // video of the first.
        assertEquals(32, distinctRids(hot.adapter.getData()));

        // The last video, from the second page: the player gets it, not another.
        tapItem(list, 31);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertEquals("水兵步 第1节", PlayerManager.getInstance().getCurrentBean().mName);
        // A playlist of 32 shows the player got the whole loaded list, both pages, not only the
        // first page.
        assertEquals(32, PlayerManager.getInstance().getCurPlaylist().size());
    }

    @Test
    public void artistAndRepertoryListsOpenTheirVideosWithDownloadAllAndSearchFooter() throws Exception {
        Activity main = StartApp.startToMain();
        // Storage permissions are granted up front; the download steps below run with them in
        // place.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumHomeFrg album = openAlbum(main, 0);
        List<TextView> tabs = texts(album.getView().findViewById(R.id.tab_indicator));
        tabs.get(2).performClick();
        idle(1500);
        // The tab clicked at index 2 and the page read at index 2 must match.
        AlbumArtistFrg artists = (AlbumArtistFrg) page(album, 2);
        RecyclerView artistList = artists.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("舞蹈队", "花儿舞蹈"), titles(artistList));
        tapRow(artistList, 0);
        idle(1500);
        VideoListFrg artist = (VideoListFrg) NavigationUtils.getTopFragment();
        View header = artist.getView();
        assertEquals("舞蹈队", ((TextView) header.findViewById(R.id.artist_name)).getText().toString());
        assertEquals(Arrays.asList("小苹果 分解动作", "最炫民族风 教学", "最炫民族风 完整版"),
                names(artist.adapter.getData()));
        header.findViewById(R.id.download_all_btn).performClick();
        idle(500);
        // The dialog's count of 3 matches the three videos asserted above; confirming it must
        // queue tasks, two of whose ids are checked.
        clickDialogButton(main, "确定要下载舞蹈队所有资源\n（下载3个资源）", "确定");
        assertTrue(DownloadManager3.getInstance().hasTask(1001));
        assertTrue(DownloadManager3.getInstance().hasTask(1005));
        RecyclerView artistVideos = header.findViewById(R.id.recycler_view);
        // Scrolling to the end first puts btn_load_more in place; here it opens a search instead
        // of loading another page.
        artistVideos.scrollToPosition(artist.adapter.getItemCount() - 1);
        idle(500);
        header.findViewById(R.id.btn_load_more).performClick();
        idle(1000);
        assertTrue(NavigationUtils.getTopFragment() instanceof SearchResultFrg);
        // It searches "album artist": the album's videos by that artist.
        assertEquals(Arrays.asList("小苹果 分解动作", "最炫民族风 教学"),
                SearchTest.rows(NavigationUtils.getTopFragment().getView().findViewById(R.id.content_lv)));
        // One goBack for each screen opened above main here, the album, the artist's list and the
        // search results, before the next album is opened.
        NavigationUtils.goBack();
        NavigationUtils.goBack();
        NavigationUtils.goBack();
        idle(500);

        // A repertory of the album: its full and excerpt tabs.
        album = openAlbum(main, 3);
        texts(album.getView().findViewById(R.id.tab_indicator)).get(2).performClick();
        idle(1500);
        AlbumRepertoryFrg repertories = (AlbumRepertoryFrg) page(album, 2);
        RecyclerView repertoryList = repertories.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("水兵舞基本功"), titles(repertoryList));
        tapRow(repertoryList, 0);
        idle(1500);
        AlbumSubHomeFrg sub = (AlbumSubHomeFrg) NavigationUtils.getTopFragment();
        assertEquals(Arrays.asList("全场", "选段"), textsOf(texts(sub.getView().findViewById(R.id.tab_indicator))));
        // The sub screen's pages are read straight from its pager adapter, so each tab's
        // VideoListFrg can be checked by index: 0 for the first tab, 1 for the second.
        CommonPagerAdapter subPages = (CommonPagerAdapter) ((ViewPager) sub.getView().findViewById(R.id.home_view_pager)).getAdapter();
        assertEquals(Arrays.asList("水兵舞 进阶"), names(((VideoListFrg) subPages.getItem(0)).adapter.getData()));
        sub.getView().findViewById(R.id.iv_right_btn).performClick();
        idle(500);
        // The count of 1 matches the single video of the first tab asserted just above.
        clickDialogButton(main, "确定要下载全场所有资源\n（下载1个资源）", "确定");
        assertTrue(DownloadManager3.getInstance().hasTask(1014));
        // The second tab's data is only asserted after its tab is clicked and the looper has
        // idled.
        texts(sub.getView().findViewById(R.id.tab_indicator)).get(1).performClick();
        idle(1000);
        assertEquals(Arrays.asList("水兵舞 基本步"), names(((VideoListFrg) subPages.getItem(1)).adapter.getData()));
    }

    @Test
    public void repertoryListPulledToRefreshShowsItsRowOnceAndOpensIt() throws Exception {
        Activity main = StartApp.startToMain();
        AlbumHomeFrg album = openAlbum(main, 3);
        texts(album.getView().findViewById(R.id.tab_indicator)).get(2).performClick();
        idle(1500);
        AlbumRepertoryFrg repertories = (AlbumRepertoryFrg) page(album, 2);
        RecyclerView repertoryList = repertories.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("水兵舞基本功"), titles(repertoryList));
        // Refreshed while its row shows: the fresh page replaces it, and its row still opens.
        repertories.scrollToTopOrRefresh();
        idle(1500);
        assertEquals(Arrays.asList("水兵舞基本功"), titles(repertoryList));
        // The row built by the refresh must still open the repertory's sub screen.
        tapRow(repertoryList, 0);
        idle(1500);
        assertTrue(NavigationUtils.getTopFragment() instanceof AlbumSubHomeFrg);
    }

    @Test
    public void danceMusicPreviewsDownloadsIndexesAndOpensItsVideos() throws Exception {
        Activity main = StartApp.startToMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.btn_dance).performClick();
        idle(1500);
        DanceMusicHomeFrg home = (DanceMusicHomeFrg) NavigationUtils.getTopFragment();
        List<TextView> tabs = texts(home.getView().findViewById(R.id.tab_indicator));
        assertEquals(Arrays.asList("最热", "最新", "全部"), textsOf(tabs));
        CommonPagerAdapter pages = (CommonPagerAdapter) ((ViewPager) home.getView().findViewById(R.id.home_view_pager)).getAdapter();
        DanceMusicListFrg hot = (DanceMusicListFrg) pages.getItem(0);
        ListView list = hot.getView().findViewById(R.id.content_lv);

        // A tap previews the dance's audio: the player gets the list's audios at the tapped one.
        row(list, "最炫民族风").findViewById(R.id.ll_content).performClick();
        // Index 1, a name match at 1 and a size of 3 together show the whole list was handed over,
        // positioned at the tapped dance.
        assertEquals(1, AudioPlayerImpl.getInstance().getPlayIndex());
        assertEquals("最炫民族风", PlayerManager.getInstance().getCurPlaylist().get(1).mName);
        assertEquals(3, PlayerManager.getInstance().getCurPlaylist().size());
        idle(500);
        // Its download button queues the audio.
        row(list, "最炫民族风").findViewById(R.id.btn_down).performClick();
        idle(500);
        assertTrue(DownloadManager3.getInstance().hasTask(2002));
        // Besides the task, the button's own label changes once the audio is queued.
        assertEquals("已添加", ((TextView) row(list, "最炫民族风").findViewById(R.id.btn_down)).getText().toString());

        // 全部: by letter; the index jumps to the letter's first dance.
        tabs.get(2).performClick();
        idle(1500);
        // The page is read only after its tab was clicked and the load has had time to run.
        DanceMusicFrg all = (DanceMusicFrg) pages.getItem(2);
        ListView allList = all.getView().findViewById(R.id.content_lv);
        assertEquals(Arrays.asList("荷塘月色", "小苹果", "最炫民族风"), danceTitles(allList));
        TextView letter = row(allList, "最炫民族风").findViewById(R.id.tv_line);
        assertEquals("Z", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        View sideBar = all.getView().findViewById(R.id.contact_sidebar);
        // The touch lands in the middle of the 26th of 27 equal bands of the sidebar; with a
        // height of 270, y = 255. The assertion below expects that band to be Z.
        float y = sideBar.getHeight() * (25.5f / 27);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the letter dialog and the jump are asserted without a move or
        // an up.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle(500);
        assertEquals("Z", ((TextView) all.getView().findViewById(R.id.contact_dialog)).getText().toString());
        // 2 is the data index of 最炫民族风 in the titles asserted above; ListView positions count
        // header views first, so they are added.
        assertEquals(2 + allList.getHeaderViewsCount(), allList.getSelectedItemPosition());
        // Its video list: the videos of that dance.
        row(allList, "小苹果").findViewById(R.id.btn_video_list).performClick();
        idle(1500);
        VideoListFrg videos = (VideoListFrg) NavigationUtils.getTopFragment();
        assertEquals("小苹果", ((TextView) videos.getView().findViewById(R.id.tv_fragment_title)).getText().toString());
        assertEquals(Arrays.asList("小苹果 分解动作", "小苹果 完整版"), names(videos.adapter.getData()));
        // Two goBack calls, for the video list and the dance home, return to main, where the
        // search button is.
        NavigationUtils.goBack();
        NavigationUtils.goBack();
        idle(500);

        // A dance found by search: its video list with the audio header, which downloads the audio.
        main.findViewById(R.id.search_input_btn).performClick();
        idle(1000);
        View search = NavigationUtils.getTopFragment().getView();
        ((TextView) search.findViewById(R.id.search_input_edit)).setText("荷塘月色");
        search.findViewById(R.id.iv_right_btn).performClick();
        idle(2000);
        // The result fragment is looked up by class through HomeTabTest.find, not taken from
        // NavigationUtils.getTopFragment.
        SearchResultFrg result = HomeTabTest.find(main, SearchResultFrg.class);
        RecyclerView found = result.getView().findViewById(R.id.search_head_recycler_view);
        // A layout pass, so that the results header shows its rows (the playing preview's row
        // updates leave one pending here).
        main.getWindow().getDecorView().requestLayout();
        idle(100);
        // The audio row's position is found by its title, so rows above it in the results header
        // don't matter; a missing title gives -1.
        int audio = titles(found).indexOf("荷塘月色");
        tapRow(found, audio);
        idle(1500);
        VideoListFrg danceVideos = (VideoListFrg) NavigationUtils.getTopFragment();
        View audioHeader = danceVideos.getView();
        assertEquals("荷塘月色", ((TextView) audioHeader.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Arrays.asList("荷塘月色 慢动作", "荷塘月色 完整版"), names(danceVideos.adapter.getData()));
        audioHeader.findViewById(R.id.btn_down).performClick();
        // Checked with no idle call: queuing happens within the click itself.
        assertTrue(DownloadManager3.getInstance().hasTask(2003));
        assertEquals("已添加", ((TextView) audioHeader.findViewById(R.id.btn_down)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static android.support.v4.app.Fragment page(android.support.v4.app.Fragment host, int index) {
        // Returns the fragment the host's pager adapter holds at this index; callers cast it to
        // the page type they expect.
        ViewPager pager = host.getView().findViewById(R.id.home_view_pager);
        return ((CommonPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Taps the row of this data index (rows of ads and headers are counted in). */
    private static void tapItem(RecyclerView list, int index) {
        com.chad.library.adapter.base.BaseQuickAdapter adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        // Adapter position = header rows + data index + the ad count for index + 1; for example 1
        // header, index 31 and 2 ads give position 34.
        tapRow(list, adapter.getHeaderLayoutCount() + index + adapter.getAdViewCount(index + 1));
    }

    private static View row(ListView list, String title) {
        // Only child views currently attached are scanned, so the row must be laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title_tv);
            // contentEquals compares with the CharSequence directly; children without a title_tv
            // are skipped.
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test, naming the title it looked for.
        throw new AssertionError("no row " + title);
    }

    private static List<String> danceTitles(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        // Same scan as row, collecting titles in child order, so the list shows only what is laid
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title_tv);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }
}
