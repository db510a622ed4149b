/*
 * Runs a search for a tapped hot key. The word fills the search box and is searched with the
 * hot-key path from config. It is then stored as the last search key, and the keyboard is hidden.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.base.utils.InputUtils;
import com.melnodex.oldboy.data.mgr.ConfigMgr;

/**
 * 搜索热词点击后的回调
 */
class SearchHotKeySelectListener implements SearchHotKeyFrg.OnHotKeyClickListener {

    final SearchFrg fragment;

    SearchHotKeySelectListener(SearchFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHotKeyClick(String hotkey) {
        // 点击热词后自动填充到搜索框
        fragment.searchInput.setText(hotkey);
        String path = ConfigMgr.getFrPath("hotkey");
        fragment.doSearch(hotkey, path);
        // This assignment comes after doSearch, so during doSearch the field still holds the
        // previous key.
        fragment.lastSearchKey = hotkey;
        // 隐藏键盘
        InputUtils.hideSoftInput(fragment.getHostActivity(), fragment.viewHolder.getRootView());
    }
}
