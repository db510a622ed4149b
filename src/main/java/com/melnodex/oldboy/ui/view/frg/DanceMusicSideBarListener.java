/*
 * Scrolls the dance music screen's list to the first entry whose first character matches the
 * touched side bar letter, ignoring case.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.ui.widget.SideBar;

import java.util.List;

class DanceMusicSideBarListener implements SideBar.OnTouchLetterChangedListener {
    final DanceMusicFrg fragment;

    DanceMusicSideBarListener(DanceMusicFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchLetterChanged(String touchLetter) {
        // The search is skipped when the adapter is empty, and a letter with no match leaves pos
        // at -1 and the list in place.
        if (this.fragment.adapter.getCount() != 0) {
            List<DanceBean> list = this.fragment.adapter.getList();
            int pos = -1;
            for (int i = 0; i < list.size(); i++) {
                if (touchLetter.equalsIgnoreCase("" + ((DanceBean) list.get(i)).getFirstChar())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                // Adding headerCount turns the data index into a list row; for example, index 3
                // with 1 header selects row 4.
                this.fragment.listView.setSelection(pos + this.fragment.headerCount);
            }
        }
    }
}
