/*
 * On gaining focus, reopens the suggestion drop-down when suggestions exist; on losing focus,
 * hides the soft keyboard for the view that lost it.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.base.utils.InputUtils;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final SearchFrg owner;

    SearchFocusChangeListener(SearchFrg owner) {
        this.owner = owner;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && owner.suggestions != null && owner.suggestions.size() != 0) {
            // Any exception from showing the drop-down is swallowed so the focus change still
            // completes.
            try {
                owner.searchInput.showDropDown();
            } catch (Exception e) {
            }
        }
        if (!hasFocus) {
            InputUtils.hideSoftInput(owner.getActivity(), view);
        }
    }

}
