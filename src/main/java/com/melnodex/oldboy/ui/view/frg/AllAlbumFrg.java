/*
 * Shows the albums under one parent bean as a paged two-column grid. newInstance stores the bean
 * and a title flag in the arguments, and onCreate reads them back. getRequest asks for the page at
 * currentPage, and parseResponse appends each parsed page to the adapter, clearing the list first
 * on a refresh. Whether more pages exist is taken from the latest response and passed to
 * onLoadComplete. The header bar is either hidden or given the bean's name and a back-button
 * listener.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.adapter.AlbumListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.ui.widget.DuoImageView;

import org.json.JSONObject;

public class AllAlbumFrg extends BaseFeedFragment {
    /**
     * Created once by createAdapter over beanList and used again by parseResponse, so
     * createAdapter must run before any response is parsed.
     */
    AlbumListAdapter adapter3;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // createAdapter returns the cached adapter3, building it on first use, so the click
        // listener lands on that single instance.
        createAdapter().setOnItemClickListener(new AllAlbumItemClickListener(this));
    }

    /**
     * Empties the data and rewinds the page counter so the next request starts again from page 0.
     */
    protected void resetList() {
        beanList.clear();
        currentPage = 0;
    }

    @Override
    protected int getDataCount() {
        return beanList.size();
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter3 == null) {
            adapter3 = new AlbumListAdapter(beanList);
        }
        return adapter3;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }

    private boolean showTitle = true;
    /**
     * Initialized with the instance, so it already exists when createAdapter wraps it.
     */
    private CommonBeanList beanList = new CommonBeanList();

    @Override
    protected boolean useEventBus() {
        return false;
    }

    public static AllAlbumFrg newInstance(CommonBean commonBean, boolean isShowTitle) {
        Bundle args = commonBean.toBundle();
        args.putBoolean("isShowTitle", isShowTitle);
        AllAlbumFrg instance = new AllAlbumFrg();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            commonBean = CommonBean.getBeanFmBundle(args);
            // A missing key falls back to showing the title.
            showTitle = args.getBoolean("isShowTitle", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview_toolbar;
    }

    @Override
    protected void initData() {
        if (statusHelper != null) {
            statusHelper.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected UploadConfig getRequest() {
        return ApiEndpoints.getCollListRequest(commonBean.mRid, currentPage, pageSize);
    }

    @Override
    protected void parseResponse(JSONObject response, boolean isRefresh) {
        if (isInvalid()) return;

        CommonBeanList newList = CommonBeanParser.getInstance().parse(response, commonBean.mFrPath);
        // On refresh the old rows are dropped even when the new page is empty; in that case a
        // message is shown and the grid ends up empty.
        if (isRefresh) {
            if (CollectionUtils.isEmpty(newList)) {
                ToastUtils.showMessage("未获得更新数据");
            }
            resetList();
            refreshLayout.setRefreshing(false);
        }

        adapter3.addData(newList);

        // hasMore follows only the newest page and overwrites the earlier value.
        beanList.setHasMore(newList.HasMore());
        onLoadComplete(beanList.HasMore());
    }

    protected String getDisplayTitle() {
        // Falls back to "全部" when no bean was passed in the arguments.
        return commonBean == null ? "全部" : commonBean.mName;
    }

    @Override
    protected void onViewCreated(View v) {
        View headerLayout = v.findViewById(R.id.header_layout);
        // With showTitle false the whole header is hidden, and the title view and back button are
        // left unset.
        if (!showTitle) {
            headerLayout.setVisibility(View.GONE);
        } else {
            TextView titleView = v.findViewById(R.id.tv_fragment_title);
            titleView.setText(getDisplayTitle());
            DuoImageView leftBtn = v.findViewById(R.id.iv_left_btn);
            leftBtn.setOnClickListener(new AllAlbumNavClickListener(this));
        }
    }

}
