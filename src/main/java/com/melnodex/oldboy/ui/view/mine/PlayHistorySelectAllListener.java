/*
 * Select-all handler for play history. It works only in edit mode and flips the fragment's
 * allSelected flag.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class PlayHistorySelectAllListener implements android.view.View.OnClickListener {
    final PlayHistoryFrg fragment;

    PlayHistorySelectAllListener(PlayHistoryFrg playhistoryfrg) {
        fragment = playhistoryfrg;
    }

    @Override
    public void onClick(View view) {
        if (fragment.editMode) {
            PlayHistoryFrg playHistoryFrg = fragment;
            // The adapter is then told the new value. The analytics event is sent only when
            // selecting all, not when clearing.
            playHistoryFrg.allSelected = !playHistoryFrg.allSelected;
            fragment.adapter.selectAll(fragment.listView, fragment.allSelected);
            if (fragment.allSelected)
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_ALL_SELECT");
        }
    }
}
