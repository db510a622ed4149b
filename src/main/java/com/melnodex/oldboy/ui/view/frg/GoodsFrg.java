/*
 * Goods grid page: it shows a loading state, builds a two-column grid over goodsList and starts
 * the request on a background thread. The callbacks later fill the adapter or show the empty state
 * through the package-visible adapter and stateView fields.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.GoodsAdapter;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.base.StatusView;

import java.util.ArrayList;
import java.util.List;

public class GoodsFrg extends BaseTitleFrg {

    private RecyclerView recyclerView;

    private List<DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean> goodsList = new ArrayList<>();

    GoodsAdapter adapter;

    StatusView stateView;

    public void loadGoods() {
        // Each call starts a new plain thread that runs the request.
        new Thread(new GoodsLoadRunnable(this)).start();
    }

    @Override
    protected View createView(ViewGroup container) {
        View rootView = getInflater().inflate(R.layout.fragment_goods, container, false);
        recyclerView = rootView.findViewById(R.id.goods_list);
        stateView = new StatusView(rootView);
        stateView.showLoading();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        //设置布局管理器
        LinearLayoutManager layoutManager = gridLayoutManager;
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(goodsList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GoodsItemClickListener(this));
        // The load starts only after adapter and stateView exist, since the callbacks write to
        // both.
        loadGoods();
        UmengAnalytics.Ins_Analytics.sendEvent("event_goods_page", "show_page");
        return rootView;
    }

    @Override
    protected String getTitle() {
        return "商品列表";
    }
}
