package com.melnodex.oldboy.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.search.SearchFrg;
import com.melnodex.oldboy.ui.view.search.SearchHotDanceFrg;
import com.melnodex.oldboy.ui.view.search.SearchResultFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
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

        // An empty key is refused with a hint; the results stay.
        root.findViewById(R.id.search_clear_btn).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.search_clear_btn).getVisibility());
        submitByButton(root, "   ");
        assertEquals("请输入作品或艺术家", ShadowToast.getTextOfLatestToast());
        assertEquals(names("荷塘月色 慢动作", "荷塘月色 完整版"), resultNames(search));

        // Back: from the results to the default panel (the Back key too), then out of search.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(200);
        assertTrue(visibleChild(search) instanceof SearchHotDanceFrg);
        root.findViewById(R.id.iv_left_btn).performClick();
        idle(200);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SearchFrg.class.getName()));
        // The guard left with the screen: Back on the main screen asks to exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(200);
        DuoDialog exit = DuoDialog.getInstance(main, R.id.common_dialog);
        assertTrue(exit.isShowing());
        assertEquals("您确定要退出吗？",
                ((TextView) exit.findViewById(R.id.duo_dialog_message)).getText().toString());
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
        main.findViewById(R.id.search_input_btn).performClick();
        idle(1500);
        SearchFrg search = (SearchFrg) main.getSupportFragmentManager()
                .findFragmentByTag(SearchFrg.class.getName());
        assertNotNull(search);
        return search;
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
        ListView list = resultList(search);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommonBean) {
                out.add(((CommonBean) item).mName);
            }
        }
        return out;
    }

    static List<String> names(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }
}
