/*
 * Asks the user to confirm an ad app download, loads the app's details from a URL and passes the
 * choice to a DownloadConfirmCallBack. The constructor records the orientation and builds the
 * views. onStart sizes and places the window for that orientation, and show starts an
 * ApkInfoLoadTask that fills the views and the apkInfo field. Confirm calls onConfirm and
 * dismisses. Close, back or an outside touch calls onCancel. dismiss also puts a
 * PortraitVideoPlayActivity that is in landscape back into landscape through OrientationUtils.
 */
package com.melnodex.oldboy.ad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.common.utils.OrientationUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.kuaixiu.WebViewActivity;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import java.text.DecimalFormat;

/**
 * 自定义的下载确认dialog<br/>
 *     显示样式要求如下：<br/>
 *     <p> 1、横屏时dialog在屏幕的右边，高度为屏幕的高度，宽度为屏幕高度的40%</p>
 *     <p> 2、竖屏时dialog在屏幕的下边，高度为屏幕的40%，宽度为屏幕的宽度</p>
 *
 */

public class DownloadConfirmDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ConfirmDialog";
    private static final String loadErrorText = "抱歉，应用信息获取失败";
    private static final String reloadButtonText = "重新加载";
    private Context context;
    private String url;
    /**
     * Set by ApkInfoLoadTask and null until a parse succeeds or after one fails; the privacy and
     * permission clicks check it.
     */
    ApkInfo apkInfo;

    private Button confirmButton;
    /**
     * Package-private, like the views below, so that ApkInfoLoadTask can show, hide and fill them.
     */
    Button reloadButton;
    private ImageView closeView;

    ProgressBar progressBar;
    ViewGroup contentContainer;
    ImageView appIconView;
    TextView appNameView;
    TextView appVersionView;
    TextView developerView;
    View privacyView;
    View permissionView;


    /**
     * Read once in the constructor, so the layout and background follow this value even if the
     * device turns while the dialog is open.
     */
    private int orientation;
    // 广点通下载确认组件的回调
    private DownloadConfirmCallBack callback;

    public DownloadConfirmDialog(Context context, String url, DownloadConfirmCallBack callback) {
        super(context, R.style.DownloadConfirmDialogFullScreen);
        this.context = context;
        this.callback = callback;
        this.url = url;
        // Must be set before setupViews, which picks the background from it.
        orientation = context.getResources().getConfiguration().orientation;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An outside touch cancels, which goes through cancel() and so reports onCancel.
        setCanceledOnTouchOutside(true);
        setupViews();
    }

    @Override
    public void cancel() {
        // super.cancel also dismisses the dialog, so the landscape restore in dismiss runs on this
        // path too.
        super.cancel();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a PortraitVideoPlayActivity that is on top and in landscape is touched; other
        // activities are left as they are.
        Activity activity = App.getInstance().getTopActivity();
        if (activity instanceof PortraitVideoPlayActivity) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                OrientationUtils.restoreLandscape(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close reports onCancel itself and calls dismiss rather than cancel, so the callback
        // hears about it once.
        if (v == closeView) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (v == confirmButton) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        } else if (v == reloadButton) {
            //重新加载应用信息
            loadApkInfo(url);
        } else if (v == privacyView) {
            // The details were not loaded or failed to parse, so there is no page to open.
            if (apkInfo == null) {
                return;
            }
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", apkInfo.privacyAgreementUrl);
            intent.putExtra("title", "隐私政策");
            getContext().startActivity(intent);
        } else if (v == permissionView) {
            if (apkInfo == null) {
                return;
            }
            AdPermissionListActivity.start(getContext(), apkInfo);
        }
    }

    @Override
    protected void onStart() {
        // Both sizes come from AppInfo.HEIGHT: in portrait a height of 1920 gives a 768-pixel
        // panel at the bottom, and in landscape a height of 1080 gives a 432-pixel-wide panel on
        // the right.
        final int height = AppInfo.HEIGHT;
        final int width = AppInfo.WIDTH;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        // An orientation other than portrait or landscape keeps the window's default size, gravity
        // and animation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) (height * 0.4);

            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.DownloadConfirmDialogAnimationUp;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (height * 0.4);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.RIGHT;
            lp.windowAnimations = R.style.DownloadConfirmDialogAnimationRight;
        }
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        // Registered before the dialog appears, so the animation style set above is cleared only
        // after the dialog reports it is shown.
        setOnShowListener(new ConfirmDialogNoAnimationListener(this));
    }

    @Override
    public void show() {
        // Loading starts only after the dialog is shown, so each show fetches again; an error
        // starting the load is logged and the views stay as they are.
        super.show();
        try {
            loadApkInfo(url);
        } catch (Exception e) {
            Log.e(TAG, "load error url:" + url, e);
        }
    }

    private void setupViews() {
        // Runs from the constructor, so the content view and click listeners exist before show.
        setContentView(R.layout.download_confirm_dialog);

        View cRootView = findViewById(R.id.download_confirm_root);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cRootView.setBackgroundResource(R.drawable.download_confirm_background_portrait);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cRootView.setBackgroundResource(R.drawable.download_confirm_background_landscape);
        }

        closeView = findViewById(R.id.download_confirm_close);
        closeView.setOnClickListener(this);

        reloadButton = findViewById(R.id.download_confirm_reload_button);
        reloadButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.download_confirm_confirm);
        confirmButton.setOnClickListener(this);

        progressBar = findViewById(R.id.download_confirm_progress_bar);

        contentContainer = findViewById(R.id.download_confirm_content);

        appIconView = findViewById(R.id.iv_app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        appVersionView = findViewById(R.id.tv_app_version);
        developerView = findViewById(R.id.tv_app_developer);
        privacyView = findViewById(R.id.tv_private);
        permissionView = findViewById(R.id.tv_permission);
    }

    /**
     *
     * @param url  应用信息地址
     */
    private void loadApkInfo(String url) {

        // A null or empty URL can never load, so the reload button becomes a disabled error label
        // instead of a retry.
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(loadErrorText);
            reloadButton.setEnabled(false);
            return;
        }
        // When the task finishes it writes its results back into this dialog's fields and views.
        new ApkInfoLoadTask(this).execute(url);
    }

    /**
     * Formats a byte count with 1024-based units and at most two decimals; zero or negative sizes
     * give "0".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = {"B", "kB", "MB", "GB", "TB"};
        // The integer part of the log base 1024 of size picks the unit: for 1536 the ratio is
        // about 1.06, so the unit is kB and the result is "1.5 kB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
        return decimalFormat.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
