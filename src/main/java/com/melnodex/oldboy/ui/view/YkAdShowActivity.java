/*
 * Shows an ad described by a CommonBean from the launch Intent. Video ads hide the toolbar and
 * auto-play mDUrl in a DuoVideoStd, while other ad types show the toolbar and hide the video
 * container. The bean's mUrl is loaded into a LoadingWebView for both kinds. Player start, pause,
 * resume and complete events are reported through YoukuReporter against mDUrl, and video ads also
 * report a close when the screen is destroyed. A load error shows an error overlay that is built
 * on first use and reloads the page when tapped. Jzvd players are released on pause and get the
 * first chance to handle back.
 */
package com.melnodex.oldboy.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.melnodex.duonewslib.utils.DownloadUtils;
import com.melnodex.duonewslib.widget.LoadingWebView;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.youku.YoukuAdChecker;
import com.melnodex.oldboy.thirdparty.youku.YoukuReporter;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.video.DuoVideoStd;
import com.melnodex.oldboy.video.PlayerUiListener;

public class YkAdShowActivity extends BaseActivity {

    /**
     * Read from the launch Intent in initData. Every report and every page load afterwards uses
     * its mDUrl or mUrl, so it must be set before those run.
     */
    private CommonBean commonBean;

    @BindView(R.id.webView)
    LoadingWebView mWebView;
    @BindView(R.id.video)
    DuoVideoStd mVideoView;
    @BindView(R.id.video_container)
    FrameLayout mVideoContainer;
    @BindView(R.id.toolbar_layout)
    RelativeLayout mToolbarLayout;

    /**
     * Stays null until the first load error. showErrorLayout then inflates the ViewStub once and
     * keeps the result here, because a ViewStub can be inflated only a single time.
     */
    private FrameLayout errorLayout;

    /**
     * Packs the bean into the Intent extras through toBundle. A null bean starts the screen with
     * no extras.
     */
    public static void start(Activity context, CommonBean commonBean) {
        Intent intent = new Intent(context, YkAdShowActivity.class);
        if (commonBean != null) {
            intent.putExtras(commonBean.toBundle());
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding has to happen before any @BindView field below is touched.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            commonBean = CommonBean.getBeanFmBundle(intent.getExtras());
        }
        if (YoukuAdChecker.isVideoAd(commonBean.mAdType)) {
            mToolbarLayout.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoView.setUpAutoPlay(commonBean.mDUrl, "");
        } else {
            mToolbarLayout.setVisibility(View.VISIBLE);
            mVideoContainer.setVisibility(View.GONE);
        }
        // The listener is set for both ad types. Start, pause, resume and complete each report
        // against mDUrl, while progress and back clicks are ignored.
        mVideoView.setUiListener(new PlayerUiListener() {
            @Override
            public void onProgress(int playProgress) {

            }

            @Override
            public void onComplete() {
                YoukuReporter.reportAdComplete(commonBean.mDUrl);
            }

            @Override
            public void onPlayStart() {
                YoukuReporter.reportAdStart(commonBean.mDUrl);
            }

            @Override
            public void onPlayPause() {
                YoukuReporter.reportAdPause(commonBean.mDUrl);
            }

            @Override
            public void onPlayResume() {
                YoukuReporter.reportAdResume(commonBean.mDUrl);
            }

            @Override
            public void onBackClick() {

            }
        });
        initWebView();
        // Loaded only after initWebView, so that a failure in this first load already reaches
        // showErrorLayout.
        mWebView.loadUrl(commonBean.mUrl);
    }

    /**
     * The toolbar's left button and the video back button both just close the screen.
     */
    @OnClick({R.id.iv_left_btn, R.id.video_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
            case R.id.video_back:
                finish();
                break;
        }
    }

    private void initWebView() {
        mWebView.initSettings();
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
                // The download is started on the UI thread through runOnUiThread. Url, content
                // disposition and mimetype are passed on, and the user agent and content length
                // are dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadUtils.startDownload(YkAdShowActivity.this, url, contentDisposition, mimetype);
                    }
                });
            }
        });
        mWebView.setClientProxy(new LoadingWebView.ClientProxy() {
            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {

            }

            @Override
            public void onLoadError() {
                // This is the only ClientProxy hook with behaviour; all the others do nothing.
                showErrorLayout();
            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {

            }

            @Override
            public void onHideCustomView() {

            }
        });
    }

    private void showErrorLayout() {
        if (errorLayout == null) {
            ViewStub errorStub = (ViewStub) findViewById(R.id.news_detail_error_layout);
            // The child with id error_layout inside the inflated stub is cast to FrameLayout, so
            // the layout must keep that id and type.
            errorLayout = (FrameLayout) errorStub.inflate().findViewById(R.id.error_layout);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reloads mUrl and hides the overlay. Once onDestroy has cleared
                    // mWebView, a tap does nothing.
                    if (mWebView != null) {
                        mWebView.loadUrl(commonBean.mUrl);
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Runs on every error, including a retry that fails again, and reuses the cached view.
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees any Jzvd player when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when Jzvd.backPress() returns true; otherwise default handling finishes
        // the activity.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // The WebView is released, removed from its parent and the field cleared before
        // super.onDestroy. Clearing the field also turns the error overlay's retry into a no-op.
        if (mWebView != null) {
            mWebView.release();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView = null;
        }

        // A close is reported only for video ads. The null check covers a bean that was never
        // read.
        if (commonBean != null && YoukuAdChecker.isVideoAd(commonBean.mAdType)) {
            YoukuReporter.reportAdClose(commonBean.mDUrl);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youku_ad_show;
    }

}
