/*
 * Shows one album's video list as a pull-to-refresh list with paging, an optional promotional
 * header, and per-item and bulk downloads. createView wires the list and adapter; the LoadableFrg
 * hooks buildRequest, parseResponse, resetData and onLoadError handle loading, with currentPage
 * counting the pages already parsed. refreshAdState runs on creation and on every resume: it picks
 * an AdType from the album's pid and rid, config flags, hotSort and which packages are installed,
 * then adds, rebinds or removes a single header view through bindAd. Parsed items are stamped with
 * fields from the parent album and the whole list is pushed to an open play screen. hotSort sets
 * the request sort order, affects the ad choice and labels the bulk download dialog.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.file.FileUtils;
import com.melnodex.base.io.PathUtils;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.common.error.ErrorInfo;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.core.AppConfig;
import com.melnodex.oldboy.core.AppDownloader;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.DataParser;
import com.melnodex.oldboy.data.status.AppInstallStatus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.CategoryEvent;
import com.melnodex.oldboy.net.BaseRequest;
import com.melnodex.oldboy.net.RequestFactory;
import com.melnodex.oldboy.ui.adapter.CommonBeanAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.utils.ImageLoader;
import com.melnodex.oldboy.ui.utils.ViewPositions;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.melnodex.ui.widget.duodialog.DialogButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Deprecated
public class AlbumVideoFrg extends LoadableFrg implements View.OnClickListener {
  /**
   * Accumulates every loaded page; its list key is stamped on each item and matched against
   * CategoryEvent messages.
   */
  private CommonBeanList videoList = new CommonBeanList();
  private CommonBeanAdapter adapter = null;
  private PullAndLoadListView listView = null;
  /**
   * The header currently in the list, or null when none is shown; refreshAdState uses it so the
   * header is added at most once.
   */
  private View adHeader;
  /**
   * Set through setHotSort and false until then.
   */
  private boolean hotSort;

  /**
   * Which promotion the header shows; NO_AD makes refreshAdState remove the header.
   */
  enum AdType {
    NO_AD,
    KID_AD,
    CARTOON_AD,
    OLDBOY_AD,
    OPERA_AD,
    TAIJI_AD
  }

  @Override
  protected View createView(ViewGroup container) {
    View view = getInflater().inflate(R.layout.fragment_common_listview, container, false);

    listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
    listView.setRefreshable(true);
    // Loading more stays off until parseResponse learns the server has more pages.
    listView.setCanLoadMore(false);
    adapter = new CommonBeanAdapter(getActivity(), commonBean);
    if (AppConfig.getInstance().noListDivider())
      listView.setDividerHeight(0);
    listView.setAdapter(adapter);
    listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMore();
      }
    });
    listView.setOnRefreshListener(new PullAndLoadListView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });
    adapter.setClickListener(this);
    // Called after the adapter is attached, so listView exists before any header is added.
    refreshAdState();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rechecking on resume lets a package installed in the meantime change or remove the header.
    refreshAdState();
  }

  //需要根据类别、onresume更新广告位，
  //使用方式：commonbean内容(类别，位置等)
  //呈现：使用headerview
  //头文件：view_ad_header

  public void refreshAdState() {
    // With album ads off or no bean set, nothing changes, so an existing header stays as it is.
    if (!AppConfig.getInstance().isAlbumAdEnabled()) return;
    if (commonBean == null) return;

    AdType adType = AdType.NO_AD;

    // pid 1 with rid 80000069 and kid ads on: if the first checked package is missing, KID_AD is
    // chosen, switched to CARTOON_AD when not sorting by hot and the cartoon package is also
    // missing; if the first package is installed, CARTOON_AD shows only when its package is
    // missing. Other pid 1 albums, pid 2 and pid 3 each show one app promotion when app ads are on
    // and that app is absent; any other pid shows none.
    switch (commonBean.pid) {
      case 1:
        if (commonBean.rid == 80000069 && AppConfig.getInstance().isKidAdEnabled()) {
          boolean isXiao = AppUtils.isAppInstalled("com.melnodex.child.story");
          if (!isXiao) {
            adType = AdType.KID_AD;
            if (!hotSort) {
              if (!AppUtils.isAppInstalled("com.melnodex.duoduocartoon")) {
                adType = AdType.CARTOON_AD;
              }
            }
          } else {
            if (!AppUtils.isAppInstalled("com.melnodex.duoduocartoon")) {
              adType = AdType.CARTOON_AD;
            }
          }
        } else if (AppConfig.getInstance().isAppAdEnabled()) {
          // The break leaves adType as NO_AD, so an installed app gets its header removed.
          if (AppInstallStatus.isOldboyInstalled() || AppUtils.isAppInstalled("com.melnodex.oldboy"))
            break;
          adType = AdType.OLDBOY_AD;
        }
        break;
      case 2:
        if (AppConfig.getInstance().isAppAdEnabled()) {
          if (AppInstallStatus.isTaijiInstalled() || AppUtils.isAppInstalled("com.melnodex.taiji"))
            break;
          adType = AdType.TAIJI_AD;
        }
        break;
      case 3:
        if (AppConfig.getInstance().isAppAdEnabled()) {
          if (AppInstallStatus.isOperaInstalled() || AppUtils.isAppInstalled("com.melnodex.opera"))
            break;
          adType = AdType.OPERA_AD;
        }
        break;
      default:
        break;
    }

    // Clearing the field after removal lets a later call inflate and add a fresh header.
    if (adType == AdType.NO_AD) {
      if (adHeader != null) {
        listView.removeHeaderView(adHeader);
        adHeader = null;
      }
      return;
    }

    if (adHeader == null) {
      LayoutInflater inflater = getHostActivity().getLayoutInflater();
      // Inflated without a parent and added as a list header once; later calls reuse it and only
      // rebind.
      adHeader = inflater.inflate(R.layout.view_ad_header, null);
      listView.addHeaderView(adHeader);
    }

    bindAd(adType);
  }

  private void bindAd(final AdType adType) {
    // Each call sets the text, logo and click listener afresh, replacing the old listener, so the
    // header always follows the latest adType.
    ImageView logoView = (ImageView) adHeader.findViewById(R.id.iv_app_logo);
    TextView nameView = (TextView) adHeader.findViewById(R.id.tv_app_name);
    TextView descView = (TextView) adHeader.findViewById(R.id.tv_app_desc);
    TextView downView = (TextView) adHeader.findViewById(R.id.tv_down);

    String name = "";
    String desc = "";
    String logoUrl = "";

    switch (adType) {
      case KID_AD:
        name = "儿歌多多";
        desc = "百万儿歌故事动画、宝宝启蒙英语绘本、好玩早教益智小游戏";
        logoUrl = AppConfig.getInstance().getKidLogoUrl();
        break;
      case CARTOON_AD:
        name = "多多动画屋";
        desc = "正版小猪佩奇、海绵宝宝、哆啦A梦、倒霉熊……超多动画小明星等你喔~";
        logoUrl = AppConfig.getInstance().getCartoonLogoUrl();
        break;
      case OLDBOY_AD:
        name = "广场舞多多";
        desc = "热门广场舞、健康养生视频、戏曲红歌大荟萃的人气社区";
        logoUrl = AppConfig.getInstance().getOldboyLogoUrl();
        break;
      case OPERA_AD:
        name = "戏曲多多";
        desc = "热门戏曲红歌、广场舞、健康养生视频大全，给咱爸妈下载一个！";
        logoUrl = AppConfig.getInstance().getOperaLogoUrl();
        break;
      case TAIJI_AD:
        name = "多太极";
        desc = "最全的太极教学视频，广场舞、戏曲红歌大荟萃";
        logoUrl = AppConfig.getInstance().getTaijiLogoUrl();
        break;
    }

    // Copied into a final local so the click listener can pass it on.
    final String appName = name;
    nameView.setText(name);
    descView.setText(desc);
    ImageLoader.displayImage(logoUrl, logoView);


    downView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String packageName = "";
        String firstUrl = "";
        String secondaryUrl = "";
        String eventId = "";

        // Each type maps to a primary URL, a backup URL, a package and an event id; any other type
        // returns without downloading.
        switch (adType) {
          case KID_AD:
            firstUrl = AppConfig.getInstance().getKidDownUrl();
            secondaryUrl = AppConfig.getInstance().getKidBackupUrl();
            packageName = "com.melnodex.child.story";
            eventId = "EVENT_ERGE_ALBUM_SONG_DOWN";
            break;
          case CARTOON_AD:
            firstUrl = AppConfig.getInstance().getCartoonDownUrl();
            secondaryUrl = AppConfig.getInstance().getCartoonBackupUrl();
            packageName = "com.melnodex.duoduocartoon";
            eventId = "EVENT_ERGE_ALBUM_CARTOON_DOWN";
            break;
          case OLDBOY_AD:
            firstUrl = AppConfig.getInstance().getOldboyDownUrl();
            secondaryUrl = AppConfig.getInstance().getOldboyBackupUrl();
            packageName = "com.melnodex.oldboy";
            eventId = "EVENT_ALBUM_HEAD_OLDBOY_DOWN";
            break;
          case OPERA_AD:
            firstUrl = AppConfig.getInstance().getOperaDownUrl();
            secondaryUrl = AppConfig.getInstance().getOperaBackupUrl();
            packageName = "com.melnodex.opera";
            eventId = "EVENT_ALBUM_HEAD_OPERA_DOWN";
            break;
          case TAIJI_AD:
            firstUrl = AppConfig.getInstance().getTaijiDownUrl();
            secondaryUrl = AppConfig.getInstance().getTaijiBackupUrl();
            packageName = "com.melnodex.taiji";
            eventId = "EVENT_ALBUM_HEAD_TAIJI_DOWN";
            break;
          default:
            return;
        }

        if (TextUtils.isEmpty(eventId)) return;
        // The primary URL is tried first. On success a marker is written: a directory made from
        // StringUtils.random(16) and the package name, holding a file named after this app's package
        // that contains 0.
        boolean downloadRet = AppDownloader.download(packageName, firstUrl, eventId);
        if (downloadRet) {
          String destFile = PathUtils.join(StringUtils.random(16), packageName);
          FileUtils.makeDirs(destFile);
          FileUtils.touch(destFile);

          String statFile = PathUtils.join(destFile, App.pkgName);
          FileUtils.writeLong(statFile, 0L);
        }

        // When the primary download reports failure, the backup URL is opened instead with the
        // same package, app name and event id.
        if (!downloadRet) {
          AppDownloader.openDownload(getHostActivity(), secondaryUrl, packageName, appName, eventId);
        }
      }
    });
  }

  @Override
  protected void onLoadError(ErrorInfo error, boolean isFirstPage) {
    if (listView != null) {
      ToastUtils.show("加载失败");
      // A first-page failure ends the pull-to-refresh; a later one marks the load-more as failed.
      if (isFirstPage) {
        listView.onRefreshComplete(false);
      } else {
        listView.onLoadMoreFailed();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Only download buttons are handled: the row position comes from the view, the item is queued
    // against this album, and the button is relabelled and disabled so it cannot be tapped again.
    if (R.id.download_btn == v.getId()) {
      int pos = ViewPositions.getPosition(v);
      CommonBean bean = adapter.getItem(pos);
      if (bean != null) {
        DownloadManager3.getInstance().updateTask(commonBean, bean);
        ((Button) v).setText("已添加");
        v.setEnabled(false);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Override
  public void onMessageEvent(BaseEvent event) {
    // A CategoryEvent whose listKey equals this list's key loads the next page here.
    if (event instanceof CategoryEvent) {
      String topic = ((CategoryEvent) event).listKey;
      if (videoList.getListKey().equals(topic)) {
        this.loadMore();
      }
    }
  }

  @Override
  protected BaseRequest buildRequest(boolean isFirstPage) {
    if (isFirstPage) {
      // The first page always asks for page 0; later requests use currentPage.
      return RequestFactory.getAlbumVideos(commonBean.rid, 0, pageSize, hotSort);
    } else {
      return RequestFactory.getAlbumVideos(commonBean.rid, currentPage, pageSize, hotSort);
    }
  }

  @Override
  protected void resetData() {
    // Clears both the backing list and the adapter and restarts page counting at 0.
    videoList.clear();
    adapter.clearData();
    currentPage = 0;
  }

  @Override
  protected int parseResponse(JSONObject response, boolean isFirstPage) {
    CommonBeanList list = DataParser.getInstance().parseList(response, commonBean.name);
    // An empty first page keeps the current items, reports the refresh as failed and returns
    // early; old items are dropped only once new data has arrived.
    if (isFirstPage) {
      if (CollectionUtils.isEmpty(list)) {
        ToastUtils.show("未获得更新数据");
        listView.onRefreshComplete(false);
        return 2;
      }
      listView.onRefreshComplete(true);
      resetData();
    }


    if (list != null && list.size() > 0) {
      for (CommonBean b : list) {
        // Each item's pid takes the album's rid and its rootId takes the album's pid, along with
        // the album name, extra type, the response's list extra and this list's key.
        b.pid = commonBean.rid;
        b.parentName = commonBean.name;
        b.rootId = commonBean.pid;
        b.parentExtraType = commonBean.extraType;
        b.listExtra = list.getListExtra();
        b.listKey = videoList.getListKey();
        videoList.add(b);
      }
    }

    videoList.setHasMore(list.hasMore());
    listView.setCanLoadMore(videoList.hasMore());
    // Example: after the first page, resetData sets currentPage to 0 and this makes it 1, so the
    // next request asks for page 1.
    currentPage++;
    adapter.setData(videoList);

    // 同步正在播放界面的播放列表
    if (VideoPlayActivity.Instance != null) {
      // The static play-screen instance, when present, receives the whole accumulated list, not
      // just the new page.
      VideoPlayActivity.Instance.setPlaylist(videoList);
    }
    return adapter.isEmpty() ? 4 : 2;
  }

  public void setHotSort(boolean hotSort) {
    this.hotSort = hotSort;
  }

  public void downloadAll() {
    List<CommonBean> list = adapter.getData();
    if (list == null) return;
    int unDownloadCount = 0;
    // Counts items without a task, looked up by rid; e.g. 10 loaded with 3 already queued puts 7
    // in the dialog text.
    for (CommonBean bean : list) {
      boolean inList = DownloadManager3.getInstance().hasTask(bean.rid);
      if (!inList) {
        unDownloadCount++;
      }
    }

    if (unDownloadCount == 0) {
      ToastUtils.show("已全部添加");
      return;
    }

    final String sortLabel = hotSort ? "最热" : "最新";
    DuoDialog.create(getHostActivity(), R.id.common_dialog).show("提示", String.format("确定要下载" + sortLabel + "所有资源\n（下载%d个资源）", unDownloadCount),
            new DialogButton[]{new DialogButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The whole videoList is passed, not only the uncounted items, and the adapter
                // then refreshes its download state.
                DownloadManager3.getInstance().updateTaskList(commonBean, videoList);
                ToastUtils.show("添加" + (commonBean == null ? "" : commonBean.name) + sortLabel + "全部资源到下载列表");
                adapter.refreshDownloadState();
              }
            }), new DialogButton("取消", null)});
  }

  @Override
  protected boolean shouldPrefetch() {
    return true;
  }
}
