/*
 * Runs the phone binding screen. A tap on the get-code view validates the number, makes a
 * six-digit code locally, sends it with the phone in an encrypted send-code request and starts a
 * countdown whose changing label blocks repeat taps. A tap on bind checks the typed phone and code
 * against the sent ones and, on a match, sends an encrypted bind request whose callbacks close the
 * page. The package's callback classes share state through package-private fields. When the page
 * closes mid-countdown, onDestroy saves phone, code and seconds left to shared preferences, and
 * the next createContentView resumes them.
 */
package com.melnodex.oldboy.ui.view.phoneverification;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.utils.SharedPrefsUtil;
import com.melnodex.oldboy.utils.Encryptor;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhoneVerifyFragment extends BaseTitleFrg implements View.OnClickListener {

    private static final String KEY_VERIFY_OR_CHANGE = "verify_or_change";
    private static final String KEY_IS_FROM_SETTING = "key_is_from_setting";
    /**
     * The four exit keys hold the resume state that onDestroy writes and restoreExitState reads.
     */
    private static final String KEY_EXIT_CURRENT_TIME = "exit_current_time";
    private static final String KEY_EXIT_CURRENT_PHONE_NUMBER = "exit_current_phone_number";
    private static final String KEY_EXIT_CURRENT_COUNT_DOWN = "exit_current_count_down";
    private static final String KEY_EXIT_CURRENT_CODE = "exit_current_code";
    private static final String KEY_IS_SHOW_USER_PAGE = "key_is_show_user_page";

    /**
     * True shows the tip and a bind label; false hides the tip and retitles the page for changing
     * the bound number.
     */
    private boolean verifyOrChange;
    private boolean fromSetting;
    private TextView toastView;
    private TextView titleView;
    private EditText phoneEdit;
    /**
     * Package-private so the callback classes can reset the get-code view and focus the code
     * field.
     */
    EditText codeEdit;
    TextView getCodeView;
    private Button bindButton;
    private Button nextTimeButton;

    CountDownHelper countDownTimer;
    /**
     * Set on every tick and cleared only when the countdown ends at -1; onDestroy uses it to
     * decide whether to save state.
     */
    boolean countingDown = false;
    /**
     * Seconds left. The listener shows the value and then decrements it, so from 60 the label runs
     * 60 down to 0, and the tick that sees -1 restores the idle view.
     */
    int countDown;
    /**
     * Phone the current code went to; set by SendCodeCallback on success or by a restore, and
     * cleared when a new code is requested.
     */
    String sentPhone;
    /**
     * The locally generated code that the bind click compares against; it is saved and restored
     * along with the countdown.
     */
    private String sentCode;
    /**
     * Set by BindSuccessCallback; stops onDestroy from saving countdown state after a bind.
     */
    boolean bound = false;
    private boolean showUserPage = false;
    /**
     * Called on each tick of countDownTimer.
     */
    private CountDownHelper.CountDownListener countDownListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick() {
            countingDown = true;
            // Reaching -1 means the tick after the 0-second label; the saved exit state is wiped
            // so a later open does not resume an expired code.
            if (countDown == -1) {
                getCodeView.setText("获取验证码");
                getCodeView.setTextColor(getResources().getColor(R.color.theme_color));
                getCodeView.setBackgroundResource(R.drawable.btn_get_verify_code_bg);
                if (countDownTimer != null) {
                    countingDown = false;
                    countDownTimer.stop();
                    clearExitState();
                }

            } else {
                getCodeView.setBackgroundResource(R.drawable.btn_get_verify_code_gray_bg);
                getCodeView.setTextColor(getResources().getColor(R.color.gray));
                getCodeView.setText(countDown + "秒");
            }
            countDown--;
        }
    };

    @Override
    protected void onLeftBtnClick() {
        getHostActivity().finish();
    }

    @Override
    protected String getTitle() {
        return "账号与安全";
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View rootView = getInflater().inflate(R.layout.fragment_phone_verify, container, false);
        toastView = (TextView) rootView.findViewById(R.id.tv_toast);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        nextTimeButton = (Button) rootView.findViewById(R.id.btn_next_time);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone_number);
        codeEdit = (EditText) rootView.findViewById(R.id.et_verify_code);
        getCodeView = (TextView) rootView.findViewById(R.id.tv_get_verify_code);
        getCodeView.setOnClickListener(this);
        bindButton = (Button) rootView.findViewById(R.id.btn_bind_login);
        bindButton.setOnClickListener(this);
        nextTimeButton.setOnClickListener(this);
        countDownTimer = new CountDownHelper(countDownListener);
        // Assumes arguments were set, so the fragment has to be built through one of the
        // newInstance methods.
        verifyOrChange = getArguments().getBoolean(KEY_VERIFY_OR_CHANGE);
        fromSetting = getArguments().getBoolean(KEY_IS_FROM_SETTING);
        showUserPage = getArguments().getBoolean(KEY_IS_SHOW_USER_PAGE, false);
        if (verifyOrChange) {
            toastView.setVisibility(View.VISIBLE);
            bindButton.setText("绑定");
        } else {
            toastView.setVisibility(View.GONE);
            bindButton.setText("确定");
            titleView.setText("更换绑定手机号");
        }

        if (fromSetting) {
            nextTimeButton.setVisibility(View.VISIBLE);
        } else {
            nextTimeButton.setVisibility(View.GONE);
        }

        // A resumed countdown takes priority over prefilling from the SIM, and the page-show event
        // is sent only on a fresh open.
        if (!restoreExitState()) {
            String phone = getSimPhoneNumber();
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
            UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_page_show", "show");
        }
        return rootView;
    }

    public void clearExitState() {
        // The empty strings make restoreExitState return false at its first checks.
        SharedPrefsUtil.putLong(KEY_EXIT_CURRENT_TIME, -1);
        SharedPrefsUtil.putString(KEY_EXIT_CURRENT_PHONE_NUMBER, "");
        SharedPrefsUtil.putInt(KEY_EXIT_CURRENT_COUNT_DOWN, -1);
        SharedPrefsUtil.putString(KEY_EXIT_CURRENT_CODE, "");
    }

    /**
     * Returns the SIM line number with a leading +86 removed, or null when permission is missing,
     * the number is empty, or it has no such prefix and is not 11 characters long.
     */
    public String getSimPhoneNumber() {
        String phone = null;
        if (PermissionUtils.hasPhonePermission()) {
            TelephonyManager tm = (TelephonyManager) getHostActivity().getSystemService(Context.TELEPHONY_SERVICE);
            phone = tm.getLine1Number();
            if (!TextUtils.isEmpty(phone)) {
                if (phone.startsWith("+86")) {
                    phone = phone.substring(3);
                } else if (phone.length() != 11) {
                    phone = null;
                }
            } else {
                phone = null;
            }
        }

        return phone;
    }

    /**
     * Resumes a countdown that was still running when the page was last closed.
     */
    public boolean restoreExitState() {
        String lastInputPhoneNumber = SharedPrefsUtil.getString3(KEY_EXIT_CURRENT_PHONE_NUMBER, "");
        if (TextUtils.isEmpty(lastInputPhoneNumber)) {
            return false;
        }

        String currentCode = SharedPrefsUtil.getString3(KEY_EXIT_CURRENT_CODE, "");
        if (TextUtils.isEmpty(currentCode)) {
            return false;
        }

        long currentTime = SharedPrefsUtil.getLong2(KEY_EXIT_CURRENT_TIME, -1);
        int countDown = SharedPrefsUtil.getInt2(KEY_EXIT_CURRENT_COUNT_DOWN, -1);

        long currentTimeNew = System.currentTimeMillis();
        long difference = currentTimeNew - currentTime;
        // Example: 40 seconds saved and 15000 ms elapsed gives 15000 <= 40000, so countDown
        // becomes 40 - 15 = 25. If more time has passed than the saved seconds, the code has
        // expired and nothing is restored.
        if (difference > countDown * 1000) {
            return false;
        } else {
            countDown = countDown - (int) (currentTimeNew - currentTime) / 1000;
        }

        // Restoring sentPhone and sentCode lets the bind click accept the old code without a new
        // send.
        phoneEdit.setText(lastInputPhoneNumber);
        sentPhone = lastInputPhoneNumber;
        this.countDown = countDown;
        sentCode = currentCode;
        // Runs inside createContentView after countDownTimer is created there, so the timer
        // already exists.
        countDownTimer.start(1000);
        codeEdit.requestFocus();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_page_show", "click_get_code");
                // During the countdown the label shows seconds, so this check ignores taps until
                // the view is back at its idle label.
                if (!((TextView) v).getText().equals("获取验证码")) {
                    return;
                }
                // Cleared so the bind click's phone mismatch check is skipped until this send
                // succeeds.
                sentPhone = null;
                final String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showTip("手机号不能为空");
                    shakeView(phoneEdit);
                    return;
                }

                if (!isPhoneNumberValid(phone)) {
                    ToastUtils.showTip("请输入正确手机号");
                    shakeView(phoneEdit);
                    return;
                }

                // The countdown starts right away, before the server replies; the error callback
                // stops it and resets the view if the request fails.
                countDown = 60;
                sentCode = generateRandomCode();
                String sendCodeReqData = buildSendCodeRequest(phone, sentCode);
                UploadConfig sendCodeUrl = ApiEndpoints.getVerifyRequest(sendCodeReqData);
                RequestFactory.newJsonRequest().asyncGet(sendCodeUrl, new SendCodeCallback(this, phone),
                        new SendCodeErrorCallback(this));
                countDownTimer.start(1000);
                break;
            case R.id.btn_bind_login:
                UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_page_show", "click_bind");
                final String code = codeEdit.getText().toString();
                final String clickPhone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(clickPhone)) {
                    ToastUtils.showTip("手机号不能为空");
                    shakeView(phoneEdit);
                    return;
                }

                // Skipped while sentPhone is null, which is the case between a new request and its
                // success.
                if (!TextUtils.isEmpty(sentPhone) && !clickPhone.equals(sentPhone)) {
                    ToastUtils.showTip("手机号不一致，请重新获取验证码");
                    shakeView(phoneEdit);
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showTip("验证码不能为空");
                    shakeView(codeEdit);
                    return;
                }

                if (!isPhoneNumberValid(clickPhone)) {
                    shakeView(phoneEdit);
                    ToastUtils.showTip("请输入正确手机号");
                    return;
                }

                // The typed code must be six characters and equal the code made locally at the
                // last send or restored from preferences.
                if (code.length() != 6 || !code.equals(sentCode)) {
                    shakeView(codeEdit);
                    ToastUtils.showTip("请输入正确验证码");
                    return;
                }
                // BindSuccessCallback dismisses this dialog.
                LoadingDialog.show(getHostActivity());
                String bindRequestData = buildBindRequest(clickPhone);
                UploadConfig bindUrl = ApiEndpoints.getReportPhoneRequest(bindRequestData);
                RequestFactory.newJsonRequest().asyncGet(bindUrl, new BindSuccessCallback(this), new BindErrorCallback(this));
                break;
            case R.id.btn_next_time:
                getHostActivity().finish();
                UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_next_time");
                break;
        }
    }

    /**
     * Builds the bind payload of phone, user id as suid and user token, serializes it to JSON and
     * passes it through Encryptor; returns null if anything throws.
     */
    private String buildBindRequest(String phone) {
        int uid = UserManager.getInstance().getUid();
        String utoken = UserManager.getInstance().getToken();
        String result = null;
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("suid", uid);
            object.put("utoken", utoken);
            result = Encryptor.encrypt(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same shape as the bind payload but carries the phone and the generated code; returns null on
     * any exception.
     */
    private String buildSendCodeRequest(String phone, String code) {
        String result = null;
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("code", code);
            result = Encryptor.encrypt(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The pattern comes from AdManager's phone rule. With no rule every number is accepted;
     * otherwise the whole string must match, ignoring case.
     */
    private boolean isPhoneNumberValid(String phone) {
        String rule = AdManager.getInstance().getPhoneNumberRule();
        if (TextUtils.isEmpty(rule)) {
            return true;
        }

        Pattern pattern = Pattern.compile(rule, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and nulling the timer lets the callbacks' null checks skip it after teardown.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }

        // Remember an unfinished countdown so it can be resumed next time
        if (!bound && countingDown) {
            // Only a partly run countdown is saved: 60 means no tick has lowered it yet, and 0 or
            // below means it is at its end.
            if (countDown > 0 && countDown < 60) {
                SharedPrefsUtil.putLong(KEY_EXIT_CURRENT_TIME, System.currentTimeMillis());
                SharedPrefsUtil.putString(KEY_EXIT_CURRENT_PHONE_NUMBER, sentPhone);
                SharedPrefsUtil.putInt(KEY_EXIT_CURRENT_COUNT_DOWN, countDown);
                SharedPrefsUtil.putString(KEY_EXIT_CURRENT_CODE, sentCode);
            }
        }

        // The user detail page opens on destroy, so it follows both a successful bind and a plain
        // exit.
        if (showUserPage) {
            UserDetailActivity.start(getHostActivity(), UserManager.USER_DATA);
        }
    }

    /**
     * Shakes the view sideways, alternating between -10 and 10 px over 500 ms, and ends back at
     * zero offset.
     */
    public void shakeView(View target) {
        Keyframe kf0 = Keyframe.ofFloat(0f, 0);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -10);
        Keyframe kf2 = Keyframe.ofFloat(.26f, 10);
        Keyframe kf3 = Keyframe.ofFloat(.42f, -10);
        Keyframe kf4 = Keyframe.ofFloat(.58f, 10);
        Keyframe kf5 = Keyframe.ofFloat(.74f, -10);
        Keyframe kf6 = Keyframe.ofFloat(.9f, 10);
        Keyframe kf7 = Keyframe.ofFloat(1f, 0);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);
        ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation);
        rotationAnim.setDuration(500);
        rotationAnim.start();
    }

    /**
     * Builds six independent decimal digits from SecureRandom, so leading zeros are kept, for
     * example 047193.
     */
    private String generateRandomCode() {
        SecureRandom random = new SecureRandom();
        String code = "";
        for (int i = 0; i < 6; i++) {
            int digit = random.nextInt(10);
            code = code + "" + digit;
        }

        return code;
    }

    /**
     * Leaves out the user-page flag, which createContentView then reads as false.
     */
    public static PhoneVerifyFragment newInstance(boolean verifyOrChange, boolean isFromSetting) {
        PhoneVerifyFragment frg = new PhoneVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VERIFY_OR_CHANGE, verifyOrChange);
        bundle.putBoolean(KEY_IS_FROM_SETTING, isFromSetting);
        frg.setArguments(bundle);
        return frg;
    }

    public static PhoneVerifyFragment newInstance(boolean verifyOrChange, boolean isFromSetting, boolean showUserPage) {
        PhoneVerifyFragment frg = new PhoneVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VERIFY_OR_CHANGE, verifyOrChange);
        bundle.putBoolean(KEY_IS_FROM_SETTING, isFromSetting);
        bundle.putBoolean(KEY_IS_SHOW_USER_PAGE, showUserPage);
        frg.setArguments(bundle);
        return frg;
    }
}
