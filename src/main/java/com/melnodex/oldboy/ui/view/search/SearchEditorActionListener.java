/*
 * Runs a search when the keyboard's search action is pressed, then sends an event carrying the
 * current input text; other editor actions return false and get default handling.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.HashMap;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFrg owner;

    SearchEditorActionListener(SearchFrg owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Submits first, so the logged text is whatever the input holds after submitSearch
            // runs.
            owner.submitSearch(owner.rightBtn);
            HashMap<String, String> map = new HashMap<>();
            map.put("click_search", owner.searchInput.getText().toString());
            UmengAnalytics.Ins_Analytics.sendEvent("event_search", map);
            return true;
        }
        return false;
    }
}
