/*
 * The page-state calls a presenter makes on its view: loading, empty, content and error states,
 * toasts and a retry handler.
 */
package com.melnodex.oldboy.ui.base.mvp;

import android.view.View;

/**
 * 描述：MVP结构中View层的公共接口，由BaseActivity和BaseFragmentV2实现。
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showEmpty();

    void showContent();

    void showError();

    void setRetryListener(View.OnClickListener listener);
}
