/*
 * Plays a video in a SimpleYoukuPlayer for the CommonBean from the launch Intent, with a
 * YkRecommendFrg in the fragment container whose picks switch the playing video. YoukuReporter
 * receives a show report during setup and a single success report when playback reaches five
 * seconds. It also gets a full-length progress report on completion and a progress report on
 * destroy if anything played. The player pauses in onPause, resumes in onResume and is released on
 * destroy. Back leaves full screen before it closes the screen.
 */
package com.melnodex.oldboy.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.youku.YoukuReporter;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.view.video.YkRecommendFrg;
import com.melnodex.oldboy.video.PlayerUiListener;
import com.melnodex.oldboy.video.SimpleYoukuPlayer;

public class YkPlayDetailActivity extends BaseActivity {

    private CommonBean commonBean;

    @BindView(R.id.youku_view)
    SimpleYoukuPlayer mVideoView;
    /**
     * Set once the five-second success report is sent. It is never reset, so the report fires once
     * per activity even after the video is switched.
     */
    private boolean reported = false;

    public static void start(Activity context, CommonBean commonBean) {
        Intent intent = new Intent(context, YkPlayDetailActivity.class);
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
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            commonBean = CommonBean.getBeanFmBundle(intent.getExtras());
        }
        mVideoView.init(this);
        mVideoView.setUiListener(new PlayerUiListener() {
            @Override
            public void onProgress(int playProgress) {
                // Progress arrives in milliseconds and is cut to whole seconds, so any value from
                // 5000 to 5999 gives 5. A progress update that skips over that range never
                // triggers the report.
                int duration = playProgress / 1000;
                if (duration == 5 && !reported) {//播放至5s时回传播放成功
                    if (mVideoView != null) {
                        reported = true;
                        Logger.debug("sam", "duration = " + duration);
                        // Sends the total duration in seconds along with the track info and the
                        // third-party id.
                        YoukuReporter.reportPlaySuccess(commonBean.mTrackInfo,
                                mVideoView.getDuration() / 1000, commonBean.mThirdPartyId);
                    }
                }
            }

            @Override
            public void onComplete() {

                if (mVideoView != null && mVideoView != null) {
                    // On completion the duration is sent as both the total and the watched
                    // position, which marks the video as fully played.
                    YoukuReporter.reportPlayProgress(commonBean.mTrackInfo,
                            mVideoView.getDuration() / 1000,
                            mVideoView.getDuration() / 1000, commonBean.mThirdPartyId);
                }
            }

            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayResume() {

            }

            @Override
            public void onBackClick() {
                // The player's own back button leaves full screen first, and closes the activity
                // only when the player is already windowed.
                if (mVideoView.isFullScreen()) {
                    mVideoView.exitFullScreen();
                } else {
                    finish();
                }
            }
        });
        if (commonBean != null) {
            // The first play uses mThirdPartyId, while picks from the recommendation list later
            // pass a videoUrl to the same play method.
            mVideoView.play(commonBean.mThirdPartyId);
        }
        YkRecommendFrg fragment = YkRecommendFrg.newInstance(commonBean);
        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction ft = mFm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the change being lost on restore.
        ft.commitAllowingStateLoss();
        fragment.setOnVideoChangedListener(new YkRecommendFrg.OnVideoChangedListener() {
            @Override
            public void onVideoChanged(String videoUrl) {
                if (!StringUtils.isEmpty(videoUrl) && mVideoView != null) {
                    // A playing video is paused and stopped before the new one starts. An empty
                    // url keeps the current video.
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mVideoView.stop();
                    }
                    mVideoView.play(videoUrl);
                }
            }
        });

        YoukuReporter.reportShow(commonBean.mTrackInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mVideoView != null) {
            // The watched position is reported only if playback advanced. For example, a position
            // of 90500 ms in a 300000 ms video sends 300 and 90.
            if (mVideoView.getPlayProgress() > 0) {
                YoukuReporter.reportPlayProgress(commonBean.mTrackInfo,
                        mVideoView.getDuration() / 1000,
                        mVideoView.getPlayProgress() / 1000, commonBean.mThirdPartyId);
            }
            mVideoView.pause();
            mVideoView.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Any exception while checking full screen falls back to the default key handling.
        try {
            // 按返回键时需要先退出全屏
            if (keyCode == KeyEvent.KEYCODE_BACK && mVideoView != null && mVideoView.isFullScreen()) {
                mVideoView.exitFullScreen();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yk_paly;
    }
}
