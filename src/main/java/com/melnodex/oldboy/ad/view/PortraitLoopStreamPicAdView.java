/*
 * Container view that rotates native ads for the portrait video banner unit on a timer. show
 * checks AdManager's two switches, reads the loop interval and starts a CountDownHelper built with
 * a tick listener bound to this view. loadAd takes a fresh ad from the pool, fills in the title,
 * button text, logo and image, plays a random entry animation and registers the clickable views
 * with the ad. hide, pauseTimer and resumeTimer control that timer, and the close button reports
 * dismissal to the listener given to show.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.utils.StringUtils;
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

public class PortraitLoopStreamPicAdView extends NativeAdContainer implements View.OnClickListener {
    private ImageView adLogoView;
    private TextView titleView; //推荐语
    private NativeAdData adBean;
    private Button detailButton;

    private AdEventListener adListener;
    private View contentView;       //内容View
    private ImageView picView;       //广告图片
    /**
     * Set by the first successful loadAd after construction or hide, and cleared again by hide, so
     * onAdPresent is sent once for each visible period.
     */
    private boolean exposed ;   //是否已经曝光过

    private CountDownHelper timer;
    /**
     * Loop interval in seconds. show replaces the default 10 with AdManager's configured time, and
     * it is multiplied by 1000 because the timer takes milliseconds; for example, 10 becomes
     * 10000.
     */
    private int intervalSeconds = 10;

    private String tag = "PortraitLoopStreamPicAdView";
    /**
     * Copied from AdManager's regular-ad flag on each show; when it is true, loadAd registers only
     * the detail button as clickable.
     */
    private boolean closeHidden;

    /**
     * adUnitName is not stored, and loadAd always requests PORTRAIT_VIDEO_BANNER_AD regardless of
     * this argument.
     */
    public PortraitLoopStreamPicAdView(Context context, AdUnitName adUnitName) {
        super(context);
        exposed = false;
        initViews(context);
    }

    public PortraitLoopStreamPicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        exposed = false;
        initViews(context);
    }

    public void show(AdEventListener listener) {
        // If either switch is off, the method returns before the view, the listener or the timer
        // are touched, so nothing is shown.
        if (!AdManager.getInstance().isAdEnabled() || !AdManager.getInstance().isPortraitVideoBannerAdEnabled()) {
            return;
        }
        intervalSeconds = AdManager.getInstance().getPortraitVideoBannerAdLoopTime();
        adListener = listener;
        setVisibility(VISIBLE);
        scheduleRefresh();  //启动一个刷新广告的定时器
        // The flag is read again on every show, so a changed value applies to the ads loaded after
        // that call.
        closeHidden = AdManager.getInstance().isRegularAdFlag();
        detailButton.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        exposed = false;                //隐藏后，是否已展示过标志为false
        if (timer != null) {     //关闭循环定时器
            timer.stop();
            timer = null;
        }

    }
    //定时器到时，刷新并显示一个新的广告
    private void scheduleRefresh() {
        // The timer is created once and then reused. hide sets it to null, so the next show builds
        // a new one.
        if (timer == null) {
            timer = new CountDownHelper(new PortraitLoopStreamTickListener(this));
        }
        timer.start(intervalSeconds * 1000);
    }

    //停止定时器
    public void pauseTimer() {
        // Stopping keeps the timer object so that resumeTimer can start it again. After hide it is
        // null, and both calls do nothing.
        if (timer != null) {
            timer.stop();
        }
    }

    //启动定时器
    public void resumeTimer() {
        if (timer != null) {
            // This restarts the countdown with start and the whole interval.
            timer.start(intervalSeconds * 1000);
        }
    }

    /**
     * Package-private, so the helper listener classes in this package can call it. When the pool
     * returns null, the method returns before touching any view, and the previous ad stays on
     * screen.
     */
    final void loadAd() {
        adBean = AdManager.getInstance().getAdForUnit(AdUnitName.PORTRAIT_VIDEO_BANNER_AD);     //从数据池中拿一个新的广告
        if (adBean == null) return;

        if (adListener != null) {        //通知外层AD被展示了
            if (!exposed) {
                exposed = true;         //只通知一次adPresent
                adListener.onAdPresent();
            }
        }

        setVisibility(VISIBLE);
        Logger.d(tag, "-------getAd");

        // Uses the title when the description is empty; for example, an empty description with the
        // title "X" shows "X".
        titleView.setText(StringUtils.isEmpty(adBean.getDescription()) ? adBean.getTitle() : adBean.getDescription());
        ImageView contentImageView = picView;
        animateRandom(contentView);

        // Download-type ads get the label "下载" (download), and all others get "查看" (view).
        if (adBean.isAppDownload()) {
            detailButton.setText("下载");
        } else {
            detailButton.setText("查看");
        }

        //显示LOGO
        setAdLogo(adBean.getSource());

        String path = adBean.getImageUrl();
        ImageLoaderUtils.displayImage(path, contentImageView, new PortraitLoopStreamImageListener(this, contentImageView));

        List<View> clickViews = new ArrayList<View>();
        // When closeHidden is false, the picture and the whole content area are click targets as
        // well as the button.
        if(!closeHidden){//广告显示模式
            clickViews.add(contentImageView);
            clickViews.add(contentView);
        }
        //详情按钮始终可点击
        clickViews.add(detailButton);
        // Registration runs on every load with this container and the chosen views, so each new ad
        // gets its own click targets.
        adBean.registerView(this, clickViews);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, in initViews. A close click tells the
        // listener from show about the dismissal but does not hide or stop this view itself.
        switch (v.getId()) {
            case R.id.iv_close_ad:
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
                break;
            default:
        }
    }

    public void setAdLogo(String from){
        // Switching on a null source throws NullPointerException. An unrecognised source leaves
        // whatever logo was set before.
        switch (from) {

            case "bd":
                adLogoView.setImageResource(R.drawable.baidu_logo_1);
                break;
            case "tx":
                adLogoView.setImageResource(R.drawable.gdt_ad_logo_1);
                break;
            case "tt":
                adLogoView.setImageResource(R.drawable.toutiao_ad_logo);
                break;
            case "ks":
                adLogoView.setImageResource(R.drawable.ks_ad_logo);
                break;
            default:
                break;
        }
    }

    /*初始化界面元素*/
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root adds the layout as its children, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.portrait_loop_stream_pic_ad_view, this);

        contentView = this.findViewById(R.id.ll_real_ad_content);   //内容控件

        titleView = (TextView) this.findViewById(R.id.tv_title);
        View closeButton = this.findViewById(R.id.iv_close_ad);      //关闭按钮
        closeButton.setOnClickListener(this);

        adLogoView = this.findViewById(R.id.ad_logo_iv);         //Logo图片控件
        picView = this.findViewById(R.id.iv_ad_pic);
        detailButton = this.findViewById(R.id.gdt_ad_detail_tv);
    }

    private void animateRandom(View layout) {//生成0~5的随机整数
        // Math.random returns a value in [0,1), so index is always between 0 and 5 and each of the
        // six animations has an equal chance; for example, 0.55 × 6 = 3.3 becomes 3, which picks
        // fadeIn. The default branch is never reached.
        int index = (int) (Math.random() * 6);
        switch (index) {
            case 0:
                scaleIn(layout);
                break;
            case 1:
                slideInFromLeft(layout);
                break;
            case 2:
                slideInFromTop(layout);
                break;
            case 3:
                fadeIn(layout);
                break;
            case 4:
                rotateIn(layout);
                break;
            case 5:
                slideInFromRight(layout);
                break;
            default:
        }
    }

    //淡入
    private void fadeIn(View v) {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(v, "alpha", 0f, 1.0f);
        fadeInAnim.setDuration(600);
        fadeInAnim.start();
    }

    //从左侧滑入到标准位置
    private void slideInFromLeft(View v) {
        // The view starts 480dp to the left of its place and returns to a translation of 0 over
        // 600 ms; slideInFromRight mirrors this from +480dp.
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(v, "translationX", -DensityUtils.dp2px(480), 0f);
        slideInAnim.setDuration(600);
        slideInAnim.start();
    }

    //从上方滑入到标准位置
    private void slideInFromTop(View v) {
        // The view starts 270dp above its place and slides down to 0 over 600 ms.
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(v, "translationY", -DensityUtils.dp2px(270), 0f);
        slideInAnim.setDuration(600);
        slideInAnim.start();
    }

    //从标准位置放大滑入:ScaleX从0到正常大小，ScaleY从0到正常大小
    private void scaleIn(View v) {
        AnimatorSet scaleInAnim = new AnimatorSet();
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 0f, 1.0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 0f, 1.0f);
        // play(...).with(...) runs both scale animators together, so the view grows evenly from
        // nothing to full size.
        scaleInAnim.play(scaleYAnim).with(scaleXAnim);
        scaleInAnim.setDuration(600);
        scaleInAnim.start();
    }

    //旋转一周
    private void rotateIn(View v) {
        // One full turn from 0° to 360° ends in the original orientation.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(v, "rotation", 0f, 360);
        rotateAnim.setDuration(600);
        rotateAnim.start();
    }

    //从right移动到标准位置
    private void slideInFromRight(View v) {
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(v, "translationX", DensityUtils.dp2px(480), 0f);
        slideInAnim.setDuration(600);
        slideInAnim.start();
    }
}
