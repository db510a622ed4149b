/*
 * Forwards text changes in the search box to static notify methods on the search fragment: the
 * text after a change goes to notifyEditableChanged, while the before and during callbacks both
 * pass the current sequence to notifyCharSequenceChanged.
 */
package com.melnodex.oldboy.ui.view.search;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SearchFrg owner;

    SearchTextWatcher(SearchFrg owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        SearchFrg.notifyEditableChanged(owner, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        SearchFrg.notifyCharSequenceChanged(owner, s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SearchFrg.notifyCharSequenceChanged(owner, s);
    }
}
