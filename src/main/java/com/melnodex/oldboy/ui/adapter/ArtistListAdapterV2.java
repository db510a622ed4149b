/*
 * Lays out artist entries in item_home_header_v3 and sizes them so four fit across the screen. The
 * last entry is drawn in the theme colour and keeps its layout width.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.ArtistBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ArtistListAdapterV2 extends BaseQuickAdapter<ArtistBean, BaseViewHolder> {

	/**
	 * Width for every entry but the last, computed once in the constructor; when it is 0 the
	 * layout width is left alone.
	 */
	private int itemWidth;

	/**
	 * Text colours of the first bound title, kept so a recycled view can be reset after it showed
	 * the theme colour.
	 */
	private ColorStateList defaultTextColors;

	public ArtistListAdapterV2(List<ArtistBean> data) {
		super(R.layout.item_home_header_v3, data);
		calculateItemWidth();
	}

	private void calculateItemWidth(){
		// Screen width minus 60dp, three 8dp gaps and two 10dp gaps, split four ways; for example,
		// 1080 px with dip2px giving 180, 24 and 30 yields (1080-180-72-60)/4 = 192.
		itemWidth = (AppInfo.WIDTH - UIUtil.dip2px(App.getContext(),60)
				- UIUtil.dip2px(App.getContext(),8)*3
				- UIUtil.dip2px(App.getContext(),10)*2)/4;
	}

	@Override
	protected void convert(BaseViewHolder helper, ArtistBean item, int position) {

		View contentView = helper.getView(R.id.content_layout);

		TextView textView = helper.getView(R.id.item_title);
		if (defaultTextColors == null) {
			defaultTextColors = textView.getTextColors();
		}
		TextPaint tp = textView.getPaint();
		tp.setFakeBoldText(true);

		if (position == getData().size() - 1) {
			textView.setTextColor(App.getInstance().getResources().getColor(R.color.theme_color));
			SpannableString spannableString = new SpannableString(item.getName());
			textView.setText(spannableString);
		} else {
			textView.setTextColor(defaultTextColors);
			if (itemWidth != 0) {
				// The cast requires content_layout to be the item's root view, whose params come
				// from the RecyclerView.
				ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) contentView.getLayoutParams();
				layoutParams.width = itemWidth;
				contentView.setLayoutParams(layoutParams);
			}
			if (item != null) {
				textView.setText(item.getName());
			}
		}
	}
}
