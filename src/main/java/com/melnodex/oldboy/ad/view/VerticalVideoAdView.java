/*
 * Shows a single native ad as a banner for vertical video. show binds an ad from AdManager, starts
 * a one-second CountDownHelper and animates a jumping loading text; hide undoes all of this and
 * calls the DismissCallback. The regular-ad flag, read once in initViews, decides whether only the
 * "see more" view or also the picture and ad layout are clickable. pauseTimer and resumeTimer let
 * a host halt the countdown, and the close button calls hide.
 */
package com.melnodex.oldboy.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.widget.jumpingbeans.JumpingBeans;
import com.melnodex.ui.widget.round.RoundedImageView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;

/**
 * 竖版视频的bannerAd view
 */
public class VerticalVideoAdView extends RelativeLayout implements View.OnClickListener {
    /**
     * Package-private, like timer and closed, so other classes in this package can read it; show
     * sets it to 2 through setStatus.
     */
    int status = 0;
    CountDownHelper timer;
    /**
     * Cleared by setStatus; this class never sets it to true.
     */
    boolean closed = false;
    /**
     * Created together with the view and handed to every timer this view builds.
     */
    private CountDownHelper.CountDownListener timerCallback = new VerticalAdCountdownListener(this);
    private NativeAdData adBean;
    private NativeAdContainer adContainer;
    private ImageView closeView;
    private View adLayout;
    private TextView titleView; //推荐语
    private View seeMoreView;
    private JumpingBeans jumpingBeans;
    /**
     * Holds AdManager's regular-ad flag rather than an exposure record. When it is true, "see
     * more" is visible and is the only click target.
     */
    private boolean exposed;
    private Context context;
    private DismissCallback dismissCallback;
    private ImageView adLogoView;
    RoundedImageView picView;

    public VerticalVideoAdView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VerticalVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.vertial_video_ad_view, this);
        titleView = (TextView) rootView.findViewById(R.id.tv_ad_title);
        seeMoreView = rootView.findViewById(R.id.click_see_more);
        adLayout = rootView.findViewById(R.id.ad_layout);
        picView = (RoundedImageView) rootView.findViewById(R.id.gdt_ad_img);
        adContainer = (NativeAdContainer) rootView.findViewById(R.id.main_layout);
        closeView = rootView.findViewById(R.id.ry_close_ad);      //关闭按钮
        closeView.setOnClickListener(this);
        adLogoView = rootView.findViewById(R.id.ad_logo_iv);
        // The flag is read once at inflation, so later changes do not affect this instance.
        exposed = AdManager.getInstance().isRegularAdFlag();
        if(!exposed){
            seeMoreView.setVisibility(View.GONE);
        }else {
            seeMoreView.setVisibility(View.VISIBLE);
        }
    }

    public void show(final DismissCallback dismissCallback) {
        setVisibility(VISIBLE);
        // A null argument keeps the callback set earlier instead of clearing it.
        if (null != dismissCallback) {
            this.dismissCallback = dismissCallback;
        }
        bindAd();
        // When no ad was available, bindAd has already hidden the view and run the callback, so
        // the timer and the loading text are not started.
        if (adBean == null) {
            return;
        }
        setStatus(2);
        toggleLoading(R.id.loading_tv, true);
    }

    private void bindAd() {
        adBean = AdManager.getInstance().getPostVideoStartAdView();
        if(adBean == null){
            hide();
            return;
        }
        ArrayList<View> clickViews = new ArrayList<>();
        // When the flag is false, the picture and the ad layout are click targets too.
        if(!exposed){
            clickViews.add(picView);
            clickViews.add(adLayout);
        }
        //查看更多始终可点击
        clickViews.add(seeMoreView);
        // The ad is registered on adContainer, the NativeAdContainer from the layout, not on this
        // RelativeLayout.
        adBean.registerView(adContainer,clickViews);
        titleView.setText(adBean.getTitle());
        // Calling equals on the literal handles a null source without throwing. An unmatched
        // source leaves the logo unchanged.
        if ("bd".equals(adBean.getSource())) {//显示LOGO
            adLogoView.setImageResource(R.drawable.baidu_logo_1);
        } else if ("tx".equals(adBean.getSource())) {
            adLogoView.setImageResource(R.drawable.gdt_ad_logo_1);
        } else if ("tt".equals(adBean.getSource())) {
            adLogoView.setImageResource(R.drawable.toutiao_ad_logo);
        } else if ("ks".equals(adBean.getSource())) {
            adLogoView.setImageResource(R.drawable.ks_ad_logo);
        }
        ImageLoaderUtils.displayImage(adBean.getImageUrl(), picView, new VerticalAdImageListener(this));
    }

    /**
     * Each call creates the timer if needed, restarts it with a 1000 ms countdown and clears
     * closed.
     */
    private void setStatus(int status) {
        this.status = status;
        if (timer == null) {
            timer = new CountDownHelper(timerCallback);
        }
        timer.start(1000);
        closed = false;
    }

    public boolean isClosed() {
        return closed;
    }

    public void pauseTimer() {
        if (null != timer) {
            timer.stop();
        }
    }

    public void resumeTimer() {
        if (null != timer) {
            timer.resume(1000);
        }
    }

    public void hide() {
        setVisibility(GONE);
        toggleLoading(R.id.loading_tv, false);
        // Setting the timer to null makes the next setStatus build a new one. The callback runs on
        // every hide, including the one bindAd triggers when there is no ad.
        if (null != timer) {
            timer.stop();
            timer = null;
        }
        if (null != dismissCallback) {
            dismissCallback.onDismiss();
        }
    }

    private void toggleLoading(int viewId, boolean on) {
        final TextView loading = (TextView) findViewById(viewId);
        // If the layout has no view with this id, toggling the loading text does nothing.
        if (null == loading) {
            return;
        }

        if (on) {
            // Every character of the text jumps in a wave with a 1000 ms loop. The result is kept
            // so the off branch can call stopJumping.
            jumpingBeans = JumpingBeans.with(loading).makeTextJump(0, loading.getText().length()).setIsWave(true).setLoopDuration(1000).build();
        } else {
            if (null != jumpingBeans) {
                jumpingBeans.stopJumping();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_close_ad:
                hide();
                break;
            default:
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
