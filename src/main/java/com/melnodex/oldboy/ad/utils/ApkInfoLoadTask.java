/*
 * Finishes a fetch of app details for a DownloadConfirmDialog: UrlLoadTask supplies the text, and
 * onPostExecute parses it with ApkInfoHelper into the dialog's apkInfo and binds it to the
 * dialog's views. A failed parse hides the content and shows the reload button. A successful one
 * fills the icon, name, developer and version and wires the privacy and permission links.
 */
package com.melnodex.oldboy.ad.utils;

import android.view.View;

import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

class ApkInfoLoadTask extends UrlLoadTask {
    final DownloadConfirmDialog dialog;

    ApkInfoLoadTask(DownloadConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.reloadButton.setVisibility(View.GONE);
        dialog.contentContainer.setVisibility(View.VISIBLE);
        // Kept on the dialog so its click handler can open the privacy and permission pages; a
        // null here keeps those clicks doing nothing.
        dialog.apkInfo = ApkInfoHelper.parseApkInfo(result);
        if (dialog.apkInfo == null) {
            dialog.progressBar.setVisibility(View.GONE);
            dialog.reloadButton.setVisibility(View.VISIBLE);
            dialog.contentContainer.setVisibility(View.GONE);
            return;
        }
        //加载图标
        ImageLoaderUtils.displayImage(dialog.apkInfo.iconUrl, dialog.appIconView);
        //名称，开发者及版本
        dialog.appNameView.setText(dialog.apkInfo.appName);
        dialog.developerView.setText("开发者：" + dialog.apkInfo.authorName);
        dialog.appVersionView.setText("应用版本：" + dialog.apkInfo.versionName);
        // The links get their listener only after a successful parse.
        dialog.privacyView.setOnClickListener(dialog);
        dialog.permissionView.setOnClickListener(dialog);
        //更新布局
        dialog.progressBar.setVisibility(View.GONE);
        dialog.reloadButton.setVisibility(View.GONE);
        dialog.contentContainer.setVisibility(View.VISIBLE);
    }
}
