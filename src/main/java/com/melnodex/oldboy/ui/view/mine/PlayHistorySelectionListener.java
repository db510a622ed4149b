/*
 * Mirrors the adapter's selection and edit-mode changes onto the history fragment's buttons and
 * bottom bar, and stores the flags that other handlers read.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.adapter.HistoryListAdapter;

class PlayHistorySelectionListener implements HistoryListAdapter.SelectionListener {
    final PlayHistoryFrg fragment;

    PlayHistorySelectionListener(PlayHistoryFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(boolean allSelected, int selectedCount) {
        // Stored so the select-all button knows which action its next tap should take.
        fragment.allSelected = allSelected;
        fragment.selectAllButton.setText(allSelected ? "取消全选" : "全选");
        // With no items selected, delete is disabled and shows the plain label in the disabled
        // color. With 3 selected, it is enabled and reads "删除(3)".
        if (selectedCount == 0) {
            fragment.deleteButton.setEnabled(false);
            fragment.deleteButton.setText("删除");
            fragment.deleteButton.setTextColor(ContextCompat.getColor(fragment.getHostActivity(), R.color.history_del_no_enable_color));
        } else {
            fragment.deleteButton.setEnabled(true);
            fragment.deleteButton.setText("删除(" + selectedCount + ")");
            fragment.deleteButton.setTextColor(ContextCompat.getColor(fragment.getHostActivity(), R.color.history_del_color));
        }
    }

    @Override
    public void onEditModeChanged(boolean b) {
        // PlayHistoryKeyListener and PlayHistoryLoadCallback read this flag, so it must be updated
        // before either runs again.
        fragment.editMode = b;
        fragment.bottomBar.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            fragment.editButton.setText("取消");
        } else {
            fragment.editButton.setText("编辑");
        }
    }
}
