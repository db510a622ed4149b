/*
 * Builds one tab page per category for a single repertory under a parent album, taking the album
 * bean, the repertory and the category list from the fragment arguments. newInstance packs these
 * into a Bundle and readArguments reads them back. loadPages turns each category with id 121 into
 * an AlbumVideoV2Frg fed with the repertory's full data, and each with id 122 into one fed with
 * its excerpts, then calls refreshPages. The titles and fragments lists shared with
 * BaseTabFragment stay index-aligned, and setupNavigator, onPageSelected and downloadCurrent all
 * rely on that.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.ui.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 二级列表，按分类展示曲库下的视频列表
 */
public class AlbumDetailSubFrg extends BaseTabFragment {
  private RepertoryBean repertory;
  private List<CategoryBean> categories;


  /**
   * The keys "repertory_data" and "nav" must match the ones readArguments reads; the album bean's
   * own bundle is the base the other two are added to.
   */
  public static AlbumDetailSubFrg newInstance(CommonBean bean,
          ArrayList<CategoryBean> navs, RepertoryBean repertory) {
    AlbumDetailSubFrg frg = new AlbumDetailSubFrg();
    Bundle arg = bean.toBundle();
    arg.putParcelable("repertory_data", repertory);
    arg.putParcelableArrayList("nav", navs);
    frg.setArguments(arg);

    return frg;
  }

  @Override
  protected void readArguments(View view) {
    super.readArguments(view);
    Bundle arg = getArguments();
    if (arg != null) {
      repertory = arg.getParcelable("repertory_data");
      categories = arg.getParcelableArrayList("nav");
    }
  }

  @Override
  protected void loadPages() {
    setState(2);

    // Returns while the fragment is detached; both lists are cleared before rebuilding so a
    // repeated call does not duplicate tabs.
    if (!isAdded()) return;
    getTitles().clear();
    getFragments().clear();
    for (CategoryBean category : categories) {
      // The title joins album name, repertory name and category name with spaces, and the path
      // joins the fixed 103, the album rid, the repertory id and the category id with colons, e.g.
      // rid 5, repertory 7, category 121 gives "103:5:7:121".
      String bundleTitle = this.commonBean.name + " " + repertory.getName() + " " + category.getName();
      StringBuilder bundlePath = new StringBuilder();
      bundlePath.append(103);
      bundlePath.append(':');
      bundlePath.append(commonBean.rid);
      bundlePath.append(':');
      bundlePath.append(repertory.getRepertoryid());
      bundlePath.append(':');
      bundlePath.append(category.getId());

      switch (category.getId()) {
        case 121: {
          getTitles().add(category.getName());
          AlbumVideoV2Frg videoFrg = AlbumVideoV2Frg.newRepertoryFrg(commonBean, repertory.getFull(), category, bundleTitle, bundlePath.toString());
          getFragments().add(videoFrg);
          break;
        }
        case 122: {
          getTitles().add(category.getName());
          AlbumVideoV2Frg videoFrg = AlbumVideoV2Frg.newRepertoryFrg(commonBean, repertory.getExcerpts(), category, bundleTitle, bundlePath.toString());
          getFragments().add(videoFrg);
          break;
        }
        // Any other category id gets neither a page nor a title, so both lists keep the same
        // length.
        default:
      }
    }

    refreshPages();
  }

  @Override
  protected void setupNavigator(CommonNavigator navigator) {
    if (navigator != null) {
      navigator.setScrollPivotX(0.8f);
      navigator.setAdapter(new TitleIndicatorAdapter(getViewPager(), getTitles()));
    }
  }

  @Override
  public void onPageSelected(int position) {

    // Ignores positions past the titles; the event records the selected tab title twice, keyed by
    // the album rid as a string and by "all".
    if (getTitles() == null || position >= getTitles().size()) return;
    HashMap<String, String> params = new HashMap<>();
    params.put("" + commonBean.rid, getTitles().get(position));
    params.put("all", getTitles().get(position));
    Analytics.Ins_Analytics.onEvent("EVENT_REPERTORY_SUB_PAGE_EVENT", params);
  }

  @Override
  protected String getTitle() {
    return repertory.getName();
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
    // Only a video-list page can download everything; any other page, or an index outside the
    // list, gets at most a toast asking to switch to a video list.
    if (getFragments() != null && getFragments().size() > currentPage) {
      Fragment page = (Fragment) getFragments().get(currentPage);
      if (page instanceof AlbumVideoV2Frg) {
        ((AlbumVideoV2Frg) page).showDownloadAllDialog();
      } else {
        ToastUtils.showLong("请切换到视频列表下载");
      }
    }
  }
}
