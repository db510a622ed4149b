/*
 * Runs the login page, either phone number plus a six-digit code, or WeChat or QQ through the
 * Umeng share SDK. Sending a code builds the code, encrypts it with the phone number, requests it
 * from the server and starts a countdown. Phone login checks the inputs in a fixed order and then
 * calls requestLogin, whose callbacks receive this fragment. The privacy box must be ticked on
 * every path, and most steps send an analytics event. isWaitingLogin and isLoginFinished decide
 * whether back shows an exit dialog or leaves at once.
 */
package com.melnodex.oldboy.ui.view.user;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.LinkSpan;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.oldboy.utils.Encryptor;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserLoginFrg extends BaseTitleFrg implements View.OnClickListener{
    private static final String KEY_IS_OPEN_UPLOAD = "is_open_upload";
    private static final String KEY_IS_FROM_FAVORITE_CLICK = "is_from_favorite_click";
    static final String TAG = UserLoginFrg.class.getSimpleName();

    private RelativeLayout privacyLayout;
    private EditText phoneEdit;
    /**
     * Unlike most fields here, these are package-visible, so other classes in this package can
     * read and set them.
     */
    EditText codeEdit;
    TextView getCodeView;
    private Button loginButton;
    private TextView titleView;
    boolean isOpenUpload = false;
    /**
     * isLoginFinished turns off both the exit dialog and the back analytics event. isWaitingLogin
     * becomes true once a code is requested and is reset to false each time the view is built.
     */
    boolean isLoginFinished = false;
    private boolean isWaitingLogin = false;
    CheckBox privacyCheckBox;
    /**
     * Holds the code made by the latest request; it stays null until the first request.
     */
    private String verifyCode;
    boolean isPrivacyChecked = false;
    private boolean isExiting = false;
    TextView checkToast;
    private boolean isFromFavoriteClick = false;
    /**
     * Cleared at each code request. While it holds a number, phone login must use that same
     * number.
     */
    String requestedPhone;
    CountDownHelper countDownHelper;
    /**
     * Set to 60 on every code request.
     */
    int countDown;

    /**
     * Entry point for the favourites flow: no upload page, and the title asks the user to log in
     * before using favourites.
     */
    public static UserLoginFrg newFavoriteInstance() {
        UserLoginFrg userLoginFrg = new UserLoginFrg();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN_UPLOAD, false);
        bundle.putBoolean(KEY_IS_FROM_FAVORITE_CLICK, true);
        userLoginFrg.setArguments(bundle);
        return userLoginFrg;
    }

    /**
     * isExiting is set even when nothing gets finished. The host is finished only when it is
     * neither the root activity nor MainActivity, so a login page inside MainActivity stays put.
     * The "back" event is sent only if login never finished.
     */
    final void finishPage() {
        isExiting = true;
        if (!NavigationUtils.isRootActivity(getHostActivity()) && !(getHostActivity() instanceof MainActivity)) {//返回到上个页面
            getHostActivity().finish();
            if (!isLoginFinished) {
                UmengAnalytics.Ins_Analytics.sendEvent("login_page_event", "back");
            }
        }
    }

    /**
     * Six passes each append one digit from 0 to 9, so the result is always six characters with
     * leading zeros kept. For example, digits 0, 4, 8, 2, 1, 3 give "048213".
     */
    private String generateVerifyCode() {
        String verifyCode = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            verifyCode += random.nextInt(10);
        }
        return verifyCode;
    }


    @Override
    public void onBackPressed() {
        // The exit dialog appears only after a code has been requested and before login finishes.
        // Its two buttons each have their own listener built with this fragment.
        if (isWaitingLogin && !isLoginFinished) {
            UmengAnalytics.Ins_Analytics.sendEvent("login_exit_dialog", "show");
            DuoDialog.create(getHostActivity(), R.id.common_dialog).show("提示", "登录尚未完成，确认退出吗？",
                    new DialogButton[]{new DialogButton("确定", new ExitDialogConfirmListener(this)),
                            new DialogButton("取消", new ExitDialogCancelListener(this))});
        } else {
            finishPage();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                if (!isPrivacyChecked) {
                    AppUtils.hideKeyboard(getHostActivity());
                    ToastUtils.showToast("请点击方框同意用户协议");
                    checkToast.setVisibility(View.VISIBLE);
                    return;
                }
                UmengAnalytics.Ins_Analytics.sendEvent("login_page_event", "click_get_code");
                // The request continues only while the code view shows its idle label "获取验证码"; any
                // other text returns early.
                if (!getCodeView.getText().equals("获取验证码")) {
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_get_code_failed", "send_waiting");
                    return;
                }
                // Cleared before validation, so a rejected attempt leaves no old number for the
                // login check to compare against.
                requestedPhone = null;
                String phoneNumber = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_get_code_failed", "empty_phone_number");
                    ToastUtils.showToast("手机号不能为空");
                    shakeView(phoneEdit);
                    return;
                }
                if (!isValidPhone(phoneNumber)) {
                    ToastUtils.showToast("请输入正确手机号");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_get_code_failed", "wrong_phone_number");
                    shakeView(phoneEdit);
                    return;
                }
                if (!isPrivacyChecked) {
                    AppUtils.hideKeyboard(getHostActivity());
                    ToastUtils.showToast("请点击方框同意用户协议");
                    checkToast.setVisibility(View.VISIBLE);
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_get_code_failed", "need_agree_privacy");
                    return;
                }
                // From this point, back asks before leaving. The code and countDown are reset for
                // this request.
                isWaitingLogin = true;
                isLoginFinished = false;
                countDown = 60;
                verifyCode = generateVerifyCode();
                String encodedContent = encryptPhoneAndCode(phoneNumber, verifyCode);
                // The encrypted phone and code are sent as a GET, and the success callback is
                // given the phone number.
                RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getVerifyRequest(encodedContent),
                        new VerifyCodeSuccessCallback(this, phoneNumber),
                        new VerifyCodeErrorCallback(this));

                // The helper is null after onDestroy, so no timer starts then.
                if (countDownHelper != null) {//开始计时
                    countDownHelper.start(1000L);
                }
                break;
            case R.id.btn_bind_login:
                UmengAnalytics.Ins_Analytics.sendEvent("login_page_event", "click_phone_login");
                // The checks run in this order and stop at the first failure: empty phone, phone
                // different from the number that requested the code, empty code, phone format,
                // code match, privacy box.
                String inputV = codeEdit.getText().toString();
                String inputPhoneNumber = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(inputPhoneNumber)) {
                    ToastUtils.showToast("手机号不能为空");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_phone_login_failed", "empty_phone_number");
                    shakeView(phoneEdit);
                    return;
                }
                // Checked only while requestedPhone is set; it is cleared at every code request.
                if (!TextUtils.isEmpty(requestedPhone) && !inputPhoneNumber.equals(requestedPhone)) {
                    ToastUtils.showToast("手机号不一致，请重新获取验证码");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_phone_login_failed", "different_phone_number");
                    shakeView(phoneEdit);
                    return;
                }
                if (TextUtils.isEmpty(inputV)) {
                    ToastUtils.showToast("验证码不能为空");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_phone_login_failed", "empty_code");
                    shakeView(codeEdit);
                    return;
                }
                if (!isValidPhone(inputPhoneNumber)) {
                    shakeView(phoneEdit);
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_phone_login_failed", "wrong_phone_number");
                    ToastUtils.showToast("请输入正确手机号");
                    return;
                }
                if (inputV.length() != 6 || !inputV.equals(verifyCode)) {
                    shakeView(codeEdit);
                    ToastUtils.showToast("请输入正确验证码");
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_phone_login_failed", "wrong_code");
                    return;
                }
                if (!isPrivacyChecked) {
                    AppUtils.hideKeyboard(getHostActivity());
                    ToastUtils.showToast("请点击方框同意用户协议");
                    checkToast.setVisibility(View.VISIBLE);
                    UmengAnalytics.Ins_Analytics.sendEvent("event_login_page_phone_login_failed", "need_agree_privacy");
                    return;
                }
                LoadingDialog.show(getHostActivity());
                // Phone login sends "phonenumber" as the source, puts the encrypted phone and
                // device id in the token slot, and leaves openid and name empty.
                requestLogin("phonenumber", "", encryptPhone(inputPhoneNumber), "");
                break;
            case R.id.iv_login_weixin:
                //微信登录
                UmengAnalytics.Ins_Analytics.sendEvent("login_page_event", "click_weixin");
                loginByThirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_login_qq:
                //qq登录
                UmengAnalytics.Ins_Analytics.sendEvent("login_page_event", "click_qq");
                loginByThirdParty(SHARE_MEDIA.QQ);
                break;
            case R.id.rl_privacy:
                // Flips the box relative to isPrivacyChecked. setChecked fires the change listener
                // registered in createContentView whenever the state actually changes.
                privacyCheckBox.setChecked(!isPrivacyChecked);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        View inflate = getInflater().inflate(R.layout.fragment_login, parent, false);
        inflate.findViewById(R.id.iv_login_weixin).setOnClickListener(this);
        inflate.findViewById(R.id.iv_login_qq).setOnClickListener(this);
        phoneEdit = inflate.findViewById(R.id.et_phone_number);
        codeEdit = inflate.findViewById(R.id.et_verify_code);
        getCodeView = inflate.findViewById(R.id.tv_get_verify_code);
        titleView = inflate.findViewById(R.id.tv_title);
        if (isFromFavoriteClick) {
            titleView.setText("使用收藏功能，需要先登录账号。");
        }
        checkToast = inflate.findViewById(R.id.tv_check_toast);
        getCodeView.setOnClickListener(this);
        loginButton = inflate.findViewById(R.id.btn_bind_login);
        privacyLayout = inflate.findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // countDownListener is a field initializer, which runs at construction, so it is already
        // set by the time this line runs.
        countDownHelper = new CountDownHelper(countDownListener);
        isWaitingLogin = false;
        privacyCheckBox = (CheckBox) inflate.findViewById(R.id.check_iv);
        privacyCheckBox.setOnCheckedChangeListener(new PrivacyCheckChangeListener(this));
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_PAGE", "show");
        initPrivacyText(inflate);
        return inflate;
    }

    private CountDownHelper.CountDownListener countDownListener = new CountDownTickListener(this);

    /**
     * 手机号码验证
     */
    private boolean isValidPhone(String phone) {
        // The rule comes from AdManager. An empty or null rule accepts any number. Otherwise the
        // whole string must match, case-insensitively, and the pattern is compiled on every call.
        // With the rule 1\d{10}, "13800000000" passes but "138000000001" fails, because matches()
        // needs the entire input to fit.
        String pattern = AdManager.getInstance().getPhoneNumberRule();
        if (TextUtils.isEmpty(pattern)){
            return true;
        }
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
    @Override
    protected String getTitle() {
        return "登录";
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        super.initView(mSavedInstanceState);
        // getArguments() must not be null; both factory methods always set it. createContentView
        // reads isFromFavoriteClick, so the favourites title appears only if this has already run.
        isOpenUpload = getArguments().getBoolean(KEY_IS_OPEN_UPLOAD);
        isFromFavoriteClick = getArguments().getBoolean(KEY_IS_FROM_FAVORITE_CLICK, false);
    }

    /**
     * Also a field initializer, so the listener exists before any third-party login starts.
     */
    private UMAuthListener umengAuthListener = new UmengLoginListener(this);

    private void loginByThirdParty(SHARE_MEDIA platform) {
        if (!isPrivacyChecked) {
            AppUtils.hideKeyboard(getHostActivity());
            ToastUtils.showToast("请点击方框同意用户协议");
            checkToast.setVisibility(View.VISIBLE);
            UmengAnalytics.Ins_Analytics.sendEvent("login_qq_wx_failed", "need_agree_privacy");
            return;
        }
        // isNeedAuthOnGetUserInfo(true) asks for authorisation before the user info is fetched.
        // The result goes to umengAuthListener.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getHostActivity()).setShareConfig(config);
        UMShareAPI.get(getHostActivity()).getPlatformInfo(getHostActivity(), platform, umengAuthListener);
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN", platform.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and nulled so the timer cannot keep running after the fragment is gone.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the loading dialog opened by phone login whenever the page resumes.
        LoadingDialog.dismiss();
    }

    /**
     * from is passed to the success callback so it knows which login path made the call. The reply
     * is read as a string.
     */
    protected void requestLogin(String from, String openid, String encodeAccessToken, String name) {
        UploadConfig uploadConfig = ApiEndpoints.getLoginRequest(from, openid, encodeAccessToken, name);
        RequestFactory.newStringRequest().asyncGet(uploadConfig, new PhoneLoginSuccessCallback(this, from),
                new PhoneLoginErrorCallback(this));

    }

    /**
     * Encrypts a JSON object holding the phone and the code. Any exception is printed and null is
     * returned instead.
     */
    private String encryptPhoneAndCode(String phoneNumber, String code) {
        String encodedPhoneCode = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phoneNumber);
            jsonObject.put("code", code);
            encodedPhoneCode = Encryptor.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedPhoneCode;
    }


    public boolean isExiting() {
        return isExiting;
    }


    private void initPrivacyText(View rootView) {
        TextView policy_tv = rootView.findViewById(R.id.policy_tv);
        String prt = getString(R.string.protocol_user);
        String prp = getString(R.string.protocol_privacy);
        // The text is formatted around the two protocol names. Each link span reaches one
        // character past its name on both sides: a name at index 5 with length 4 gives a span from
        // 4 to 10. indexOf finds the first occurrence, so each name must appear in the text and
        // not sit at its very start or end, or setSpan gets out-of-range bounds.
        String text = getString(R.string.login_protocol_text, prt, prp);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        LinkSpan prtComm = new LinkSpan(new UserProtocolClickListener(this));
        builder.setSpan(prtComm, text.indexOf(prt) - 1, text.indexOf(prt) + prt.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LinkSpan prpComm = new LinkSpan(new PrivacyPolicyClickListener(this));
        builder.setSpan(prpComm, text.indexOf(prp) - 1, text.indexOf(prp) + prp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy_tv.setText(builder);
        // A transparent highlight hides the tap flash. LinkMovementMethod is what lets the spans
        // receive clicks.
        policy_tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        policy_tv.setMovementMethod(LinkMovementMethod.getInstance());
        policy_tv.setOnClickListener(new PolicyTextClickListener(this));
    }

    public void shakeView(View target) {
        // Moves translationX to -10 and +10 pixels alternately, six swings in all, and back to 0
        // at the end, over 500 ms.
        PropertyValuesHolder phs1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(.1f, -10),
                Keyframe.ofFloat(.26f, 10),
                Keyframe.ofFloat(.42f, -10),
                Keyframe.ofFloat(.58f, 10),
                Keyframe.ofFloat(.74f, -10),
                Keyframe.ofFloat(.9f, 10),
                Keyframe.ofFloat(1, 0));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, phs1).setDuration(500);
        animator.start();
    }

    /**
     * Encrypts a JSON object holding the phone and the device id under "did". Any exception is
     * printed and null is returned instead.
     */
    private String encryptPhone(String phone) {
        String encodePhone = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("did", AppInfo.ANDROID_ID);
            encodePhone = Encryptor.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodePhone;
    }

    /**
     * Defaults to no upload page; the favourites flag is absent, so it reads as false.
     */
    public static UserLoginFrg newInstance() {
        return newInstance(false);
    }

    public static UserLoginFrg newInstance(boolean isOpenUpload) {
        UserLoginFrg LoginFragment = new UserLoginFrg();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN_UPLOAD, isOpenUpload);
        LoginFragment.setArguments(bundle);
        return LoginFragment;
    }
}
