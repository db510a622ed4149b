/*
 * Hosts the app's main screen and acts as a process-wide hub. It publishes itself through static
 * fields, builds its view controller, and ties USB handling, analytics, ads, the event bus and the
 * media-button receiver to its lifecycle. onCreate either shows the launch interstitial ad or,
 * when that is disabled, may show the storage and phone permission dialog; onDestroy removes the
 * listeners again. Incoming intents are kept in pendingIntent and dispatched once the screen
 * starts or resumes, where a type plus JSON data opens playback, an album, messages or a post.
 * Back and finish keep the task alive.
 */
package com.melnodex.oldboy.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.CommonBeanItemParser;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.AccountKickedEvent;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.TestModeEvent;
import com.melnodex.oldboy.event.model.UsbStateEvent;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.receiver.MediaBtnReceiver;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.controller.ControllerManager;
import com.melnodex.oldboy.ui.controller.MainViewController;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;
import com.melnodex.oldboy.ui.view.user.UserMessageActivity;
import com.melnodex.oldboy.utils.AppConfig;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.Set;

import com.melnodex.common.json.JsonUtils;
import com.melnodex.common.utils.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements AppConfig.ConfigListener {

    private static final String TAG = "MainActivity====";

    /**
     * Static handle returned by getInstance: null before onCreate and again after the instance it
     * holds is destroyed.
     */
    public static MainActivity Instance = null;
    /**
     * Intent still to be dispatched. It is set from getIntent or onNewIntent and consumed and
     * nulled by onStart or onResume, so each intent is handled once.
     */
    private Intent pendingIntent;

    /**
     * Receiver for media button broadcasts, shared across instances; whether it is registered is
     * tracked in mediaBtnReceiverRegistered.
     */
    public static MediaBtnReceiver mediaBtnReceiver = new MediaBtnReceiver();

    public MainViewController mainViewController;
    public ControllerManager controllerManager;

    /**
     * usbCheckPending is set when the app is found in the background shortly after onStop.
     * deviceChanged is set when a USB state 0 event arrives while in the background. onResume asks
     * for USB permission only when both are true.
     */
    public boolean usbCheckPending = false;
    public boolean stopped = false;
    public boolean deviceChanged = false;

    /**
     * In split screen, onConfigurationChanged updates only the height instead of recomputing all
     * screen metrics.
     */
    private boolean multiWindow = false;

    private boolean mediaBtnReceiverRegistered = false;

    private boolean autoLogout = false;
    /**
     * Set when the launch intent already showed the kicked-out toast, so the next
     * AccountKickedEvent does not show it a second time.
     */
    private boolean autoLogoutToastShown = false;

    /**
     * True while the launch interstitial is on screen (MainAdListener).
     */
    boolean adShowing = false;

    public static MainActivity getInstance() {
        return Instance;
    }

    // 广告状态监听
    private AdEventListener adListener = new MainAdListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 避免向 onCreate() 中传入非空的 savedInstanceState，总是调用 super.onCreate(new Bundle())
        super.onCreate(new Bundle());

        // The layout is set before updateTestViewVisibility runs below, because that method looks
        // up test_view.
        setContentView(R.layout.activity_main);

        Instance = this;
        GlobalState.MainActivity = Instance;

        int statusBarColor = getResources().getColor(R.color.theme_color);
        StatusBarUtils.setStatusBarColor(this, statusBarColor, 0);

        // 加入 Event 队列
        EventBus.register(this);

        // 获取应用宽高
        AppInfo.initScreenMetrics(this);

        this.pendingIntent = getIntent();

        // The controller still receives the real savedInstanceState, even though the superclass
        // was given an empty bundle.
        initController(savedInstanceState);

        // 配置监听
        AppConfig.getInstance().addListener(this);

        // 更新测试状态UI可见性
        updateTestViewVisibility();

        UsbCopyManager.getInstance().registerUsbReceiver(this);
        UsbCopyManager.getInstance().ensureUsbPermission();

        if (AdManager.getInstance().isLaunchInterstitialAdEnabled()) {
            AdManager.getInstance().showAdUnit(this, AdUnitName.LAUNCH_INTERSTITIAL_AD, adListener);
        } else {
            // 仅在启动插屏广告不展示时，才检查动态权限
            if (AdManager.getInstance().isSplashPermissionDialogEnabled() &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                checkSplashPermission();
            }
        }

        Intent intent = getIntent();
        // Read from the launch intent only; an intent delivered later through onNewIntent does not
        // show this toast.
        autoLogout = intent.getBooleanExtra("auto_logout_toast", false);
        if (autoLogout) {
            autoLogoutToastShown = true;
            ToastUtils.showShort("检测到该账号在其他手机登录，本机登录已失效，请重新登录。");
        }

        AdManager.getInstance().isOldUser(true);
    }


    /**
     * Returns true when no dialog is needed, either because one was shown within the last 48 hours
     * or because storage and phone permissions are both granted. Otherwise shows the dialog,
     * records the time and returns false.
     */
    private boolean checkSplashPermission() {
        // 权限检查弹窗展示频率控制：48小时弹窗一次
        final long permissionDialogTime = System.currentTimeMillis() - AppPrefs.getPermissionDialogTime();
        // 48 * 60 * 60 * 1000 is 172,800,000 ms, which fits in an int. A dialog shown 47 hours ago
        // is still inside this window, so the method stops here.
        if (permissionDialogTime <= 48 * 60 * 60 * 1000) {
            return true;
        }

        if (PermissionUtils.hasStoragePermission() && PermissionUtils.hasPhonePermission()) {
            return true;
        }

        PermissionDialog permissionDialog = new PermissionDialog(this, true);
        permissionDialog.setListener(new SplashPermissionListener(this));
        permissionDialog.show();
        // The time is stored as soon as the dialog is shown, so the 48-hour window counts from
        // display, not from the user's answer.
        AppPrefs.setPermissionDialogTime(System.currentTimeMillis());
        UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "dialog_show");
        return false;
    }

    final void requestPermissions() {
        // Starts the runtime permission request, with results delivered to a
        // SplashPermissionCallback bound to this activity.
        PermissionUtils.requestPermissions(new SplashPermissionCallback(this));
    }

    // 返回键
    @Override
    public void finish() {
        // super.finish is never called, so any call to finish sends the whole task to the
        // background and the activity stays alive.
        moveTaskToBack(true);
    }

    public void updateTestViewVisibility() {
        TextView textView = (TextView) findViewById(R.id.test_view);
        // This runs again on every TestModeEvent, so the label follows the stored test flag.
        if (AppPrefs.isOpenTest()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, so share and login flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("MainActivity====", "onConfigurationChanged==");
        // 分屏带来的竖直方向高度变化
        if (multiWindow) {
            // In split screen only the height is replaced, converted from the new dp height to
            // pixels; otherwise all metrics are recomputed.
            AppInfo.HEIGHT = (int) DensityUtils.dpToPx(newConfig.screenHeightDp);
        } else {
            AppInfo.initScreenMetrics(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsbCopyManager.getInstance().unregisterUsbReceiver(this);

        // 清理配置监听
        AppConfig.getInstance().removeListener(this);

        // 清理事件监听
        EventBus.unregister(this);

        MainViewController.exitApp();

        // Shared references are cleared only if they still point to this instance, so a newer
        // MainActivity created before this one is destroyed keeps its references.
        if (GlobalState.MainActivity == this) {
            GlobalState.MainActivity = null;
        }
        if (Instance == this) {
            Instance = null;
        }
        // Undoes the binding that handleIntentExtras and handleJsonMessage make before
        // dispatching.
        NavigationUtils.bindActivity(null);
    }

    @Override
    public void onConfigUpdate() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Volume keys always adjust the music stream and show the system volume UI. Search is
            // swallowed. Back asks the main controller to confirm exit instead of leaving.
            // Returning true consumes the key.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                    return true;
                case KeyEvent.KEYCODE_SEARCH:
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    mainViewController.confirmExit();
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {

        }
        // Reached only when an exception was thrown above, so the key falls back to default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UsbStateEvent) {
            UsbStateEvent busEvent = (UsbStateEvent) event;
            // Only state 0 is acted on: USB permission is requested at once if the app is in
            // front, otherwise deviceChanged defers it to onResume.
            if (busEvent.getState() == 0) {
                if (App.getInstance().isForeground()) {
                    UsbCopyManager.getInstance().ensureUsbPermission();
                } else {
                    deviceChanged = true;
                }
            }
        } else if (event instanceof TestModeEvent) {
            updateTestViewVisibility();
        } else if (event instanceof AccountKickedEvent) {

            // Only the first kick event after the launch toast is swallowed; clearing the flag
            // lets later events show the toast again.
            if (autoLogoutToastShown) {
                autoLogoutToastShown = false;
                return;
            }
            ToastUtils.showShort("检测到账号在其他手机登录，本机登录已失效，请重新登录。");
        }
    }


    // 处于分屏
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        multiWindow = isInMultiWindowMode;
        Logger.debug("MainActivity====", "onMultiWindowModeChanged==");
        // 分屏带来的竖直方向高度变化
        if (!multiWindow) {
            // Leaving split screen recomputes the full metrics; while in split screen,
            // onConfigurationChanged adjusts only the height.
            AppInfo.initScreenMetrics(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent; onStart or onResume dispatches it.
        this.pendingIntent = intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.Ins_Analytics.onPause(this);
    }

    // 前台获取焦点
    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.Ins_Analytics.onResume(this);
        setMediaButtonReceiver(true);

        // An intent delivered while only paused skips onStart, so it is handled here.
        if (pendingIntent != null) {
            handleIntent(pendingIntent);
            pendingIntent = null;
        }

        if (!DuoService.isConnected()) {
            DuoService.connect();
        }

        if (usbCheckPending && deviceChanged) {
            UsbCopyManager.getInstance().ensureUsbPermission();
            // Both flags are cleared together, so one background USB change leads to one
            // permission request.
            usbCheckPending = false;
            deviceChanged = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // handleIntent ignores null, so an intent already consumed here or in onResume is not
        // dispatched twice.
        handleIntent(pendingIntent);
        pendingIntent = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The foreground check waits 500 ms after stopping, so usbCheckPending is set only if the
        // app is still in the background by then.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!App.getInstance().isForeground()) {
                        usbCheckPending = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        stopped = true;
    }

    public void showNewGuide(final View view) {
        // Once key_guide_mask is true the guide never appears; otherwise it is deferred to a
        // global layout listener on the given view.
        if (PrefUtils.getBoolean("key_guide_mask", false)) {
            return;
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(new GuideMaskLayoutListener(this, view));
    }

    private void initController(@Nullable Bundle savedInstanceState) {
        mainViewController = new MainViewController(this, savedInstanceState);
        // ControllerManager is given both this activity and the main controller, so it is ready
        // before any intent is handled in onStart.
        controllerManager = new ControllerManager();
        controllerManager.setActivity(this);
        controllerManager.setMainViewController(mainViewController);
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // A non-empty message extra holding JSON takes precedence; otherwise type and data are
            // read as separate extras.
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                handleJsonMessage(message);
            } else {
                handleIntentExtras(intent);
            }
        }
    }

    private void handleIntentExtras(Intent appIntent) {
        // A missing data extra leaves data empty, which new JSONObject rejects in
        // dispatchPushMessage, so nothing is dispatched.
        String type = "";
        String data = "";
        Bundle bundle = appIntent.getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                if (keySet.contains("type")) {
                    type = (String) bundle.get("type");
                }

                if (keySet.contains("data")) {
                    data = (String) bundle.get("data");
                }
            }
        }

        NavigationUtils.bindActivity(this);
        dispatchPushMessage(type, data);
    }

    private void handleJsonMessage(final String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = JsonUtils.getString(jsonObject, "type");
            String data = JsonUtils.getString(jsonObject, "data");

            NavigationUtils.bindActivity(this);
            dispatchPushMessage(type, data);
        } catch (Exception ex) {

        }
    }

    private void dispatchPushMessage(String type, String data) {
        try {
            // data is parsed before the switch, so every type, open_message included, needs valid
            // JSON data or nothing happens.
            final CommonBean bean = CommonBeanItemParser.getInstance().parse(new JSONObject(data));
            switch (type) {
                case "play_video":
                    // The video is played after a 2-second delay as a one-item list under a parent
                    // named 推送 with id -11, and both the list item and the parent get that name
                    // and id.
                    if (bean != null) {
                        ToastUtils.showLong("马上为您播放视频———" + bean.mName);
                        MessageManager.getInstance().runDelayed(2000, new MessageManager.Runner() {
                            @Override
                            public void call() {
                                CommonBean pCommonBean = new CommonBean();
                                pCommonBean.mName = "推送";
                                pCommonBean.mRid = -11;

                                CommonBeanList pList = new CommonBeanList();
                                bean.mPname = "推送";
                                bean.mPid = -11;
                                pList.add(bean);

                                GlobalState.isVideoPlayLoad = false;
                                PlayerManager.getInstance().play(pCommonBean, pList, 0);
                            }
                        });
                    }
                    break;
                case "open_collection":
                    if (bean != null) {
                        Fragment f = Fragment.instantiate(this, AlbumHomeFrg.class.getName(),
                                bean.toBundle("push"));
                        NavigationUtils.showFragment(f, f.getClass().getName());
                    }
                    break;
                case "open_message":
                    // For a user who is not logged in, the push is dropped.
                    if (UserManager.getInstance().isLogin()) {
                        UserMessageActivity.start(this);
                    }
                    break;
                case "open_main":
                    break;
                case "open_post":
                    if (bean != null) {
                        PostBean detail = new PostBean();
                        // Only the id is copied, so the detail screen starts from a post with just
                        // its id set.
                        detail.setId(bean.mRid);
                        PostDetailActivity.start(this, detail, 0, CommentList.COMMENT_TYPE.POST);
                    }
                    break;
            }
        } catch (Exception ex) {

        }
    }

    private void setMediaButtonReceiver(boolean enabled) {
        // onResume runs on every return to the screen: the receiver is registered only once.
        if (enabled == mediaBtnReceiverRegistered) {
            return;
        }
        mediaBtnReceiverRegistered = enabled;
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // Maximum priority puts this receiver ahead of other ordered receivers of media button
        // broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        if (enabled) {
            registerReceiver(mediaBtnReceiver, intentFilter);

        } else {
            unregisterReceiver(mediaBtnReceiver);
        }
        // MediaBtnReceiver is told each change of registration state, along with this activity.
        MediaBtnReceiver.setRegistered(MainActivity.this, enabled);
    }
}
