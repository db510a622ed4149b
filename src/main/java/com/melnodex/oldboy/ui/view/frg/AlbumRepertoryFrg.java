/*
 * Shows a two-column, paged list of repertory items for the category id in the CommonBean
 * arguments, built on the same BaseFeedFragment flow as the artist list. getRequest supplies each
 * page request, and parseResponse reads the "list", "nav" and "hasmore" keys from the reply. It
 * keeps its own adapter2 field instead of the base adapter field, so createAdapter and
 * parseResponse both work through adapter2. The header is shown only when the "is_show_title"
 * argument, read in initView, is true.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.data.parser.JsonListUtils;
import com.melnodex.oldboy.data.parser.KeyedListParser;
import com.melnodex.oldboy.data.parser.RepertoryBeanParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.adapter.OperaListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.ui.widget.DuoImageView;

import java.util.ArrayList;
import java.util.List;

import com.melnodex.common.json.JsonUtils;

import org.json.JSONObject;

public class AlbumRepertoryFrg extends BaseFeedFragment {

    /**
     * The adapter this class keeps to itself; initRecyclerView calls createAdapter, which builds
     * it before parseResponse uses it.
     */
    private OperaListAdapter adapter2;

    /**
     * 是否展示title。
     */
    private boolean showTitle = false;
    /**
     * Replaced with the "nav" list of every reply.
     */
    ArrayList<CategoryBean> categories;
    /**
     * The backing list given to OperaListAdapter; refresh clears it in place.
     */
    List<RepertoryBean> repertoryList = new ArrayList<>();

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        createAdapter().setOnItemClickListener(new RepertoryItemClickListener(this));
    }

    protected String getTitle () {

        return showTitle ? "剧目" : "";
    }

    @Override
    protected int getDataCount() {
        return repertoryList.size();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once; every later call returns the same instance, so the listener set in
        // initRecyclerView stays attached.
        if (adapter2==null){
            adapter2 = new OperaListAdapter(repertoryList);
        }

        return adapter2;
    }

    @Override
    protected UploadConfig getRequest() {
        return ApiEndpoints.getRepertoryRequest(commonBean.mRid, currentPage, pageSize);
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }

    @Override
    protected void initData() {
        if (statusHelper != null) {
            statusHelper.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public static AlbumRepertoryFrg newInstance(CommonBean bean,boolean showTitle) {
        AlbumRepertoryFrg frg = new AlbumRepertoryFrg();
        Bundle args = bean.toBundle();
        args.putBoolean("is_show_title", showTitle);
        frg.setArguments(args);
        return frg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Defaults to false when the key is missing.
        showTitle = getArguments().getBoolean("is_show_title",false);
    }

    @Override
    protected void parseResponse(JSONObject responseObject,boolean isRest) {
        // A reply that arrives after the fragment is no longer valid is ignored.
        if (isInvalid()) {
            return;
        }
        List<RepertoryBean> dataList = JsonListUtils.parseList(responseObject, "list",RepertoryBeanParser.getInstance());
        // On refresh the old rows are cleared and the adapter notified before the new data is
        // appended, and an empty reply shows a warning toast.
        if (isRest) {
            repertoryList.clear();
            adapter2.notifyDataSetChanged();
            if (CollectionUtils.isEmpty(dataList)) {
                com.melnodex.base.utils.ToastUtils.showWarning("未获得更新数据");
            }
            setRefreshingState(false);
        }

        categories =  KeyedListParser.getInstance().parseList(responseObject, "nav", CategoryBean.class);
        // "hasmore" is read as an int that defaults to 0; only the value 1 allows another page.
        int hasMore = JsonUtils.getInt(responseObject, "hasmore", 0);
        // For example, 20 items with hasmore 1 are appended and onLoadComplete(true) is called;
        // with hasmore 0 the same items are appended but loading stops.
        if (dataList.size()>0){
            // Rows are appended through the adapter's addData, not by editing repertoryList
            // directly.
            adapter2 .addData(dataList);
            // Clears the adapter's own load-more state so that it can trigger again.
            adapter2.loadMoreComplete();
            onLoadComplete(hasMore==1);
        } else {
            // 没有数据返回
            this.onLoadComplete(false);
        }

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onViewCreated(View view){
        View headerLayout = view.findViewById(R.id.header_layout);
        TextView title = (TextView) view.findViewById(R.id.tv_fragment_title);
        if (showTitle){
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        title.setText(getTitle());
        DuoImageView backBtn = (DuoImageView)view.findViewById(R.id.iv_left_btn);
        backBtn.setOnClickListener(new RepertoryBackClickListener(this));
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_common_recyclerview_toolbar;
    }

    @Override
    protected int getSpanCount() {
        // Two columns, where the artist list uses one.
        return 2;
    }
}
