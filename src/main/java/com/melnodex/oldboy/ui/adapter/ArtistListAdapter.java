/*
 * Fills item_list_artist rows from ArtistBean entries with icon, name, description and a rank
 * number.
 */
package com.melnodex.oldboy.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

public class ArtistListAdapter extends BaseQuickAdapter<ArtistBean, BaseViewHolder> {

	public ArtistListAdapter(List<ArtistBean> data) {
		super(R.layout.item_list_artist, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ArtistBean item, int position) {

		ImageView icon = helper.getView(R.id.item_artist_img);
		ImageLoaderUtils.displayImage(item.getIcon(), icon);

		helper.setText(R.id.item_artist, item.getName());
		helper.setText(R.id.item_desp, item.getDesp());
		// Rank is position plus one as text, so the first row shows "1" and the tenth shows "10".
		helper.setText(R.id.item_num, (position+1)+"");
	}
}
