/*
 * Lets the logged-in user change their name, description, avatar and background, and sends only
 * what differs. start() passes the user through ObjectCache, and preCreate falls back to
 * UserManager.USER_DATA when the cache gives nothing. initViews fills the views, and pickPicture
 * keeps each chosen picture in headMedia or bgMedia while showing it as a preview. save() works
 * out the changes, shows a progress dialog that cannot be cancelled, and hands the pictures to the
 * shared Uploader. Failures come back through onUploadError, and finishPage and onDestroy both
 * close the dialog.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.util.ObjectCache;
import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.melnodex.common.utils.StringUtils;

/**
 * Edits the logged-in user's name, description, avatar and background. Saving uploads the picked
 * pictures through Uploader, whose report step (EditUserInfoRequest) sends set_user_profile2 with
 * the pictures' URLs; EditUserInfoUploadCallback then stores the new values and returns RESULT_OK.
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * The request code UserDetailActivity waits for to reload the user.
     */
    public static final int REQUEST_EDIT_USER = 1002;
    /**
     * The extra holds the int key from ObjectCache.put, not the user itself, and preCreate reads
     * it with -1 as the default.
     */
    private static final String KEY_USER = "key_user_identify";
    /**
     * The extra is set only when start() sets up a shared-element transition, and initData then
     * gives that name to the avatar.
     */
    private static final String KEY_TRANSITION = "key_transition_name";

    /**
     * A new dialog is made for each save, and the field is null whenever no dialog is tracked.
     */
    ProgressDialog progressDialog;

    private ImageView bgImage;
    private ImageView headImage;
    private EditText nameEdit;
    private EditText despEdit;

    private UserBean userBean;
    /**
     * The pictures picked in this session, or null when that picture is kept.
     */
    private LocalMedia headMedia;
    private LocalMedia bgMedia;

    /**
     * Opens the page for user. From an activity it is started for a result, with the avatar of
     * pair (may be null) as the shared element.
     */
    public static void start(Context context, UserBean user, Pair<View, String> pair) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        // The user goes in by cache key rather than being put into the intent.
        intent.putExtra(KEY_USER, ObjectCache.put(user));
        if (context instanceof Activity) {
            Bundle options = null;
            // The transition is used only when the pair has both a view and a non-empty name.
            // Otherwise options stays null and the page opens with the default animation.
            if (pair != null && pair.first != null && !StringUtils.isEmpty(pair.second)) {
                intent.putExtra(KEY_TRANSITION, pair.second);
                options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        pair.first, pair.second).toBundle();
            }
            ActivityCompat.startActivityForResult((Activity) context, intent, REQUEST_EDIT_USER, options);
        } else {
            // From a non-activity context nothing can wait for the result, and Android needs
            // NEW_TASK to start an activity from there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void preCreate() {
        // A missing extra reads as -1. If the cache gives null for the key, the logged-in user's
        // data is used instead.
        userBean = (UserBean) ObjectCache.get(getIntent().getIntExtra(KEY_USER, -1));
        if (userBean == null) {
            userBean = UserManager.USER_DATA;
        }
    }

    @Override
    protected void initFlags() {
        // Only the logged-in user's own profile can be edited.
        if (!UserManager.getInstance().isLogin() || userBean == null) {
            ToastUtils.showLong("获取用户信息失败！");
            finish();
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bgImage = (ImageView) findViewById(R.id.edit_bg_iv);
        headImage = (ImageView) findViewById(R.id.edit_head_iv);
        nameEdit = (EditText) findViewById(R.id.edit_name_et);
        despEdit = (EditText) findViewById(R.id.edit_desp_et);
        String transitionName = getIntent().getStringExtra(KEY_TRANSITION);
        if (!StringUtils.isEmpty(transitionName)) {
            // The avatar takes the caller's transition name, so it becomes the target of the
            // shared-element animation.
            ViewCompat.setTransitionName(headImage, transitionName);
        }
        findViewById(R.id.edit_back_tv).setOnClickListener(v -> finishPage());
        findViewById(R.id.edit_save_tv).setOnClickListener(v -> save());
        // The flag is true for the avatar and false for the background. It chooses the field, the
        // preview view and the "icon" or "bg" tag.
        headImage.setOnClickListener(v -> pickPicture(true));
        findViewById(R.id.edit_change_bg_tv).setOnClickListener(v -> pickPicture(false));
    }

    @Override
    protected void initViews() {
        if (!StringUtils.isEmpty(userBean.getBg())) {
            ImageLoaderUtils.displayImage(userBean.getBg(), bgImage);
        }
        // The icon is preferred and picurl is the fallback. When both are empty, the layout's
        // default image stays.
        if (!StringUtils.isEmpty(userBean.getIcon())) {
            ImageLoaderUtils.displayImage(userBean.getIcon(), headImage);
        } else if (!StringUtils.isEmpty(userBean.getPicurl())) {
            ImageLoaderUtils.displayImage(userBean.getPicurl(), headImage);
        }
        nameEdit.setText(userBean.getName());
        despEdit.setText(userBean.getDesp());
    }

    /**
     * Opens the local picker for one picture. Its upload name starts with "icon" or "bg".
     */
    private void pickPicture(final boolean head) {
        UmengAnalytics.Ins_Analytics.sendEvent(head ? "EVENT_CHANGE_USER_PIC" : "EVENT_CHANGE_USER_BG");
        LocalComponent.Ins.service().openPicker(this, new LocalMediaConfig.Builder()
                .selectMode(LocalMediaConfig.SELECT_SINGLE)
                .mediaType(LocalMedia.TYPE_IMAGE)
                .maxSelectCount(1)
                .onResult((status, list) -> {
                    // A cancelled or empty pick returns early and keeps any earlier choice.
                    if (status != LocalMediaConfig.STATUS_DONE || list == null || list.isEmpty()) {
                        return;
                    }
                    LocalMedia picked = list.get(0);
                    // A file that has no path or no longer exists on disk is dropped here, before
                    // it can reach the upload.
                    if (StringUtils.isEmpty(picked.getPath()) || !new File(picked.getPath()).exists()) {
                        return;
                    }
                    // The picked item is copied with the type forced to image and the last
                    // argument set to "icon" or "bg". save() reads that value back through
                    // getFrom() to build the URL.
                    LocalMedia media = new LocalMedia(picked.getId(), picked.getPath(), picked.getName(),
                            LocalMedia.TYPE_IMAGE, picked.getSize(), picked.getWidth(), picked.getHeight(),
                            0, head ? "icon" : "bg");
                    // The preview loads straight from the local file, before anything is uploaded.
                    Uri uri = Uri.fromFile(new File(media.getPath()));
                    if (head) {
                        headMedia = media;
                        headImage.setImageURI(uri);
                    } else {
                        bgMedia = media;
                        bgImage.setImageURI(uri);
                    }
                })
                .build());
    }

    /**
     * Sends what changed: a name or description that differs from the current one, and the picked
     * pictures. The rest is sent as null, which leaves it unchanged.
     */
    private void save() {
        // Trimming makes a whitespace-only edit count as empty.
        String name = nameEdit.getText().toString().trim();
        String desp = despEdit.getText().toString().trim();
        // An empty name counts as no change, so the name cannot be cleared. For example, "  "
        // trims to "" and becomes null.
        if (StringUtils.isEmpty(name) || name.equals(userBean.getName())) {
            name = null;
        }
        // The description can be cleared. A stored null and a typed "" compare as equal, so null
        // is sent. A stored "abc" and a typed "" send "".
        if (desp.equals(StringUtils.isEmpty(userBean.getDesp()) ? "" : userBean.getDesp())) {
            desp = null;
        }
        // With nothing changed, no request is made.
        if (name == null && desp == null && headMedia == null && bgMedia == null) {
            ToastUtils.showShort("你还未修改资料");
            return;
        }
        // The Uploader is a single shared instance, so a second save is refused while an upload is
        // still running.
        if (Uploader.getInstance().isRunning()) {
            ToastUtils.showShort("正在上传，请稍候");
            return;
        }
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_EDIT_USER_SAVE");

        // The URLs are known before the upload: Uploader names each file the same way.
        List<LocalMedia> mediaList = new ArrayList<>();
        String icon = null;
        String bg = null;
        if (headMedia != null) {
            // Each URL is built from the tag and the local path that uploadFiles gets, so it is
            // known before the upload finishes.
            icon = Uploader.buildUploadUrl(headMedia.getFrom(), headMedia.getPath(), false);
            mediaList.add(headMedia);
        }
        if (bgMedia != null) {
            bg = Uploader.buildUploadUrl(bgMedia.getFrom(), bgMedia.getPath(), false);
            mediaList.add(bgMedia);
        }

        // The dialog cannot be cancelled, so it stays until onUploadError, finishPage or onDestroy
        // closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在保存...");
        progressDialog.show();

        Uploader uploader = Uploader.getInstance();
        // The listener is set before uploadFiles starts. mediaList is empty when only the text
        // changed. The callback takes name, icon, bg, desp, while the request takes icon, bg,
        // name, desp.
        uploader.setListener(new EditUserInfoUploadCallback(this, name, icon, bg, desp));
        uploader.uploadFiles(mediaList, new EditUserInfoRequest(this, icon, bg, name, desp));
    }

    /**
     * An upload or the report failed; msg is the server's message for a failed report.
     */
    void onUploadError(int code, String msg) {
        // A result that arrives after the page has started closing is ignored.
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        String text;
        // Each Uploader failure code maps to its own message. For a failed report, the server's
        // message wins when it is not empty.
        switch (code) {
            case Uploader.FAIL_FIND_FILE:
                text = "保存失败！文件未找到";
                break;
            case Uploader.FAIL_GENERATE_URI:
                text = "保存失败！";
                break;
            case Uploader.FAIL_NETWORK_ERROR:
                text = "保存失败！网络错误";
                break;
            case Uploader.FAIL_REPORT_SERVER:
                text = StringUtils.isEmpty(msg) ? "保存失败！服务器响应错误" : msg;
                break;
            default:
                text = "很抱歉，保存失败了，请稍后重试。";
                break;
        }
        ToastUtils.showLong(text);
    }

    /**
     * The dialog is dismissed only if it is showing, and the field is then cleared, so calling
     * this again does nothing.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    void finishPage() {
        dismissProgressDialog();
        // This finishes after the shared-element return animation, where one was set up.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the destroyed activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
