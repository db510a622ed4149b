/*
 * Binds repertoire entries into header cards showing a title and the cover of the entry's first
 * item, with the track label always hidden.
 */
package com.melnodex.oldboy.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

public class OperaListAdapter extends BaseQuickAdapter<RepertoryBean, BaseViewHolder> {
    public OperaListAdapter(List<RepertoryBean> list) {
        super(R.layout.item_home_header, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepertoryBean item, int pos) {
        ImageView itemImg = helper.getView(R.id.item_img);
        if (item.getFull() != null && item.getFull().size() > 0) {
            ImageLoaderUtils.displayImage(((CommonBean) item.getFull().get(0)).mImgUrl,
                    itemImg,
                    ImageLoaderUtils.createPaddedOptions(R.drawable.default_dance_cover));
        } else {
            itemImg.setImageResource(R.drawable.default_dance_cover);
        }
        helper.setText(R.id.item_title, item.getName());
        helper.setVisible(R.id.item_tracks, false);
    }
}
