/*
 * Lets the logged-in user change their avatar, background image and nickname. The screen shows the
 * current values from UserManager.USER_DATA, and two cropping SelectPicDialog pickers store local
 * file paths and preview what was picked. Saving runs a chain: the avatar is uploaded if picked,
 * then the background if picked, each step continuing from its UploadManager listener's
 * onFinish(), and then all three fields are posted to the edit-user URL. On success the cached
 * user is updated, saved and announced through OBSERVER_LOGIN, and the screen closes; on a failure
 * the loading dialog is hidden and a toast is shown.
 */
package com.melnodex.oldboy.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnodex.common.file.FileUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.observer.LoginObserver;
import com.melnodex.oldboy.data.bean.BaseResult;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.net.HttpRequester;
import com.melnodex.oldboy.net.UploadManager;
import com.melnodex.oldboy.net.UrlManager;
import com.melnodex.oldboy.net.callback.ErrorListener;
import com.melnodex.oldboy.net.callback.SuccessListener;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.dialog.SelectPicDialog;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtil;
import com.melnodex.oldboy.ui.utils.StatusBarUtil;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.ui.widget.CircleImageView;
import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EditUserInfoActivity.class.getSimpleName();

    private RelativeLayout headerLayout;
    private ImageView topBgView;
    private FrameLayout changeHeadLayout;
    private CircleImageView headImage;
    private EditText nicknameEdit;
    private ImageView leftButton;
    private TextView rightButton;
    private TextView changeBgText;

    // 上传路径
    private String localHeadPath = "";
    /**
     * The pickers fill the local paths once a cropped file exists, and UploadManager.upload()
     * fills the remote URLs. An empty string means unchanged, and submitProfile() still sends it
     * as an empty value.
     */
    private String localBgPath = "";
    private String remoteHeadUrl = "";
    private String remoteBgUrl = "";

    /**
     * Most recent picker dialog; onActivityResult() forwards results only to this one.
     */
    private SelectPicDialog picker;


    @Override
    protected void checkLogin() {
        super.checkLogin();
        // Closes the screen with a toast when no user is logged in, because bindUserData() reads
        // UserManager.USER_DATA.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.showLong("获取用户信息失败！");
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setup(this);
        headerLayout = findViewById(R.id.header_layout);
        topBgView = findViewById(R.id.top_bg_iv);

        changeHeadLayout = findViewById(R.id.change_user_head_fl);
        changeHeadLayout.setOnClickListener(this);
        headImage = findViewById(R.id.change_user_head_iv);
        nicknameEdit = findViewById(R.id.nickname_et);
        leftButton = findViewById(R.id.iv_left_btn);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.tv_right_btn);
        rightButton.setOnClickListener(this);
        changeBgText = findViewById(R.id.change_bg_tv);
        changeBgText.setOnClickListener(this);
        bindUserData();
    }

    private void bindUserData() {
        // The icon is preferred over picurl for the avatar. The name is set as a hint, so the
        // field's text stays empty until the user types, and empty text means the nickname is left
        // unchanged.
        UserBean.DataBean data = UserManager.USER_DATA;
        ImageLoaderUtil.loadImage(data.getBg(), topBgView, R.drawable.ic_user_detail_default_bg);
        if (!StringUtils.isEmpty(data.getIcon())) {
            ImageLoaderUtil.loadAvatar(data.getIcon(), headImage);
        } else {
            ImageLoaderUtil.loadAvatar(data.getPicurl(), headImage);
        }
        nicknameEdit.setHint(data.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                String nickname = nicknameEdit.getText().toString().trim();
                // Saving requires at least one change: a picked avatar, a picked background, or a
                // nickname that is not blank.
                if (StringUtils.isEmpty(localHeadPath) && StringUtils.isEmpty(localBgPath) && StringUtils.isEmpty(nickname)) {
                    ToastUtils.showShort("你还未修改资料");
                    return;
                }
                // Starts the chain uploadHead(), then uploadBackground(), then submitProfile();
                // each upload step is skipped when nothing was picked.
                uploadHead();
                Analytics.Ins_Analytics.onEvent("EVENT_EDIT_USER_SAVE");
                break;
            case R.id.change_user_head_fl:
                // Ignores the tap while a picker is already open, so only one dialog exists at a
                // time and picker keeps pointing at it.
                if (picker != null && picker.isShowing()) {
                    return;
                }
                showHeadPicker();
                Analytics.Ins_Analytics.onEvent("EVENT_CHANGE_USER_PIC");
                break;
            case R.id.change_bg_tv:
                if (picker != null && picker.isShowing()) {
                    return;
                }
                showBgPicker();
                Analytics.Ins_Analytics.onEvent("EVENT_CHANGE_USER_BG");
                break;
        }
    }

    private void showHeadPicker() {
        // Square crop with a 300x300 output. The path is kept only if it is non-empty and the file
        // exists. The preview uses the returned Uri, and nothing is uploaded until the user saves.
        picker = new SelectPicDialog.Builder(this)
                .setAspect(1, 1)
                .setOutputSize(300, 300)
                .setCrop(true)
                .setListener(new SelectPicDialog.OnSelectListener() {
                    @Override
                    public void onSelectFinish(Uri localPicUri, String tempImgPath) {
                        Logger.d(TAG, "onSelectFinish path = " + tempImgPath);
                        if (!StringUtils.isEmpty(tempImgPath) && FileUtils.isFileExists(tempImgPath)) {
                            localHeadPath = tempImgPath;
                            headImage.setImageURI(localPicUri);
                        }
                    }

                    @Override
                    public void onSelectFailed(String msg) {
                        Logger.d(TAG, "onSelectFailed code = " + msg);
                    }
                }).build();
        picker.show();
    }

    private void showBgPicker() {
        // 6:5 crop with a 1080x900 output; 1080/900 = 1.2 = 6/5, so the output keeps the crop
        // ratio.
        picker = new SelectPicDialog.Builder(this)
                .setAspect(6, 5)
                .setOutputSize(1080, 900)
                .setCrop(true)
                .setListener(new SelectPicDialog.OnSelectListener() {
                    @Override
                    public void onSelectFinish(Uri localPicUri, String tempImgPath) {
                        Logger.d(TAG, "onSelectFinish path = " + tempImgPath);
                        if (!StringUtils.isEmpty(tempImgPath) && FileUtils.isFileExists(tempImgPath)) {
                            localBgPath = tempImgPath;
                            topBgView.setImageURI(localPicUri);
                        }
                    }

                    @Override
                    public void onSelectFailed(String msg) {
                        Logger.d(TAG, "onSelectFailed code = " + msg);
                    }
                }).build();
        picker.show();
    }

    private void uploadHead() {
        // The loading dialog stays up for the whole chain. It is hidden by showSaveError(), by
        // submitProfile()'s callbacks or by onDestroy().
        LoadingDialog.showLoading(this, false);
        if (StringUtils.isEmpty(localHeadPath)) {
            uploadBackground();
        } else {
            // The listener is set before upload() so that its onFinish() continues to the
            // background step. The value returned by upload() is stored as the avatar URL.
            UploadManager.getInstance().setListener(new UploadManager.UploadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int cur, int total) {

                }

                @Override
                public void onError(int errCode, Object errMsg) {
                    // An upload error ends the chain here, so the background upload and the
                    // profile post don't run.
                    showSaveError(errCode);
                }

                @Override
                public void onFinish() {
                    // Stops the chain if the activity is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    Logger.d(TAG, "mBCSUserPicPath = " + remoteHeadUrl);
                    uploadBackground();
                }

                @Override
                public void onPartProgress(int cur, int total) {

                }
            });
            remoteHeadUrl = UploadManager.getInstance().upload(localHeadPath);
        }
    }

    private void uploadBackground() {
        if (StringUtils.isEmpty(localBgPath)) {
            submitProfile();
        } else {
            // Same pattern as uploadHead(): the listener is set before upload(), and its
            // onFinish() continues to submitProfile().
            UploadManager.getInstance().setListener(new UploadManager.UploadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int cur, int total) {

                }

                @Override
                public void onError(int errCode, Object errMsg) {
                    showSaveError(errCode);
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    Logger.d(TAG, "mBCSUserPicPath = " + remoteHeadUrl);
                    submitProfile();
                }

                @Override
                public void onPartProgress(int cur, int total) {

                }
            });
            remoteBgUrl = UploadManager.getInstance().upload(localBgPath);
        }
    }

    private void submitProfile() {
        // The nickname is read again at submit time. All three fields are always sent, and an
        // unchanged one goes as an empty string. Example: if only a background was picked, u_icon
        // is "", u_bg is the uploaded URL and u_name is "".
        final String nickname = nicknameEdit.getText().toString().trim();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u_icon", remoteHeadUrl);
        params.put("u_bg", remoteBgUrl);
        params.put("u_name", nickname);
        HttpRequester.getInstance()
                .post(UrlManager.getEditUserUrl(), params, new SuccessListener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // Hidden before parsing, so the dialog closes whether the server accepts
                        // or rejects the edit.
                        LoadingDialog.hideLoading();
                        BaseResult result = JSON.parseObject(s, BaseResult.class);
                        if (result.isSuccess()) {
                            Analytics.Ins_Analytics.onEvent("EVENT_EDIT_USER_SAVE_OK");
                            ToastUtils.showLong("保存成功");
                            // Only non-empty values overwrite the cached user, so unchanged fields
                            // keep their old local values.
                            if (!StringUtils.isEmpty(nickname)) {
                                UserManager.USER_DATA.setName(nickname);
                            }
                            if (!StringUtils.isEmpty(remoteHeadUrl)) {
                                UserManager.USER_DATA.setIcon(remoteHeadUrl);
                            }
                            if (!StringUtils.isEmpty(remoteBgUrl)) {
                                UserManager.USER_DATA.setBg(remoteBgUrl);
                            }
                            // Saves the cached user, then calls onLoginChanged() on LoginObserver
                            // listeners registered under OBSERVER_LOGIN.
                            UserManager.getInstance().saveUser(UserManager.USER_DATA);
                            MessageManager.getInstance().dispatch(MessageID.OBSERVER_LOGIN, new MessageManager.Caller<LoginObserver>() {
                                @Override
                                public void call() {
                                    observer.onLoginChanged();
                                }
                            });
                            finish();
                        } else {
                            // When the server rejects the edit, its message is shown and the
                            // screen stays open for another try.
                            ToastUtils.showLong(result.getMsg());
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(HttpError error) {
                        // On a connection failure the loading dialog is hidden and the screen
                        // stays open.
                        LoadingDialog.hideLoading();
                        ToastUtils.showLong("服务器连接失败");
                    }
                });
    }

    private void showSaveError(int error) {
        // Maps upload error codes to toasts: 1000, 1001, 1002 and 1003 each have their own
        // message, and any other code gets the generic retry message. Nothing is shown if the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        LoadingDialog.hideLoading();
        String msg;
        switch (error) {
            case 1000:
                msg = "保存失败！文件未找到";
                break;
            case 1001:
                msg = "保存失败！";
                break;
            case 1002:
                msg = "保存失败！网络错误";
                break;
            case 1003:
                msg = "保存失败！服务器响应错误";
                break;
            default:
                msg = "很抱歉，保存失败了，请稍后重试。";
                break;
        }
        ToastUtils.showLong(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the most recent picker dialog; before any picker
        // exists, results are dropped.
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume to Analytics, paired with the onPause() report below.
        Analytics.Ins_Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.Ins_Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Hides a loading dialog that is still showing if the screen closes while a save is in
        // progress.
        LoadingDialog.hideLoading();
        super.onDestroy();
    }
}
