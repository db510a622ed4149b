/*
 * Loads a paged list of hot search keywords through the LoadableFrg request flow and shows them in
 * a pull-to-refresh list, with a header picked by the dance-search setting. buildRequest asks for
 * the current page, and parseResponse turns each string of the reply's 'list' array into a
 * CommonBean, appends them and advances page. A tap on a keyword goes to the registered
 * OnHotKeyListener and is logged for analytics.
 */
package com.melnodex.oldboy.ui.view.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.HotkeyAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.utils.ViewUtils;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotKeyFrg extends LoadableFrg implements View.OnClickListener {
    private PullAndLoadListView mListView;

    private OnHotKeyListener hotKeyListener = null;

    private View headerView;
    private HotkeyAdapter adapter;

    @Override
    protected View createContentView(ViewGroup container) {
        View root = getInflater().inflate(
                R.layout.fragment_common_listview, container, false);
        mListView = (PullAndLoadListView) root.findViewById(R.id.content_lv);
        mListView.setRefreshable(true);

        // Load more stays off until a reply with hasmore equal to 1 turns it on.
        mListView.setHasMore(false);

        if (ConfigMgr.isDanceSearchEnabled()) {
            headerView = getInflater().inflate(R.layout.view_search_hotkey_header2, null);
        } else {
            headerView = getInflater().inflate(R.layout.view_search_hotkey_header, null);
        }
        mListView.addHeaderView(headerView);
        mListView.setDivider(null);
        // Row clicks are not used; taps reach onClick through the adapter's click listener, which
        // finds the row by the view's tag position.
        mListView.setOnItemClickListener(null);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new HotkeyAdapter(getSafeActivity(), 2);
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListener(new HotKeyLoadMoreListener(this));
        mListView
                .setOnRefreshListener(new HotKeyRefreshListener(this));

        adapter.setClickListener(this);
        return root;
    }

    /**
     * A null item or empty name is ignored, and the analytics event is sent only when a listener
     * is set, right after it handles the keyword.
     */
    @Override
    public void onClick(View v) {
        // 热词点击
        int pos = ViewUtils.getTagPosition(v);
        CommonBean item = adapter.getItem(pos);
        if (item == null) {
            return;
        }
        String hotKeyName = item.mName;
        if (!StringUtils.isEmpty(hotKeyName)) {
            if (hotKeyListener != null) {
                hotKeyListener.onHotKeyClick(hotKeyName);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("click_hotkey", hotKeyName);

                UmengAnalytics.Ins_Analytics
                        .sendEvent(
                                "event_search",
                                map);
            }
        }

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected UploadConfig buildRequest(boolean isLoadMore) {
        // Uses the page and pageSize kept by the base class; page is advanced in parseResponse,
        // not here.
        return ApiEndpoints.getHotKeyRequest(page, pageSize);
    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return false;
    }

    /**
     * Load-more is finished first, on every path. Returns 4 when 'list' is missing, empty or
     * yields no strings, and 2 once the adapter holds data; entries getString rejects are skipped.
     * Example: {"list":["a","b"],"hasmore":1} adds two rows, turns load-more on, raises page by
     * one and returns 2; without 'hasmore' load-more is turned off.
     */
    @Override
    protected int parseResponse(JSONObject jobj, boolean isLoadingMore) {
        mListView.finishLoadMore(true);
        int loadState = 4;
        JSONArray jsonArray;
        try {
            jsonArray = jobj.getJSONArray("list");
        } catch (JSONException e) {
            return loadState;
        }

        if (jsonArray == null || jsonArray.length() == 0) {

            return loadState;
        }

        List<CommonBean> list = new ArrayList<CommonBean>();
        CommonBean info;

        boolean hasMore = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                info = new CommonBean();
                info.mName = jsonArray.getString(i);
                list.add(info);
            } catch (JSONException e) {
            }
        }

        if (list.size() == 0) {

            return loadState;
        }

        hasMore = jobj.has("hasmore")
                && 1 == JsonUtils.getInt(jobj, "hasmore",
                0);
        adapter.addData(list);
        mListView.setHasMore(hasMore);
        page++;

        if (!adapter.isEmpty()) {
            loadState = 2;

        }

        return loadState;

    }

    @Override
    protected void onRequestError(HttpError error, boolean isLoadingMore) {
        if (mListView != null) {
            ToastUtils.showTipToast("加载失败");
            if (isLoadingMore) {
                mListView.finishLoadMore(false);
            } else {
                mListView.finishRefresh();
            }
        }
    }

    public void setHotKeyListener(OnHotKeyListener l) {
        hotKeyListener = l;
    }

    /**
     * Receives the name of a tapped hot keyword; empty names never reach it.
     */
    public interface OnHotKeyListener {
        void onHotKeyClick(String hotKeyName);
    }
}
