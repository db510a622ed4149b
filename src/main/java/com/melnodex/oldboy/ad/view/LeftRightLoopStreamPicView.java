/*
 * Shows two native ad slots side by side, each filled from its own ad unit in AdManager, with a
 * CountDownHelper timer per slot whose callbacks are built from this view. Config flags are read
 * from AdManager in initView, and they decide whether the "see more" views are shown, whether the
 * right timer runs, and whether the right ad gets a listener. setListener hides the view and
 * starts the timers. loadLeftAd and loadRightAd pull an ad, reveal the view and notify the
 * listener on the first ad, bind text, image and source logo, animate the slot and register click
 * views. pauseTimers and resumeTimers cancel and restart existing timers, while release and
 * dismiss drop them and reset the presented flag.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class LeftRightLoopStreamPicView extends RelativeLayout implements View.OnClickListener {

    private String logTag = "LeftRightLoopStreamPicView";
    /**
     * Set by setListener; while null, loads neither reveal the view nor report presentation.
     */
    AdEventListener adListener;
    private boolean baiduEnabled = false;
    /**
     * Makes onAdPresent fire only once per cycle; release and dismiss clear it so the next loaded
     * ad notifies again.
     */
    private boolean adPresented = false;
    /**
     * Both refresh intervals are in seconds and are multiplied by 1000 for the timer, so 15
     * becomes 15000 ms.
     */
    private int leftRefreshSeconds;
    private int rightRefreshSeconds;
    /**
     * Read once at construction; when true the "see more" views are the click targets, otherwise
     * the whole slot layout is.
     */
    private boolean showSeeMore;


    public LeftRightLoopStreamPicView(Context context) {
        super(context);
        initView(context);
    }

    public LeftRightLoopStreamPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private RelativeLayout leftAdLayout;
    private RelativeLayout rightAdLayout;
    private ImageView leftAdPic;
    private ImageView rightAdPic;
    private TextView leftTitle;
    private TextView rightTitle;
    private TextView leftContent;
    private TextView rightContent;
    private NativeAdContainer leftAdContainer;
    private NativeAdContainer rightAdContainer;

    private View leftSeeMore;
    private View rightSeeMore;
    private ImageView leftAdLogo;
    private ImageView rightAdLogo;

    private CountDownHelper leftTimer;
    private CountDownHelper rightTimer;
    private NativeAdData leftAd;
    private NativeAdData rightAd;

    /**
     * True when the close-size flag is off; loadRightAd then skips attaching its listener. It is
     * re-read in release and dismiss.
     */
    boolean noCallback = false;


    /**
     * Inflates the layout into this view and caches its children. AdManager config is read here
     * only once, so later config changes reach only noCallback, when release or dismiss runs.
     */
    private void initView(Context context) {
        String name = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(name);
        inflater.inflate(R.layout.left_right_loop_stream_pic_ad_view, this);

        leftAdContainer = findViewById(R.id.ndc_left_container);
        rightAdContainer = findViewById(R.id.ndc_right_container);

        leftAdLayout = findViewById(R.id.rl_ad_view_tx_left);
        rightAdLayout = findViewById(R.id.rl_ad_view_tx_right);

        leftAdPic = findViewById(R.id.iv_ad_pic_left_2);
        rightAdPic = findViewById(R.id.iv_ad_pic_right_2);

        leftTitle = findViewById(R.id.tv_title_left);
        rightTitle = findViewById(R.id.tv_title_right);

        leftContent = findViewById(R.id.tv_content_left);
        rightContent = findViewById(R.id.tv_content_right);

        rightSeeMore = findViewById(R.id.tv_right_see_more);
        leftSeeMore = findViewById(R.id.tv_left_see_more);

        showSeeMore = AdManager.getInstance().isRegularAdFlag();

        // With the flag off, the "see more" views are hidden and get no click handler.
        if (!showSeeMore) {
            rightSeeMore.setVisibility(GONE);
            leftSeeMore.setVisibility(GONE);
        } else {
            rightSeeMore.setOnClickListener(this);
            leftSeeMore.setOnClickListener(this);
        }

        leftAdLogo = findViewById(R.id.ad_logo_iv_left);
        rightAdLogo = findViewById(R.id.ad_logo_iv_right);

        View baiduAdContainer = findViewById(R.id.rl_ad_view_bd_left);

        rightRefreshSeconds = AdManager.getInstance().getVideoBannerAdv2LeftLoopTime();
        leftRefreshSeconds = AdManager.getInstance().getVideoBannerAdv2RightLoopTime();
        baiduEnabled = AdManager.getInstance().isVideoBannerAdv2LeftEnabled();

        // The same flag also decides in setListener whether the right timer starts.
        if (!baiduEnabled) {
            baiduAdContainer.setVisibility(GONE);
        }

        noCallback = !AdManager.getInstance().isVideoBannerAdv2ChangeCloseSize();
    }

    /**
     * Restarts only timers already created by setListener. After release or dismiss has nulled
     * them, this does nothing until setListener runs again.
     */
    public void resumeTimers() {

        if (leftTimer != null) {
            leftTimer.start(leftRefreshSeconds * 1000);
        }

        if (rightTimer != null) {
            rightTimer.start(rightRefreshSeconds * 1000);
        }
    }

    /**
     * Maps a source code to a logo drawable, and any unlisted code falls back to the same drawable
     * as "bd". A null source throws NullPointerException from the string switch.
     */
    public void setAdLogo(String source, boolean isLeft) {
        int resID = R.drawable.baidu_logo;
        switch (source) {
            case "tt":
                resID = R.drawable.toutiao_ad_logo_1;
                break;
            case "bd":
                resID = R.drawable.baidu_logo;
                break;
            case "tx":
                resID = R.drawable.gdt_ad_logo;
                break;
            case "ks":
                resID = R.drawable.ks_ad_logo;
                break;
            default:
                break;
        }

        if (isLeft) {
            leftAdLogo.setImageResource(resID);
        } else {
            rightAdLogo.setImageResource(resID);
        }
        Logger.log(logTag, source + isLeft);
    }

    /**
     * A null ad from AdManager leaves the current left content as it is. Otherwise the first ad
     * after setListener, release or dismiss reveals the view and calls onAdPresent, if a listener
     * is set.
     */
    final void loadLeftAd() {
        leftAd = AdManager.getInstance().getAdForUnit(AdUnitName.BANNER_STREAM_LEFT);
        if (leftAd == null) {
            return;
        }

        if (adListener != null && !adPresented) {
            adPresented = true;
            setVisibility(VISIBLE);
            adListener.onAdPresent();
        }

        Logger.log(logTag, "-------getAd");
        leftTitle.setText(leftAd.getTitle());
        leftContent.setText(leftAd.getDescription());
        ImageView imageView = null;

        leftAdLayout.setVisibility(VISIBLE);

        // The layout was just made visible, so this branch always runs: the left picture becomes
        // the image target and an entry animation plays on every load.
        if (leftAdLayout.getVisibility() == VISIBLE) {
            imageView = leftAdPic;
            playRandomAnimation(leftAdLayout);
        }

        // When the container holds more than one child and its last child is an ImageView, that
        // child is removed before the new ad is registered. With three children, index 2 is
        // checked; with one child, nothing is removed.
        int childNum = leftAdContainer.getChildCount();
        if (childNum > 1) {
            View childAt = leftAdContainer.getChildAt(childNum - 1);
            if (childAt instanceof ImageView) {
                leftAdContainer.removeView(childAt);
            }
        }

        setAdLogo(leftAd.getSource(), true);
        ImageLoaderUtils.displayImage(leftAd.getImageUrl(), imageView, R.drawable.default_dance_square_cover);
        // Only one view becomes clickable for the ad, chosen by showSeeMore.
        List<View> clickViews = new ArrayList<>();
        if (showSeeMore) {
            clickViews.add(leftSeeMore);
        } else {
            clickViews.add(leftAdLayout);
        }
        leftAd.registerView(leftAdContainer, clickViews);

    }

    /**
     * Same steps as loadLeftAd, but for the right unit and views. The presented flag is shared, so
     * whichever side loads first triggers onAdPresent.
     */
    final void loadRightAd() {

        rightAd = AdManager.getInstance().getAdForUnit(AdUnitName.BANNER_STREAM_RIGHT);
        if (rightAd == null) {
            return;
        }

        if (adListener != null && !adPresented) {
            adPresented = true;
            setVisibility(VISIBLE);
            adListener.onAdPresent();
        }

        Logger.log(logTag, "-------getAd");
        rightTitle.setText(rightAd.getTitle());
        rightContent.setText(rightAd.getDescription());
        ImageView imageView = null;

        rightAdLayout.setVisibility(VISIBLE);

        if (rightAdLayout.getVisibility() == VISIBLE) {
            imageView = rightAdPic;
            playRandomAnimation(rightAdLayout);
        }

        int childNum = rightAdContainer.getChildCount();
        if (childNum > 1) {
            View childAt = rightAdContainer.getChildAt(childNum - 1);
            if (childAt instanceof ImageView) {
                rightAdContainer.removeView(childAt);
            }
        }

        setAdLogo(rightAd.getSource(), false);
        ImageLoaderUtils.displayImage(rightAd.getImageUrl(), imageView, R.drawable.default_dance_square_cover);
        List<View> clickViews = new ArrayList<>();
        if (showSeeMore) {
            clickViews.add(rightSeeMore);
        } else {
            clickViews.add(rightAdLayout);
        }
        rightAd.registerView(rightAdContainer, clickViews);

        // A new listener holding this view is attached on each load, unless noCallback is set.
        if (!noCallback) {
            rightAd.setListener(new LeftRightAdListener(this));
        }
    }

    /**
     * Math.random() lies in [0,1), so times 6 and truncated it gives 0 to 5, one case each. For
     * example, 0.7 becomes 4.2, then 4, which picks rotateIn.
     */
    private void playRandomAnimation(View adLayout) {
        int diceRoll = (int) (Math.random() * 6);
        switch (diceRoll) {
            case 0:
                scaleIn(adLayout);
                break;
            case 1:
                slideInFromLeft(adLayout);
                break;
            case 2:
                slideInFromTop(adLayout);
                break;
            case 3:
                fadeIn(adLayout);
                break;
            case 4:
                rotateIn(adLayout);
                break;
            case 5:
                slideInFromRight(adLayout);
                break;
        }
    }


    private void slideInFromLeft(View adLayout) {

        // Starts 480dp (converted to pixels) to the left and moves to the resting position over
        // 1200 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adLayout, "translationX", -DensityUtils.dip2px(480), 0);
        objectAnimator.setDuration(1200);
        objectAnimator.start();
    }


    private void slideInFromRight(View adLayout) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adLayout, "translationX", DensityUtils.dip2px(480), 0);
        objectAnimator.setDuration(1200);
        objectAnimator.start();
    }


    private void slideInFromTop(View adLayout) {

        // Starts 270dp above the resting position and moves down to it over 1200 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adLayout, "translationY", -DensityUtils.dip2px(270), 0);
        objectAnimator.setDuration(1200);
        objectAnimator.start();
    }


    private void rotateIn(View adLayout) {

        // One full turn, from 0 to 360 degrees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adLayout, "rotation", 0F, 360F);
        objectAnimator.setDuration(1200);
        objectAnimator.start();
    }

    private void fadeIn(View adLayout) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adLayout, "alpha", 0F, 1);
        objectAnimator.setDuration(1200);
        objectAnimator.start();
    }

    /**
     * Grows both axes together from zero to full size, since play().with() runs the two animators
     * at the same time.
     */
    private void scaleIn(View adLayout) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(adLayout, "scaleY", 0F, 1);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(adLayout, "scaleX", 0F, 1);

        animatorSet.play(scaleY).with(scaleX);
        animatorSet.setDuration(1200);
        animatorSet.start();
    }


    /**
     * Creates the timer only once and reuses it later; each call restarts the countdown.
     */
    private void startRightTimer() {
        if (rightTimer == null) {
            rightTimer = new CountDownHelper(new LeftRightResumeCallback(this));
        }
        rightTimer.start(rightRefreshSeconds * 1000);
    }

    private void startLeftTimer() {
        if (leftTimer == null) {
            leftTimer = new CountDownHelper(new LeftRightNextCallback(this));
        }
        leftTimer.start(leftRefreshSeconds * 1000);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Stores the listener and keeps the view hidden until an ad loads. Calling it again restarts
     * the existing timers instead of creating new ones.
     */
    public void setListener(AdEventListener listener) {
        adListener = listener;
        setVisibility(GONE);
        startLeftTimer();

        if (baiduEnabled) {
            startRightTimer();
        }
    }


    /**
     * Cancels the timers but keeps them, so resumeTimers can start them again.
     */
    public void pauseTimers() {
        if (leftTimer != null) {
            leftTimer.cancel();
        }

        if (rightTimer != null) {
            rightTimer.cancel();
        }
    }

    /**
     * Hides the view and discards both timers, so the next setListener builds new ones. It also
     * re-reads noCallback and clears adPresented, but unlike dismiss it does not notify the
     * listener.
     */
    public void release() {
        setVisibility(GONE);

        if (leftTimer != null) {
            leftTimer.cancel();
            leftTimer = null;
        }

        if (rightTimer != null) {
            rightTimer.cancel();
            rightTimer = null;
        }

        noCallback = !AdManager.getInstance().isVideoBannerAdv2ChangeCloseSize();

        adPresented = false;
    }


    /**
     * Calls onAdDismissed before tearing down, then does the same cleanup as release.
     */
    public void dismiss() {
        setVisibility(GONE);

        if (adListener != null) {
            adListener.onAdDismissed();
        }

        if (leftTimer != null) {
            leftTimer.cancel();
            leftTimer = null;
        }

        if (rightTimer != null) {
            rightTimer.cancel();
            rightTimer = null;
        }

        noCallback = !AdManager.getInstance().isVideoBannerAdv2ChangeCloseSize();

        adPresented = false;
    }
}
