/*
 * Drives the app's main activity under Robolectric after StartApp.startToMain and checks what the
 * user sees after taps, swipes, back keys, pushed intents and direct lifecycle calls. Work on the
 * main looper only runs when a test advances its clock, so every helper that acts on the UI
 * follows up with idle before anything is asserted. The @Before method resets the static
 * singletons that would otherwise carry login state, downloads, tap timing and the service's
 * status from one test into the next. State is read back through small helpers: the top fragment
 * from NavigationUtils, the next activity Robolectric recorded, the current pager page, tab
 * colours, and the exit dialog's buttons.
 */
package com.melnodex.oldboy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;
import com.melnodex.oldboy.ui.view.community.PostAllFragment;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;
import com.melnodex.oldboy.ui.view.frg.DanceMusicHomeFrg;
import com.melnodex.oldboy.ui.view.frg.HomeFrg;
import com.melnodex.oldboy.ui.view.frg.SmallVideoFragment;
import com.melnodex.oldboy.ui.view.search.SearchFrg;
import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;
import com.melnodex.oldboy.ui.view.user.UserMessageActivity;
import com.melnodex.oldboy.utils.SharedPrefsUtil;
import com.melnodex.ui.utils.ClickUtils;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The main screen from the launcher: tabs, top bar, back key and exit dialog, push intents, test
 * mode view, receivers and the background service.
 */
@RunWith(StandInRunner.class)
public class MainScreenTest {

    /**
     * Each test is a new process: the static state that outlives a Robolectric test (the prefs
     * helper's context, the logged-in user, the tap filter's clock readings, the service's
     * connection state, the downloads held in memory) starts afresh.
     */
    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void newProcess() throws Exception {
        // The nested enum is looked up by its binary name with the $ separator; the raw Class lets
        // Enum.valueOf take a type that is only known at run time.
        Class status = Class.forName(DuoService.class.getName() + "$ConnectStatus");
        // Starting from NO_CONNECT means a true from DuoService.isConnected later in a test comes
        // from that test's own start of the main screen.
        ReflectionHelpers.setStaticField(DuoService.class, "connectStatus", Enum.valueOf(status, "NO_CONNECT"));
        // Robolectric builds a new Application for each test, so the prefs helper is pointed at
        // the current one rather than keeping the previous test's.
        ReflectionHelpers.setStaticField(SharedPrefsUtil.class, "context", RuntimeEnvironment.getApplication());
        // Every test begins logged out; tests that need a user call logIn partway through so they
        // can compare both states.
        UserManager.getInstance().logout();
        // Nulling the singleton makes the next getInstance build a manager with no tasks, which is
        // why the badge test can expect the badge to start GONE.
        ReflectionHelpers.setStaticField(DownloadManager3.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager2.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(ClickUtils.class, "LAST_CLICKS")).clear();
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then, including
     * delayed posts, so work scheduled by a click or a lifecycle call has finished before the
     * assertions.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Null means no child page is open above the tabs; the back test relies on that.
     */
    private static Fragment topPage() {
        return NavigationUtils.getTopFragment();
    }

    /**
     * Consumes the next intent in the shadow's started-activity queue, so two calls return
     * different results. Null covers both cases: nothing was started, or the intent had no
     * explicit component.
     */
    private static String nextStarted(Activity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Asks the adapter's getItem for the pager's current position; the tests only check the type
     * of what it returns.
     */
    private static Fragment currentTabPage(Activity main) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Reads the colour of the TextView with id textview inside the tab at that position. The tab
     * test expects theme_color for the selected tab and #3f3f3f for the others.
     */
    private static int tabTextColor(Activity main, int position) {
        ViewGroup panel = main.findViewById(R.id.main_tab_panel);
        return ((TextView) panel.getChildAt(position).findViewById(R.id.textview)).getCurrentTextColor();
    }

    /**
     * Saving this user through UserManager is enough for isLogin to report true, as the top-bar
     * test shows.
     */
    private static void logIn() {
        UserBean user = new UserBean();
        user.setSuid(10001);
        user.setName("舞友小王");
        user.setFrom("phonenumber");
        user.setUtoken("seedtoken10001");
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void tabsSwitchByTapAndSwipeFromTheDefaultTabWithTheDownloadBadge() throws Exception {
        Activity main = StartApp.startToMain();
        ViewPager pager = main.findViewById(R.id.main_pager);
        ViewGroup panel = main.findViewById(R.id.main_tab_panel);
        // The selected colour is read from resources, so a theme change does not break the
        // comparison.
        int selected = main.getResources().getColor(R.color.theme_color);
        int normal = Color.parseColor("#3f3f3f");
        // Five tabs are expected; positions 0, 1, 3 and 4 are the ones checked below.
        assertEquals(5, panel.getChildCount());
        // The default tab: 广场舞.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(currentTabPage(main) instanceof HomeFrg);
        assertEquals(selected, tabTextColor(main, 0));

        // A tap on tab 3 moves the pager to page 3 and swaps the colours: tab 3 takes the theme
        // colour and tab 0 falls back to the normal grey.
        panel.getChildAt(3).performClick();
        idle(500);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(currentTabPage(main) instanceof SmallVideoFragment);
        assertEquals(selected, tabTextColor(main, 3));
        assertEquals(normal, tabTextColor(main, 0));

        // A swipe ends in the pager selecting the page: the tab bar follows.
        pager.setCurrentItem(1);
        idle(500);
        assertTrue(currentTabPage(main) instanceof PostAllFragment);
        assertEquals(selected, tabTextColor(main, 1));
        assertEquals(normal, tabTextColor(main, 3));

        // A download that did not finish (the server has no file for it) shows the badge on the 我的
        // tab; opening that tab hides it.
        View badge = panel.getChildAt(4).findViewById(R.id.dock_tv);
        // GONE at start holds because the download manager was reset in newProcess.
        assertEquals(View.GONE, badge.getVisibility());
        CommonBean video = new CommonBean();
        video.mRid = 1001;
        video.mName = "小苹果 分解动作";
        // The URL points at the host in the system property oldboy.host; as the comment above
        // says, there is no file there, so the task does not finish.
        video.mDUrl = System.getProperty("oldboy.host") + "/up/media/v1001.mp4";
        DownloadManager3.getInstance().addTask(1, video);
        // One second of looper time lets the task settle into its unfinished state before the
        // badge is checked.
        idle(1000);
        assertEquals(View.VISIBLE, badge.getVisibility());
        panel.getChildAt(4).performClick();
        idle(500);
        // After the tab is opened the badge is INVISIBLE, not GONE, and the assertion tells the
        // two apart.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void topBarOpensSearchDanceAndPostingAfterLogin() throws Exception {
        Activity main = StartApp.startToMain();
        main.findViewById(R.id.search_input_btn).performClick();
        idle(500);
        assertTrue(topPage() instanceof SearchFrg);
        // The search page is added inside app_child_layout, so its input field is found under that
        // container.
        assertNotNull(main.findViewById(R.id.app_child_layout).findViewById(R.id.search_input_edit));

        TextView dance = main.findViewById(R.id.btn_dance);
        assertEquals(View.VISIBLE, dance.getVisibility());
        dance.performClick();
        idle(500);
        assertTrue(topPage() instanceof DanceMusicHomeFrg);

        TextView post = main.findViewById(R.id.btn_music_album);
        assertEquals("发视频", post.getText().toString());
        // This precondition makes the next tap the logged-out case.
        assertFalse(UserManager.getInstance().isLogin());
        post.performClick();
        idle(500);
        assertTrue("logged out: the login page", topPage() instanceof UserLoginFrg);
        // While logged out, posting opens the login fragment and starts no activity.
        assertNull(nextStarted(main));

        logIn();
        // Both storage permissions are granted before the second tap; with a user and these
        // permissions, the tap starts UploadActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post.performClick();
        idle(500);
        assertEquals(UploadActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void backClosesTheChildPageThenAsksToExit() throws Exception {
        Activity main = StartApp.startToMain();
        // The phone's home screen, which 隐藏 goes to.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // A home activity is registered so that the CATEGORY_HOME intent resolves to a component
        // that the 隐藏 button can start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.home";
        launcher.activityInfo.name = "com.example.home.Launcher";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(home, launcher);

        main.findViewById(R.id.search_input_btn).performClick();
        idle(500);
        assertTrue(topPage() instanceof SearchFrg);
        // The first back only closes the child page; no exit dialog appears.
        back(main);
        assertNull("back closed the search page", topPage());
        assertFalse(dialog(main).isShowing());

        // With no child page open, back shows the exit dialog; a further back dismisses it.
        back(main);
        assertTrue(dialog(main).isShowing());
        assertEquals("您确定要退出吗？", ((TextView) dialog(main).findViewById(R.id.duo_dialog_message)).getText().toString());
        back(main);
        assertFalse("back closes the open dialog", dialog(main).isShowing());

        back(main);
        button(main, "隐藏").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.home.Launcher", started.getComponent().getClassName());
        // 隐藏 sends the user to the launcher without finishing the main activity.
        assertFalse(main.isFinishing());

        // The service is connected simply by starting the main screen.
        assertTrue(DuoService.isConnected());
        back(main);
        button(main, "确定").performClick();
        idle(500);
        // 确定 disconnects the service, and afterwards no receiver is left for ACTION_MEDIA_BUTTON.
        assertFalse("确定 stops the app's service", DuoService.isConnected());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON)).isEmpty());
    }

    /**
     * Looks the dialog up by activity and R.id.common_dialog; the tests only read isShowing and
     * its views.
     */
    private static DuoDialog dialog(Activity main) {
        return DuoDialog.getInstance(main, R.id.common_dialog);
    }

    private static void back(Activity main) {
        // Calls onKeyDown on the activity directly instead of dispatching the key through the
        // window, then gives posted work 300 ms.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    /**
     * Matches the labels of the children of duo_dialog_buttons exactly. Every child is cast to
     * TextView, and a missing label fails the test with an AssertionError that names it.
     */
    private static View button(Activity main, String text) {
        ViewGroup buttons = main.findViewById(R.id.duo_dialog_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void pushIntentsReachTheirScreens() throws Exception {
        Activity main = StartApp.startToMain();
        // This push form carries separate type and data extras; the data is a JSON string.
        push(main, new Intent().putExtra("type", "open_collection").putExtra("data", "{\"rid\":101,\"name\":\"广场舞入门教学\",\"restype\":1}"));
        assertTrue(topPage() instanceof AlbumHomeFrg);

        // The second form packs type and data into one JSON message extra, and it reaches the same
        // handling.
        push(main, new Intent().putExtra("message", "{\"type\":\"open_post\",\"data\":{\"rid\":5001}}"));
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());

        // open_message needs a logged-in user; logged out nothing opens.
        push(main, new Intent().putExtra("type", "open_message").putExtra("data", "{}"));
        // open_message while logged out starts nothing; the same push after logIn opens
        // UserMessageActivity.
        assertNull(nextStarted(main));
        logIn();
        push(main, new Intent().putExtra("type", "open_message").putExtra("data", "{}"));
        assertEquals(UserMessageActivity.class.getName(), nextStarted(main));

        push(main, new Intent().putExtra("message", "{\"type\":\"open_main\",\"data\":{}}"));
        // open_main starts no activity.
        assertNull(nextStarted(main));

        String video = "{\"rid\":1001,\"name\":\"小苹果 分解动作\",\"restype\":3,\"durl\":\""
                + System.getProperty("oldboy.host") + "/up/media/v1001.mp4\",\"duration\":180000}";
        push(main, new Intent().putExtra("type", "play_video").putExtra("data", video));
        // The toast appears as soon as the push arrives, while the player starts only after a
        // further 2500 ms.
        assertEquals("马上为您播放视频———小苹果 分解动作", ShadowToast.getTextOfLatestToast());
        idle(2500);
        String player = nextStarted(main);
        // Either player is accepted because the test does not fix which one is chosen for this
        // video.
        assertTrue(player, VideoPlayActivity.class.getName().equals(player)
                || PortraitVideoPlayActivity.class.getName().equals(player));
    }

    @Test
    public void pushTappedWhileTheScreenIsOnlyPausedOpensOnResume() throws Exception {
        Activity main = StartApp.startToMain();
        // The notification shade over the screen pauses it; the push comes without onStart.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, then onNewIntent, then resume without onStart, the order a notification shade
        // produces; the push is still handled once the activity resumes.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnNewIntent(main, new Intent().putExtra("type", "open_collection")
                .putExtra("data", "{\"rid\":101,\"name\":\"广场舞入门教学\",\"restype\":1}"));
        instrumentation.callActivityOnResume(main);
        idle(500);
        assertTrue(topPage() instanceof AlbumHomeFrg);
    }

    /** A push arriving while the app runs: onNewIntent, then the activity comes to the front. */
    private static void push(Activity main, Intent intent) {
        // Calls the lifecycle methods directly on the same activity instance, onNewIntent first
        // and then onStart, and idles 500 ms so the resulting navigation has run.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnNewIntent(main, intent);
        instrumentation.callActivityOnStart(main);
        idle(500);
    }

    @Test
    public void testModeViewReceiversAndServiceRunAsTheCodeHasThem() throws Exception {
        Activity main = StartApp.startToMain();
        View testView = main.findViewById(R.id.test_view);
        assertEquals(View.GONE, testView.getVisibility());
        // Searching for the text *#06#opentest makes test_view visible, and *#06#closetest hides
        // it again.
        search(main, "*#06#opentest");
        assertEquals(View.VISIBLE, testView.getVisibility());
        search(main, "*#06#closetest");
        assertEquals(View.GONE, testView.getVisibility());

        // Leaving the screen and coming back twice registers nothing again.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Two pause and resume cycles; the counts of exactly 1 below show that resuming registers
        // no second receiver for either action.
        for (int i = 0; i < 2; i++) {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnResume(main);
        }
        idle(500);
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON)).size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).size());

        // The first service the application started is DuoService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DuoService.class.getName(), service.getComponent().getClassName());
        assertTrue(DuoService.isConnected());
    }

    /**
     * Opens search, types the text, taps the right button, then closes the page with
     * NavigationUtils.handleBack so the next call starts again from the main screen.
     */
    private static void search(Activity main, String text) {
        main.findViewById(R.id.search_input_btn).performClick();
        idle(500);
        View page = topPage().getView();
        ((EditText) page.findViewById(R.id.search_input_edit)).setText(text);
        page.findViewById(R.id.iv_right_btn).performClick();
        idle(500);
        NavigationUtils.handleBack();
        idle(300);
    }

    @Test
    public void videoRowsShowDurationCountsAndPraiseAsTheListRules() throws Exception {
        Activity main = StartApp.startToMain();
        CommonBean album = new CommonBean();
        album.mRid = 101;
        java.util.List<CommonBean> videos = new java.util.ArrayList<>();
        // 180000 ms is 3 minutes, shown as 03:00; a play count of 5200 is shown as it is.
        videos.add(video(1001, 180000, 5200, 0));
        // 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05. Plays of 123456 become 12.3万 and 30000
        // praises become 3万, with no decimal when the count is an exact multiple.
        videos.add(video(1002, 3725000, 123456, 30000));
        videos.add(video(1003, 0, 0, 0)); // a row whose server fields were missing
        // The parent bean's mRid (101 here) is also what later decides whether rows show the
        // praise button.
        VideoListAdapter adapter = new VideoListAdapter(main, album, true);
        adapter.setData(videos);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(main);

        assertEquals("03:00|5200|0", row(adapter, 0, parent));
        assertEquals("1:02:05|12.3万|3万", row(adapter, 1, parent));
        assertEquals("00:00|0|0", row(adapter, 2, parent));

        // Logged out, the praise button opens the login page; logged in it praises, and the row
        // shows the user's own praise even while the server count is still 0.
        adapter.getView(2, null, parent).findViewById(R.id.praise_ll).performClick();
        // Logged out, the praise tap opens the login page and the count stays at 0.
        idle(300);
        assertTrue(topPage() instanceof UserLoginFrg);
        assertEquals("00:00|0|0", row(adapter, 2, parent));
        logIn();
        adapter.getView(2, null, parent).findViewById(R.id.praise_ll).performClick();
        // The new count of 1 shows without any idle, straight after the tap.
        assertEquals("00:00|0|1", row(adapter, 2, parent));

        // Rows of the search list (parent -10) have no praise button.
        CommonBean search = new CommonBean();
        // A parent with mRid -10 marks rows of the search list, which hide praise_ll.
        search.mRid = -10;
        VideoListAdapter searchRows = new VideoListAdapter(main, search, true);
        searchRows.setData(videos);
        assertEquals(View.GONE, searchRows.getView(0, null, parent).findViewById(R.id.praise_ll).getVisibility());
    }

    /**
     * Duration is in milliseconds, as the expected row texts show.
     */
    private static CommonBean video(int rid, int duration, int plays, int praises) {
        CommonBean bean = new CommonBean();
        bean.mRid = rid;
        bean.mName = "视频" + rid;
        bean.mDuration = duration;
        bean.mPlayCount = plays;
        bean.mPraiseCount = praises;
        return bean;
    }

    private static String row(VideoListAdapter adapter, int position, ViewGroup parent) {
        // Passing a null convertView inflates a new row on every call, so the texts read reflect
        // the adapter's current data.
        View row = adapter.getView(position, null, parent);
        return ((TextView) row.findViewById(R.id.item_tracks)).getText() + "|"
                + ((TextView) row.findViewById(R.id.item_subtitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.praise_tv)).getText();
    }
}
