/*
 * Hosts the dance section as three equal-width tabs: two DanceMusicListFrg pages built with
 * different flags and one DanceMusicFrg, titled in that order. loadTabs rebuilds them and, while
 * audio is playing, jumps to the tab index recorded in AppInfo.CURRENT_AUDIO_PLAY_PAGE.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class DanceMusicHomeFrg extends BaseTabFragment {
    private List<Integer> tabIds = new ArrayList<>();
    private String[] titles = new String[]{"最热", "最新", "全部"};

    @Override
    public void onPageSelected(int index) {

    }

    @Override
    protected int getOffscreenPageLimit() {
        // More than five pages keeps four alive offscreen, three to five keep size minus one, and
        // fewer keep one. With these three tabs it returns 2, so every page stays alive.
        if (getFragments().size() > 5) {
            return 4;
        } else if (getFragments().size() > 2) {
            return getFragments().size() - 1;
        }
        return 1;
    }

    @Override
    protected void configureNavigator(CommonNavigator commonNavigator) {
        if (commonNavigator != null) {
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new TitleIndicatorAdapter(getViewPager(), getTitles(), tabIds));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the notification artwork as pending when this section is destroyed.
        MediaNotificationManager.getInstance().artworkPending = true;
    }

    @Override
    protected String getTitle() {
        return "舞曲";
    }

    @Override
    protected void loadTabs() {
        if (!isAdded()) {
            return;
        }
        setStatus(2);

        getFragments().clear();
        getTitles().clear();
        tabIds.clear();

        DanceMusicListFrg frg = DanceMusicListFrg.newInstance(true, true);
        getFragments().add(frg);

        DanceMusicListFrg frg1 = DanceMusicListFrg.newInstance(true, false);
        getFragments().add(frg1);

        DanceMusicFrg frg2 = DanceMusicFrg.newInstance(true);
        getFragments().add(frg2);

        // Titles are added in the same order as the fragments, so index i labels page i.
        getTitles().addAll(Arrays.asList(titles));
        notifyDataChanged();

        // The recorded page must be a valid tab index. Index 2 is the DanceMusicFrg tab, which
        // checks the same value when restoring its row.
        if (PlayerManager.getAudioPlayer().isPlaying() && AppInfo.CURRENT_AUDIO_PLAY_PAGE > -1) {
            getViewPager().setCurrentItem(AppInfo.CURRENT_AUDIO_PLAY_PAGE);
        }
    }

    @Override
    protected boolean isAdjustMode() {
        return true;
    }

}
