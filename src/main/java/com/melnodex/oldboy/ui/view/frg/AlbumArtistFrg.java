/*
 * Shows a paged list of artists for the category id in the CommonBean arguments, inside the feed
 * framework of BaseFeedFragment. The base class asks getRequest for each page using currentPage
 * and pageSize and passes the JSON reply to parseResponse. parseResponse appends ArtistBean items
 * to the shared artists list, which is the list ArtistListAdapter wraps. The header with title and
 * back button depends on showTitle, which initView reads from the "is_show_title" argument that
 * newInstance stores.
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
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.list.DuoList;
import com.melnodex.oldboy.data.parser.DuoListParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.adapter.ArtistListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.ui.widget.DuoImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumArtistFrg extends BaseFeedFragment {

    /**
     * 是否展示title。
     */
    private boolean showTitle = false;
    /**
     * ArtistListAdapter is built on this very list instance, so parseResponse changes it in place
     * and then notifies the adapter; assigning a new list would leave the adapter on the old one.
     */
    List<ArtistBean> artists = new ArrayList<>();

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // createAdapter caches its adapter, so the click listener lands on the same instance the
        // base class and parseResponse use.
        createAdapter().setOnItemClickListener(new ArtistItemClickListener(this));
    }

    protected String getTitle () {

        return showTitle ? "名家" : "";
    }

    protected void resetPageIndex() {
        // Called on refresh so that the next page request starts from page 0 again.
        currentPage = 0;
    }

    @Override
    protected int getDataCount() {
        return artists.size();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once on first call; the base-class adapter field is what parseResponse notifies,
        // so this must have run before any response arrives.
        if (adapter==null){
            adapter = new ArtistListAdapter(artists);
        }

        return adapter;
    }

    @Override
    protected UploadConfig getRequest() {
        return ApiEndpoints.getArtistRequest(commonBean.mRid, currentPage, pageSize);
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

    public static AlbumArtistFrg newInstance(CommonBean bean,boolean showTitlw) {
        AlbumArtistFrg frg = new AlbumArtistFrg();
        // Arguments are the bean's bundle plus the title flag; initView reads the flag back.
        Bundle args = bean.toBundle();
        args.putBoolean("is_show_title", showTitlw);
        frg.setArguments(args);
        return frg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Falls back to false when the key is absent, so the header stays hidden.
        showTitle = getArguments().getBoolean("is_show_title",false);
    }

    @Override
    protected void parseResponse(JSONObject responseObject,boolean isRest) {
        // Replies that arrive after the fragment is no longer valid are dropped before any list or
        // view is touched.
        if (isInvalid()) {
            return;
        }
        DuoList dataList = DuoListParser.getInstance().parseList(responseObject, ArtistBean.class);
        // On refresh the page index is reset and the old rows are cleared before the new ones are
        // appended below; an empty reply still clears the list and shows a warning toast.
        if (isRest) {
            resetPageIndex();
            artists.clear();
            adapter.notifyDataSetChanged();
            if (CollectionUtils.isEmpty(dataList)) {
                com.melnodex.base.utils.ToastUtils.showWarning("未获得更新数据");
            }
            setRefreshingState(false);
        }

        // For example, 10 artists with HasMore() true are appended and onLoadComplete(true) allows
        // another page; a null or empty list ends loading with false.
        if (dataList!=null && dataList.size()>0){
            artists.addAll(dataList);
            adapter.notifyDataSetChanged();
            onLoadComplete(dataList.HasMore());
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
        backBtn.setOnClickListener(new ArtistBackClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview_toolbarv2;
    }

    @Override
    protected int getSpanCount() {
        // A span count of 1, where the repertory list uses 2.
        return 1;
    }
}
