/*
 * Shows a rotating native picture ad inside the ad SDK's NativeAdContainer, with timing read from
 * AdManager for each ad unit. The unit constructor inflates the layout, then setAdName picks the
 * interval, loop count and minimum watch time and derives the total duration. show() makes the
 * view visible, starts a one-second CountDownHelper and reports onAdPresent. loadAd pulls the next
 * ad for the unit, fills titles and provider logos, animates one of two picture slots with a
 * random entrance and registers the click views on this container. The countdown helper is shared
 * by the start, pause, resume, reset and dismiss methods, and reset or dismiss drop it, so a later
 * resume does nothing.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class LoopStreamPicAdView extends NativeAdContainer implements View.OnClickListener {
    TextView countDownText;
    private ImageView picImage;
    private TextView titleText;
    private CountDownHelper countDownTimer;
    ImageView loadingImage;
    private TextView seeMoreText;
    private TextView seeMoreCenterText;
    private ImageView adLogoImage;
    TextView skipText;
    private ImageView adLogo2Image;
    private View backButtonView;
    private ImageView pic2Image;
    private TextView title2Text;
    private TextView content2Text;
    private View picAdView;
    /**
     * Replaced on every loadAd call, and becomes null when the manager has no ad for the unit.
     */
    private NativeAdData currentAd;
    /**
     * Copied from AdManager.isRegularAdFlag in initViews; when true the skip delay is zeroed, the
     * picture is left out of the click views and setScreenState keeps the see-more text hidden.
     */
    private boolean skipDisabled;
    private AdEventListener adListener;
    private AdUnitName adName;
    /**
     * Default interval and repeat count, kept when setAdName is never called, as with the
     * AttributeSet constructor.
     */
    long intervalSeconds = 4;
    /**
     * Set to intervalSeconds * repeatCount in setAdName; loadAd dismisses on an empty fetch only
     * once this has gone below zero.
     */
    long totalDuration;
    long loopDuration;
    int skipDelay;
    int repeatCount = 5;
    int remainingLoops = 0;
    int loopCounter = 0;
    boolean pendingClose = false;
    private String logTag = "LoopStreamPicAdView";

    /**
     * Built at field initialization, before either constructor body runs; startTicker hands it to
     * the helper it creates.
     */
    private CountDownHelper.CountDownListener countDownListener = new LoopStreamCountdownTask(this);

    public LoopStreamPicAdView(Context context, AdUnitName adUnitName) {
        super(context);
        // initViews must run before setAdName, because setAdName changes view visibility and reads
        // skipDisabled, which initViews sets.
        initViews(context);
        setAdName(adUnitName);
    }

    private void setAdName(AdUnitName adName) {
        this.adName = adName;
        // Each listed unit reads its own interval, loop count and minimum watch time from
        // AdManager; any other unit keeps the defaults and the layout's visibility.
        switch (this.adName) {
            case LONG_VIDEO_START_AD:
                intervalSeconds = AdManager.getInstance().getLongVideoStartAdLoopStreamPicCount();
                repeatCount = AdManager.getInstance().getLongVideoStartAdPicLoopTime();
                skipDelay = AdManager.getInstance().getLongVideoStartAdMinWatchTime();
                setViewVisiable(true);
                break;
            case VIDEO_INSERT_AD:
                intervalSeconds = AdManager.getInstance().getVideoInsertAdLoopStreamPicCount();
                repeatCount = AdManager.getInstance().getVideoInsertAdPicLoopTime();
                skipDelay = AdManager.getInstance().getVideoInsertAdMinWatchTime();
                setViewVisiable(true);
                break;
            case PORTRAIT_VIDEO_START_AD:
                intervalSeconds = AdManager.getInstance().getPortraitVideoStartAdLoopStreamPicCount();
                repeatCount = AdManager.getInstance().getPortraitVideoStartAdPicLoopTime();
                skipDelay = AdManager.getInstance().getPortraitVideoStartAdMinWatchTime();
                setViewVisiable(true);
                // The portrait start ad also hides the see-more button; the small logo is already
                // gone after setViewVisiable(true).
                adLogoImage.setVisibility(View.GONE);
                seeMoreText.setVisibility(GONE);
                break;
        }
        // Under the regular-ad flag there is no minimum watch time.
        if (skipDisabled) {
            skipDelay = 0;
        }
        // Example: an interval of 4 and 5 repeats give 20 for both totals.
        totalDuration = intervalSeconds * repeatCount;
        loopDuration = intervalSeconds * repeatCount;
    }

    /**
     * setAdName calls this with true for each listed unit, which leaves picAdView hidden, so
     * loadAd then draws into picImage; false swaps every visibility the other way.
     */
    private void setViewVisiable(boolean flag) {
        if (flag) {
            countDownText.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            seeMoreText.setVisibility(VISIBLE);
            skipText.setVisibility(VISIBLE);
            adLogoImage.setVisibility(GONE);
            adLogo2Image.setVisibility(VISIBLE);
            picAdView.setVisibility(GONE);
        } else {
            countDownText.setVisibility(GONE);
            titleText.setVisibility(GONE);
            seeMoreText.setVisibility(GONE);
            skipText.setVisibility(GONE);
            adLogoImage.setVisibility(VISIBLE);
            adLogo2Image.setVisibility(GONE);
            picAdView.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Back finishes the activity held in PortraitVideoPlayActivity.Instance if one is set;
        // skip goes through dismiss, so the listener hears onAdDismissed.
        switch (v.getId()) {
            case R.id.iv_back_loop:
                Activity activity = PortraitVideoPlayActivity.Instance;
                if(null != activity){
                    activity.finish();
                }
                break;
            case R.id.tv_skip:
                dismiss();
                break;
        }
    }

    /**
     * Maps the provider code (bd, tx, tt, ks) to its logo on the first logo view; an unknown code
     * leaves the current image, and provider must be non-null because a switch on a null String
     * throws NullPointerException.
     */
    public void setAdLogo(String provider) {
        switch (provider) {
            case "bd":
                adLogoImage.setImageResource(R.drawable.baidu_logo);
                break;
            case "tx":
                adLogoImage.setImageResource(R.drawable.gdt_ad_logo);
                break;
            case "tt":
                adLogoImage.setImageResource(R.drawable.toutiao_ad_logo_1);
                break;
            case "ks":
                adLogoImage.setImageResource(R.drawable.ks_ad_logo);
                break;
        }
    }

    /**
     * enabled shows the back button and hides see-more; otherwise back is hidden and see-more
     * returns unless skipDisabled is set.
     */
    public void setScreenState(boolean enabled) {
        if (enabled) {
            backButtonView.setVisibility(VISIBLE);
            seeMoreText.setVisibility(GONE);
        } else {
            backButtonView.setVisibility(GONE);
            if (!skipDisabled) {
                seeMoreText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Each entrance animation below runs once on the given view for 600 ms and ends at the view's
     * normal alpha, rotation or position; the slides start 480 dp to either side or 270 dp above.
     */
    private void fadeIn(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        animator.setDuration(600);
        animator.start();
    }

    private void slideInFromRight(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", DensityUtils.dp2px(480.0F), 0);
        animator.setDuration(600);
        animator.start();
    }

    private void slideInFromLeft(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", -DensityUtils.dp2px(480.0F), 0);
        animator.setDuration(600);
        animator.start();
    }

    // ✅ 加载广告
    final void loadAd() {
        // The fetch comes before any check, so currentAd is null after a miss.
        currentAd = AdManager.getInstance().getAdForUnit(adName);
        if (currentAd == null) {
            // On a miss the loop count drops by one but not below zero, and the view is dismissed
            // and reset only once totalDuration is negative; otherwise the old picture stays and
            // the method returns.
            if (remainingLoops > 0) {
                remainingLoops--;
            }
            if (totalDuration < 0) {
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
                reset();
            }
            return;
        }

        Logger.log(logTag, "-------getAd");

        // Button texts read as a download prompt for app-download ads and as a view-details prompt
        // for the rest.
        seeMoreText.setText(currentAd.isAppDownload() ? "立即下载" : "查看详情");
        seeMoreCenterText.setText(currentAd.isAppDownload() ? "点击下载应用" : "点击查看详情");
        titleText.setText(currentAd.getTitle());
        title2Text.setText(currentAd.getTitle());
        content2Text.setText(currentAd.getDescription());

        // Both logo views get the provider's drawable; an unlisted source leaves them unchanged.
        if ("bd".equals(currentAd.getSource())) {
            adLogoImage.setImageResource(R.drawable.baidu_logo);
            adLogo2Image.setImageResource(R.drawable.baidu_logo);
        } else if ("tx".equals(currentAd.getSource())) {
            adLogoImage.setImageResource(R.drawable.gdt_ad_logo);
            adLogo2Image.setImageResource(R.drawable.gdt_ad_logo);
        } else if ("tt".equals(currentAd.getSource())) {
            adLogoImage.setImageResource(R.drawable.toutiao_ad_logo_1);
            adLogo2Image.setImageResource(R.drawable.toutiao_ad_logo_1);
        } else if ("ks".equals(currentAd.getSource())) {
            adLogoImage.setImageResource(R.drawable.ks_ad_logo);
            adLogo2Image.setImageResource(R.drawable.ks_ad_logo);
        }

        // A negative loop count stops here, after the texts and logos are updated but before any
        // picture or click registration.
        if (remainingLoops < 0) return;

        ImageView targetView;
        // When the second panel is visible the image goes to pic2Image and the whole panel
        // animates; otherwise picImage takes both the image and the animation.
        if (picAdView.getVisibility() == VISIBLE) {
            targetView = pic2Image;
            playRandomAnimation(picAdView);
        } else {
            targetView = picImage;
            playRandomAnimation(picImage);
        }

        // The loading image is shown before the request, and LoopStreamImageListener gets the
        // target view along with the image-load result.
        loadingImage.setVisibility(VISIBLE);
        setAdLogo(currentAd.getSource());

        ImageLoaderUtils.displayImage(currentAd.getImageUrl(), targetView, new LoopStreamImageListener(this, targetView));

        // ✅ 注册点击区域
        List<View> clickViews = new ArrayList<>();
        // Without skipDisabled the picture and panel are clickable, and a visible panel adds
        // targetView a second time; with it only the see-more texts are added, plus targetView
        // when the panel is visible.
        if (!skipDisabled) {
            clickViews.add(targetView);
            clickViews.add(picAdView);
        }
        if (picAdView.getVisibility() == VISIBLE) {
            clickViews.add(targetView);
        }
        clickViews.add(seeMoreText);
        clickViews.add(seeMoreCenterText);

        // This view is passed as the SDK container together with the collected click views.
        currentAd.registerView(this, clickViews);
    }


    /**
     * startCountDown and startTicker share countDownTimer: whichever creates it first fixes its
     * listener, and a later call only restarts that helper with its own duration; for example,
     * repeatCount 5 gives 5000 ms here.
     */
    private void startCountDown() {
        if (null == countDownTimer) {
            countDownTimer = new CountDownHelper(new LoopStreamTickListener(this));
        }

        countDownTimer.start(repeatCount * 1000);
    }

    /**
     * show() uses this to run one-second steps through countDownListener.
     */
    private void startTicker() {
        if (null == countDownTimer) {
            countDownTimer = new CountDownHelper(countDownListener);
        }
        countDownTimer.start(1000);
    }

    private void initViews(Context context) {
        LayoutInflater oboy_loop_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oboy_loop_inflater.inflate(R.layout.loop_stream_pic_ad_view, this);
        countDownText = findViewById(R.id.tv_count_down);
        titleText = findViewById(R.id.tv_loop_ad_title);
        picImage = findViewById(R.id.iv_loop_ad_pic);
        picAdView = findViewById(R.id.rl_ad_view_tx);
        pic2Image = findViewById(R.id.iv_ad_pic_2);
        title2Text = findViewById(R.id.tv_title2);
        content2Text = findViewById(R.id.tv_content2);
        seeMoreText = findViewById(R.id.click_see_more);
        seeMoreCenterText = findViewById(R.id.click_see_more_center);
        loadingImage = findViewById(R.id.ad_loading_img_loop);
        adLogoImage = findViewById(R.id.ad_logo_iv);
        adLogo2Image = findViewById(R.id.ad_logo2_iv);
        skipText = findViewById(R.id.tv_skip);
        backButtonView = findViewById(R.id.iv_back_loop);
        backButtonView.setOnClickListener(this);
        // Read after inflation; setAdName relies on it already being set.
        skipDisabled = AdManager.getInstance().isRegularAdFlag();
    }

    /**
     * Grows both axes together from zero over 500 ms, the one entrance shorter than 600 ms.
     */
    private void scaleIn(View target) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0, 1);
        set.play(scaleY).with(scaleX);
        set.setDuration(500);
        set.start();
    }

    private void slideInFromTop(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", -DensityUtils.dp2px(270.0F), 0);
        animator.setDuration(600);
        animator.start();
    }

    /**
     * Hides the view and clears the loop count and countdown helper without notifying the
     * listener, unlike dismiss; loadAd calls it after sending onAdDismissed itself.
     */
    public void reset() {
        setVisibility(GONE);
        remainingLoops = 0;
        if (null != countDownTimer) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    /**
     * Stops the helper but keeps it, so resumeCountDown can restart it with a fresh one-second
     * run; after reset or dismiss both do nothing.
     */
    public void pauseCountDown() {
        if (null != countDownTimer) {
            countDownTimer.stop();
        }
    }

    public void resumeCountDown() {
        if (null != countDownTimer) {
            countDownTimer.start(1000);
        }
    }
    /**
     * No unit is set here, so adName stays null and the timing fields keep their initial values.
     */
    public LoopStreamPicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public void show(AdEventListener listener) {
        adListener = listener;
        setVisibility(VISIBLE);
        startTicker();
        // The centered call-to-action appears for the portrait start ad only under skipDisabled
        // and is hidden for every other unit; a portrait start ad without the flag keeps the
        // layout's own visibility.
        if (adName == AdUnitName.PORTRAIT_VIDEO_START_AD) {
            if (skipDisabled) {
                seeMoreCenterText.setVisibility(View.VISIBLE);
            }
        } else {
            seeMoreCenterText.setVisibility(View.GONE);
        }
        // The field is checked but the argument is called; both hold the same listener at this
        // point.
        if (adListener != null) {
            listener.onAdPresent();
        }
    }

    private void playRandomAnimation(View target) {
        // Math.random() is in [0, 1), so the cast yields 0 to 5 with equal chance; for example,
        // 0.83 * 6 = 4.98 gives 4, the rotation.
        int random = (int) (Math.random() * 6);
        switch (random) {
            case 0:
                scaleIn(target);
                break;
            case 1:
                slideInFromLeft(target);
                break;
            case 2:
                slideInFromTop(target);
                break;
            case 3:
                fadeIn(target);
                break;
            case 4:
                rotateIn(target);
                break;
            case 5:
                slideInFromRight(target);
                break;
        }
    }

    void animateWidth(TextView textView) {
        // Animates integer values from 70 down to 50 over 300 ms and passes each one, with the
        // given text view, to SkipTextWidthAnimator.
        ValueAnimator animator = ValueAnimator.ofInt(70, 50);
        animator.setDuration(300);

        animator.addUpdateListener(new SkipTextWidthAnimator(this, textView));

        animator.start();
    }
    /**
     * Same teardown as reset, plus onAdDismissed to the listener; the skip click ends here.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (adListener != null) {
            adListener.onAdDismissed();
        }

        remainingLoops = 0;
        if (null != countDownTimer) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }


    private void rotateIn(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        animator.setDuration(600);
        animator.start();
    }

}
