/*
 * When a hot key is picked, puts it in the search box, starts a search tagged with the hotkey
 * source path, records it as the last query and hides the keyboard.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.base.utils.InputUtils;
import com.melnodex.oldboy.data.mgr.ConfigMgr;

class HotKeySelectListener implements SearchHotKeyFrg.OnHotKeyListener {

    final SearchFrg owner;

    HotKeySelectListener(SearchFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onHotKeyClick(String key) {
        owner.searchInput.setText(key);
        SearchFrg.notifySearch(owner, key, ConfigMgr.getFrPath("hotkey"));
        owner.lastQuery = key;
        InputUtils.hideSoftInput(owner.getSafeActivity(), owner.searchInput);
    }
}
