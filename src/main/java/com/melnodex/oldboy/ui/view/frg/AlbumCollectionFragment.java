/*
 * Builds a three-page tab container, each page an AllAlbumFrg for a fixed category id (1, 3 and 2)
 * with titles taken from the titles array. ConfigMgr.isOperaFirst decides whether the page for id
 * 3 or the page for id 1 comes first, and it also picks the toolbar title string. loadTabs
 * rebuilds the fragment and title lists and then calls notifyDataChanged, so the base class shows
 * pages and titles in matching order.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class AlbumCollectionFragment extends BaseTabFragment {

    /**
     * The default order lines up with the opera-first page order, with the id 3 page first;
     * loadTabs swaps in another array for the other order.
     */
    private String[] titles = new String[]{"戏曲", "广场舞", "太极"};
    private List<Integer> tabTypes = new ArrayList<Integer>();

    @Override
    protected int getOffscreenPageLimit() {
        // For example, 3 pages return 2, so every other page stays loaded; 6 or more pages are
        // capped at 4, and 1 or 2 pages give 1.
        if (getFragments().size() > 5) {
            return 4;
        } else if (getFragments().size() > 2) {
            return getFragments().size()-1;
        } else {
            return 1;
        }
    }

    @Override
    protected void configureNavigator(CommonNavigator commonNavigator) {
        if (commonNavigator!=null) {
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new TitleIndicatorAdapter(getViewPager(), getTitles(), this.tabTypes));
        }
    }

    @Override
    protected String getTitle() {
        if (ConfigMgr.isOperaFirst()) {
            return getResources().getString(R.string.album_colletion_title);
        } else {
            return getResources().getString(R.string.album_colletion_title2);
        }
    }

    @Override
    protected void loadTabs() {
        if (!isAdded()) {
            return;
        }
        setStatus(2);
        // The lists are cleared first so that calling loadTabs again does not duplicate pages or
        // titles.
        getFragments().clear();
        getTitles().clear();
        tabTypes.clear();

        CommonBean hotBean = new CommonBean();
        hotBean.mRid = 1;
        AllAlbumFrg frg1 = AllAlbumFrg.newInstance(hotBean,false);


        CommonBean opera = new CommonBean();
        opera.mRid = 3;
        AllAlbumFrg frg2 = AllAlbumFrg.newInstance(opera,false);

        // When not opera-first, the id 1 page comes before the id 3 page and the titles are
        // swapped to match; otherwise the default titles already fit the id 3, id 1 order.
        if (!ConfigMgr.isOperaFirst()) {
            titles = new String[]{"广场舞", "戏曲","太极"};
            getFragments().add(frg1);
            getFragments().add(frg2);
        } else {
            getFragments().add(frg2);
            getFragments().add(frg1);
        }

        CommonBean taiji = new CommonBean();
        taiji.mRid = 2;
        AllAlbumFrg frg3 = AllAlbumFrg.newInstance(taiji,false);

        // The id 2 page is always last, matching the third title in both arrays, so pages and
        // titles both count three.
        getFragments().add(frg3);
        getTitles().addAll(Arrays.asList(titles));
        notifyDataChanged();
    }

    protected boolean isTitleVisible() {
        return false;
    }

}
