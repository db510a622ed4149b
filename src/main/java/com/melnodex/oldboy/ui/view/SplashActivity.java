/*
 * Runs the launch screen: it picks how long to wait, records launch bookkeeping, shows privacy
 * consent on first use, asks AdManager to show a splash ad, and then leaves for MainActivity or
 * simply finishes. initData sets delayMillis, starts background login and history loading, and
 * either shows PrivacyDialog or calls loadSplashAd. loadSplashAd shows the ad and normally starts
 * a countdown on the app's main handler, tagged with this activity so onDestroy can cancel it.
 * Every exit path (the countdown, jumpAfterDelay and the resume path) sets canJump and funnels
 * into enterMainOrFinish. The listener classes given this activity work through its
 * package-visible fields and methods.
 */
package com.melnodex.oldboy.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.CloudListMgr;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.module.dialog.PrivacyDialog;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.widget.AdContainerView;
import com.melnodex.oldboy.utils.AdEventLogger;
import com.melnodex.oldboy.utils.Encryptor;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

import com.melnodex.common.utils.StringUtils;

import org.json.JSONObject;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity {
    static final String TAG = "SplashActivity";
    private static final String SKIP_TEXT_FORMAT = "跳过 | %d";
    private static final String KEY_SKIP_PRIVACY_DIALOG = "key_is_skip_privacy_dialog";
    /**
     * Countdown length in milliseconds, fixed in initData: 3000 when a splash, hot-start or
     * launch-interstitial ad path applies, otherwise 1000.
     */
    long delayMillis;
    private AdContainerView adContainerView;

    TextView skipView;
    private LinearLayout toastLayout;
    FrameLayout adContainer;
    /**
     * Package-visible; while it is true, the countdown runnable in startCountdown does nothing
     * when it fires.
     */
    boolean isJumped = false;
    private Handler mHandler = new Handler();
    /**
     * Gate for enterMainOrFinish, which acts only after one of the timer or resume paths sets this
     * to true.
     */
    private boolean canJump = false;
    /**
     * Read from the "isEnterMain" extra and true by default; when false, the jump only finishes
     * this activity instead of opening MainActivity.
     */
    private boolean enterMain = true;
    /**
     * Forwarded to MainActivity as the "auto_logout_toast" extra.
     */
    boolean autoLogoutToast = false;

    /**
     * Handed to AdManager.showSplashAd so splash ad events reach this activity.
     */
    private AdEventListener adListener = new SplashAdListener(this);

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void preCreate() {
        super.preCreate();
        setTheme(R.style.Theme);
        // Activity 被重新带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish();
        }
    }

    /**
     * Requests permissions through PermissionUtils, and the results go to a
     * SplashPermissionListener2 bound to this activity.
     */
    final void initDeviceSetup() {
        PermissionUtils.requestPermissions(new SplashPermissionListener2(this));
    }

    @Override
    protected void onDestroy() {
        // Both handlers are cleared: the local one holding jumpAfterDelay runnables and the shared
        // main handler holding the countdown posted with this activity as token. This stops a
        // destroyed activity from starting MainActivity; nulling mHandler also turns later
        // jumpAfterDelay calls into no-ops.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        App.getMainHandler().removeCallbacksAndMessages(SplashActivity.this);
        releaseMemory();
    }

    /**
     * Returns true when consent has not yet been stored and the dialog is shown, and initData then
     * does not call loadSplashAd itself.
     */
    private boolean showPrivacyDialog() {
        if (!SharedPrefsUtil.getBoolean2("key_agree_privacy", false)) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.show();
            privacyDialog.setListener(new SplashStartListener(this));
            return true;
        }
        return false;
    }

    private void loadCloudHistory() {
        CloudListMgr.getInstance().refreshLists(new CloudListMgr.ListType[]{CloudListMgr.ListType.HISTORY});
    }

    /**
     * Runs on a pool thread from initData and returns early for logged-out users. By default it
     * sends the stored token; for a "phonenumber" login with an empty token and a stored phone, it
     * sends the encrypted phone parameter instead.
     */
    private void requestUserProfile() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        UploadConfig config = ApiEndpoints.getLoginRequest(UserManager.getInstance().getLoginWay(),
                UserManager.getInstance().getToken(), "", "");
        if (TextUtils.isEmpty(UserManager.getInstance().getToken()) && "phonenumber".equals(UserManager.getInstance().getLoginWay())) {
            if (!StringUtils.isEmpty(UserManager.getInstance().getPhoneNumber())) {
                String encryptedString = buildEncryptedPhoneParam(UserManager.getInstance().getPhoneNumber());
                config = ApiEndpoints.getLoginRequest(UserManager.getInstance().getLoginWay(), "", encryptedString, "");
            }
        }
        RequestFactory.newStringRequest().asyncGet(config, new LaunchLoginResponseListener(this), null);
    }

    /**
     * Returns false only when it shows the dialog, so the caller holds the countdown; otherwise it
     * returns true. The 48-hour window is 172,800,000 ms, so a dialog last shown 30 hours ago is
     * not shown again even if storage or phone permission is missing.
     */
    private boolean showPermissionDialogIfNeeded() {
        long current = System.currentTimeMillis();
        long lastPermissionRequestTime = AppPrefs.getPermissionDialogTime();
        if (current - lastPermissionRequestTime > 48 * 60 * 60 * 1000) {
            if (!PermissionUtils.hasStoragePermission() || !PermissionUtils.hasPhonePermission()) { // 缺少所需权限
                PermissionDialog permissionDialog = new PermissionDialog(this, true);
                permissionDialog.setListener(new SplashPermissionYesListener(this));
                permissionDialog.show();
                AppPrefs.setPermissionDialogTime(System.currentTimeMillis());
                UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "dialog_show");
                return false;
            }
        }
        return true;
    }

    private void enterMainOrFinish() {
        // Once finish() ran (after the first jump) later triggers do nothing, so MainActivity
        // starts once.
        if (canJump && !isFinishing()) {
            // With enterMain false, only finish() runs and the user returns to whatever task was
            // underneath.
            if (enterMain) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("auto_logout_toast", this.autoLogoutToast);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Chooses which views AdContainerView treats as touch targets for the current splash provider.
     * With the regular ad flag set, "bd" adds the top-right child found in adContainer, "tx" adds
     * the skip view, and "tt" hides the toast and makes the container's full bounds the touch
     * area.
     */
    final void setupAdViews() {
        String adType_tt = AdManager.getInstance().getSplashAdProvider();

        if ("tx".equals(adType_tt)) {
            skipView.setVisibility(View.VISIBLE);
        }
        if (AdManager.getInstance().isRegularAdFlag()) {
            toastLayout.setVisibility(View.VISIBLE);
            adContainerView.addTouchView(toastLayout);
            if ("bd".equals(adType_tt)) {
                View adView = findSplashAdView(adContainer);
                adContainerView.addTouchView(adView);
            } else if ("tx".equals(adType_tt)) {
                adContainerView.addTouchView(skipView);
            } else if ("tt".equals(adType_tt)) {
                toastLayout.setVisibility(View.GONE);
                adContainerView.setTouchArea(
                        adContainerView.getLeft(), adContainerView.getTop(),
                        adContainerView.getRight(), adContainerView.getBottom());
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adContainerView = (AdContainerView) findViewById(R.id.ad_container_root);
        skipView = (TextView) findViewById(R.id.skip_view);
        toastLayout = (LinearLayout) findViewById(R.id.ll_toast);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        enterMain = getIntent().getBooleanExtra("isEnterMain", true);
        if (!AdManager.getInstance().isAdEnabled()) {
            delayMillis = 1000;
        }
        // This chain sets the final delay: 3000 ms if splash ads are on, or if hot-start ads are
        // on and the screen is not entering main, or if launch interstitials are on; otherwise
        // 1000 ms.
        if (AdManager.getInstance().isSplashAdEnabled()) {
            delayMillis = 3000;
        } else if (AdManager.getInstance().isSplashHotAdEnabled() && !enterMain) {
            delayMillis = 3000;
        } else if (AdManager.getInstance().isLaunchInterstitialAdEnabled()) {
            delayMillis = 3000;
        } else {
            delayMillis = 1000;
        }

        SharedPrefsUtil.putLong("key_open_app_time", System.currentTimeMillis());
        // 判断应用启动
        DuoThreadPool.runTask(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                AppInfo.init(SplashActivity.this);
                if (ConfigMgr.isReady()) {
                    if (enterMain) {
                        requestUserProfile();
                        loadCloudHistory();
                    }
                }
            }
        });
        // KEY_SKIP_PRIVACY_DIALOG reads as true until the write below. So on the first run of this
        // code on a device with earlier launches, consent is recorded as given; after that the key
        // is false and consent is never set this way again.
        if (AppPrefs.getLaunchCount() >= 1) {
            // 用户之前打开过APP，第二次打开APP时当前界面不显示隐私条款界面，此处灌入默认值，后续不会再弹出隐私条款界面
            if (SharedPrefsUtil.getBoolean2(KEY_SKIP_PRIVACY_DIALOG, true)) {
                SharedPrefsUtil.putBoolean("key_agree_privacy", true);
            }
        }
        // 之前没弹过隐私条款界面，重新灌入数据，只在第一次才会弹出隐私条款界面
        SharedPrefsUtil.putBoolean(KEY_SKIP_PRIVACY_DIALOG, false);

        // Hot-start splashes (enterMain false) do not add to the launch count.
        if (enterMain) {
            AppPrefs.incrementLaunchCount();
        }
        // -1 means no first-open time has been stored yet, so only the first run writes it.
        if (AppPrefs.getFirstOpenTime() == -1) {
            AppPrefs.setFirstOpenTime(System.currentTimeMillis());
        }

        // 隐私协议
        if (!showPrivacyDialog()) {
            loadSplashAd();
        }
    }

    /**
     * Depth-first search for the first leaf view that passes isValidAdView. A subgroup with no
     * match gives null and the loop moves on to the next sibling; a null container gives null.
     */
    private View findSplashAdView(ViewGroup adContainer) {
        View adView = null;
        if (adContainer == null) {
            return null;
        }
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            View child = adContainer.getChildAt(i);
            if (child instanceof ViewGroup) {
                adView = findSplashAdView((ViewGroup) child);
            } else {
                if (isValidAdView(child)) {
                    adView = child;
                }
            }
            if (adView != null) {
                break;
            }
        }
        return adView;
    }

    /**
     * Accepts a view whose left edge lies right of the container's horizontal midpoint and whose
     * bottom lies above its vertical midpoint. Example: container right 1080 and bottom 1920 give
     * 540 and 960, so a view with left 900 and bottom 150 passes.
     */
    private boolean isValidAdView(View view) {
        if (adContainer == null || view == null) {
            return false;
        }
        int containerWidth = adContainer.getRight() / 2;
        int containerHeight = adContainer.getBottom() / 2;
        if (containerWidth < view.getLeft() && containerHeight > view.getBottom()) { // 跳过按钮位于右上角
            return true;
        }
        return false;
    }

    /**
     * 延迟跳转
     *
     * @param delay 延迟时间（单位：毫秒）
     */
    private void jumpAfterDelay(long delay) {
        // mHandler is null after onDestroy, so a late call posts nothing.
        if (mHandler != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    canJump = true;
                    enterMainOrFinish();
                }
            };
            mHandler.postDelayed(r, delay);
        }
    }

    /**
     * Static route for code holding an activity reference to reach the private jumpAfterDelay.
     */
    static void scheduleJump(SplashActivity activity, long delay) {
        activity.jumpAfterDelay(delay);
    }

    /**
     * Builds JSON with "phone" and "did" (the Android id) and encrypts its text; any exception is
     * printed and null is returned.
     */
    private String buildEncryptedPhoneParam(String phone) {
        String ms = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", phone);
            obj.put("did", AppInfo.ANDROID_ID);
            ms = Encryptor.encrypt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }

    public boolean hasResumed = false;

    /**
     * 屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so Back cannot leave the splash screen early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasResumed is cleared in onPause, so it is true at this point only if jumpAfterResume
        // ran while the activity was paused; that call set the flag, and this resume then jumps.
        if (hasResumed) {
            jumpAfterResume();
        }
        hasResumed = true;
    }

    /**
     * The ad request always goes out first. The countdown starts at once, except when ads and
     * launch interstitials are on and the API level is below 29; in that case it starts only if no
     * permission dialog is shown.
     */
    public void loadSplashAd() {
        AdManager.getInstance().showSplashAd(this, adContainerView, adListener, enterMain);
        if (AdManager.getInstance().isAdEnabled() && AdManager.getInstance().isLaunchInterstitialAdEnabled()) {
            if (!(Build.VERSION.SDK_INT < 29)) {
                startCountdown();
            } else {
                if (showPermissionDialogIfNeeded()) {
                    startCountdown();
                }
            }
        } else {
            startCountdown();
        }
    }

    public void startCountdown() {
        // The runnable is posted on the uptime clock with this activity as token, so onDestroy can
        // remove it. When it fires and isJumped is false, it logs an ad event if ads are on, there
        // is no launch interstitial and a splash or hot ad is enabled, and then it jumps.
        App.getMainHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!isJumped) {
                    canJump = true;
                    if (AdManager.getInstance().isAdEnabled()) {
                        if (!AdManager.getInstance().isLaunchInterstitialAdEnabled()) {
                            if (AdManager.getInstance().isSplashAdEnabled() || AdManager.getInstance().isSplashHotAdEnabled()) {
                                AdEventLogger.sendAdLogEvent("请求失败4-超过三秒，开屏关闭",
                                        AdUnitName.SPLASH_AD, AdManager.getInstance().getSplashAdProvider(), "");
                            }
                        }
                    }
                    enterMainOrFinish();
                }
            }
        }, SplashActivity.this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * In the foreground (hasResumed true) it jumps at once; while paused it only sets the flag so
     * that the next onResume jumps.
     */
    public void jumpAfterResume() {
        Log.d(TAG, "this.hasWindowFocus():" + this.hasWindowFocus());
        if (this.hasResumed) {
            this.canJump = true;
            this.enterMainOrFinish();
            return;
        } else {
            this.hasResumed = true;
            return;
        }
    }

    /**
     * Asks the runtime to collect garbage and run finalizers; any exception is only printed.
     */
    public void releaseMemory() {
        try {
            Runtime.getRuntime().gc();
            System.runFinalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK allows starting from a non-activity Context; entityMain becomes the "isEnterMain"
     * extra that initData reads.
     */
    public static void start(Context context, boolean entityMain) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("isEnterMain", entityMain);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
