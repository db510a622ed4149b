/*
 * Lets the back key leave the history list's edit mode before it can close the screen.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.KeyEvent;
import android.view.View;

class PlayHistoryKeyListener implements View.OnKeyListener {
    final PlayHistoryFrg fragment;

    PlayHistoryKeyListener(PlayHistoryFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down events and repeats pass through, so each press is handled once, on release.
        if (event.getAction() != KeyEvent.ACTION_UP)
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only in edit mode. Otherwise false is returned, so the normal
                // back handling runs.
                if (fragment.editMode) {
                    fragment.exitEditMode();
                    return true;
                }
                break;
        }
        return false;
    }
}
