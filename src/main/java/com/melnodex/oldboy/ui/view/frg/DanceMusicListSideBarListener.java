/*
 * Scrolls the dance music list to the first entry whose first character matches the letter touched
 * on the side bar, compared without regard to case.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.ui.widget.SideBar;

import java.util.List;

class DanceMusicListSideBarListener implements SideBar.OnTouchLetterChangedListener {
    final DanceMusicListFrg fragment;

    DanceMusicListSideBarListener(DanceMusicListFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchLetterChanged(String touchLetter) {
        // An empty adapter skips the search, and a letter with no match leaves pos at -1 so the
        // list does not move.
        if (this.fragment.danceAdapter.getCount() != 0) {
            List<DanceBean> list = this.fragment.danceAdapter.getList();
            int pos = -1;
            for (int i = 0; i < list.size(); i++) {
                if (touchLetter.equalsIgnoreCase("" + ((DanceBean) list.get(i)).getFirstChar())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                // setSelection counts header rows, so headerCount is added; for example, a match
                // at index 0 with 2 headers selects row 2.
                this.fragment.listView.setSelection(pos + this.fragment.headerCount);
            }
        }
    }
}
