/*
 * Shows one home sub-category as a two-column feed of CommonBean items, fetched page by page
 * through the request that navId selects. newInstance packs the category bean and navId into the
 * arguments. onCreateView creates beanList and attaches the download observer, and onDestroyView
 * detaches the observer and drops the list, so list access is valid only between those two calls.
 * parseResponse appends parsed items under a virtual default collection, refreshes the adapter and
 * hands the list to any open video player. Bus events cause scrolling, paging, praise count
 * updates or reloads.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.adapter.VideoAdAdapter;
import com.melnodex.oldboy.core.observer.DownloadListener;
import com.melnodex.oldboy.core.observer.SimpleDownloadListener;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.bus.event.ItemsChangedEvent;
import com.melnodex.oldboy.event.model.ListRefreshEvent;
import com.melnodex.oldboy.event.model.LoadMoreEvent;
import com.melnodex.oldboy.event.model.PraiseEvent;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.adapter.VideoRvListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import java.util.List;

import com.melnodex.common.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeSubFrg extends BaseFeedFragment {
    /**
     * Key under which newInstance stores navId and from which initArguments reads it back.
     */
    private static final String NAV_ID_KEY = "key_nav_id";

    // Virtual collection for this category; its id is the negated category id
    final CommonBean createDefaultCollection() {
        CommonBean c = new CommonBean();
        // For category rid 42 this gives -42, the same value parseResponse stores as each item's
        // mPid, so the items point at this collection.
        c.mRid = 0 - commonBean.mRid;
        c.mName = "默认合集";
        c.mPid = commonBean.mRid;
        c.mResType = ResType.Col;

        return c;
    }

    /**
     * Created in onCreateView and set to null in onDestroyView; paging appends to it, and the
     * adapter is built over it.
     */
    CommonBeanList beanList;

    private int navId;

    /**
     * Attached in onCreateView and detached in onDestroyView under the same message id, so the two
     * calls must stay paired.
     */
    private DownloadListener downloadObserver = new DownloadObserver();

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // createAdapter returns the cached adapter after its first call, so the listener is set on
        // that single instance.
        BaseQuickAdapter adapter = createAdapter();
        adapter.setOnItemClickListener(new HomeSubItemClickListener(this));
    }

    @Override
    protected int getDataCount() {
        // Needs onCreateView to have run, because beanList is null before it and after
        // onDestroyView.
        return beanList.size();
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return new VideoAdAdapter(AdManager.getInstance().isVideoListTypeSmall());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built only once. It needs beanList, so it must not first be called before onCreateView
        // sets the list.
        if (adapter == null) {
            adapter = new VideoRvListAdapter(getSafeActivity(), createDefaultCollection(), beanList,
                    AdManager.getInstance().isVideoListTypeSmall());
        }
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beanList = new CommonBeanList();

        MessageManager.getInstance().attach(MessageID.OBSERVER_DOWNLOAD, downloadObserver);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        MessageManager.getInstance().detach(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
        if (beanList != null) {
            beanList.clear();
            beanList = null;
        }

        AdManager.getInstance().loadStreamAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof ListRefreshEvent) {
            ListRefreshEvent e = (ListRefreshEvent) event;
            // Only the feed whose category rid matches reacts; every other instance ignores the
            // event.
            if (e.rid == commonBean.mRid) {
                scrollToTopOrRefresh();
            }
        } else if (event instanceof LoadMoreEvent) {
            String uniqueCode = ((LoadMoreEvent) event).uniqueCode;
            // Pages only when the event's code equals this list's unique code and load-more is
            // enabled, so only the feed that owns that list loads more.
            if (beanList != null && beanList.getUniqueCode().equals(uniqueCode)
                    && createAdapter().isLoadMoreEnable()) {
                loadMore();
            }
        } else if (event instanceof PraiseEvent) {
            if (isInvalid() || adapter == null || beanList == null) {
                return;
            }
            PraiseEvent praiseEvent = (PraiseEvent) event;
            int rid = praiseEvent.rid;
            boolean praiseSuccess = praiseEvent.praised;
            for (int i = 0; i < beanList.size(); ++i) {
                CommonBean bean = beanList.get(i);
                if (rid == bean.mRid) {
                    // Adapter position includes inserted ad views and header views
                    int position = i + adapter.getAdViewCount(i + 1) + adapter.getHeaderLayoutCount();
                    View praise = adapter.getViewByPosition(position, R.id.praise_ll);
                    TextView praiseTv = (TextView) adapter.getViewByPosition(position, R.id.praise_tv);
                    // If the row's views are not found, e.g. because the row is off-screen,
                    // handling stops and the stored count stays unchanged.
                    if (praise == null || praiseTv == null) {
                        return;
                    }
                    // A praise adds one and an unpraise removes one; the loop continues, so every
                    // bean with this rid is updated.
                    bean.mPraiseCount += (praiseSuccess ? 1 : -1);
                    praiseTv.setText(NumberFormatter.format(bean.mPraiseCount));
                    praise.setSelected(praiseSuccess);
                }
            }
        } else if (event instanceof ItemsChangedEvent) {
            if (isDetached() || adapter == null || beanList == null) {
                return;
            }
            String ridList = ((ItemsChangedEvent) event).ids;
            if (StringUtils.isEmpty(ridList)) {
                return;
            }
            for (int i = 0; i < beanList.size(); ++i) {
                CommonBean bean = beanList.get(i);
                // The first bean whose rid appears as text in the id string triggers one full
                // reload, and the scan stops there.
                if (ridList.contains("" + bean.mRid)) {
                    loadData(true);
                    return;
                }
            }
        } else if (event instanceof RefreshAllEvent) {
            loadData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().showStreamAd();
    }

    @Override
    protected UploadConfig getRequest() {
        // 101 and 102 differ only in the last flag, and 105 uses the second endpoint and also
        // passes navId. Any other navId returns null.
        UploadConfig request = null;
        switch (navId) {
            case 101: {
                request = ApiEndpoints.getListRequest(commonBean.mRid, currentPage, pageSize, true);
            }
            break;
            case 102: {
                request = ApiEndpoints.getListRequest(commonBean.mRid, currentPage, pageSize, false);
            }
            break;
            case 105: {
                request = ApiEndpoints.getListV2Request(commonBean.mRid, navId, currentPage, pageSize);
            }
            break;
        }

        return request;
    }

    @Override
    protected void initData() {
        // Only shows the loading state. The null check covers the case where the helper has not
        // been set up.
        if (statusHelper != null) {
            statusHelper.showLoading();
        }
    }

    public static HomeSubFrg newInstance(CommonBean bean, int navId) {
        HomeSubFrg fragment = new HomeSubFrg();
        Bundle bundle = bean.toBundle();
        // The bean's bundle carries the category, and navId is added to it under NAV_ID_KEY.
        bundle.putInt(NAV_ID_KEY, navId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // getInt yields 0 when the key is missing, and 0 matches no case in getRequest.
        navId = bundle.getInt(NAV_ID_KEY);
    }

    @Override
    protected void parseResponse(JSONObject json, boolean clearList) {
        // Responses that arrive after the fragment is invalid are dropped.
        if (isInvalid()) {
            return;
        }
        CommonBeanList subBeans = CommonBeanParser.getInstance().parse(json, this.commonBean.mName);

        // An empty or failed parse leaves the list untouched even when clearList is set, so a
        // refresh that returns no items keeps the old ones.
        if (!CollectionUtils.isEmpty(subBeans)) {
            if (clearList) {
                beanList.clear();
            }

            // Each item is tied to the virtual collection from createDefaultCollection, with the
            // category as its grandparent, and is tagged with the list's unique code that
            // LoadMoreEvent is matched against.
            for (CommonBean bean : subBeans) {
                bean.mPname = "默认合集";
                bean.mPid = 0 - commonBean.mRid;
                bean.mPPid = commonBean.mRid;
                bean.mPImgUrl = commonBean.mImgUrl;
                bean.mListUniqueCode = beanList.getUniqueCode();
                beanList.add(bean);
            }

            adapter.notifyDataSetChanged();
            // Any open player receives this same list instance after each page.
            VideoPlayActivity videoPlayActivity = VideoPlayActivity.Instance;
            if (videoPlayActivity != null) {
                videoPlayActivity.setPlaylist(beanList);
            }
            PortraitVideoPlayActivity portraitVideoPlayActivity = PortraitVideoPlayActivity.Instance;
            if (portraitVideoPlayActivity != null) {
                portraitVideoPlayActivity.setRecommendList(beanList);
            }
        }
        // A null parse result counts as having no more pages; onLoadComplete gets the flag that
        // ends or allows further paging.
        beanList.setHasMore(subBeans != null && subBeans.HasMore());
        onLoadComplete(beanList.HasMore());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    /**
     * Redraws the row of a bean whose download was deleted; all other states are ignored.
     */
    class DownloadObserver extends SimpleDownloadListener {

        private DownloadObserver() {
        }

        @Override
        public void onStateChanged(CommonBean cb, DownloadState state) {
            if (state == DownloadState.DELET) {
                List<CommonBean> aList = createAdapter().getData();
                // A negative index means SameRidPredicate matched no item in this feed, so nothing
                // is redrawn.
                int index = CollectionUtils.indexOf(aList, new SameRidPredicate(this, cb));
                if (index >= 0) {
                    createAdapter().notifyDataItemChange(index);
                }
            }
        }
    }
}
