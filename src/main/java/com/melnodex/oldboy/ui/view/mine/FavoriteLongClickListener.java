/*
 * Long-press listener that switches MyFavoriteFrg's list into edit mode and sends an analytics
 * event. It does this only when the fragment is not already editing and canEdit is set.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class FavoriteLongClickListener implements View.OnLongClickListener {
    final MyFavoriteFrg fragment;

    FavoriteLongClickListener(MyFavoriteFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!this.fragment.isEditMode && this.fragment.canEdit) {
            this.fragment.listAdapter.setEditMode(this.fragment.listView, true);
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_HISTORY_LONG_EDIT");
        }
        // Returns true in every case, so the long press is consumed even when edit mode is not
        // entered.
        return true;
    }
}
