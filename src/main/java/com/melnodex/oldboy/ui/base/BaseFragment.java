/*
 * Gives fragments a base holding an input method manager fetched in onCreate, an event bus handler
 * and key hook that do nothing by default, an activity getter that falls back to
 * MainActivity.Instance, and a way to post a view to a handler built with this fragment.
 */
package com.melnodex.oldboy.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {

    public static final int SOFT_INPUT_SHOW = 0;
    public static final int SOFT_INPUT_HIDDEN = 1;

    protected String tag = getClass().getSimpleName();
    protected InputMethodManager inputMethodManager;

    @SuppressLint("HandlerLeak")
    Handler handler = new FragmentSoftInputHandler(this);
    int softInputMode = SOFT_INPUT_SHOW;
    //  软键盘timeout和sleep interval
    static int timeoutMs = 3 * 1000;
    static int pollIntervalMs = 50;
    boolean hasPendingLoad = false;

    public FragmentActivity getSafeActivity() {
        FragmentActivity activity = super.getActivity();
        // getActivity returns null while the fragment is not attached; the static main activity
        // instance is returned instead.
        if (activity == null) {
            return MainActivity.Instance;
        }
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity is non-null here.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 事件总线的接受方法
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    /**
     * 按键事件监测接口，默认不处理。
     *
     * @param keyCode
     * @param event
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected void postViewMessage(int what, View target) {
        // The target view rides in msg.obj; sendMessage only queues the message, so the handler
        // processes it later on its looper.
        Message msg = handler.obtainMessage(what);
        msg.obj = target;
        handler.sendMessage(msg);
    }

}
