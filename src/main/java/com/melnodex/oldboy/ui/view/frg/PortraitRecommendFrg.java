/*
 * Shows the player's current playlist as a one-column list under a collapsible bar that holds the
 * playing item's name and its favorite, download and share buttons. onLazyLoad reads the player's
 * index and playlist, fills the adapter and scrolls to the playing row. refreshPlayingState brings
 * the bar and the row highlights back in step whenever the playing item changes. More rows are
 * requested when PortraitLoadMoreListener posts a LoadMoreEvent, and they arrive through
 * appendList, which skips beans already shown. EventBus praise and download events keep the bar in
 * step with changes made elsewhere.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.adapter.StreamAdAdapter;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.DownloadAddEvent;
import com.melnodex.oldboy.event.model.PraiseEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.ui.adapter.VideoPortraitListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PortraitRecommendFrg extends BaseFeedFragment implements View.OnClickListener {

    private AppBarLayout mAppBarLayout;
    /**
     * Bean the player reported at the last refreshPlayingState; null hides the bar, and
     * PortraitLoadMoreListener and the click handlers read it.
     */
    CommonBean currentBean;
    private TextView nameTextView;
    private TextView favoriteTextView;
    private TextView downTextView;
    private TextView shareTextView;

    private ImageView favoriteImageView;

    private ImageView downImageView;
    /**
     * Player index of the row last highlighted, not counting ad or header rows; it is compared
     * with the current index to choose which rows to redraw.
     */
    int lastPlayPosition;

    /**
     * Passed to the adapter's constructor, and its size is what getDataCount reports; appendList
     * checks new items against it.
     */
    private CommonBeanList beanList = new CommonBeanList();

    public static PortraitRecommendFrg newInstance() {
        return new PortraitRecommendFrg();
    }

    private void initViews() {
        rootView.findViewById(R.id.ll_share).setOnClickListener(this);
        rootView.findViewById(R.id.ll_favorite).setOnClickListener(this);
        rootView.findViewById(R.id.ll_favorite).setOnClickListener(this);
        nameTextView = rootView.findViewById(R.id.tv_name);
        // Fake bold is set on the title's paint.
        TextPaint textPaint = nameTextView.getPaint();
        textPaint.setFakeBoldText(true);
        favoriteTextView = rootView.findViewById(R.id.tv_favorite);
        favoriteImageView = rootView.findViewById(R.id.iv_favorite);

        downTextView = rootView.findViewById(R.id.tv_down);
        downImageView = rootView.findViewById(R.id.iv_down);

        mAppBarLayout = rootView.findViewById(R.id.app_bar_layout);
        shareTextView = rootView.findViewById(R.id.tv_share);
        // In test mode the real button row is hidden and the safe and unsafe marking buttons are
        // shown and routed to onClick.
        if (AppPrefs.isOpenTest()) {
            rootView.findViewById(R.id.ll_real_btn).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_test).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_safe).setOnClickListener(this);
            rootView.findViewById(R.id.tv_un_safe).setOnClickListener(this);
        }
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // createAdapter reuses the adapter field once it is set, so the click listener goes on the
        // instance held in adapter and not on a new one.
        BaseQuickAdapter adapter = createAdapter();
        adapter.setOnItemClickListener(new PortraitRecommendClickListener(this));
    }

    /**
     * Rebuilds the bar from the player's current bean and moves the row highlight; it is called
     * from onLazyLoad and from outside the fragment.
     */
    public void refreshPlayingState() {
        currentBean = PlayerManager.getInstance().getCurrentBean();
        if (currentBean == null) {
            mAppBarLayout.setVisibility(View.GONE);
            return;
        }
        mAppBarLayout.setVisibility(View.VISIBLE);
        int curPlayPosition = PlayerManager.getInstance().getCurrentIndex();
        nameTextView.setText(currentBean.mName);
        boolean isPraised = PraiseController.isPraised(2, currentBean.mRid);
        favoriteImageView.setSelected(isPraised);
        favoriteTextView.setSelected(isPraised);
        favoriteTextView.setText(isPraised ? "已收藏" : "收藏");
        boolean isDown = DownloadManager3.getInstance().hasTask(currentBean.mRid);
        downImageView.setSelected(isDown);
        downTextView.setSelected(isDown);
        downTextView.setText(isDown ? "已下载" : "下载");
        // The download row is wired and enabled only when no task exists; otherwise its listener
        // and enabled state are left as they were, for example disabled by addToDownload.
        if (!isDown) {
            rootView.findViewById(R.id.ll_down).setOnClickListener(this);
            rootView.findViewById(R.id.ll_down).setEnabled(true);
        }
        // Adapter positions include ad rows, so each player index is shifted by
        // getAdViewCount(index + 1); for example, index 5 with a count of 1 becomes row 6. Both
        // the old row and the new row are redrawn so the highlight moves, and the list then
        // scrolls the new row to the top.
        if (adapter != null && lastPlayPosition != curPlayPosition) {
            adapter.notifyItemChanged(curPlayPosition + adapter.getAdViewCount(curPlayPosition + 1));
            adapter.notifyItemChanged(lastPlayPosition + adapter.getAdViewCount(lastPlayPosition + 1));
            lastPlayPosition = curPlayPosition;
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(lastPlayPosition + adapter.getAdViewCount(lastPlayPosition + 1), 0);
            }
        }
        // Expanded on every call, so the bar for the newly playing item is visible even if it was
        // collapsed.
        mAppBarLayout.setExpanded(true);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        statusHelper.showLoading();
        // Set to the current index before refreshPlayingState runs, so the index comparison there
        // finds no change and skips the redraw and scroll that this method does itself.
        lastPlayPosition = PlayerManager.getInstance().getCurrentIndex();
        refreshPlayingState();
        // Pull-to-refresh is off because the rows come from the player's playlist and not from a
        // refresh request.
        refreshLayout.setEnabled(false);

        // 数据丢失时显示错误视图
        CurPlaylist list = PlayerManager.getInstance().getCurPlaylist();
        // With no playlist an error is shown and no load-more listener is attached.
        if (null == list) {
            showError();
            return;
        } else {
            adapter.addData(list);

            // The scroll target adds the header count to the ad-shifted index; for example, 1
            // header, index 5 and an ad count of 1 give position 7.
            recyclerView.scrollToPosition(adapter.getHeaderLayoutCount() + lastPlayPosition + adapter.getAdViewCount(lastPlayPosition + 1));
            statusHelper.hide();

            // Load-more is attached only after the first data is in the adapter.
            adapter.setOnLoadMoreListener(new PortraitLoadMoreListener(this), recyclerView);

            onLoadComplete(true);
        }
    }


    @Override
    protected int getDataCount() {
        return beanList.size();
    }

    @Override
    protected int getSpanCount() {
        // One column: the grid is built while beanList is still empty.
        return 1;
    }

    /**
     * A very large page size, with a start page of 1, for a list that is not paged by the server.
     */
    @Override
    protected int getPageSize() {
        return 10000;
    }

    @Override
    protected int getStartPage() {
        return 1;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return new StreamAdAdapter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter == null) {
            adapter = new VideoPortraitListAdapter(beanList, getSafeActivity());
        }
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // Each button acts on currentBean; the download, safe and unsafe buttons do nothing while
        // it is null.
        switch (v.getId()) {
            case R.id.ll_down:
                if (currentBean != null) {
                    if (PermissionUtils.hasStoragePermission()) {
                        addToDownload(currentBean);
                    } else {
                        // Without storage permission a dialog is shown, and PortraitCheckCallback
                        // receives the user's choice; the listener is set after show().
                        PermissionDialog dialog = new PermissionDialog(activity, false);
                        dialog.setStorageDesc(activity.getResources().getString(R.string.permission_storage_desc1));
                        dialog.show();
                        dialog.setListener(new PortraitCheckCallback(this));
                    }
                }
                break;
            case R.id.ll_favorite:
                // A logged-out user is sent to login. Otherwise the state is read before
                // togglePraise and the UI is set to its opposite; for example, an item that was
                // praised turns back to "收藏".
                if (!UserManager.getInstance().isLogin()) {
                    UserLoginActivity.start(getSafeActivity(), false);
                } else {
                    boolean isPraised = PraiseController.isPraised(2, currentBean.mRid);
                    PraiseController.togglePraise(currentBean.mRid, -1, ResType.Video);
                    favoriteImageView.setSelected(!isPraised);
                    favoriteTextView.setSelected(!isPraised);
                    if (!isPraised) {
                        favoriteTextView.setText("已收藏");
                    } else {
                        favoriteTextView.setText("收藏");
                    }
                }
                break;
            case R.id.ll_share:
                ShareHelper.getInstance().share(activity, currentBean);
                break;
            case R.id.tv_safe:
                if (currentBean != null) {
                    // The safe and unsafe buttons differ only in the second argument, 0 or 1; the
                    // replies go to the callbacks in requestData.
                    requestData(ApiEndpoints.getMarkSafeRequest(currentBean.mRid, 0));
                }
                break;
            case R.id.tv_un_safe:
                if (currentBean != null) {
                    requestData(ApiEndpoints.getMarkSafeRequest(currentBean.mRid, 1));
                }
                break;
        }
    }

    /**
     * Runs on the main thread and applies only to events whose rid matches the current bean, so
     * praise or download changes made on other screens show up in this bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PraiseEvent) {
            PraiseEvent praiseEvent = (PraiseEvent) event;
            boolean isPraised = praiseEvent.praised;
            if (currentBean != null && praiseEvent.rid == currentBean.mRid) {
                favoriteImageView.setSelected(isPraised);
                favoriteTextView.setSelected(isPraised);
                if (isPraised) {
                    favoriteTextView.setText("已收藏");
                } else {
                    favoriteTextView.setText("收藏");
                }
            }
        }

        // addToDownload posts this event itself, so a local download sets these views a second
        // time.
        if (event instanceof DownloadAddEvent) {
            long rid = ((DownloadAddEvent) event).rid;
            if (currentBean != null && rid == currentBean.mRid) {
                downTextView.setText("已添加");
                downTextView.setSelected(true);
                downImageView.setSelected(true);
            }
        }
    }

    @Override
    protected void initData() {
        if (statusHelper != null) {
            statusHelper.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);

    }

    // 访问私有方法 addToDownload
    static void addToDownload(PortraitRecommendFrg frg, CommonBean bean) {
        // Passes straight through to the instance method.
        frg.addToDownload(bean);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portrait_recommend;
    }

    /**
     * Builds a parent bean from the item's parent fields (mPid becomes mRid, mPPid becomes mPid,
     * plus the parent's name and image) and gives it, together with the item, to updateTask. It
     * then disables the row, shows a toast and posts a DownloadAddEvent with the item's own rid.
     */
    void addToDownload(CommonBean bean) {
        CommonBean tmpBean = new CommonBean();
        tmpBean.mRid = bean.mPid;
        tmpBean.mPid = bean.mPPid;
        tmpBean.mName = bean.mPname;
        tmpBean.mImgUrl = bean.mPImgUrl;

        DownloadManager3.getInstance().updateTask(tmpBean, bean);
        downTextView.setText("已添加");
        downTextView.setSelected(true);
        downImageView.setSelected(true);
        rootView.findViewById(R.id.ll_down).setEnabled(false);
        ToastUtils.show("已添加下载任务");
        EventBus.post(new DownloadAddEvent(bean.mRid));

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    /**
     * Ignores null or empty input. Each bean is checked against beanList only, not against the
     * other beans in lst: with beanList [A, B] and lst [B, C, C], newList is [C, C].
     */
    public void appendList(CommonBeanList lst) {
        if (lst == null || lst.size() == 0) {
            return;
        }
        CommonBeanList newList = new CommonBeanList();
        for (int i = 0; i < lst.size(); i++) {
            if (!beanList.contains(lst.get(i))) {
                newList.add(lst.get(i));
            }
        }
        beanList.addAll(newList);
        adapter.addDataHasAd(newList);
        // More-data state comes from the whole incoming page, so a page made only of duplicates
        // can still report that more exist.
        onLoadComplete(lst.HasMore());
    }

    private void requestData(UploadConfig uploadConfig) {
        RequestFactory.newJsonRequest().asyncGet(uploadConfig, new PortraitMsgCallback(this), new PortraitErrorCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume.
        AdManager.getInstance().showStreamAd();
    }

    @Override
    protected void parseResponse(JSONObject response, boolean isRefresh) {

    }

}
