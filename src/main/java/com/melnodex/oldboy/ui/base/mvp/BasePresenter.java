/*
 * Holds the bound view from attachView until detachView, after which view is null again.
 */
package com.melnodex.oldboy.ui.base.mvp;

/**
 * 描述：MVP结构中Presenter层的基类，持有所绑定的View。
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
