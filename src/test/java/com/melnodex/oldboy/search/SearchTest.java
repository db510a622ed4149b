package com.melnodex.oldboy.search;

import static com.melnodex.oldboy.StartApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.test.ConfigTestActivity;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;
import com.melnodex.oldboy.ui.view.frg.DanceMusicFrg;
import com.melnodex.oldboy.ui.view.frg.VideoListFrg;
import com.melnodex.oldboy.ui.view.search.SearchFrg;
import com.melnodex.oldboy.ui.view.search.SearchHotDanceFrg;
import com.melnodex.oldboy.ui.view.search.SearchResultFrg;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The search jobs, from the main screen's search button: typing and submitting a key, hot keys,
 * the hot-key / dance-music panel, the results with their header, and the secret codes.
 */
@RunWith(StandInRunner.class)
public class SearchTest {

    /** Key box, submit by the 搜索 button or the keyboard's search action, clear, back. */
    @Test
    public void typeSubmitClearAndBack() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        View root = search.getView();
        EditText input = root.findViewById(R.id.search_input_edit);

        submitByButton(root, "小苹果");
        assertEquals(names("小苹果 分解动作", "小苹果 完整版"), resultNames(search));

        input.setText("荷塘月色");
        idle(100);
        assertEquals(View.VISIBLE, root.findViewById(R.id.search_clear_btn).getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        assertEquals(names("荷塘月色 慢动作", "荷塘月色 完整版"), resultNames(search));
        // One panel and one results page, both inside the search screen.
        assertEquals(2, search.getChildFragmentManager().getFragments().size());

        // An empty key is refused with a hint; the results stay.
        root.findViewById(R.id.search_clear_btn).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.search_clear_btn).getVisibility());
        submitByButton(root, "   ");
        assertEquals("请输入作品或艺术家", ShadowToast.getTextOfLatestToast());
        assertEquals(names("荷塘月色 慢动作", "荷塘月色 完整版"), resultNames(search));

        // Back: from the results to the default panel (the Back key too), then out of search.
        pressBack(main);
        assertTrue(visibleChild(search) instanceof SearchHotDanceFrg);
        root.findViewById(R.id.iv_left_btn).performClick();
        idle(200);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SearchFrg.class.getName()));
        // The guard left with the screen: Back on the main screen asks to exit.
        pressBack(main);
        DuoDialog exit = DuoDialog.getInstance(main, R.id.common_dialog);
        assertTrue(exit.isShowing());
        assertEquals("您确定要退出吗？",
                ((TextView) exit.findViewById(R.id.duo_dialog_message)).getText().toString());
    }


    /** Hot keys from gethotkey, 30 a page and the rest on load more; a tapped key is searched. */
    @Test
    public void hotKeysPageAndSearchTheTappedKey() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        Fragment panel = visibleChild(search);
        assertTrue(panel instanceof SearchHotDanceFrg);
        ListView keys = panel.getView().findViewById(R.id.viewPager)
                .findViewById(R.id.content_lv);
        assertEquals(30, hotKeys(keys).size());
        assertEquals("小苹果", hotKeys(keys).get(0));
        scrollToEnd(keys);
        List<String> all = hotKeys(keys);
        assertEquals(35, all.size());
        assertEquals("专辑", all.get(34));

        tapText(keys, all.indexOf("水兵舞") / 2, "水兵舞");
        idle(1500);
        EditText input = search.getView().findViewById(R.id.search_input_edit);
        assertEquals("水兵舞", input.getText().toString());
        assertEquals(names("水兵舞 基本步", "水兵舞 进阶"), resultNames(search));
    }

    /** The default panel when dance search is on: hot keys, and the dance music page by tab or swipe. */
    @Test
    public void hotDancePanelSwitchesBetweenKeysAndDanceMusic() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        Fragment panel = visibleChild(search);
        ViewPager pager = panel.getView().findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());

        panel.getView().findViewById(R.id.tv_new).performClick();
        idle(1500);
        assertEquals(1, pager.getCurrentItem());
        Fragment dance = ((CommonPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(dance instanceof DanceMusicFrg);
        List<String> music = new ArrayList<>();
        ListView list = dance.getView().findViewById(R.id.content_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DanceBean) {
                music.add(((DanceBean) item).getTitle());
            }
        }
        // The server gives the dance list in pinyin order (for its letter index).
        assertEquals(names("荷塘月色", "小苹果", "最炫民族风"), music);

        panel.getView().findViewById(R.id.tv_hot).performClick();
        idle(200);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        idle(200);
        panel.getView().findViewById(R.id.tv_hot).performClick();
        idle(200);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Results of ddsearch: the header grid (dance audio, then albums) with 更多, album to its
     * page, dance audio to its video list, a video plays the result list; paging; no match.
     */
    @Test
    public void resultsHeaderPagingAndTaps() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        View root = search.getView();

        submitByButton(root, "舞曲");
        assertEquals(sorted(names("荷塘月色 完整版", "最炫民族风 完整版", "月亮之上")), sorted(resultNames(search)));
        View page = visibleChild(search).getView();
        RecyclerView grid = page.findViewById(R.id.search_head_recycler_view);
        assertEquals(names("荷塘月色", "最炫民族风", "小苹果"), gridNames(grid));
        View more = page.findViewById(R.id.btn_load_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        idle(200);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(names("荷塘月色", "最炫民族风", "小苹果", "经典广场舞曲"), gridNames(grid));

        // Album -> its album page; dance audio -> its video list.
        gridTap(grid, 3);
        Fragment top = NavigationUtils.getTopFragment();
        assertTrue(top instanceof AlbumHomeFrg);
        assertEquals(102, CommonBean.getBeanFmBundle(top.getArguments()).mRid);
        NavigationUtils.goBack();
        idle(200);
        gridTap(grid, 2);
        top = NavigationUtils.getTopFragment();
        assertTrue(top instanceof VideoListFrg);
        assertEquals(2001, CommonBean.getBeanFmBundle(top.getArguments()).mRid);
        // The reply names no dance: the list takes its default title.
        assertEquals("舞曲", ((TextView) top.getView().findViewById(R.id.tv_fragment_title)).getText().toString());
        NavigationUtils.goBack();
        idle(200);

        // A video plays the result list from that row.
        ListView list = resultList(search);
        tapRow(list, 1);
        idle(200);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getComponent().getClassName().endsWith("VideoPlayActivity"));
        CurPlaylist playing = PlayerManager.getInstance().getPlaylist();
        assertEquals(3, playing.size());
        assertEquals(1, playing.getCurIndex());
        assertEquals(resultNames(search).get(1), playing.getCurBean().mName);

        // 32 lessons match: 30, then 2 more on load more; one album, no 更多.
        submitByButton(root, "教学");
        list = resultList(search);
        assertEquals(30, resultNames(search).size());
        assertEquals(View.GONE, page.findViewById(R.id.btn_load_more).getVisibility());
        assertEquals(names("广场舞入门教学"), gridNames(grid));
        scrollToEnd(list);
        assertEquals(32, resultNames(search).size());

        // A key that matches nothing.
        submitByButton(root, "没有这个舞");
        assertEquals(0, resultNames(search).size());
        assertTrue(shownText(visibleChild(search).getView(), "没有搜索结果"));
    }

    /** The secret codes switch test mode, ads, the config page and the opera area; none searches. */
    @Test
    public void secretCodesSwitchSettings() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        View root = search.getView();

        submitByButton(root, "*#06#opentest");
        assertEquals("测试环境已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.isOpenTest());
        assertEquals(View.VISIBLE, main.findViewById(R.id.test_view).getVisibility());
        assertTrue(ApiEndpoints.getServiceUrl().contains("/bama.test/"));
        submitByButton(root, "*#06#closetest");
        assertEquals("测试环境已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isOpenTest());
        assertEquals(View.GONE, main.findViewById(R.id.test_view).getVisibility());

        submitByButton(root, "*#06#closead");
        assertTrue(AppPrefs.isCloseAd());
        submitByButton(root, "*#06#openad");
        assertFalse(AppPrefs.isCloseAd());

        submitByButton(root, "*#06#testconfig");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigTestActivity.class.getName(), started.getComponent().getClassName());

        // None of them searched: the default panel still shows.
        assertTrue(visibleChild(search) instanceof SearchHotDanceFrg);

        // The opera area goes with the hot-key request: that area's keys come first.
        submitByButton(root, "xqddlist@hebei");
        assertEquals("hebei", GlobalState.eggArea);
        assertEquals("戏曲地区彩蛋已切换到河北", ShadowToast.getTextOfLatestToast());
        assertEquals("河北梆子", firstHotKey(reopenSearch(main)));
        submitByButton(reopenSearch(main).getView(), "xqddlist@cancel");
        assertEquals("", GlobalState.eggArea);
        assertEquals("戏曲地区彩蛋已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("小苹果", firstHotKey(reopenSearch(main)));
    }

    /** The Back key closes a page opened from the results first, then the results, then search. */
    @Test
    public void backKeyClosesTopPageThenResultsThenSearch() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        submitByButton(search.getView(), "舞曲");
        RecyclerView grid = visibleChild(search).getView().findViewById(R.id.search_head_recycler_view);
        gridTap(grid, 0);
        assertTrue(NavigationUtils.getTopFragment() instanceof VideoListFrg);

        pressBack(main);
        assertTrue(NavigationUtils.getTopFragment() instanceof SearchFrg);
        assertTrue(visibleChild(search) instanceof SearchResultFrg);
        pressBack(main);
        assertTrue(visibleChild(search) instanceof SearchHotDanceFrg);
        pressBack(main);
        assertNull(NavigationUtils.getTopFragment());
        assertFalse(DuoDialog.getInstance(main, R.id.common_dialog).isShowing());
    }

    /** A key searched while the previous key's answer is still out shows its own results. */
    @Test
    public void aNewKeySearchedWhileThePreviousIsStillLoadingShowsItsOwnResults() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        SearchFrg search = openSearch(main);
        View root = search.getView();
        EditText input = root.findViewById(R.id.search_input_edit);

        // The stand-in server answers under its own lock: held here, 小苹果's answer comes only
        // once 荷塘月色 is searched too.
        java.lang.reflect.Field shared = server.StandInServer.class.getDeclaredField("shared");
        shared.setAccessible(true);
        synchronized (shared.get(null)) {
            input.setText("小苹果");
            root.findViewById(R.id.iv_right_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, resultNames(search).size());
            input.setText("荷塘月色");
            root.findViewById(R.id.iv_right_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(1500);
        assertEquals(names("荷塘月色 慢动作", "荷塘月色 完整版"), resultNames(search));
    }

    // ------------------------------------------------------------------ helpers

    /** Lets ms of app time pass, with real time for the server's answers to come back. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static SearchFrg openSearch(FragmentActivity main) throws InterruptedException {
        SearchFrg search = null;
        // The button's double-tap guard (ClickUtils) keeps the time of a tap made by an earlier
        // test of this JVM, on a clock that starts again with each test: tap until it takes.
        for (int i = 0; i < 120 && search == null; i++) {
            main.findViewById(R.id.search_input_btn).performClick();
            idle(i == 0 ? 1500 : 1000);
            search = (SearchFrg) main.getSupportFragmentManager()
                    .findFragmentByTag(SearchFrg.class.getName());
        }
        assertNotNull(search);
        return search;
    }

    /** Closes the open search screen by its back button and opens a new one. */
    static SearchFrg reopenSearch(FragmentActivity main) throws InterruptedException {
        SearchFrg current = (SearchFrg) main.getSupportFragmentManager()
                .findFragmentByTag(SearchFrg.class.getName());
        current.getView().findViewById(R.id.iv_left_btn).performClick();
        idle(600);
        return openSearch(main);
    }

    static String firstHotKey(SearchFrg search) {
        ListView keys = visibleChild(search).getView().findViewById(R.id.viewPager)
                .findViewById(R.id.content_lv);
        return hotKeys(keys).get(0);
    }

    static void pressBack(FragmentActivity main) throws InterruptedException {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    static void submitByButton(View root, String key) throws InterruptedException {
        ((EditText) root.findViewById(R.id.search_input_edit)).setText(key);
        root.findViewById(R.id.iv_right_btn).performClick();
        idle(1500);
    }

    static Fragment visibleChild(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    static ListView resultList(SearchFrg search) {
        Fragment results = visibleChild(search);
        assertTrue(results instanceof SearchResultFrg);
        return results.getView().findViewById(R.id.content_lv);
    }

    static List<String> resultNames(SearchFrg search) {
        return rows(resultList(search));
    }

    /** The texts of the rows a list shows (its adapter's CommonBean names). */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommonBean) {
                out.add(((CommonBean) item).mName);
            }
        }
        return out;
    }

    /** Taps the row of the n-th item (after the list's headers), as a finger would. */
    static void tapRow(ListView list, int n) throws InterruptedException {
        int position = n + list.getHeaderViewsCount();
        list.setSelection(position);
        idle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull(row);
        row.performClick();
    }

    /** Moves the list to its last row and on to its end, then lets the next page come in. */
    static void scrollToEnd(ListView list) throws InterruptedException {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        idle(100);
        list.scrollListBy(list.getHeight());
        idle(1500);
    }

    /** The hot keys of the list, two to a row. */
    static List<String> hotKeys(ListView list) {
        android.widget.Adapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter.getItem(i) != null; i++) {
            out.add(((CommonBean) adapter.getItem(i)).mName);
        }
        return out;
    }

    /** Taps the cell showing text in row n of the list. */
    static void tapText(ListView list, int n, String text) throws InterruptedException {
        int position = n + list.getHeaderViewsCount();
        list.setSelection(position);
        idle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View cell = findText(row, text);
        while (cell != null && !cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        assertNotNull(cell);
        cell.performClick();
    }

    static List<String> gridNames(RecyclerView grid) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        List<String> out = new ArrayList<>();
        for (Object item : adapter.getData()) {
            out.add(((CommonBean) item).mName);
        }
        return out;
    }

    static void gridTap(RecyclerView grid, int position) throws InterruptedException {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
    }

    static List<String> sorted(List<String> list) {
        List<String> out = new ArrayList<>(list);
        java.util.Collections.sort(out);
        return out;
    }

    static boolean shownText(View view, String text) {
        return findText(view, text) != null;
    }

    static List<String> names(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }
}
