/*
 * Binds watch-history entries into fixed-width cards with a cover, a title and a progress label
 * read from PlayProgressMgr. Card sizing and the "查看更多" card follow the download and favorite
 * adapters. Here the track label stays visible and holds the progress text.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.image.CommonImageLoader;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.video.PlayProgressMgr;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * @Description: 观看历史
 */
public class MineHistoryAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {
	/**
	 * Zero when the screen width was unknown at construction, which skips resizing in convert.
	 */
	private int itemWidth;

	public MineHistoryAdapter(@Nullable CommonBeanList list) {
		super(R.layout.item_mine_history, list);
		if (AppInfo.WIDTH != 0) {
			updateItemWidth();
		}
	}

	/**
	 * Example: width 1080 with 30px per 10dp gives 930/16 = 58, then 58 × 5 = 290px.
	 */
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
			if ("查看更多".equals(bean.mName)) {
				holder.setVisible(R.id.more_iv, true);
				holder.setVisible(R.id.item_tracks, false);
				holder.setVisible(R.id.item_img, false);
			} else {
				holder.setVisible(R.id.more_iv, false);
				holder.setVisible(R.id.item_tracks, true);
				holder.setVisible(R.id.item_img, true);
			}
			// A positive saved position shows "观看至" plus the formatted duration. Zero or a
			// negative value shows "已看完". This also runs for the view-more card, whose label is
			// hidden.
			int playPos = PlayProgressMgr.getPlayPosition(bean);
			if (playPos > 0) {
				String showPos = "观看至" + TimeFormat.formatDuration(playPos);
				holder.setText(R.id.item_tracks, showPos);
			} else {
				holder.setText(R.id.item_tracks, "已看完");
			}
			CommonImageLoader.loadImage(
					App.getContext(),
					bean.mImgUrl,
			(ImageView) holder.getView(R.id.item_img),
					R.drawable.default_dance_square_cover);
			holder.setText(R.id.item_title, bean.mName);
		}
	}
}
