/*
 * Shows an album's details as tabs whose set comes from a nav request for the album rid. loadPages
 * sends the request, and success, response and error all funnel into populateTabs. populateTabs
 * clears and rebuilds the shared titles and fragments lists and pageIndexes from the nav
 * categories, and falls back to fixed hot and latest tabs when none were built. setupNavigator
 * binds titles and pageIndexes to the indicator. The offscreen limit, the analytics event and
 * download-all all index into the same lists.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.common.error.ErrorInfo;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.parser.ListParser;
import com.melnodex.oldboy.net.RequestCallbacks;
import com.melnodex.oldboy.net.RequestFactory;
import com.melnodex.oldboy.net.RequestManager;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.ui.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;

/**
 * 合集详情列表
 */
public class AlbumDetailV2Frg extends BaseTabFragment {
  /**
   * Each holds the most recently built page of its kind; populateTabs overwrites it on every
   * rebuild.
   */
  private AlbumVideoV2Frg hotVideoFrg;
  private AlbumVideoV2Frg latestVideoFrg;
  private AlbumVideoV2Frg topicVideoFrg;
  private AlbumArtistFrg artistFrg;
  private AlbumRepertoryFrg repertoryFrg;
  /**
   * Titles for the two fallback tabs, in the same order as the hot and then the latest page added
   * by the fallback.
   */
  private String[] tabTitles = new String[]{"最热", "最新"};
  private List<Integer> pageIndexes = new ArrayList<>();


  @Override
  protected void loadPages() {
    setState(2);
    // Both onSuccess and onResponse call populateTabs, so it can run twice for one request; it
    // clears all three lists first so tabs are not duplicated. On error it is called with null so
    // the page lists are still rebuilt and refreshed.
    RequestManager.getInstance().request(RequestFactory.getAlbumNav(commonBean.rid),
            new RequestCallbacks.SuccessCallback<JSONObject>() {
              @Override
              public void onSuccess(JSONObject data) {
                populateTabs(data);
              }
            }, true, new RequestCallbacks.ResponseCallback<JSONObject>() {
              @Override
              public void onResponse(JSONObject jsonObject) {
                populateTabs(jsonObject);
              }

              @Override
              public void onStart() {
              }
            }, new RequestCallbacks.ErrorCallback() {
              @Override
              public void onError(ErrorInfo errorInfo) {
                populateTabs(null);
              }
            });
  }

  private void populateTabs(JSONObject data) {
    // A callback can arrive after the fragment is detached; nothing is rebuilt then.
    if (!isAdded()) return;
    getFragments().clear();
    getTitles().clear();
    pageIndexes.clear();
    ArrayList<CategoryBean> navs =
            ListParser.getInstance().parseArray(data, "nav", CategoryBean.class);
    if (navs != null && !navs.isEmpty()) {

      for (CategoryBean category : navs) {
        // Id 101 builds the hot list, 102 the latest list, 103 the repertory page, 104 the artist
        // page and 105 a newHdFrg list for that category; any other id adds nothing. Each page is
        // added together with its title so positions in both lists match.
        switch (category.getId()) {
          case 101: {
            hotVideoFrg = AlbumVideoV2Frg.newHotOrLatestFrg(commonBean, true);
            getFragments().add(hotVideoFrg);
            getTitles().add(category.getName());
            break;
          }
          case 102: {
            latestVideoFrg = AlbumVideoV2Frg.newHotOrLatestFrg(commonBean, false);
            getFragments().add(latestVideoFrg);
            getTitles().add(category.getName());
            break;
          }
          case 103: {
            repertoryFrg = new AlbumRepertoryFrg();
            repertoryFrg.setArguments(commonBean.toBundle());
            getFragments().add(repertoryFrg);
            getTitles().add(category.getName());
            // pageIndexes holds the positions of pages built for ids 103, 104 and 105, never 101
            // or 102. It is handed to TitleIndicatorAdapter with the titles.
            pageIndexes.add(getFragments().size() - 1);
            break;
          }
          case 104: {
            artistFrg = new AlbumArtistFrg();
            artistFrg.setArguments(commonBean.toBundle());
            getFragments().add(artistFrg);
            getTitles().add(category.getName());
            pageIndexes.add(getFragments().size() - 1);
            break;
          }
          case 105: {
            topicVideoFrg = AlbumVideoV2Frg.newHdFrg(commonBean, category);
            getFragments().add(topicVideoFrg);
            getTitles().add(category.getName());
            pageIndexes.add(getFragments().size() - 1);
            break;
          }
        }
      }
    }
    // 以防经过上面的处理后无页面
    if (getFragments() == null || getFragments().size() <= 0) {
      // Two pages and the two fixed titles are added together, so the lists stay the same length.
      hotVideoFrg = AlbumVideoV2Frg.newHotOrLatestFrg(commonBean, true);
      latestVideoFrg = AlbumVideoV2Frg.newHotOrLatestFrg(commonBean, false);
      getFragments().add(hotVideoFrg);
      getFragments().add(latestVideoFrg);
      getTitles().addAll(Arrays.asList(tabTitles));
    }
    refreshPages();
  }

  @Override
  protected void setupNavigator(CommonNavigator navigator) {
    if (navigator != null) {
      navigator.setAdjustMode(true);
      navigator.setAdapter(new TitleIndicatorAdapter(getViewPager(), getTitles(), pageIndexes));
    }
  }

  @Override
  protected int getOffscreenPageLimit() {
    // Example: 7 pages gives 4, 4 pages gives 3, and 1 or 2 pages give 1; with five pages or fewer
    // every other page lies within the limit, and larger tab sets are capped at 4.
    if (getFragments().size() > 5) {
      return 4;
    } else if (getFragments().size() > 2) {
      return getFragments().size() - 1;
    } else {
      return 1;
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Out-of-range positions are ignored; the selected title is sent under the album rid as a
    // string and under "all".
    if (getTitles() == null || position >= getTitles().size()) return;
    HashMap<String, String> params = new HashMap<>();
    params.put("" + commonBean.rid, getTitles().get(position));
    params.put("all", getTitles().get(position));
    Analytics.Ins_Analytics.onEvent("EVENT_ALBUM_PAGE_SELECT_EVENT", params);
  }

  @Override
  protected String getTitle() {
    // Falls back to a fixed label when no album bean is set.
    return commonBean == null ? "未知分类" : commonBean.name;
  }

  @Override
  protected void setupDownloadButton() {
    downloadButton.setVisibility(View.VISIBLE);
    downloadButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    downloadButton.setPadding(0, 0, DensityUtils.dip2px(getHostActivity(), 10f), 0);
    downloadButton.setImageDrawable(DrawableUtils.getDrawable(getHostActivity(), "icon_download_all"));
  }

  @Override
  protected void downloadCurrent() {
    int currentPage = getViewPager().getCurrentItem();
    // Only AlbumVideoV2Frg pages (hot, latest or the 105 list) support download-all; repertory and
    // artist pages get a toast instead.
    if (getFragments() != null && getFragments().size() > currentPage) {
      Fragment page = (Fragment) getFragments().get(currentPage);
      if (page instanceof AlbumVideoV2Frg) {
        ((AlbumVideoV2Frg) page).showDownloadAllDialog();
      } else {
        ToastUtils.showLong("请切换到视频列表下载");
      }
    }
  }

  @Override
  protected boolean shouldKeepAlive() {
    return true;
  }
}
