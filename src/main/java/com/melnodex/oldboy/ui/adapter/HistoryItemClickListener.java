/*
 * Handles taps on a HistoryAdapter row. In edit mode it toggles the row's selection and reports
 * the new count; otherwise it starts playback of the row's bean with the whole list as the queue.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.List;

/**
 * Item点击事件监听器 - 处理编辑模式和播放模式
 */
class HistoryItemClickListener implements View.OnClickListener {
    /**
     * All four values are captured at bind time, and a recycled view gets a new listener for its
     * new row.
     */
    final HistoryAdapter adapter;
    final int position;
    final HistoryAdapter.HistoryViewHolder holder;
    final CommonBean bean;
    
    HistoryItemClickListener(HistoryAdapter adapter, int position,
                             HistoryAdapter.HistoryViewHolder holder,
                             CommonBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        // 编辑模式：切换选中状态
        if (adapter.editMode) {
            // Reads the bean at the stored position from the live list, flips its flag and updates
            // the icon directly without refreshing the list.
            CommonBean item = (CommonBean) adapter.getDataList().get(position);
            item.isSelect = !item.isSelect;
            holder.selectIcon.setSelected(item.isSelect);
            
            if (adapter.selectionListener != null) {
                int selectedCount = adapter.countSelected();
                // The first argument is true only when the selected count equals the list size,
                // for example 3 of 3.
                adapter.selectionListener.onSelectionChanged(
                    adapter.isFooterPosition(selectedCount), selectedCount);
            }
            
            if (item.isSelect) {
                // The analytics event fires only when a row becomes selected, not when it is
                // cleared.
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_ITEM_SELECT");
            }
            return;
        }
        
        // 播放模式：播放视频
        GlobalState.isVideoPlayLoad = false;
        CommonBean videoBean = bean;
        // The play flag is reset first, then the bean is played with the whole data list and its
        // position.
        PlayerManager.getInstance().play(videoBean, (List) adapter.getDataList(), position);
    }
}
