/*
 * Binds download entries into fixed-width cards showing a cover, a title and the download status.
 * convert sizes the card and loads the cover and title. A card titled "查看更多" (view more) gets the
 * view-more look; every other card gets its status label and icon from updateStatus. A bean whose
 * mDUrl StringUtils reports as downloaded is set to COMPELETED during binding, which changes the
 * bean itself and not only the view.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.common.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.image.CommonImageLoader;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.download.DownloadState;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * @Description: 我的下载
 */
public class MineDownAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {
    /**
     * Status labels shown in item_tracks: failed, paused, waiting, downloading, download complete.
     */
    private static final String failedText = "失败";
    private static final String pauseText = "暂停";
    private static final String waitingText = "等待";
    private static final String downloadingText = "下载中";
    private static final String completedText = "下载完成";

    /**
     * Card width in pixels; it stays zero when the screen width was unknown at construction, and
     * then cards keep their layout width.
     */
    private int itemWidth;

    public MineDownAdapter(@Nullable CommonBeanList list) {
        super(R.layout.item_mine_down, list);
        if (AppInfo.WIDTH != 0) {
            updateItemWidth();
        }
    }

    /**
     * Subtracts five 10dp gaps from the screen width, then takes 5/16 of the rest with integer
     * division. Example: width 1080 with 10dp = 30px gives 1080 − 90 − 60 = 930, then 930/16 = 58,
     * then 58 × 5 = 290px.
     */
    private void updateItemWidth() {
        itemWidth = (AppInfo.WIDTH - UIUtil.dip2px(App.getContext(), 10) * 3 - UIUtil.dip2px(App.getContext(), 10) * 2) / 16 * 5;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonBean bean, int position) {
        View itemView = holder.getView(R.id.content_layout);
        if (itemWidth != 0) {
            // The cast expects content_layout to carry RecyclerView layout params, that is, to be
            // the item's root view.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
        }
        if (bean != null) {
            CommonImageLoader.loadImage(
                    App.getContext(),
                    bean.mImgUrl,
                    (ImageView) holder.getView(R.id.item_img),
                    R.drawable.default_dance_square_cover);
            holder.setText(R.id.item_title, bean.mName);
            // The "查看更多" card hides the cover, status icon, mask and label and shows the more
            // arrow; updateStatus is skipped for it below.
            if ("查看更多".equals(bean.mName)) {
                holder.setVisible(R.id.more_iv, true);
                holder.setVisible(R.id.item_status_pic, false);
                holder.setVisible(R.id.item_avater_mask, false);
                holder.setVisible(R.id.item_tracks, false);
                holder.setVisible(R.id.item_img, false);
            } else {
                holder.setVisible(R.id.more_iv, false);
                holder.setVisible(R.id.item_tracks, true);
                holder.setVisible(R.id.item_img, true);
            }

            if (StringUtils.isDownloaded(bean.mDUrl)) {
                bean.mDownloadState = DownloadState.COMPELETED;
            }
            if (!"查看更多".equals(bean.mName)) {
                updateStatus(bean, holder);
            }
        }
    }

    /**
     * Maps the state to an icon and a label. Any state not listed keeps icon_wait and the waiting
     * label. For example, PAUSE gives icon_start with "暂停". COMPELETED sets icon 0 and hides both
     * the mask and the status picture.
     */
    private void updateStatus(CommonBean bean, BaseViewHolder holder) {
        String tracks = waitingText;
        int iconRes = R.drawable.icon_wait;
        switch (bean.mDownloadState) {
            case FAILED:
                iconRes = R.drawable.icon_failed;
                tracks = failedText;
                break;
            case PAUSE:
                iconRes = R.drawable.icon_start;
                tracks = pauseText;
                break;
            case DOWNLODING:
                iconRes = R.drawable.icon_pause;
                tracks = downloadingText;
                break;
            case COMPELETED:
                iconRes = 0;
                tracks = completedText;
                break;
            default:
                break;
        }
        holder.setVisible(R.id.item_avater_mask, bean.mDownloadState != DownloadState.COMPELETED);
        holder.setVisible(R.id.item_status_pic, bean.mDownloadState != DownloadState.COMPELETED);
        holder.setBackgroundRes(R.id.item_status_pic, iconRes);
        holder.setText(R.id.item_tracks, tracks);
    }
}
