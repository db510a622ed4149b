/*
 * Binds the required youku_view, found under the given root or the activity's decor view, into
 * YkPlayDetailActivity.mVideoView. unbind clears that field once, and a second call throws
 * IllegalStateException.
 */
package com.melnodex.oldboy.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.video.SimpleYoukuPlayer;

public class YkPlayDetailActivity_ViewBinding implements Unbinder {
    private YkPlayDetailActivity target;

    @UiThread
    public YkPlayDetailActivity_ViewBinding(YkPlayDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YkPlayDetailActivity_ViewBinding(YkPlayDetailActivity target, View source) {
        this.target = target;

        // Fails at bind time if the id is missing or the view is not a SimpleYoukuPlayer.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.youku_view, "field 'mVideoView'", SimpleYoukuPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YkPlayDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;

    }
}
