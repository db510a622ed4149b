/*
 * Shows a paged, pull-to-refresh list of videos for one of four sources: a hot or latest album, an
 * artist, a preset repertory list, or an HD category. Each static factory stores its source type
 * and inputs in the argument Bundle, and readArguments copies them back into fields.
 * createContentView wires the list's refresh and load-more callbacks to the inherited loader.
 * loadRequest builds the request for each page, and parseResponse stamps parent data on each
 * returned bean, appends it to resultList, advances page and pushes the list to the adapter and to
 * a running VideoPlayActivity. Download buttons queue one item or every item not yet queued.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.config.AppConfig;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.parser.DataParser;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.CategoryEvent;
import com.melnodex.oldboy.net.http.ErrorInfo;
import com.melnodex.oldboy.request.BaseRequest;
import com.melnodex.oldboy.request.RequestFactory;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.utils.ImageLoader;
import com.melnodex.oldboy.ui.utils.ListItemUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.ui.utils.DrawableUtils;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.melnodex.ui.widget.duodialog.DialogButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AlbumVideoV2Frg extends LoadableFrg implements View.OnClickListener {
    /**
     * Stored under "album_video_type", then dispatched on in onActivityCreated, loadRequest,
     * isNonArtistType and getTitle.
     */
    private static final int TYPE_HOT_OR_NEW = 1, TYPE_ARTIST = 2, TYPE_REPERTORY = 3, TYPE_CATEGORY = 4;
    /**
     * Holds every bean loaded so far across pages; its list key is stamped on each bean and
     * matched against CategoryEvent.listKey.
     */
    private CommonBeanList resultList = new CommonBeanList();

    private VideoListAdapter adapter = null;

    private PullAndLoadListView listView = null;

    /**
     * Flipped by tapping the artist header: true lets the description show up to 1000 lines, false
     * caps it at 5.
     */
    private boolean headerExpanded = false;

    /**
     * Stays -1 when no arguments were set, which matches no type, so loadRequest falls through to
     * the album request.
     */
    private int albumVideoType = -1;

    private String albumTitle = "";
    private ArtistBean artist;
    private boolean isHot;
    private CategoryBean category;
    private ArrayList<CommonBean> repertoryList;
    private String searchKey, searchSource;

    /**
     * Starts from the bundle made by bean.toBundle; the artist's name becomes the title, and the
     * search key and source are kept for the footer that opens a search.
     */
    public static AlbumVideoV2Frg newArtistFrg(CommonBean bean, ArtistBean artist, String searchKey,
            String searchSource) {
        AlbumVideoV2Frg frg = new AlbumVideoV2Frg();
        Bundle bundle = bean.toBundle();
        bundle.putInt("album_video_type", TYPE_ARTIST);
        bundle.putString("album_title", artist.getName());
        bundle.putParcelable("artist_bean", artist);
        bundle.putString("search_key", searchKey);
        bundle.putString("search_source", searchSource);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * The hot flag picks both the request's sort and which of the two fixed titles is used.
     */
    public static AlbumVideoV2Frg newHotOrLatestFrg(CommonBean bean, boolean hot) {
        AlbumVideoV2Frg frg = new AlbumVideoV2Frg();
        Bundle bundle = bean.toBundle();
        bundle.putInt("album_video_type", TYPE_HOT_OR_NEW);
        bundle.putBoolean("is_hot", hot);
        bundle.putString("album_title", hot ? "最热" : "最新");
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Uses the category type; the category goes under "nav_bean" and the title is fixed.
     */
    public static AlbumVideoV2Frg newHdFrg(CommonBean bean, CategoryBean category) {
        AlbumVideoV2Frg frg = new AlbumVideoV2Frg();
        Bundle bundle = bean.toBundle();
        bundle.putInt("album_video_type", TYPE_CATEGORY);
        bundle.putParcelable("nav_bean", category);
        bundle.putString("album_title", "高清");
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * The items arrive ready-made in the bundle, so this type never issues a network request; the
     * category name becomes the title.
     */
    public static AlbumVideoV2Frg newRepertoryFrg(CommonBean bean, ArrayList<CommonBean> list,
            CategoryBean category, String searchKey, String searchSource) {
        AlbumVideoV2Frg frg = new AlbumVideoV2Frg();
        Bundle bundle = bean.toBundle();
        bundle.putParcelable("nav_bean", category);
        bundle.putParcelableArrayList("repertory_list", list);
        bundle.putInt("album_video_type", TYPE_REPERTORY);
        bundle.putString("album_title", category.getName());
        bundle.putString("search_key", searchKey);
        bundle.putString("search_source", searchSource);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Every key is read whatever the type; absent keys give null, false or 0, and 0 matches no
     * type constant.
     */
    @Override
    protected void readArguments(View view) {
        super.readArguments(view);
        Bundle bundle = getArguments();
        if (null != bundle) {
            albumVideoType = bundle.getInt("album_video_type");
            albumTitle = bundle.getString("album_title");
            artist = bundle.getParcelable("artist_bean");
            isHot = bundle.getBoolean("is_hot");
            category = bundle.getParcelable("nav_bean");
            repertoryList = bundle.getParcelableArrayList("repertory_list");
            searchKey = bundle.getString("search_key");
            searchSource = bundle.getString("search_source");
        }
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_common_listview, container, false);
        listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
        // Starts with no further pages; parseResponse sets hasMore from each response.
        listView.setRefreshable(true);
        listView.setHasMore(false);
        adapter = new VideoListAdapter(getActivity(), listInfo);
        if (AppConfig.getInstance().isListDividerHidden()) {
            listView.setDividerHeight(0);
        }
        adapter.setOnButtonClickListener(this);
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
        return view;
    }

    /**
     * Headers and footers are added here, after readArguments has filled artist and repertoryList.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (albumVideoType == TYPE_ARTIST) {
            addArtistHeader();
            addLoadMoreFooter();
        }
        if (albumVideoType == TYPE_REPERTORY) {
            // Uses the same state value 2 that parseResponse returns after a good load, and turns
            // refresh off because this type has no request to repeat.
            setState(2);
            listView.setRefreshable(false);
            listView.setHasMore(false);
            if (repertoryList != null && repertoryList.size() > 0) {
                // Beans get the same parent stamping as in parseResponse, except groupId.
                for (CommonBean bean : repertoryList) {
                    bean.parentId = listInfo.id;
                    bean.parentPath = listInfo.path;
                    bean.grandParentId = listInfo.parentId;
                    bean.parentSource = listInfo.source;
                    bean.listKey = resultList.getListKey();
                    resultList.add(bean);
                }
                adapter.setList(resultList);
            }
            addLoadMoreFooter();
        }
    }

    /**
     * Added only for the artist and repertory types; the button opens search results for the saved
     * key and source and logs an analytics event with that key.
     */
    private void addLoadMoreFooter() {
        View moreView = getInflater().inflate(R.layout.view_video_load_more, null);
        moreView.findViewById(R.id.btn_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.showFragment(SearchResultFrg.newInstance(searchKey, searchSource), "SearchResultFrg");
                Analytics.Ins_Analytics.onEvent("EVENT_VIDEO_MORE_SEARCH_EVENT", searchKey);
            }
        });
        listView.addFooterView(moreView);
    }

    private void addArtistHeader() {
        View view = getInflater().inflate(R.layout.view_artist_header, null);
        ImageView img = (ImageView) view.findViewById(R.id.artist_img);
        final TextView descView = (TextView) view.findViewById(R.id.artist_desp);
        descView.setText(artist.getDesp());
        ImageLoader.displayImage(artist.getIcon(), img);
        listView.addHeaderView(view);
        // The header click toggles between the two line limits without reloading.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerExpanded = !headerExpanded;
                descView.setMaxLines(headerExpanded ? 1000 : 5);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof CategoryEvent) {
            String categoryName = ((CategoryEvent) event).listKey;
            if (resultList.getListKey().equals(categoryName)) {
                loadMore();
            }
        }
    }

    @Override
    protected boolean isNonArtistType() {
        return albumVideoType != TYPE_ARTIST;
    }

    @Override
    protected BaseRequest loadRequest(boolean isRefresh) {
        // A refresh rewinds to page 0 so the first page is requested again.
        if (isRefresh) {
            page = 0;
        }
        switch (albumVideoType) {
            case TYPE_ARTIST:
                return RequestFactory.getArtistVideos(artist.getArtistid(), page, pageSize);
            case TYPE_REPERTORY:
                // A null request for the repertory type, whose items come only from the arguments.
                return null;
            case TYPE_CATEGORY:
                return RequestFactory.getCategoryVideos(listInfo.id, category.getId(), page, pageSize);
            case TYPE_HOT_OR_NEW:
            default:
                return RequestFactory.getAlbumVideos(listInfo.id, page, pageSize, isHot);
        }
    }

    @Override
    protected void resetData() {
        resultList.clear();
        adapter.clear();
        page = 0;
    }

    @Override
    protected int parseResponse(JSONObject jsonObject, boolean isRefresh) {
        CommonBeanList list = DataParser.getInstance().parseList(jsonObject, listInfo.path);
        // On refresh, old items are dropped before the new page is appended; an empty refresh
        // leaves the list empty, shows a toast and returns 2 without appending.
        if (isRefresh) {
            resetData();
            if (CollectionUtils.isEmpty(list)) {
                ToastUtils.show("未获得更新数据");
                listView.onRefreshComplete(false);
                return 2;
            } else {
                listView.onRefreshComplete(true);
            }

        }

        if (list != null && list.size() > 0) {
            for (CommonBean bean : list) {
                bean.parentId = listInfo.id;
                bean.parentPath = listInfo.path;
                bean.grandParentId = listInfo.parentId;
                bean.parentSource = listInfo.source;
                // The group id comes from the page just parsed, so beans from different pages can
                // carry different group ids.
                bean.groupId = list.getGroupId();
                bean.listKey = resultList.getListKey();
                resultList.add(bean);
            }
            // hasMore reflects only the latest page's response.
            resultList.setHasMore(list.hasMore());
            listView.setHasMore(resultList.hasMore());
            adapter.updateList(resultList);

            // 通知视频列表更新
            if (VideoPlayActivity.Instance != null) {
                VideoPlayActivity.Instance.setPlaylist(resultList);
            }

            // page advances only when the page had items, so an empty page is asked for again next
            // time. Example: page 0 returns 20 items, page becomes 1, and the next loadMore
            // requests page 1.
            page++;
        }
        // Returns 4 when nothing is shown in total, otherwise 2.
        return adapter.isEmpty() ? 4 : 2;
    }

    @Override
    protected void onLoadError(ErrorInfo error, boolean isRefresh) {
        // listView may be null if the error arrives before the view exists; refresh and load-more
        // failures are reported to different list callbacks.
        if (null != listView) {
            ToastUtils.show("加载失败");
            if (isRefresh) {
                listView.onRefreshComplete(false);
            } else {
                listView.onLoadMoreFailed();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the row download button is handled; the row position is found from the clicked
        // view.
        int id = v.getId();
        if (id == R.id.download_btn) {
            int pos = ListItemUtils.getPosition(v);
            CommonBean bean = adapter.getItem(pos);
            if (null != bean) {
                DownloadManager3.getInstance().updateTask(listInfo, bean);
                ((Button) v).setText("已添加");
                v.setEnabled(false);
            }
        }
    }

    @Override
    protected String getTitle() {
        // Only the artist type supplies a title; the other types return null.
        if (albumVideoType == TYPE_ARTIST) {
            return albumTitle;
        }
        return null;
    }

    @Override
    protected void initDownloadButton() {
        // The button is forced visible and sized to its icon, with 10dp of right padding converted
        // to pixels.
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        downloadButton.setPadding(0, 0, DensityUtils.dp2px(getHostActivity(), 10.0F), 0);
        downloadButton.setImageDrawable(DrawableUtils.getDrawable(getHostActivity(), "icon_download_all"));
    }

    @Override
    protected void onActionClick() {
        // The toolbar action always opens the download-all dialog.
        showDownloadAllDialog();
    }

    public void showDownloadAllDialog() {
        if (adapter == null)
            return;
        List<CommonBean> list = adapter.getList();
        if (list == null)
            return;
        // Counts the adapter's items that have no download task by id. Example: 12 items with 9
        // already queued gives 3, and that number appears in the dialog text; a count of 0 shows a
        // toast and opens no dialog.
        int undownedCount = 0;
        for (CommonBean bean : list){
            if (!DownloadManager3.getInstance().hasTask(bean.id))
                undownedCount ++;
        }

        if(undownedCount == 0){
            ToastUtils.show("已全部添加");
            return;
        }
        DuoDialog
                .create(getHostActivity(), R.id.common_dialog)
                .show("提示",
                        String.format("确定要下载%s所有资源\n（下载%d个资源）", albumTitle, undownedCount),
                        new DialogButton[]{new DialogButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming passes the whole resultList, not only the uncounted
                                // items, and then redraws each row's download state.
                                DownloadManager3.getInstance().updateTaskList(listInfo, resultList);
                                ToastUtils.show("添加" + albumTitle + "全部资源到下载列表");
                                adapter.refreshDownloadState();
                            }
                        }), new DialogButton("取消", null)});
    }
}
