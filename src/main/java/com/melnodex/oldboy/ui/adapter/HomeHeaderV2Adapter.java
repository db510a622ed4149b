/*
 * Binds items to fixed-width cards in a header list. The width is computed once, from the screen
 * width, in the constructor. Each card's layout params get that width, then the cover, title and
 * an optional "new" badge are filled in from the item.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class HomeHeaderV2Adapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

	private int itemWidth;

	public HomeHeaderV2Adapter(@Nullable List<CommonBean> data) {
		super(R.layout.item_home_header_v2, data);
		if (AppInfo.WIDTH != 0) {
			updateItemWidth();
		}
	}

	private void updateItemWidth() {
		// Subtracts three 8dp gaps and two 10dp gaps from the screen width, then divides by 13
		// before multiplying by 4, so integer division truncates first. With WIDTH 1080 and gaps
		// of 24 and 30 px: 1080 - 72 - 60 = 948, 948 / 13 = 72, and 72 * 4 = 288.
		itemWidth = (AppInfo.WIDTH - UIUtil.dip2px(App.getContext(), 8.0)*3 - UIUtil.dip2px(App.getContext(),10.0)*2) / 13 * 4;
	}

	@Override
	protected void convert(BaseViewHolder holder, CommonBean item, int position) {
		View mRlContent = holder.getView(R.id.content_layout);
		// Zero means the screen width was unknown at construction, so the layout's own width is
		// kept.
		if(itemWidth != 0){
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mRlContent.getLayoutParams();
			lp.width = itemWidth;
			mRlContent.setLayoutParams(lp);
		}
		if (item != null) {
			// 封面图
			ImageView itemImg = holder.getView(R.id.item_img);
			ImageLoaderUtils.displayImage(item.mImgUrl, itemImg, ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_square_cover));
			holder.setText(R.id.item_title, item.mName);
			if(item.isNew){
				holder.setVisible(R.id.item_type_icon,true).setImageResource(R.id.item_type_icon,R.drawable.icon_new_video_big);
			}else {
				holder.setVisible(R.id.item_type_icon,false);
			}

		}
	}
}
