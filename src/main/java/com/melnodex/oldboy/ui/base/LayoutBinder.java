/*
 * Inflates a layout once per instance with no parent, lets the subclass bind its views, and tags
 * the root with the binder.
 */
package com.melnodex.oldboy.ui.base;

import android.view.LayoutInflater;
import android.view.View;

import com.melnodex.oldboy.App;

public abstract class LayoutBinder {
    private View rootView;


    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * getLayoutId and initViews run before subclass field initializers, so they must not rely on
     * subclass fields.
     */
    public LayoutBinder(){
        rootView = LayoutInflater.from(App.getContext()).inflate(getLayoutId(), null);
        if(rootView!=null){
            initViews();
            rootView.setTag(this);
        }

    }

    public View getRootView() {
        return rootView;
    }
}
