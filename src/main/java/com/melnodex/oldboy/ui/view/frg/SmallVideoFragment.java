/*
 * Hosts a KsAdSDK content page in a child container and records how long the user watches it, and
 * how many items, while the page is visible. Setup waits for onLazyLoad, which builds the scene,
 * attaches the load, page and video listeners, and puts the page's fragment into the container.
 * watchStartTime and watchCount are reset whenever the page becomes visible, through onResume or
 * setUserVisibleHint(true), and are written to AppPrefs when it is paused or hidden.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.global.AdIds;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

public class SmallVideoFragment extends BaseFragmentV2 {

    ImageView loadingImageView;
    View loadFailedLayout;

    private View reloadButton;
    private ImageView emptyImageView;

    private static final int LOAD_STATE_NONE = 0;

    private int loadState = LOAD_STATE_NONE;

    private Fragment contentFragment;

    private boolean hasWatchStarted = false;

    /**
     * Zero means no watch session has started yet; both save paths return early in that case.
     */
    private long watchStartTime = 0L;
    int watchCount = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onLazyLoad() {
        rootView.findViewById(R.id.container);
        loadingImageView = rootView.findViewById(R.id.loading_iv);
        loadFailedLayout = rootView.findViewById(R.id.load_failed_layout);
        reloadButton = rootView.findViewById(R.id.btn_reload);

        // Each listener is given this fragment so it can reach the loading and failure views held
        // in the package-visible fields.
        reloadButton.setOnClickListener(new SmallVideoRetryClickListener(this));

        // The scene is keyed by the product id from AdIds.
        KsScene scene = new KsScene.Builder(AdIds.getProductId()).build();
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        bindPageListeners(contentPage);

        // 添加 ContentPage 的 Fragment
        contentFragment = contentPage.getFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the swap run even after state has been saved, at the risk
        // of the transaction being lost.
        transaction.replace(R.id.container, contentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is torn down, the status bar goes back to the theme color, provided the
        // activity is still available.
        if (getSafeActivity() != null) {
            StatusBarUtils.setColor(getSafeActivity(), getSafeActivity().getResources().getColor(R.color.theme_color), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible page ends a session here, so a pause while the page sits hidden in a
        // pager saves nothing. Duration is now minus the start time: a start at 10000 ms and a
        // pause at 70000 ms store 60000. watchStartTime is not reset, so a later save measures
        // from the same start.
        if (getUserVisibleHint()) {
            UmengAnalytics.Ins_Analytics.onPageEnd("SmallVideoFragment");
            if (watchStartTime == 0) {
                return;
            }
            Logger.log("SPLASH_AD_IS_OLD_USER", "onPause---use_time" + (System.currentTimeMillis() - watchStartTime));
            Logger.log("SPLASH_AD_IS_OLD_USER", "onPause---watch_count" + watchCount);
            AppPrefs.setWatchSmallVideoDuration(System.currentTimeMillis() - watchStartTime);
            AppPrefs.setWatchSmallVideoCount(watchCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            UmengAnalytics.Ins_Analytics.onPageStart("SmallVideoFragment");
            watchStartTime = System.currentTimeMillis();
            watchCount = 0;
            Logger.log("SPLASH_AD_IS_OLD_USER", "setUserVisibleHint---resume:" + watchStartTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onLazyLoad has created the page, visibility changes are neither forwarded nor
        // timed.
        if (contentFragment == null) {
            return;
        }
        // The hint is forwarded so the SDK page knows whether it is visible.
        contentFragment.setUserVisibleHint(isVisibleToUser);
        // Until the view is initialized, only the forwarding happens and no timing.
        if (!isViewInitialized) {
            return;
        }
        if (isVisibleToUser) {
            watchStartTime = System.currentTimeMillis();
            watchCount = 0;
            Logger.log("SPLASH_AD_IS_OLD_USER", "setUserVisibleHint---resume:" + watchStartTime);
        } else {
            if (watchStartTime == 0L) {
                return;
            }
            Logger.log("SPLASH_AD_IS_OLD_USER", "setUserVisibleHint---watchtime:" + (System.currentTimeMillis() - watchStartTime));
            Logger.log("SPLASH_AD_IS_OLD_USER", "setUserVisibleHint---watchcount:" + watchCount);
            AppPrefs.setWatchSmallVideoDuration(System.currentTimeMillis() - watchStartTime);
            AppPrefs.setWatchSmallVideoCount(watchCount);
        }
    }

    public static SmallVideoFragment newInstance(boolean isShowTitle) {
        SmallVideoFragment videoFragment = new SmallVideoFragment();
        Bundle args = new Bundle();
        // The flag is stored in the arguments under the key "is_show_title".
        args.putBoolean("is_show_title", isShowTitle);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_fullline_adview;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }


    /**
     * Registers the load, page and video listeners; it must run before the page's fragment is
     * attached in onLazyLoad.
     */
    private void bindPageListeners(KsContentPage contentPage) {
        contentPage.addPageLoadListener(new SmallVideoPageLoadListener(this));
        contentPage.setPageListener(new SmallVideoPageListener(this));
        contentPage.setVideoListener(new SmallVideoVideoListener(this));
    }
}
