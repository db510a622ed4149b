/*
 * Long-press handler that switches the play-history list into edit mode through its adapter.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class PlayHistoryLongClickListener implements android.view.View.OnLongClickListener {
    final PlayHistoryFrg fragment;

    PlayHistoryLongClickListener(PlayHistoryFrg playhistoryfrg) {
        fragment = playhistoryfrg;
    }

    @Override
    public boolean onLongClick(View view) {
        // Edit mode is requested and logged only when it is off. Returning true consumes every
        // long press, even one in edit mode.
        if (!fragment.editMode) {
            fragment.adapter.setEditMode(fragment.listView, true);
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_LONG_EDIT");
        }
        return true;
    }
}
