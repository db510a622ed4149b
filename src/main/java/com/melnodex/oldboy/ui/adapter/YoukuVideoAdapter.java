package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Rows of a Youku list: cover, title and author; ad items are marked "广告", or left out of
 * sight when ads are off. The card style (feed) puts a full-width cover above the title, the
 * row style (recommendations under the player) a small cover beside it.
 */
public class YoukuVideoAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    public static final int STYLE_ROW = 0;
    public static final int STYLE_CARD = 1;

    private final boolean showAd;
    private final int style;

    public YoukuVideoAdapter(List<CommonBean> data, boolean showAd) {
        this(data, showAd, STYLE_CARD);
    }

    public YoukuVideoAdapter(List<CommonBean> data, boolean showAd, int style) {
        super(R.layout.item_youku_video, data);
        this.showAd = showAd;
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item, int position) {
        if (item == null) {
            return;
        }
        LinearLayout root = helper.getView(R.id.yk_item_root);
        boolean isAd = item.mResType == ResType.AD;
        if (isAd && !showAd) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        ImageView cover = helper.getView(R.id.yk_cover);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cover.getLayoutParams();
        float density = root.getResources().getDisplayMetrics().density;
        if (style == STYLE_CARD) {
            root.setOrientation(LinearLayout.VERTICAL);
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = (int) (180 * density);
        } else {
            root.setOrientation(LinearLayout.HORIZONTAL);
            lp.width = (int) (120 * density);
            lp.height = (int) (68 * density);
        }
        cover.setLayoutParams(lp);
        ImageLoaderUtils.displayImage(item.mImgUrl, cover);
        helper.setText(R.id.yk_title, item.mName);
        helper.setText(R.id.yk_sub, isAd ? "广告" : item.mArtist);
    }
}
