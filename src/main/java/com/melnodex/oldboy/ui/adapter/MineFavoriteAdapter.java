/*
 * Binds favorites into cards of the same computed width as the download and history lists, showing
 * a cover and a title. The "查看更多" card shows the more arrow instead of the cover. The track label
 * ends hidden for every item.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * @Description: 我的收藏
 */
public class MineFavoriteAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {
    /**
     * Card width in pixels. Example: width 1080 with 10dp = 30px gives (1080 − 150)/16 × 5 =
     * 290px. Zero keeps the layout width.
     */
    private int itemWidth;

    public MineFavoriteAdapter(@Nullable CommonBeanList list) {
        super(R.layout.item_mine_history, list);
        if (AppInfo.WIDTH != 0) {
            updateItemWidth();
        }
    }

    private void updateItemWidth() {
        itemWidth = (AppInfo.WIDTH - UIUtil.dip2px(App.getContext(), 10) * 3 - UIUtil.dip2px(App.getContext(), 10) * 2) / 16 * 5;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonBean bean, int position) {
        View itemView = holder.getView(R.id.content_layout);
        if (itemWidth != 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
        }
        if (bean != null) {
            // The view-more card shows the arrow and hides the cover view, but the cover is still
            // loaded into that hidden view below.
            if ("查看更多".equals(bean.mName)) {
                holder.setVisible(R.id.more_iv, true);
                holder.setVisible(R.id.item_tracks, false);
                holder.setVisible(R.id.item_img, false);
            } else {
                holder.setVisible(R.id.more_iv, false);
                holder.setVisible(R.id.item_tracks, true);
                holder.setVisible(R.id.item_img, true);
            }
            // Runs after both branches above, so item_tracks is hidden for every bound row.
            holder.setVisible(R.id.item_tracks, false);
            ImageLoaderUtils.displayImage(bean.mImgUrl, holder.getView(R.id.item_img),
                    R.drawable.default_dance_square_cover);
            holder.setText(R.id.item_title, bean.mName);
        }
    }
}
