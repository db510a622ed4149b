/*
 * Builds the "mine" tab: a user header, a strip of downloads, a strip of play history, a strip of
 * liked videos, a USB storage card and a test entry, and routes row clicks to other screens.
 * initView binds the views, and onLazyLoad attaches the download observer, sets the badge and
 * header, then fills the three horizontal strips, each backed by its own CommonBeanList. Later
 * changes arrive three ways: the download observer and history listener push single-item updates,
 * EventBus events on the main thread trigger reloads, and onResume and setUserVisibleHint rebuild
 * the download strip. onDestroyView unregisters the history listener and the download observer.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.bus.event.ActionEvent;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.bus.event.ItemsChangedEvent;
import com.melnodex.oldboy.event.model.PraiseEvent;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.event.model.RefreshEvent;
import com.melnodex.oldboy.event.model.TestModeEvent;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.core.observer.DownloadListener;
import com.melnodex.oldboy.core.observer.SimpleDownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.event.model.UsbStateEvent;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.test.UpdateServiceDataFrg;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.MineDownAdapter;
import com.melnodex.oldboy.ui.adapter.MineFavoriteAdapter;
import com.melnodex.oldboy.ui.adapter.MineHistoryAdapter;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.view.user.UserCommentActivity;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;
import com.melnodex.oldboy.ui.view.user.UserMessageActivity;
import com.melnodex.oldboy.ui.widget.circleprogress.DonutProgress;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.ui.utils.BadgeUtils;

import com.melnodex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineHomeFrg extends BaseFragmentV2 implements View.OnClickListener {
    private static final String TAG = MineHomeFrg.class.getSimpleName();

    /**
     * Rebuilt together with downloadList by initDownloadList and refreshDownloadList, and grown by
     * onDownloadStateChanged when a task completes; playVideo hands it to the player as the
     * playlist, with an index found by rid.
     */
    CommonBeanList completedList = new CommonBeanList();

    private RelativeLayout testLayout;
    private RelativeLayout authorLayout;

    private ImageView authorImage;
    private TextView userNameTv;
    private TextView loginStatusTv;
    private View headExpandView;
    private View dockView;

    /**
     * Created once by initHistoryList and removed and nulled in onDestroyView, so calling
     * initHistoryList again never registers a second listener with HistoryManager.
     */
    private HistoryListener historyListener;
    /**
     * Attached to MessageManager under OBSERVER_DOWNLOAD in onLazyLoad and detached in
     * onDestroyView.
     */
    private DownloadListener downloadObserver;

    private TextView messageDockTv;

    /**
     * Zero hides the badge, and counts over 99 are capped in the text: 7 shows "7", 150 shows
     * "99+". Does nothing until initView has found dockView.
     */
    private void updateDockBadge(int size) {
        if (null != dockView) {
            if (size == 0) {
                BadgeUtils.hide(getActivity(), dockView);
            } else {
                String number = size > 99 ? "99+" : size + "";
                BadgeUtils.show(getActivity(), dockView, number,
                        ContextCompat.getColor(getSafeActivity(), R.color.badge_bg_color));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Rows that are not kept in fields are only wired for clicks, and onClick tells them apart
        // by view id.
        rootView.findViewById(R.id.ry_message).setOnClickListener(this);
        messageDockTv = (TextView) rootView.findViewById(R.id.message_dock_tv);
        rootView.findViewById(R.id.ry_my_comment).setOnClickListener(this);
        rootView.findViewById(R.id.ry_download).setOnClickListener(this);
        dockView = rootView.findViewById(R.id.dock_tv);
        rootView.findViewById(R.id.ry_history).setOnClickListener(this);
        rootView.findViewById(R.id.ry_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.ry_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ry_favorite).setOnClickListener(this);
        favoriteRecycler = (RecyclerView) rootView.findViewById(R.id.rv_favorite);
        authorLayout = (RelativeLayout) rootView.findViewById(R.id.ry_author_content);
        authorImage = (ImageView) rootView.findViewById(R.id.iv_user_author);
        userNameTv = (TextView) rootView.findViewById(R.id.tv_user_name);
        loginStatusTv = (TextView) rootView.findViewById(R.id.tv_login_status);
        headExpandView = rootView.findViewById(R.id.head_expend_right_ll);
        downloadRecycler = (RecyclerView) rootView.findViewById(R.id.rv_download);
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.rv_history);
        authorLayout.setOnClickListener(this);
        usbLayout = (RelativeLayout) rootView.findViewById(R.id.ry_usb);
        usbLayout.setOnClickListener(this);
        usbNameTv = (TextView) rootView.findViewById(R.id.usb_name_tv);
        donutProgress = (DonutProgress) rootView.findViewById(R.id.donut_progress);
        usbSizeTv = (TextView) rootView.findViewById(R.id.usb_size_tv);
        testLayout = (RelativeLayout) rootView.findViewById(R.id.ry_test);
        testLayout.setOnClickListener(this);
    }

    @Override
    protected void onLazyLoad() {
        // The observer is attached before initDownloadList creates the adapter, so its callbacks
        // check for a null adapter and drop updates until then.
        downloadObserver = new DownloadObserver();
        MessageManager.getInstance().attach(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
        // If the unfinished count can't be read, the stack trace is printed, the badge stays as it
        // was, and the rest of loading still runs.
        try {
            updateDockBadge(DownloadManager3.getInstance().getUnfinishedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the header is hidden by config, updateAuthorInfo is skipped here, though events can
        // still call it later.
        if (ConfigMgr.isAuthorShown()) {
            authorLayout.setVisibility(View.VISIBLE);
            updateAuthorInfo();
        } else {
            authorLayout.setVisibility(View.GONE);
        }
        updateTestEntry();
        updateUsbState();

        initDownloadList();
        initHistoryList();
        initFavoriteList();
    }

    /**
     * loadLikeIds breaks at index FAVORITE_LIMIT + 1, so at most seven entries of the stored
     * string are read.
     */
    private static final int FAVORITE_LIMIT = 6;

    /**
     * Parsed from preferences by loadLikeIds and sent to the server by loadLikedVideos.
     */
    private ArrayList<Integer> likeIds = new ArrayList<>();
    CommonBeanList favoriteList = new CommonBeanList();

    /**
     * When logged out, the strip is hidden and nothing else runs. Otherwise the ids are reread,
     * the request is sent, and a new adapter with a new click listener is built over the same
     * favoriteList; events call this again, so each reload replaces the adapter.
     */
    private void initFavoriteList() {
        if (!UserManager.getInstance().isLogin()) {
            favoriteRecycler.setVisibility(View.GONE);
            return;
        }
        loadLikeIds();
        loadLikedVideos();
        LinearLayoutManager manager = new LinearLayoutManager(getSafeActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        favoriteRecycler.setLayoutManager(manager);
        favoriteAdapter = new MineFavoriteAdapter(favoriteList);
        favoriteRecycler.setAdapter(favoriteAdapter);
        favoriteAdapter.setOnItemClickListener(new FavoriteItemClickListener(MineHomeFrg.this));
    }

    private void loadLikeIds() {
        String like = PrefUtils.getString("pref_video_like_ids", "");

        // An empty value clears both lists, redraws any existing adapter and hides the strip. With
        // no recycler yet, the code falls through: the split yields one empty entry, which is
        // skipped, so likeIds ends empty.
        if (StringUtils.isEmpty(like) && null != favoriteRecycler) {
            favoriteList.clear();
            likeIds.clear();
            if (null != favoriteAdapter) {
                favoriteAdapter.notifyDataSetChanged();
            }
            favoriteRecycler.setVisibility(View.GONE);
            return;
        }
        likeIds.clear();

        // Trailing empty strings are dropped by split, so "2|3|930238|" gives likeIds [2, 3,
        // 930238]. A non-numeric entry makes parseInt throw, and that is not caught here.
        String[] videoArray = like.split("\\|");      //like: 2|3|930238|
        for (int i = 0; i < videoArray.length; i++) {
            // Reading stops when i reaches 7, so only indexes 0 to 6 are read: with ten stored
            // ids, the first seven are kept, and fewer if some of them are empty.
            if (i == FAVORITE_LIMIT + 1) {
                break;
            } else if (!StringUtils.isEmpty(videoArray[i])) {
                likeIds.add(Integer.parseInt(videoArray[i]));
            }
        }
    }

    /**
     * When video download is enabled, the detail fragment gets a bundle named after the strip,
     * under one of two back-stack tags chosen by the device manufacturer. When only home download
     * is enabled, it opens with no arguments under its own tag. When neither is enabled, the click
     * does nothing.
     */
    final void openDownload() {
        CommonBean videoData = new CommonBean();
        videoData.mName = "我的下载";
        if (ConfigMgr.isVideoDownloadEnabled()) {
            if (Build.MANUFACTURER.equals("vivo") || Build.MANUFACTURER.equals("OPPO")) {
                Fragment fragment = new DownloadVideoDetailFrg();
                fragment.setArguments(videoData.toBundle());
                NavigationUtils.navigateTo(fragment, "DownloadVideoDetailFrgV2");
            } else {
                Fragment fragment = new DownloadVideoDetailFrg();
                fragment.setArguments(videoData.toBundle());
                NavigationUtils.navigateTo(fragment, "DownloadVideoDetailFrg");
            }
        } else if (ConfigMgr.isHomeDownloadEnabled()) {
            NavigationUtils.navigateTo(new DownloadVideoDetailFrg(), "DownloadHomeFrgV2");
        }
    }

    @Override
    public void onClick(View v) {
        // Most rows navigate and then log an analytics event. Rows that need an account send a
        // logged-out user to UserLoginFrg, and the event's second argument records which path was
        // taken. The USB and test rows log no event.
        switch (v.getId()) {
            case R.id.ry_download:
                openDownload();
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_MINE_DOWNLOAD");
                break;
            case R.id.ry_history:
                NavigationUtils.navigateTo(PlayHistoryFrg.newInstance(), "PlayHistoryFrg");
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_MINE_HISTORY");
                break;
            case R.id.ry_feedback:
                NavigationUtils.navigateTo(FeedbackFrg.newInstance(), "FeedbackFrg");
                UmengAnalytics.Ins_Analytics.sendEvent("event_feedback");
                break;
            case R.id.ry_setting:
                NavigationUtils.navigateTo(new SettingFrg(), "SettingFrg");
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_SYSTEM_SETTING");
                break;
            case R.id.ry_author_content:
                // The argument passed to UserLoginFrg.newInstance differs by row: true for the
                // header, none for favorites, and false for comments and messages.
                if (UserManager.getInstance().isLogin()) {
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_user_detail", "user_detail");
                    UserDetailActivity.start(getSafeActivity(), UserManager.USER_DATA);
                } else {
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_user_detail", "login");
                    NavigationUtils.navigateTo(UserLoginFrg.newInstance(true), "UserLoginFrg");
                }
                break;
            case R.id.ry_favorite:
                if (!UserManager.getInstance().isLogin()) {
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_my_favorite", "login");
                    NavigationUtils.navigateTo(UserLoginFrg.newInstance(), "UserLoginFrg");
                } else {
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_my_favorite", "page");
                    NavigationUtils.navigateTo(MyFavoriteFrg.newInstance(true, "我的收藏"), "MyFavoriteFrg");
                }
                break;
            case R.id.ry_my_comment:
                if (UserManager.getInstance().isLogin()) {
                    UserCommentActivity.start(getSafeActivity());
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_my_comment", "my_comment");
                } else {
                    NavigationUtils.navigateTo(UserLoginFrg.newInstance(false), "UserLoginFrg");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_my_comment", "login");
                }
                break;
            case R.id.ry_message:
                if (UserManager.getInstance().isLogin()) {
                    UserMessageActivity.start(getSafeActivity());
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_message", "my_message");
                } else {
                    NavigationUtils.navigateTo(UserLoginFrg.newInstance(false), "UserLoginFrg");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_mine_message", "login");
                }
                break;
            case R.id.ry_usb:
                NavigationUtils.navigateTo(new UsbCopyFragment(), "UsbCopyFragment");
                break;
            case R.id.ry_test:
                Fragment updateServiceDataFrg = new UpdateServiceDataFrg();
                updateServiceDataFrg.setArguments(commonBean.toBundle());
                NavigationUtils.navigateTo(updateServiceDataFrg, "UpdateServiceDataFrg");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops HistoryManager from calling into this fragment after its
        // views are gone. Nulling it lets initHistoryList register a fresh one on the next load.
        if (null != historyListener) {
            HistoryManager.getInstance().removeHistoryListener(historyListener);
            historyListener = null;
        }
        // The observer exists only if onLazyLoad ran. Unlike historyListener, this field is not
        // nulled after it is detached.
        if (null == downloadObserver)
            return;
        MessageManager.getInstance().detach(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
    }

    /**
     * With no ids, the strip is hidden and favoriteList is left as it was. Otherwise the list is
     * cleared and the ids are joined with a trailing separator: [2, 3] is sent as "2|3|", under
     * the key "content", to the resources endpoint. Both callbacks hold this fragment.
     */
    private void loadLikedVideos() {
        if (likeIds.size() <= 0) {
            favoriteRecycler.setVisibility(View.GONE);
            return;
        }
        favoriteList.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < likeIds.size(); i++) {
            sb.append(likeIds.get(i)).append("|");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("content", sb.toString());
        RequestFactory.newJsonRequest().asyncJsonPost(ApiEndpoints.getResources(),
                params, new LikedVideosCallback(MineHomeFrg.this), new LikedVideosErrorCallback(MineHomeFrg.this));
    }

    /**
     * Delivered on the main thread because useEventBus returns true. RefreshAllEvent updates the
     * header, hides the history strip and reloads favorites. RefreshEvent always updates the
     * header, but reloads history and favorites only when success is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof RefreshAllEvent || event instanceof RefreshEvent) {
            updateAuthorInfo();

            if (event instanceof RefreshAllEvent) {
                if (null != historyRecycler) {
                    historyRecycler.setVisibility(View.GONE);
                }

                initFavoriteList();
            } else {
                RefreshEvent refreshEvent = (RefreshEvent) event;
                if (refreshEvent.success) {
                    initHistoryList();
                    initFavoriteList();
                }
            }
        } else if (event instanceof ActionEvent) {
            final ActionEvent actionEvent = (ActionEvent) event;
            if (actionEvent.getResult() != 0) {
            }
        } else if (event instanceof TestModeEvent) {
            updateTestEntry();
        } else if (event instanceof UsbStateEvent) {
            updateUsbState();
        } else if (event instanceof PraiseEvent) {
            // Favorite events are ignored until initFavoriteList has built an adapter, and also
            // once the fragment is detached.
            if (isDetached() || null == favoriteAdapter || null == favoriteList) {
                return;
            }
            PraiseEvent praiseEvent = (PraiseEvent) event;
            int praiseId = praiseEvent.rid;
            if (praiseEvent.reload) {
                initFavoriteList();
            } else {
                // The loop walks backwards so that removing index i does not shift entries not yet
                // visited. Every entry with the praised rid is removed.
                for (int i = favoriteList.size() - 1; i >= 0; i--) {
                    if (praiseId == favoriteList.get(i).mRid) {
                        favoriteAdapter.remove(i);
                    }
                }
            }
        }
        // This is a separate if, not part of the chain above, so every event reaches this check
        // whatever the earlier branches did.
        if (event instanceof ItemsChangedEvent) {
            if (isDetached() || null == favoriteAdapter || null == favoriteList) {
                return;
            }
            ItemsChangedEvent changedEvent = (ItemsChangedEvent) event;
            String ids = changedEvent.ids;
            // An empty id string is ignored, even when reload is set.
            if (StringUtils.isEmpty(ids)) {
                return;
            }
            if (changedEvent.reload) {
                initFavoriteList();
                return;
            }
            // The match is a substring test on the raw string: with ids "12|34", an item with rid
            // 2 also counts. The first hit reloads the whole strip and stops the loop.
            for (int i = 0; i < favoriteList.size(); i++) {
                if (ids.contains("" + favoriteList.get(i).mRid)) {
                    initFavoriteList();
                    return;
                }
            }
        }
    }

    /**
     * When logged in, the icon is preferred and picurl is the fallback, and the account number is
     * shown. The message dot is shown when either newest message id is ahead of the last read one:
     * newest 12 against used 10 shows it. When logged out, the default avatar and login prompt are
     * restored, and the expand area and dot are hidden.
     */
    private void updateAuthorInfo() {
        if (UserManager.getInstance().isLogin()) {
            final UserBean userData = UserManager.USER_DATA;
            if (!StringUtils.isEmpty(userData.getIcon())) {
                ImageLoaderUtils.displayAuthorImage(userData.getIcon(), authorImage);
            } else {
                ImageLoaderUtils.displayAuthorImage(userData.getPicurl(), authorImage);
            }
            userNameTv.setText(userData.getName());
            loginStatusTv.setText("悠悠号: " + userData.getSuid());
            headExpandView.setVisibility(View.VISIBLE);
            if (userData.getNewest_msg_id() > userData.getUsed_msg_id() || userData.getNewest_sys_msg_id() > userData.getUsed_sys_msg_id()) {
                messageDockTv.setVisibility(View.VISIBLE);
            } else {
                messageDockTv.setVisibility(View.GONE);
            }
        } else {
            authorImage.setImageResource(R.drawable.icon_author);
            userNameTv.setText("点击登录");
            loginStatusTv.setText(getResources().getString(R.string.login_tips));
            headExpandView.setVisibility(View.GONE);
            messageDockTv.setVisibility(View.GONE);
        }
    }

    /**
     * The card shows only while a device is connected. A capacity of zero or less means the sizes
     * are not known yet, so it shows loading text, zero progress and no size line, and the
     * division below is never reached with a zero divisor.
     */
    private void updateUsbState() {
        if (UsbCopyManager.getInstance().isDeviceConnected()) {
            usbLayout.setVisibility(View.VISIBLE);
            float all = UsbCopyManager.getInstance().totalCapacity;
            float free = UsbCopyManager.getInstance().freeSpace;
            Logger.d(TAG, "showUsb");
            if (all > 0) {
                usbNameTv.setText("U盘");
                // The used share as a percentage: all 32 and free 8 give (32 - 8) / 32 * 100 = 75.
                float progress = (all - free) / all * 100;
                Logger.d(TAG, "showUsb progress = " + progress);
                // The label is truncated by the int cast, so 66.7 shows as "66" while the ring
                // gets the exact float.
                donutProgress.setDonut_progress((int) progress + "");
                donutProgress.setProgress(progress);
                usbSizeTv.setVisibility(View.VISIBLE);
                usbSizeTv.setText(TimeFormat.formatSize(free) + "/" + TimeFormat.formatSize(all));
            } else {
                usbNameTv.setText("正在载入....");
                donutProgress.setDonut_progress("0");
                donutProgress.setProgress(0);
                usbSizeTv.setVisibility(View.GONE);
            }
        } else {
            usbLayout.setVisibility(View.GONE);
        }
    }

    private void updateTestEntry() {
        if (AppPrefs.isOpenTest()) {
            testLayout.setVisibility(View.VISIBLE);
        } else {
            testLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In a pager, onResume and setUserVisibleHint can fire in either order, so both refresh. Each
     * refresh waits until initDownloadList has created the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isAdded() && null != downloadAdapter) {
            refreshDownloadList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && null != downloadAdapter) {
            refreshDownloadList();
        }
    }

    private static final int DOWN_LIMIT = 6;

    /**
     * Cleared and refilled in place by both builders, so the adapter created in initDownloadList
     * keeps pointing at the current items.
     */
    RecyclerView downloadRecycler;
    CommonBeanList downloadList = new CommonBeanList();
    MineDownAdapter downloadAdapter;

    RecyclerView historyRecycler;
    MineHistoryAdapter historyAdapter;
    CommonBeanList historyList = new CommonBeanList();
    /**
     * The number of entries asked of HistoryManager, starting at offset 0.
     */
    private int historyLimit = 10;

    /**
     * The adapter is made also with no tasks, so that the observer puts the first task in and
     * later refreshes run.
     */
    private void initDownloadList() {
        List<CommonBean> list = DownloadManager3.getInstance().getAllTasks();
        // A null task list returns before the adapter exists, so downloadAdapter stays null, and
        // onResume, setUserVisibleHint and the observer all skip their updates.
        if (null == list) {
            return;
        }

        completedList.clear();
        downloadList.clear();
        for (CommonBean bean : list) {
            bean.mFrPath = "下载";
            downloadList.add(bean);
            // The check runs after adding, so 7 real tasks are shown, followed by a "查看更多"
            // placeholder with no rid. The state check comes before breaking here, so the seventh
            // task can enter completedList in this method.
            if (bean.mDownloadState == DownloadState.COMPELETED) {
                completedList.add(bean);
            }

            if (downloadList.size() > DOWN_LIMIT) {
                CommonBean more = new CommonBean();
                more.mName = "查看更多";
                downloadList.add(more);
                break;
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(getSafeActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        downloadRecycler.setLayoutManager(manager);
        downloadAdapter = new MineDownAdapter(downloadList);
        downloadRecycler.setAdapter(downloadAdapter);
        downloadAdapter.setOnItemClickListener(new MineItemClickListener(MineHomeFrg.this));
    }

    /**
     * Bridges download manager callbacks to the strip and the badge. Album removal is ignored.
     */
    private class DownloadObserver extends SimpleDownloadListener {
        @Override
        public void onBeanUpdated(CommonBean taskBean) {
            if (null == downloadList || null == downloadAdapter) {
                return;
            }
            // Puts the bean at the front without looking for an existing entry with the same rid
            // or applying DOWN_LIMIT.
            downloadAdapter.addData(0, taskBean);
        }

        @Override
        public void onStateChanged(CommonBean bean, DownloadState state) {
            if (null == bean || null == downloadAdapter) {
                return;
            }
            onDownloadStateChanged(bean, state);
        }

        @Override
        public void onAlbumRemoved(int position) {
        }

        @Override
        public void onCountsUpdated(int totalCount, int unfinishedCount) {
            updateDockBadge(unfinishedCount);
        }
    }

    /**
     * The task is resumed directly when storage permission is held, or when the task is not
     * currently downloading. Only when the permission is missing and the task is downloading does
     * a PermissionDialog appear; its callback keeps the item and position.
     */
    public void onDownloadClick(final CommonBean item, final int position) {
        if (PermissionUtils.hasStoragePermission()) {
            retryDownload(item, position);
        } else if (DownloadManager3.getInstance().isDownloading(item.mRid)) {
            PermissionDialog dialog = new PermissionDialog(getSafeActivity(), false);
            dialog.show();
            dialog.setListener(new MineDownloadActionCallback(this, item, position));
        } else {
            retryDownload(item, position);
        }
    }

    /**
     * Marks the item WAITING and redraws only its cell, without waiting for the manager's state
     * callback.
     */
    public void retryDownload(CommonBean item, int position) {
        DownloadManager3.getInstance().resumeTask(item.mRid);
        item.mDownloadState = DownloadState.WAITING;
        if (null != downloadAdapter) {
            downloadAdapter.notifyDataItemChange(position);
        }
    }

    /**
     * Unlike initDownloadList, an empty task list returns early, so the strip keeps its old items.
     * It applies the same seven-task limit and placeholder. Callers check that downloadAdapter
     * exists first.
     */
    private void refreshDownloadList() {
        List<CommonBean> list = DownloadManager3.getInstance().getAllTasks();
        if (null == list || list.size() <= 0) {
            return;
        }

        completedList.clear();
        downloadList.clear();
        for (CommonBean bean : list) {
            bean.mFrPath = "下载";
            downloadList.add(bean);
            if (bean.mDownloadState == DownloadState.COMPELETED) {
                completedList.add(bean);
            }
            if (downloadList.size() > DOWN_LIMIT) {
                CommonBean more = new CommonBean();
                more.mName = "查看更多";
                downloadList.add(more);
                break;
            }
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * The playlist index is looked up before the permission check. Playback and the dialog follow
     * the same split as onDownloadClick, and GlobalState.isVideoPlayLoad is reset before each
     * direct play.
     */
    final void playVideo(final CommonBean item, int position) {
        int playPos = findCompletedIndex(item.mRid);
        if (PermissionUtils.hasStoragePermission()) {
            GlobalState.isVideoPlayLoad = false;
            PlayerManager.getInstance().play(item, completedList, playPos);
        } else {
            if (DownloadManager3.getInstance().isDownloading(item.mRid)) {
                PermissionDialog dialog = new PermissionDialog(getSafeActivity(), false);
                dialog.show();
                dialog.setListener(new MineVideoActionCallback(this, item, playPos));
            } else {
                GlobalState.isVideoPlayLoad = false;
                PlayerManager.getInstance().play(item, completedList, playPos);
            }
        }
    }

    private int findDownloadIndex(final int rid) {
        return CollectionUtils.findIndex(downloadList, new DownloadIndexMatcher(MineHomeFrg.this, rid));
    }

    private int findCompletedIndex(final int rid) {
        return CollectionUtils.findIndex(completedList, new MineRidMatcher(MineHomeFrg.this, rid));
    }

    /**
     * Finds the strip entry by rid, and a rid not in the strip changes nothing. A deleted task is
     * removed from the adapter and the method returns without a cell redraw. Any other state
     * updates the entry and redraws that cell.
     */
    public void onDownloadStateChanged(CommonBean bean, DownloadState state) {
        Logger.i(TAG, bean.mName + "::" + state);
        if (downloadList != null) {
            int position = findDownloadIndex(bean.mRid);
            if (position != -1) {
                CommonBean de = downloadList.get(position);
                de.mDownloadState = state;
                if (DownloadState.COMPELETED == state) {
                    de.mFileSize = bean.mFileSize;
                    de.mDlProgress = 100;
                    // A completed entry goes into completedList at its strip position, or at the
                    // end if that position is past its end. With two completed items, position 1
                    // inserts at index 1 and position 5 appends.
                    if (position > completedList.size() - 1) {
                        completedList.add(de);
                    } else {
                        completedList.add(position, de);
                    }
                } else if (DownloadState.DELET == state) {
                    downloadAdapter.remove(position);
                    return;
                }
                downloadAdapter.notifyDataItemChange(position);
            }
        }
    }

    RecyclerView favoriteRecycler;
    MineFavoriteAdapter favoriteAdapter;

    /**
     * An inner class, so it reads the fragment's historyList and historyAdapter. Its constructor
     * is private, so only this fragment creates it.
     */
    class HistoryListener implements com.melnodex.oldboy.manager.history.HistoryListener {
        private HistoryListener() {
        }

        @Override
        public void onAdded(final CommonBean taskBean) {
            // 在UIThread中执行该方法
            final FragmentActivity activity = getActivity();
            // A null activity means the fragment is no longer attached, so the update is dropped.
            if (null == activity) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An entry with the same rid and pid is removed before the new bean goes to
                    // the front, so a replayed video moves to position 0 instead of appearing
                    // twice. historyAdapter is not null-checked, which relies on initHistoryList
                    // creating it before it registers the listener.
                    int index = -1;
                    for (int i = 0; i < historyList.size(); i++) {
                        CommonBean bean = historyList.get(i);
                        if (bean.mRid == taskBean.mRid && bean.mPid == taskBean.mPid) {
                            index = i;
                            break;
                        }
                    }
                    if (index > -1) {
                        historyAdapter.remove(index);
                    }
                    historyAdapter.addData(0, taskBean);
                }
            });
        }

        /**
         * Called off the main thread, as onAdded: the strip changes on the UI thread (a view
         * touched from the history thread threw there and rolled the delete back).
         */
        @Override
        public void onDeleted(final CommonBean taskBean) {
            final FragmentActivity activity = getActivity();
            if (null == activity) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != historyAdapter) {
                        // CommonBeanMatcher is given this listener and the deleted bean. If no
                        // entry matches, nothing is removed.
                        final int index = CollectionUtils.findIndex(historyList, new CommonBeanMatcher(HistoryListener.this, taskBean));
                        if (index > -1) {
                            historyAdapter.remove(index);
                        }
                    }
                }
            });
        }
    }

    private TextView usbNameTv;
    private TextView usbSizeTv;
    private RelativeLayout usbLayout;
    private DonutProgress donutProgress;

    /**
     * The load is requested before the adapter is built, and HistoryLoadCallback holds the
     * fragment. Each call makes a new adapter and click listener over the same historyList, but
     * the change listener is registered only once.
     */
    private void initHistoryList() {
        HistoryManager.getInstance().loadHistory(0, historyLimit, new HistoryLoadCallback(MineHomeFrg.this));

        LinearLayoutManager manager = new LinearLayoutManager(getSafeActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        historyRecycler.setLayoutManager(manager);
        historyAdapter = new MineHistoryAdapter(this.historyList);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HistoryItemClickListener(MineHomeFrg.this));

        if (null == historyListener) {
            historyListener = new HistoryListener();
            HistoryManager.getInstance().addHistoryListener(historyListener);
        }
    }
}
