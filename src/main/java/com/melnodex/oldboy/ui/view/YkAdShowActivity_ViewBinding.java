/*
 * Connects YkAdShowActivity to its layout. Four required views are looked up under the given root
 * and stored in the activity's fields. The left toolbar button and the video back button get
 * debouncing click listeners that call onViewClicked. Both clickable views are kept so that unbind
 * can detach their listeners. unbind clears everything and may run only once.
 */
package com.melnodex.oldboy.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.duonewslib.widget.LoadingWebView;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.video.DuoVideoStd;

public class YkAdShowActivity_ViewBinding implements Unbinder {
    private YkAdShowActivity target;

    private View leftButtonView;
    private View videoBackView;

    @UiThread
    public YkAdShowActivity_ViewBinding(YkAdShowActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YkAdShowActivity_ViewBinding(final YkAdShowActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", LoadingWebView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", DuoVideoStd.class);
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onViewClicked'");
        leftButtonView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_back, "method 'onViewClicked'");
        videoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YkAdShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind hits the check above and throws
        // IllegalStateException.
        this.target = null;

        target.mWebView = null;
        target.mVideoView = null;
        target.mVideoContainer = null;
        target.mToolbarLayout = null;

        // Listeners are removed so the views no longer hold the activity through their callbacks.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        videoBackView.setOnClickListener(null);
        videoBackView = null;
    }
}
