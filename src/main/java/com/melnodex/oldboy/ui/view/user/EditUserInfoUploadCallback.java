/*
 * Follows the upload of a profile edit on the activity's progress dialog. When the uploader
 * reports completion, it writes each non-empty edited field into the cached user, saves that user,
 * posts a refresh event and closes the page with an OK result. Errors go to the activity with a
 * non-null message string.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.event.model.RefreshEvent;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.common.utils.StringUtils;

/**
 * Upload and request callback — save locally on success.
 */
class EditUserInfoUploadCallback implements Uploader.UploadListener {
    final EditUserInfoActivity activity;
    final String name;
    final String icon;
    final String bg;
    final String desp;

    EditUserInfoUploadCallback(EditUserInfoActivity activity, String name, String icon, String bg, String desp) {
        this.activity = activity;
        this.name = name;
        this.icon = icon;
        this.bg = bg;
        this.desp = desp;
    }

    @Override
    public void onProgress(long uploaded, long total) {
        if (activity.progressDialog == null) {
            return;
        }

        // The percentage uses long integer arithmetic before the text is built. For example, 512
        // of 2048 gives 51200 / 2048 = 25, and the fraction is dropped, so 1 of 3 shows 33.
        activity.progressDialog.setMessage("正在上传(" + (uploaded * 100 / (total)) + "%)...");
    }

    @Override
    public void onStart() {
        if (activity.progressDialog == null) {
            return;
        }

        activity.progressDialog.setMessage("正在上传...");
    }

    @Override
    public void onItemDone(int count, int total) {

    }

    @Override
    public void onError(int code, Object msg) {
        activity.onUploadError(code, msg == null ? "" : msg.toString());
    }

    @Override
    public void onComplete() {
        // If the page is already finishing, nothing is saved locally, so the cached user is only
        // updated while the page is alive.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        ToastUtils.showMessage("保存成功！");

        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_EDIT_USER_SAVE_OK");

        // Null or empty fields leave the cached value as it was. Only non-empty ones are written,
        // followed by a single save of the whole user.
        if (!StringUtils.isEmpty(name)) {
            UserManager.USER_DATA.setName(name);
        }
        if (!StringUtils.isEmpty(icon)) {
            UserManager.USER_DATA.setIcon(icon);
        }
        if (!StringUtils.isEmpty(bg)) {
            UserManager.USER_DATA.setBg(bg);
        }
        if (!StringUtils.isEmpty(desp)) {
            UserManager.USER_DATA.setDesp(desp);
        }
        UserManager.getInstance().saveUser(UserManager.USER_DATA);
        EventBus.post(new RefreshEvent(false));
        activity.setResult(Activity.RESULT_OK);
        activity.finishPage();
    }
}
