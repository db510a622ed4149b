/*
 * Shows search result headers as image tiles with a title, sized so three fit across the screen,
 * and adds a type icon for audio items. The constructor computes the tile width once from
 * AppInfo.WIDTH, and convert applies it to each row's content layout before filling the image,
 * title and icon.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.image.CommonImageLoader;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class SearchResultHeaderAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {


    private int itemWidth; // 布局宽度;


    public SearchResultHeaderAdapter(@Nullable List<CommonBean> data) {
        super(R.layout.item_home_header_v2, data);
        // With an unknown screen width, itemWidth stays 0 and convert leaves each row at its
        // layout width.
        if (AppInfo.WIDTH != 0) {
            updateItemWidth();
        }

    }

    /**
     * Example at 3 px per dp on a 1080 px screen: (1080 - 24 * 2 - 30 * 2) / 3 = 972 / 3 = 324 px
     * per tile.
     */
    private void updateItemWidth(){
        /* 屏幕宽度，减去左右各8dp边距，减去两个10dp中间间距，然后除以3 */
        itemWidth = (AppInfo.WIDTH - UIUtil.dip2px(App.getContext(), 8) * 2
                - UIUtil.dip2px(App.getContext(), 10) * 2) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean bean, int position) {
        /* 设置布局宽度 */
        View contentLayout = helper.getView(R.id.content_layout);
        if (itemWidth != 0) {
            // The cast requires the content layout to sit directly in the RecyclerView, since only
            // then are its params RecyclerView.LayoutParams.
            ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
            marginLayoutParams.width = itemWidth;
            contentLayout.setLayoutParams(marginLayoutParams);
        }
        if(bean != null){
            CommonImageLoader.load(App.getContext(), bean.mImgUrl, (ImageView) helper.getView(R.id.item_img), R.drawable.default_dance_square_cover);
            helper.setText(R.id.item_title, bean.mName);
            // Only audio items show the icon; other items hide it explicitly, so a recycled row
            // doesn't keep an icon from an earlier audio item.
            if(bean.mResType == ResType.Audio){
                helper.setVisible(R.id.item_type_icon,true);
                helper.setImageResource(R.id.item_type_icon,R.drawable.icon_dance);
            }else{
                helper.setVisible(R.id.item_type_icon,false);
            }
        }
    }
}
