/*
 * Shows a two-column feed of video items for several list kinds, chosen by a type code in the
 * fragment arguments: artist, hot or new, category, repertory and dance music. A static factory
 * fills a Bundle, and initView reads it back and may add an audio header. getRequest then picks
 * the endpoint for the kind, and parseResponse tags each parsed item with the parent bean's
 * fields, appends it to beanList and hands the list to any open player activity. Repertory lists
 * skip the network and load from the list passed in. Event bus messages trigger paging, praise
 * count updates and reloads, while the audio header drives the shared audio player.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.adapter.VideoAdAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.bus.event.ItemsChangedEvent;
import com.melnodex.oldboy.event.model.LoadMoreEvent;
import com.melnodex.oldboy.event.model.PraiseEvent;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.VideoRvListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.utils.ViewUtils;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.widget.FolderTextView;
import com.melnodex.oldboy.ui.widget.audio.CirclePlay;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.melnodex.common.utils.StringUtils;

/**
 * 视频列表页，如榜单，列表等等，展示格式相同的列表
 */
public class VideoListFrg extends BaseFeedFragment implements View.OnClickListener {

    /**
     * Maps the integer stored under TYPE_KEY to a list kind; parse returns Unknown for any code
     * outside 1 to 5, because default shares the case 0 branch.
     */
    private enum ListType {
        Unknown(0), LIST_HOT(1), LIST_ARTIST(2), LIST_REPERTORY(3), LIST_DH(4), LIST_DANCE_MUSIC(5);
        private int mCode = 0;

        public static ListType parse(int code) {
            switch (code) {
                default:
                case 0:
                    return Unknown;
                case 1:
                    return LIST_HOT;
                case 2:
                    return LIST_ARTIST;
                case 3:
                    return LIST_REPERTORY;
                case 4:
                    return LIST_DH;
                case 5:
                    return LIST_DANCE_MUSIC;
            }
        }

        ListType(int code) {
            mCode = code;
        }

        public int code() {
            return mCode;
        }
    }

    /**
     * Stays Unknown until readArguments runs; an Unknown list uses the last branch of getRequest
     * and keeps the title bar visible in onViewCreated.
     */
    private ListType listType = ListType.Unknown;

    /**
     * These keys are written by the static factories and read back in readArguments, so both sides
     * must use the same strings.
     */
    private static final String TITLE_KEY = "list_title_key";
    private static final String TYPE_KEY = "list_type_key";
    private static final String AUDIO_KEY = "audio_key";

    private ArtistBean artistBean;
    private CategoryBean categoryBean;
    private ArrayList<CommonBean> repertoryList;
    String searchKey;
    String searchSource;
    VideoRvListAdapter videoAdapter;
    /**
     * Backing list given to the adapter in createAdapter; its unique code is stamped on every item
     * so LoadMoreEvent messages can be matched to this list.
     */
    CommonBeanList beanList = new CommonBeanList();

    private boolean isHot;

    CommonBean audioBean;

    private String title = "";

    CirclePlay circlePlay;

    /**
     * True until the first tap on the audio header starts playback; once it is false, every later
     * tap on the header only pauses.
     */
    private boolean pendingAutoPlay = true;
    /**
     * Records whether this fragment installed the audio player's event callback, so onDestroy
     * clears only a callback it set itself.
     */
    private boolean playerListenerBound = false;

    /**
     * createAdapter is called instead of reading videoAdapter, so the footer goes onto the single
     * adapter even if it has not been built yet.
     */
    private void addLoadMoreFooter() {
        View footer = LayoutInflater.from(getSafeActivity()).inflate(R.layout.view_video_load_more, null);
        footer.findViewById(R.id.btn_load_more).setOnClickListener(new VideoListSearchClickListener(this));
        createAdapter().addFooterView(footer);
    }

    final CommonBean createColBean() {
        CommonBean colBean = new CommonBean();
        // For a parent mRid of 120, this gives the column bean mRid -120 and mPid 120.
        colBean.mRid = 0 - commonBean.mRid;
        colBean.mName = "";
        colBean.mPid = commonBean.mRid;
        colBean.mResType = ResType.Col;
        return colBean;
    }

    /**
     * Fixed parent bean that downloadAudio hands to DownloadManager3.updateTask, so every dance
     * audio download is queued under the same parent.
     */
    private CommonBean createDanceBean() {
        CommonBean danceBean = new CommonBean();
        danceBean.mName = "舞曲音频";
        danceBean.mRid = -13;
        danceBean.mPid = 6;
        danceBean.mFrPath = "舞曲音频";

        return danceBean;
    }

    /**
     * Reads videoAdapter directly, so it relies on createAdapter having already run; parseResponse
     * calls it only for the first non-refresh page.
     */
    private void addArtistHeader() {
        View headerView = LayoutInflater.from(getSafeActivity()).inflate(R.layout.view_artist_header, null);
        ImageView avatarIv = (ImageView) headerView.findViewById(R.id.artist_img);

        FolderTextView despTv = (FolderTextView) headerView.findViewById(R.id.artist_desp);
        headerView.findViewById(R.id.download_all_btn).setOnClickListener(this);

        despTv.setLineSpacing(DensityUtils.dp2px(3.0f), 1.0f);

        TextView nametv = (TextView) headerView.findViewById(R.id.artist_name);
        // The two leading full-width spaces indent the first line of the description.
        despTv.setText("　　" + artistBean.getDesp());
        nametv.setText(artistBean.getName());

        ImageLoaderUtils.displayImage(artistBean.getIcon(), avatarIv, ImageLoaderUtils.getCachedOptions(R.drawable.icon_author));
        videoAdapter.addHeaderView(headerView);
    }

    /**
     * Precondition: audioBean is non-null, which initView checks before calling this.
     */
    private void addAudioHeader() {
        View audioHeaderView = LayoutInflater.from(getSafeActivity()).inflate(R.layout.view_audio_header, null);
        audioHeaderView.findViewById(R.id.ll_content).setOnClickListener(this);
        circlePlay = (CirclePlay) audioHeaderView.findViewById(R.id.mCirclePlayView);

        circlePlay.setDuration(audioBean.mDuration);
        // The ring starts paused and only switches to playing below when the player is already
        // playing this same audio.
        circlePlay.pause();

        Button downBtn = (Button) audioHeaderView.findViewById(R.id.btn_down);

        // An audio that already has a download task gets a disabled button and no click listener.
        if (DownloadManager3.getInstance().hasTask(audioBean.mRid)) {
            downBtn.setText("已添加");
            downBtn.setEnabled(false);
        } else {
            downBtn.setText("下载");
            downBtn.setOnClickListener(this);
        }

        boolean isPlaying = PlayerManager.getAudioPlayer().isPlaying();
        // Progress is restored only when the player is playing, CURRENT_AUDIO_PLAY_PAGE is -1, and
        // the current playlist bean has the same name as audioBean. The match is made by name, not
        // by id.
        if (isPlaying && AppInfo.CURRENT_AUDIO_PLAY_PAGE == -1) {
            CurPlaylist playlist = PlayerManager.getInstance().getCurPlaylist();
            if (playlist != null) {
                CommonBean bean = playlist.getCurBean();
                if (bean != null && bean.mName.equals(audioBean.mName)) {
                    int progress = AudioPlayerImpl.getInstance().getCurrentPosition();
                    if (circlePlay != null) {
                        circlePlay.play();
                        circlePlay.setProgress(progress);

                        bindPlayerListener();
                    }
                }
            }
        }

        TextView musicTitleTv = (TextView) audioHeaderView.findViewById(R.id.title_tv);
        TextView musicNewTv = (TextView) audioHeaderView.findViewById(R.id.tv_new);
        TextView musicArtistTv = (TextView) audioHeaderView.findViewById(R.id.tv_artist);
        TextView durationTv = (TextView) audioHeaderView.findViewById(R.id.duration_tv);
        TextView hotPlayTV = (TextView) audioHeaderView.findViewById(R.id.hot_play_tv);

        musicTitleTv.setText(audioBean.mName);
        if (audioBean.isNew) {
            musicNewTv.setVisibility(View.VISIBLE);
        } else {
            musicNewTv.setVisibility(View.GONE);
        }

        hotPlayTV.setText(NumberFormatter.format(audioBean.mPlayCount));
        // Falls back to the 佚名 label when the artist is null or empty.
        musicArtistTv.setText(TextUtils.isEmpty(audioBean.mArtist) ? "佚名" : audioBean.mArtist);
        durationTv.setText(TimeFormat.formatDuration(audioBean.mDuration));

        createAdapter().addHeaderView(audioHeaderView);
    }

    /**
     * Replaces any callback already set on the shared player instance, so only the latest bound
     * listener gets events.
     */
    private void bindPlayerListener() {
        AudioPlayerImpl.getInstance().setEventCallback(new VideoPlaybackListener(this));
        playerListenerBound = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing only when this fragment bound the callback leaves a callback installed by
        // another caller alone.
        if (playerListenerBound) {
            AudioPlayerImpl.getInstance().setEventCallback(null);
            playerListenerBound = false;
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        createAdapter().setOnItemClickListener(new VideoListItemClickListener(this));
    }

    /**
     * Counts only the items that have no download task yet. With 10 items of which 4 are already
     * queued, the dialog offers 6, and when all are queued it shows a toast instead.
     */
    public void downloadAll() {
        if (videoAdapter == null) {
            return;
        }
        final List<CommonBean> commonBeans = videoAdapter.getData();
        if (CollectionUtils.isEmpty(commonBeans)) {
            return;
        }

        int fileCount = 0;
        for (CommonBean commonBean : commonBeans) {
            if (!DownloadManager3.getInstance().hasTask(commonBean.mRid)) {
                fileCount++;
            }
        }
        if (fileCount == 0) {
            ToastUtils.show("已全部添加");
            return;
        }

        // The confirm button carries the counted fileCount to VideoListDownloadClickListener, and
        // the cancel button has no listener.
        DuoDialog.create(getSafeActivity(), R.id.common_dialog)
                .setContent("提示", String.format("确定要下载%s所有资源\n（下载%d个资源）", title, fileCount),
                        new DialogButton[]{
                                new DialogButton("确定", new VideoListDownloadClickListener(this, fileCount)),
                                new DialogButton("取消", null)});
    }

    /**
     * Each factory fills a different subset of keys; a missing key reads as 0, false or null, so a
     * missing type code parses to Unknown.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            listType = ListType.parse(args.getInt(TYPE_KEY));
            title = args.getString(TITLE_KEY);
            audioBean = (CommonBean) args.getSerializable(AUDIO_KEY);
            artistBean = args.getParcelable("artist_bean");
            isHot = args.getBoolean("is_hot");
            categoryBean = args.getParcelable("nav_bean");
            repertoryList = (ArrayList<CommonBean>) args.getSerializable("repertory_list");
            searchKey = args.getString("search_key");
            searchSource = args.getString("search_source");
        }
    }

    /**
     * Only artist and dance lists show a title; every other kind returns null.
     */
    protected String getTitle() {
        if (listType != ListType.LIST_ARTIST && listType != ListType.LIST_DANCE_MUSIC)
            return null;
        return title;
    }

    /**
     * Without the permission, downloadAll is not called here; the dialog's VideoListCheckTask
     * listener takes over.
     */
    protected void onDownloadAllClick() {
        if (PermissionUtils.hasPermission()) {
            downloadAll();
        } else {
            final PermissionDialog dlg = new PermissionDialog(getSafeActivity(), false);
            dlg.show();
            dlg.setListener(new VideoListCheckTask(this));
        }
    }

    /**
     * Resetting currentPage to 0 makes the next request start from the first page.
     */
    protected void clearList() {
        beanList.clear();
        currentPage = 0;
    }

    @Override
    protected int getDataCount() {
        return beanList.size();
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return new VideoAdAdapter(AdManager.getInstance().isVideoListTypeSmall());
    }

    /**
     * Built lazily and then reused, so headers, footers and the item click listener all attach to
     * one adapter that shares beanList.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        if (videoAdapter == null) {
            videoAdapter = new VideoRvListAdapter(getSafeActivity(), createColBean(), beanList,
                    AdManager.getInstance().isVideoListTypeSmall());
        }
        return videoAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_all_btn: {
                onDownloadAllClick();
                break;
            }
            case R.id.download_btn: {
                // The row position comes from the clicked view, and getItem may return null, in
                // which case nothing is queued.
                int p = ViewUtils.getPosition(v);
                CommonBean bean = videoAdapter.getItem(p);
                if (bean != null) {
                    // The single item is queued under this page's parent bean, and the button is
                    // then disabled so it cannot be queued twice from this row.
                    DownloadManager3.getInstance().updateTask(this.commonBean, bean);
                    ((Button) v).setText("已添加");
                    v.setEnabled(false);
                }
            }
            break;
            case R.id.btn_down: {
                if (PermissionUtils.hasPermission()) {
                    downloadAudio(v, audioBean);
                } else {
                    final PermissionDialog dlg = new PermissionDialog(getSafeActivity(), false);
                    dlg.show();
                    dlg.setListener(new VideoListCheckCallback(this, v));
                }
            }
            break;
            case R.id.ll_content: {
                // The callback is bound before play or pause so the ring receives player events.
                bindPlayerListener();
                //已播放并且进度大于10时不重复播放，改为暂停
                if (pendingAutoPlay && (circlePlay == null || circlePlay.getProgress() <= 10)) {
                    if (audioBean != null) {
                        playBean(audioBean, 0);
                        pendingAutoPlay = false;
                    }
                } else {
                    PlayerManager.getAudioPlayer().pause();
                }
            }
            break;
        }
    }

    /**
     * Runs on the main thread because each branch touches adapter views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof LoadMoreEvent) {
            LoadMoreEvent loadMoreEvent = (LoadMoreEvent) event;
            String uniqueCode = loadMoreEvent.uniqueCode;
            // Only the list whose unique code matches the event requests more data, with the
            // refresh flag off.
            if (beanList.getUniqueCode().equals(uniqueCode)) {
                loadData(false);
            }
        }

        if (event instanceof PraiseEvent) {
            if (isInvalid() || videoAdapter == null || beanList == null) {
                return;
            }

            PraiseEvent praiseEvent = (PraiseEvent) event;
            int rid = praiseEvent.rid;
            boolean isPraise = praiseEvent.praised;

            for (int i = 0; i < beanList.size(); i++) {
                CommonBean bean = beanList.get(i);
                if (rid == bean.mRid) {
                    // Converts the data index into an adapter position using the header count and
                    // getAdViewCount(i + 1), just as the portrait click listener does.
                    int position = i + videoAdapter.getHeaderLayoutCount() + videoAdapter.getAdViewCount(i + 1);

                    View praiseView = videoAdapter.getViewByPosition(position, R.id.praise_ll);
                    TextView praiseTextView = (TextView) videoAdapter.getViewByPosition(position, R.id.praise_tv);
                    // When the row's views are not available, the method returns without changing
                    // mPraiseCount.
                    if (praiseView == null || praiseTextView == null) {
                        return;
                    }
                    // A praise raises the count and an unpraise lowers it, so 12 becomes 13 or 11.
                    int add = isPraise ? 1 : -1;
                    bean.mPraiseCount += add;
                    praiseTextView.setText(NumberFormatter.format(bean.mPraiseCount));
                    praiseView.setSelected(isPraise);
                }
            }
        }

        if (event instanceof ItemsChangedEvent) {
            if (isDetached() || videoAdapter == null || beanList == null) {
                return;
            }
            String ids = ((ItemsChangedEvent) event).ids;
            if (StringUtils.isEmpty(ids)) {
                return;
            }
            for (int i = 0; i < beanList.size(); i++) {
                CommonBean bean = beanList.get(i);
                // The check is a substring test on the ids string, so ids "5,123" matches an item
                // whose mRid is 12; the first hit triggers one full reload and the loop stops.
                if (ids.contains("" + bean.mRid)) {
                    loadData(true);
                    break;
                }
            }
        }

        if (event instanceof RefreshAllEvent) {
            loadData(true);
        }

    }

    @Override
    protected UploadConfig getRequest() {
        // Repertory lists return null because onLazyLoad fills them from arguments. Hot and
        // Unknown lists both fall through to getCollRequest with isHot.
        if (listType == ListType.LIST_ARTIST) {
            return ApiEndpoints.getArtistVideoRequest(artistBean.getArtistid(), currentPage, pageSize);
        } else if (listType == ListType.LIST_REPERTORY) {
            return null;
        } else if (listType == ListType.LIST_DH) {
            return ApiEndpoints.getCollVideoRequest(commonBean.mRid, categoryBean.getId(), currentPage, pageSize);
        } else if (listType == ListType.LIST_DANCE_MUSIC) {
            return ApiEndpoints.getDanceDetailRequest(commonBean.mDanceId, currentPage, pageSize);
        } else {
            return ApiEndpoints.getCollRequest(commonBean.mRid, currentPage, pageSize, isHot);
        }
    }

    @Override
    protected void initData() {
        if (statusHelper != null) {
            statusHelper.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onLazyLoad() {
        // Repertory items come from the argument list and are tagged with the parent bean's fields
        // just as in parseResponse. The footer is added and onNoMoreData is called even when that
        // list is empty.
        if (listType == ListType.LIST_REPERTORY) {
            if (repertoryList != null && repertoryList.size() > 0) {
                for (CommonBean bean : repertoryList) {
                    bean.mPid = commonBean.mRid;
                    bean.mPname = commonBean.mName;
                    bean.mPPid = commonBean.mPid;
                    bean.mPImgUrl = commonBean.mImgUrl;
                    bean.mListUniqueCode = beanList.getUniqueCode();
                    beanList.add(bean);
                }
                videoAdapter.notifyDataSetChanged();
                onLoadComplete(false);
            }
            addLoadMoreFooter();
            onNoMoreData();
        } else {
            super.onLazyLoad();
        }
    }

    public static VideoListFrg newArtistInstance(CommonBean bean, ArtistBean artistBean, String searchKey,
                                                 String searchSource) {
        VideoListFrg fragment = new VideoListFrg();
        // Every factory starts from the parent bean's own bundle, so commonBean's fields travel
        // with the list arguments.
        Bundle args = bean.toBundle();
        args.putInt(TYPE_KEY, ListType.LIST_ARTIST.code());
        args.putString(TITLE_KEY, artistBean.getName());
        args.putParcelable("artist_bean", artistBean);
        args.putString("search_key", searchKey);
        args.putString("search_source", searchSource);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFrg newHotInstance(CommonBean bean, boolean isHot) {
        VideoListFrg fragment = new VideoListFrg();
        Bundle args = bean.toBundle();
        args.putInt(TYPE_KEY, ListType.LIST_HOT.code());
        args.putString(TITLE_KEY, isHot ? "最热" : "最新");
        args.putBoolean("is_hot", isHot);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFrg newCategoryInstance(CommonBean bean, CategoryBean categoryBean) {
        VideoListFrg fragment = new VideoListFrg();
        Bundle args = bean.toBundle();
        args.putInt(TYPE_KEY, ListType.LIST_DH.code());
        args.putString(TITLE_KEY, "高清");
        args.putParcelable("nav_bean", categoryBean);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFrg newDanceInstance(CommonBean bean) {
        VideoListFrg fragment = new VideoListFrg();
        Bundle args = bean.toBundle();
        args.putInt(TYPE_KEY, ListType.LIST_DANCE_MUSIC.code());
        // A null mDanceName falls back to the 舞曲 title.
        args.putString(TITLE_KEY, bean.mDanceName == null ? "舞曲" : bean.mDanceName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * danceBean becomes the parent bean of the page, while bean is stored under AUDIO_KEY and
     * drives the audio header.
     */
    public static VideoListFrg newDanceAudioInstance(CommonBean danceBean, CommonBean bean) {
        VideoListFrg fragment = new VideoListFrg();
        Bundle args = danceBean.toBundle();
        args.putInt(TYPE_KEY, ListType.LIST_DANCE_MUSIC.code());
        args.putString(TITLE_KEY, danceBean.mDanceName == null ? "舞曲" : danceBean.mDanceName);
        args.putSerializable(AUDIO_KEY, bean);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFrg newRepertoryInstance(CommonBean bean, ArrayList<CommonBean> videoList,
                                                    CategoryBean categoryBean, String searchKey, String searchSource) {
        VideoListFrg fragment = new VideoListFrg();
        Bundle args = bean.toBundle();
        args.putInt(TYPE_KEY, ListType.LIST_REPERTORY.code());
        args.putString(TITLE_KEY, categoryBean.getName());
        args.putParcelable("nav_bean", categoryBean);
        args.putSerializable("repertory_list", videoList);
        args.putString("search_key", searchKey);
        args.putString("search_source", searchSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview_toolbar;
    }

    @Override
    protected int getSpanCount() {
        // Two columns per row in the grid.
        return 2;
    }

    @Override
    protected boolean useEventBus() {
        // Registration on the event bus is what lets onMessageEvent receive paging, praise and
        // refresh events.
        return true;
    }

    @Override
    protected void initView(Bundle view) {
        super.initView(view);
        // Arguments must be read here, before the audio header check uses audioBean.
        readArguments();

        // The header appears only when an audio bean was passed and ConfigMgr enables it.
        if (audioBean != null && ConfigMgr.isAudioHeaderEnabled()) {
            addAudioHeader();
        }
    }

    @Override
    protected void parseResponse(JSONObject response, boolean isRefresh) {
        // Responses that arrive after the fragment has become invalid are dropped.
        if (isInvalid()) {
            return;
        }

        CommonBeanList beans = CommonBeanParser.getInstance().parse(response, this.commonBean.mName);
        // A refresh first empties beanList and resets the page. If the refresh brings nothing, the
        // adapter is redrawn empty and a toast is shown.
        if (isRefresh) {
            clearList();
            if (CollectionUtils.isEmpty(beans)) {
                ToastUtils.show("未获得更新数据");
                videoAdapter.notifyDataSetChanged();
            }
            setRefreshingState(false);
        }

        // Limiting this to page 0 outside a refresh adds the artist header and footer only once,
        // since a refresh also resets currentPage to 0.
        if (listType == ListType.LIST_ARTIST && currentPage == 0 && !isRefresh) {
            addArtistHeader();
            addLoadMoreFooter();
        }
        if (beans != null && beans.size() > 0) {
            for (CommonBean bean : beans) {
                if (listType == ListType.LIST_DANCE_MUSIC) {
                    bean.mFrPath = "舞曲_" + commonBean.mName;
                }
                bean.mPid = commonBean.mRid;
                bean.mPname = commonBean.mName;
                bean.mPPid = commonBean.mPid;
                bean.mPImgUrl = commonBean.mImgUrl;
                // mArea comes from the whole response, so every item of one page gets the same
                // area.
                bean.mArea = beans.getArea();
                bean.mListUniqueCode = beanList.getUniqueCode();
                beanList.add(bean);
            }
            videoAdapter.notifyDataSetChanged();
            beanList.setHasMore(beans.HasMore());

            // Both player activities receive the same beanList instance, so later pages appended
            // here show up in their lists too.
            if (VideoPlayActivity.Instance != null) {
                VideoPlayActivity.Instance.setPlaylist(beanList);
            }

            if (PortraitVideoPlayActivity.Instance != null) {
                PortraitVideoPlayActivity.Instance.setRecommendList(beanList);
            }

            // onLoadComplete advances the page after a non-empty page has been appended.
            onLoadComplete(beanList.HasMore());
        }
    }

    void downloadAudio(View view, CommonBean bean) {
        if (bean != null) {
            // Mutates the passed bean: its play url becomes the download url and it is marked as
            // audio with an empty image url before being queued under the fixed dance parent.
            bean.mUrl = bean.mDUrl;
            bean.mPname = "舞曲音频";
            bean.mImgUrl = "";
            bean.mResType = ResType.Audio;
            DownloadManager3.getInstance().updateTask(createDanceBean(), bean);
            ((Button) view).setText("已添加");
            view.setEnabled(false);
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_DOWN");
            PlayLogger.logPlay(bean.mDanceId);
        }
    }

    /**
     * Wraps the single bean in a one-item list. With the permission it plays index 0. Without it,
     * a bean that is still downloading opens the permission dialog, and any other bean plays at
     * pos.
     */
    private void playBean(CommonBean bean, int pos) {
        List<CommonBean> audio = new ArrayList<>();
        audio.add(bean);

        if (PermissionUtils.hasPermission()) {
            PlayerManager.getAudioPlayer().play(null, audio, 0);
        } else {
            if (DownloadManager3.getInstance().isDownloading(bean.mRid)) {
                final PermissionDialog dlg = new PermissionDialog(getSafeActivity(), false);
                dlg.show();
                dlg.setListener(new VideoPlayRequest(this, audio, pos));
            } else {
                PlayerManager.getAudioPlayer().play(null, audio, pos);
            }
        }
    }

    @Override
    protected void onViewCreated(View parent) {
        View headerLayout = parent.findViewById(R.id.header_layout);
        // Category, hot and repertory lists hide the title bar; every other kind, Unknown
        // included, shows getTitle and wires the left button.
        if (listType.code() == ListType.LIST_DH.code() || listType.code() == ListType.LIST_HOT.code()
                || listType.code() == ListType.LIST_REPERTORY.code()) {
            headerLayout.setVisibility(View.GONE);
        } else {
            TextView titleTv = (TextView) parent.findViewById(R.id.tv_fragment_title);
            titleTv.setText(getTitle());
            DuoImageView mBtnLeft = (DuoImageView) parent.findViewById(R.id.iv_left_btn);
            mBtnLeft.setOnClickListener(new VideoListNavClickListener(this));
        }
    }

}
