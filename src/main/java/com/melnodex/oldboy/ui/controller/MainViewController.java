/*
 * Drives the main screen's top bar and its exit flow. The constructor stores the activity in a
 * static field and wires the upload, dance and search buttons to onClick. confirmExit works
 * through a fixed chain of back handlers before picking one of three exit dialogs, whose button
 * listeners call exitApp or returnToHome. exitApp is static, and the listener classes and the
 * upload permission callback call it, and read the stored activity, without going through a
 * controller instance.
 */
package com.melnodex.oldboy.ui.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.DataManager;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.UpdateManager;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.network.cache.CacheDatabase;
import com.melnodex.oldboy.receiver.MediaBtnReceiver;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.frg.DanceMusicHomeFrg;
import com.melnodex.oldboy.ui.view.search.SearchFrg;
import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.ui.utils.ClickUtils;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

public class MainViewController implements View.OnClickListener, TabHost.OnTabChangeListener {

    private static final String TAG = "I";

    /**
     * Shared with exitApp and UploadPermissionCallback; each new controller overwrites it, so they
     * use whichever activity was passed in last.
     */
    static FragmentActivity activity;

    /**
     * Home activity found by returnToHome, kept after the first lookup that succeeds.
     */
    private ResolveInfo homeResolveInfo;

    private EditText searchInput;

    private TextView danceButton;
    private TextView musicAlbumButton;

    /**
     * Optional veto set through setExitGuard; while it reports blocking, confirmExit does nothing.
     */
    private ExitGuard exitGuard;

    /**
     * initViews looks views up on the activity, so its content view must already be set.
     */
    public MainViewController(FragmentActivity fragmentActivity, Bundle savedInstanceState) {
        activity = fragmentActivity;
        initViews();
    }

    /**
     * All steps share one try block, so the first exception, for example from unregistering a
     * receiver that is not registered, skips every later step and is only logged.
     */
    public static void exitApp() {
        try {
            DataManager.getInstance().onExit(true);
            AppPrefs.setNeedRefreshPostList(true);
            activity.unregisterReceiver(MainActivity.mediaBtnReceiver);
            MediaBtnReceiver.setRegistered(activity, false);

            UmengAnalytics.Ins_Analytics.onKillProcess(activity);
            CacheDatabase.getInstance().close();
            UpdateManager.getInstance().cancelDownload();
            DownloadManager3.getInstance().destroy();
            DuoService.disconnect();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Finds the default home activity, then starts it with an explicit
     * ACTION_MAIN/CATEGORY_LAUNCHER intent. A null result is not kept, so a later call tries
     * again; if nothing resolves, the call does nothing.
     */
    final void returnToHome() {
        // 返回桌面
        if (homeResolveInfo == null && activity != null) {
            PackageManager pm = activity.getPackageManager();
            // 同时使用ACTION_MAIN与CATEGORY_HOME默认跳转桌面
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            homeResolveInfo = pm.resolveActivity(homeIntent, 0);
        }
        if (homeResolveInfo != null && homeResolveInfo.activityInfo != null) {
            final ActivityInfo activity = homeResolveInfo.activityInfo;

            // 使用Intent.ACTION_MAIN的常规方法跳转桌面（桌面是launcher activity）
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            homeIntent.setComponent(new ComponentName(activity.packageName, activity.name));
            launchIntent(homeIntent);
        }
    }

    private void initViews() {
        danceButton = activity.findViewById(R.id.btn_dance);
        musicAlbumButton = activity.findViewById(R.id.btn_music_album);
        musicAlbumButton.setText("发视频");
        musicAlbumButton.setVisibility(View.VISIBLE);
        musicAlbumButton.setOnClickListener(this);
        // The dance button gets a listener only when the config enables it; otherwise it is hidden
        // and never reaches onClick.
        if (ConfigMgr.isDanceEnabled()) {
            danceButton.setVisibility(View.VISIBLE);
            danceButton.setOnClickListener(this);
        } else {
            danceButton.setVisibility(View.GONE);
        }

        searchInput = activity.findViewById(R.id.search_input_btn);
        searchInput.setOnClickListener(this);
    }

    public final boolean isCommonDialogShowing() {
        return DuoDialog.getInstance(MainActivity.Instance, R.id.common_dialog).isShowing();
    }

    /**
     * Back handling in priority order: a visible common dialog is hidden, a blocking exit guard
     * ends the call, then NavigationUtils.handleBack gets its turn. Only when all three decline is
     * an exit dialog shown. Uploads come before downloads, so with both busy the user sees only
     * the upload warning.
     */
    public final void confirmExit() throws Exception {
        if (DuoDialog.getInstance(MainActivity.Instance, R.id.common_dialog).hideIfShowing()) {
            return;
        }
        if (exitGuard != null && exitGuard.isBlocking()) {
            return;
        }
        if (NavigationUtils.handleBack()) {
            return;
        }
        if (UploadManager.getInstance().isBusy()) {
            DuoDialog.getInstance(MainActivity.Instance, R.id.common_dialog).show("提示", "您还有正在上传的帖子，确定要退出吗？", new DialogButton[]{new DialogButton("确定", new UploadExitYesListener(this)), new DialogButton("取消", new UploadExitNoListener(this))});
        } else {
            if (DownloadManager3.getInstance().isBusy()) {
                DuoDialog.getInstance(MainActivity.Instance, R.id.common_dialog).show("提示", "您还有正在下载的视频，确定要退出吗？", new DialogButton[]{new DialogButton("确定", new DownloadExitYesListener(this)), new DialogButton("取消", new DownloadExitNoListener(this))});
            } else {
                // The plain prompt has three buttons: exit through exitApp, go to the home screen
                // through returnToHome, and cancel, which has no listener.
                DuoDialog.getInstance(MainActivity.Instance, R.id.common_dialog).show("提示", "您确定要退出吗？", new DialogButton[]{new DialogButton("确定", new ExitYesListener(this)), new DialogButton("隐藏", new ExitHomeListener(this)), new DialogButton("取消", null)});
            }
        }
    }

    public void clearExitGuard() {
        this.exitGuard = null;
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_music_album:
                UmengAnalytics.Ins_Analytics.sendEvent("main_upload_click", "click");
                // A user who is not logged in gets the login page, a logged-in user with storage
                // permission gets the upload screen, and anyone else gets a permission dialog;
                // each branch sends its own main_upload_click event.
                if (!UserManager.getInstance().isLogin()) {
                    UmengAnalytics.Ins_Analytics.sendEvent("main_upload_click", "login_page");
                    NavigationUtils.addFragment(UserLoginFrg.newInstance(true), "UserLoginFrg");
                } else if (PermissionUtils.hasStoragePermission()) {
                    UmengAnalytics.Ins_Analytics.sendEvent("main_upload_click", "upload_page");
                    UploadActivity.start(activity);
                } else {
                    UmengAnalytics.Ins_Analytics.sendEvent("main_upload_click", "request_permission");
                    PermissionDialog dialog = new PermissionDialog(activity, true);
                    dialog.show();
                    dialog.setStorageDesc(activity.getResources().getString(R.string.permission_storage_desc));
                    dialog.setListener(new PermissionRequestListener(this));
                }
                break;
            // 舞曲点击
            case R.id.btn_dance:
                NavigationUtils.addFragment(new DanceMusicHomeFrg(), "DanceMusicHomeFrg");
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DANCE_MUSIC", "首页");
                break;
            // 搜索界面
            case R.id.search_input_btn:
                // ClickUtils.canClick with the "Search" key gates repeated taps; a refused tap
                // opens nothing and sends no event.
                if (ClickUtils.canClick("Search")) {
                    NavigationUtils.showFragment(R.id.app_child_layout, new SearchFrg());
                    UmengAnalytics.Ins_Analytics.sendEvent("event_search_click", "首页");
                }
                break;
        }
    }

    public void setExitGuard(ExitGuard eg) {
        this.exitGuard = eg;
    }

    public interface ExitGuard {
        boolean isBlocking();
    }

    private void launchIntent(Intent intent) {
        // Adds NEW_TASK to every intent it starts; any exception from startActivity, such as
        // ActivityNotFoundException, is printed and swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
