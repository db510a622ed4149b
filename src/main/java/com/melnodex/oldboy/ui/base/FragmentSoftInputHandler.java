/*
 * Handler that BaseFragment uses to show or hide the soft keyboard for the View carried in
 * msg.obj. Message 0 polls showSoftInput and keeps the elapsed time in softInputMode; on success
 * or timeout it focuses the view and sets hasPendingLoad. Message 1 hides the keyboard for the
 * view's window.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FragmentSoftInputHandler extends Handler {
    final BaseFragment fragment;

    FragmentSoftInputHandler(BaseFragment frg) {
        fragment = frg;
    }

    @Override
    public void handleMessage(Message msg) {
        View view = (View) msg.obj;
        switch (msg.what) {
            case 0:
                // Retry showing the soft input until it succeeds or the timeout is reached
                if (!fragment.inputMethodManager.showSoftInput(view, 0)
                        && fragment.softInputMode < BaseFragment.timeoutMs) {
                    fragment.softInputMode += BaseFragment.pollIntervalMs;
                    // obtain(msg) makes a copy because the Looper recycles the original once
                    // handleMessage returns.
                    Message newMsg = Message.obtain(msg);
                    fragment.handler.sendMessageDelayed(newMsg,
                            BaseFragment.pollIntervalMs);
                } else if (!fragment.hasPendingLoad) {
                    fragment.softInputMode = 0;
                    view.requestFocus();
                    fragment.hasPendingLoad = true;
                }
                break;

            case 1:
                fragment.inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(), 0);
        }
    }
}
