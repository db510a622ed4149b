/*
 * Binds repertoire entries into a row of equal-width cards with bold titles. The last entry is
 * drawn as a theme-coloured label and keeps its layout width. The title's original colours are
 * captured on the first bind, so a recycled view can be put back after it showed the theme colour.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.RepertoryBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class OperaListAdapterV2 extends BaseQuickAdapter<RepertoryBean, BaseViewHolder> {

    private int itemWidth;
    private LayoutInflater inflater;
    /**
     * Taken from the first title bound and reused to undo the theme colour on recycled views.
     */
    private ColorStateList defaultTitleColors;


    public OperaListAdapterV2(List<RepertoryBean> data) {
        super(R.layout.item_home_header_v3, data);
        updateItemWidth();
    }

    /**
     * Fits four cards across after taking away 60dp, three 8dp gaps and two 10dp margins. Example:
     * width 1080 at 3px per dp gives (1080 − 180 − 72 − 60)/4 = 192px.
     */
    private void updateItemWidth() {
        itemWidth = (AppInfo.WIDTH - UIUtil.dip2px(App.getContext(), 30 * 2) -
                UIUtil.dip2px(App.getContext(), 8) * 3 - UIUtil.dip2px(App.getContext(), 10) * 2) / 4;

    }

    @Override
    protected void convert(BaseViewHolder helper, RepertoryBean item ,int pos) {
        View itemView = helper.getView(R.id.content_layout);
        TextView item_pos = (TextView) helper.getView(R.id.item_title);
        //标题更粗
        TextPaint tp = item_pos.getPaint();
        // Fake bold is set on every bind, so recycled views stay bold.
        tp.setFakeBoldText(true);
        if (defaultTitleColors == null) {
            defaultTitleColors = item_pos.getTextColors();
        }

        // The last position skips the width override and uses the theme colour; it is compared
        // against the full data size.
        if(pos == mData.size()-1 ){
            SpannableString spannableString = new SpannableString(item.getName());
            item_pos.setTextColor(App.getContext().getResources().getColor(R.color.theme_color));
            item_pos.setText(spannableString);
        }else{
            if (itemWidth != 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                itemView.setLayoutParams(layoutParams);
            }
            // Restores the captured default colours, because a recycled view may still carry the
            // theme colour from the last position.
            item_pos.setTextColor(defaultTitleColors);
            if (item != null) {
                item_pos.setText(item.getName());
            }
        }
    }

}
