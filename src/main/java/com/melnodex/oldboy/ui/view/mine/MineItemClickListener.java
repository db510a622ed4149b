/*
 * Item click handler for MineHomeFrg's download list. It takes the clicked bean from downloadList
 * and sends the "查看更多" row to openDownload. For other rows it acts on mDownloadState: completed
 * items play, active items pause, and paused or failed items go back through onDownloadClick.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.ui.utils.ClickUtils;

class MineItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final MineHomeFrg mineFragment;

    MineItemClickListener(MineHomeFrg mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the end of downloadList, and null entries, are ignored, so get is
        // never called out of range.
        if (position >= mineFragment.downloadList.size()) {
            return;
        }
        CommonBean bean = mineFragment.downloadList.get(position);
        if (bean == null) {
            return;
        }
        String name = bean.mName;
        if ("查看更多".equals(name)) {
            mineFragment.openDownload();
            return;
        }
        DownloadState state = bean.mDownloadState;
        // The state switch runs only when ClickUtils.isClickAllowed returns true for this key and
        // 200L; otherwise the click does nothing. States not listed in the switch also do nothing.
        if (ClickUtils.isClickAllowed("DownloadController_OnItemClick", 200L)) {
            switch (state) {
                case COMPELETED:
                    // A completed item plays only when DownloadManager3.isFinished returns true for
                    // its rid; otherwise the user is told to download it again.
                    if (DownloadManager3.getInstance().isFinished(bean.mRid)) {
                        mineFragment.playVideo(bean, position);
                        return;
                    } else {
                        ToastUtils.showShort("文件出错，请重新下载");
                        return;
                    }
                case WAITING:
                case PREPARING:
                case DOWNLODING:
                    // The pause is mirrored locally: the bean's state becomes PAUSE and only its
                    // row is redrawn through notifyDataItemChange.
                    DownloadManager3.getInstance().pauseTask(bean.mRid);
                    bean.mDownloadState = DownloadState.PAUSE;
                    mineFragment.downloadAdapter.notifyDataItemChange(position);
                    break;
                case PAUSE:
                case FAILED:
                    mineFragment.onDownloadClick(bean, position);
            }
        }
    }

}
