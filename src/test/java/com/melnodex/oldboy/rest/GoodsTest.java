/*
 * A Robolectric test walks from the main screen through the mine tab's USB page and its help
 * dialog to the goods list. It then checks that tapping an item starts a view intent for a goods
 * link. Fragments are found by tag, and the main looper is advanced after each tap so transactions
 * and the goods request complete.
 */
package com.melnodex.oldboy.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Goods: 我的 → U盘 → help dialog → buy entry: the goods list from the router, a tap opens the promotion link. */
@RunWith(StandInRunner.class)
public class GoodsTest {

    @Test
    public void goodsListShowsAndTapOpensPromotionLink() throws Exception {
        Activity main = StartApp.startToMain();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(300);
        FragmentActivity activity = (FragmentActivity) main;
        // `FragmentPagerAdapter` tags its pages `android:switcher:<pager id>:<position>`, which is
        // how page 4's fragment is found.
        activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":4")
                .getView().findViewById(R.id.ry_usb).performClick();
        idle(300);
        activity.getSupportFragmentManager().findFragmentByTag("UsbCopyFragment").getView()
                .findViewById(R.id.usb_help_tv).performClick();
        idle(300);
        // The latest dialog is the help dialog opened by the tap above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.see_buy_upan).performClick();
        idle(300);
        Fragment goods = activity.getSupportFragmentManager().findFragmentByTag("GoodsFrg");
        // `waitForRows` only waits and lays the list out; the next line asserts that items
        // arrived.
        RecyclerView list = waitForRows(goods);
        assertTrue(list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = null;
        // Up to 40 rounds of 100 ms looper time and 50 ms of real sleep, about 6 s in all, for the
        // tap's intent to be started.
        for (int i = 0; i < 40 && opened == null; i++) {
            idle(100);
            Thread.sleep(50);
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().contains("/bama/goods/"));
    }

    private static RecyclerView waitForRows(Fragment goods) throws InterruptedException {
        RecyclerView list = goods.getView().findViewById(R.id.goods_list);
        // The same polling as the intent loop above, which ends as soon as the adapter holds any
        // item.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
            idle(100);
            Thread.sleep(50);
        }
        // `measure(0, 0)` uses UNSPECIFIED specs; the layout pass then binds holders for the rows
        // that fit in 480x1600.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
