/*
 * Binds album rows in the item_home_header layout: a title, a cover image loaded with a default
 * cover as placeholder, and one of three badge states chosen from the bean's flags.
 */
package com.melnodex.oldboy.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.image.CommonImageLoader;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

public class AlbumListAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

	public AlbumListAdapter( List<CommonBean> data) {
		super(R.layout.item_home_header, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CommonBean item, int position) {
		helper.setText(R.id.item_title, item.mName);

		ImageView imageView = helper.getView(R.id.item_img);

		CommonImageLoader.displayImage(App.getContext(), item.mImgUrl,
				imageView, R.drawable.default_dance_square_cover);

		// isNew takes precedence over the count, and each branch sets both badge views because
		// recycled holders keep the last row's state; for example, isNew false with newVideoCnt 3
		// shows only the text "新增3个".
		if (item.isNew) {
			helper.setVisible(R.id.item_new_video_cnt, false);
			helper.setVisible(R.id.item_type_icon,true);
			ImageView typeIcon = helper.getView(R.id.item_type_icon);
			typeIcon.setBackgroundResource(R.drawable.icon_new_video_big);
		} else if (item.newVideoCnt > 0) {
			helper.setVisible(R.id.item_new_video_cnt,true);
			helper.setVisible(R.id.item_type_icon,false);
			helper.setText(R.id.item_new_video_cnt,"新增"+item.newVideoCnt+"个");
		}else {
			helper.setVisible(R.id.item_new_video_cnt,false);
			helper.setVisible(R.id.item_type_icon,false);
		}
	}
}
