/*
 * Soft-keyboard show and hide handling for BaseFragmentV2, with the 50 ms poll interval and the
 * 3000 ms limit written inline. The view to act on travels in msg.obj.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FragmentV2SoftInputHandler extends Handler {
    final BaseFragmentV2 fragment;
    FragmentV2SoftInputHandler(BaseFragmentV2 frg){
        fragment = frg;
    }
    @Override
    public void handleMessage(Message msg) {
        View view = (View) msg.obj;
        switch (msg.what) {
            case 0:
                // Retry showing the soft input every 50 ms for up to 3 seconds
                if (!fragment.inputMethodManager.showSoftInput(view, 0)
                        && fragment.softInputMode < 3000) {
                    // Checks run at 0, 50, up to 2950 ms elapsed, so there are at most 60 reposts
                    // before the counter reaches 3000 and the else branch runs.
                    fragment.softInputMode += 50;
                    Message newMsg = Message.obtain(msg);
                    fragment.handler.sendMessageDelayed(newMsg, 50L);
                } else if (!fragment.hasPendingLoad) {
                    fragment.softInputMode = 0;
                    view.requestFocus();
                    fragment.hasPendingLoad = true;
                }
                break;

            case 1:
                fragment.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
