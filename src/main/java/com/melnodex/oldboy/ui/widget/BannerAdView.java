/*
 * Hosts a banner ad inside an inflated layout. The constructor binds the close button, sizes the
 * content area, and fetches the banner ad from AdSettings once. Callers then invoke loadAd with an
 * Activity, which shows this view and lets the banner ad fill the content area. The ad's receive
 * and failure callbacks show or hide the close button.
 */
package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdController;
import com.melnodex.oldboy.ad.AdSettings;
import com.melnodex.oldboy.ad.BannerAd;
import com.melnodex.oldboy.ad.BannerAdListener;
import com.melnodex.common.utils.DensityUtils;

public class BannerAdView extends RelativeLayout {
    private static final String TAG = BannerAdView.class.getSimpleName();

    private FrameLayout adPanel;
    private RelativeLayout adContent;
    private RelativeLayout closeButton;
    private BannerAd bannerAd;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls in initViews only work after this line.
        inflater.inflate(R.layout.banner_ad_view, this);

        initViews(context, attrs);
        initAd();
    }

    private void initViews(Context context, AttributeSet attrs) {
        adPanel = findViewById(R.id.fl_ad_panel);
        adContent = findViewById(R.id.rl_ad_content);
        closeButton = findViewById(R.id.rl_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE hides the banner but keeps its space in the parent
                // layout.
                setVisibility(INVISIBLE);

            }
        });

        // For the "tx" provider the content area is forced to a fixed 320 by 50 dp box, converted
        // to pixels for the current screen density.
        if(AdSettings.getBannerAdProvider().equalsIgnoreCase("tx")) {
            ViewGroup.LayoutParams params = adContent.getLayoutParams();
            params.width = DensityUtils.dip2px(context,320);
            params.height = DensityUtils.dip2px(context,50);
            adContent.setLayoutParams(params);
        }
    }

    private void initAd() {
        bannerAd = AdSettings.getBannerAd();
    }

    public void loadAd(final Activity activity) {
        // Nothing is shown when banner ads are switched off in AdController or when AdSettings
        // supplied no banner ad at construction time.
        if(!AdController.getInstance().isBannerAdEnabled() || bannerAd == null ){
            return;
        }
        setAdPanelVis(true);
        bannerAd.showBanner(activity, adContent, new BannerAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed(String msg) {
                // Hiding the close button on failure means it only appears over an ad that was
                // received.
                if (closeButton != null) {
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdReceived() {
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Toggles this whole view, not just the ad panel.
     */
    public void setAdPanelVis( boolean visible ){
        if(visible){
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
