/*
 * Binds goods rows in item_goods_layout: a picture loaded with a placeholder, a price in yuan and
 * the goods name.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.DDKGoodsBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean,BaseViewHolder>{


    public GoodsAdapter(@Nullable List<DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean> data) {
        super(R.layout.item_goods_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DDKGoodsBean.GoodsBasicDetailResponseBean.GoodsListBean item, int position) {

        ImageView imageView = helper.getView(R.id.goods_pic_iv);

        ImageLoaderUtils.displayImage(item.getGoods_pic(), imageView, ImageLoaderUtils.buildOptions(R.drawable.default_dance_square_cover, 10));

        // The raw price is divided by 100f, so 1990 shows "¥19.9" and 2000 shows "¥20.0", since
        // float text keeps at least one decimal.
        helper.setText(R.id.goods_price_tv, "¥" + item.getMin_group_price() / 100f);

        helper.setText(R.id.goods_title_tv, item.getGoods_name());
    }
}
