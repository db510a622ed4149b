/*
 * Handles phone verification, used either to bind a phone to the current account or to log in. A
 * six-digit code is generated on the device, encrypted with the phone number and sent to the
 * server. The code is kept in the fragment and compared with what the user types. Requesting a
 * code starts a countdown that blocks further requests. Submitting checks the inputs in a fixed
 * order, then sends the encrypted phone number, user id and token. The result comes back through
 * callback objects that receive this fragment.
 */
package com.melnodex.oldboy.ui.phoneverification;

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
import com.melnodex.oldboy.ad.ServerConfigMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.HttpClientMgr;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.oldboy.utils.Encryptor;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneVerifyFragment extends BaseTitleFrg implements View.OnClickListener {

	private static final String KEY_VERIFY_OR_LOGIN = "key_verify_or_login";
	private static final String KEY_IS_FROM_SETTING = "key_is_from_setting";
	/**
	 * Set to 60 each time a code is requested.
	 */
	int countDown;
	/**
	 * Cleared before each code request. When non-empty, submitting requires the typed phone to
	 * equal it exactly.
	 */
	String sentPhone;
	private Button nextTimeButton;
	private TextView toastView;
	private EditText phoneInput;
	private EditText codeInput;
	TextView getCodeView;
	private Button bindLoginButton;
	private boolean verifyOrLogin = false;// true则为绑定方式进入，false则为登陆方式进入
	/**
	 * Null until the first request. Because code.equals(null) is false, every submit fails the
	 * code check until a code has been requested.
	 */
	private String verifyCode;
	private boolean isFromSetting;// 是否从设置进入

	CountDownHelper countDownHelper;
	private CountDownHelper.CountDownListener countDownListener = new CountDownListener(this);

	/**
	 * Builds the code from six independent digits 0–9 appended as text, so leading zeros survive.
	 * For example, digits 0,4,1,9,0,7 give "041907", and the length is always 6.
	 */
	private String generateCode() {
		String str = "";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			int code = random.nextInt(10);
			str += code;
		}
		return str;
	}

	@Override
	protected void finishHost() {
		getHostActivity().finish();
	}

	@Override
	protected String getTitle() { return "账号与安全"; }

	@Override
	protected View createContentView(ViewGroup container) {
		View v =  getInflater().inflate(R.layout.fragment_phone_verify, container, false);
		toastView = (TextView) v.findViewById(R.id.tv_toast);
		nextTimeButton = (Button) v.findViewById(R.id.btn_next_time);
		phoneInput = (EditText) v.findViewById(R.id.et_phone_number);
		codeInput = (EditText) v.findViewById(R.id.et_verify_code);
		getCodeView = (TextView) v.findViewById(R.id.tv_get_verify_code);
		getCodeView.setOnClickListener(this);
		bindLoginButton = (Button) v.findViewById(R.id.btn_bind_login);
		bindLoginButton.setOnClickListener(this);
		nextTimeButton.setOnClickListener(this);
		countDownHelper = new CountDownHelper(countDownListener);
		// getArguments() returns null unless arguments were set, so the fragment must be created
		// through newInstance or be given these two keys.
		verifyOrLogin = getArguments().getBoolean(KEY_VERIFY_OR_LOGIN);
		isFromSetting = getArguments().getBoolean(KEY_IS_FROM_SETTING);
		if (verifyOrLogin) {
			toastView.setVisibility(View.VISIBLE);
			bindLoginButton.setText("绑定");
		} else {
			toastView.setVisibility(View.GONE);
			bindLoginButton.setText("登陆");
		}
		if (isFromSetting){
			nextTimeButton.setVisibility(View.VISIBLE);
		}else {
			nextTimeButton.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_get_verify_code:
				final String phoneNumber;
				// 倒计时中不允许重复获取
				if (!getCodeView.getText().equals("获取验证码")){
					return;
				}
				sentPhone = null;
				phoneNumber = phoneInput.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					ToastUtils.showToast("手机号不能为空");
					shakeView(phoneInput);
					return;
				}
				if (!isValidPhone(phoneNumber)) {
					ToastUtils.showToast("请输入正确手机号");
					shakeView(phoneInput);
					return;
				}
				countDown = 60;
				verifyCode = generateCode();
				// If encryption throws, this is null and the request URL is still built from it.
				final String req =buildVerifyParams(phoneNumber, verifyCode);
				HttpClientMgr.getInstance().asyncGet(ApiUrls.getSendVerifyCodeUrl(req),
						new SendCodeSuccessCallback(this, phoneNumber),
						new SendCodeErrorCallback(this));
				// The countdown starts right away and does not wait for the send callbacks.
				countDownHelper.start(1000L);
				break;
			case R.id.btn_bind_login: {
				String code = codeInput.getText().toString();
				String phone = phoneInput.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast("手机号不能为空");
					shakeView(phoneInput);
					return;
				}
				// Checks run in order: empty phone, phone changed since sending, empty code, phone
				// format, then code. Only the first failure is shown and its field shaken.
				if (!TextUtils.isEmpty(sentPhone) && !phone.equals(sentPhone)) {
					ToastUtils.showToast("手机号不一致，请重新获取验证码");
					shakeView(phoneInput);
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showToast("验证码不能为空");
					shakeView(codeInput);
					return;
				}
				if (!isValidPhone(phone)) {
					shakeView(phoneInput);
					ToastUtils.showToast("请输入正确手机号");
					return;
				}
				// The length check alone rejects inputs such as "12345" before comparing. The
				// equality check then requires an exact match with the last generated code.
				if (code.length() != 6 || !code.equals(verifyCode)) {
					shakeView(codeInput);
					ToastUtils.showToast("请输入正确验证码");
					return;
				}
				// The loading dialog is shown before the async call. Dismissing it is left to the
				// callbacks.
				LoadingDialog.show(getHostActivity());
				String loginReq = buildLoginParams(phone);
				HttpClientMgr.getInstance().asyncGet(ApiUrls.getBindPhoneUrl(loginReq), new VerifySuccessCallback(this),
						new VerifyErrorCallback(this));
			}
				break;
			case R.id.btn_next_time:
				getHostActivity().finish();
				UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_next_time");
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulled after cancelling so a repeated onDestroy does not cancel twice.
		if (countDownHelper != null) {
			countDownHelper.cancel();
			countDownHelper = null;
		}
	}

	/**
	 * Returns null when read-phone-state permission is missing. Otherwise it returns whatever the
	 * telephony service reports, which may also be null.
	 */
	public String getPhoneNumber() {
		String phoneNumber = null;    //电话号码
		if (PermissionUtils.hasReadPhoneStatePermission()) {
			TelephonyManager tm = (TelephonyManager) getHostActivity().getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = tm.getLine1Number();
		}
		return phoneNumber;
	}

	/**
	 * Builds the JSON by string concatenation and returns null if encryption throws.
	 */
	private String buildLoginParams(String phone) {
		UserManager userMgr = UserManager.getInstance();
		String plain = "{\"phone\":\"" + phone + "\"" + ",\"suid\":\"" + userMgr.getUid() + "\""
				+ ",\"utoken\":\"" + userMgr.getToken() + "\"}";
		String encrypt = null;
		try {
			encrypt = Encryptor.encrypt(plain);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	/**
	 * A missing or empty server regex accepts every number. Otherwise the whole string must match,
	 * ignoring case.
	 */
	private boolean isValidPhone(String phoneNumber) {
		String regexp = ServerConfigMgr.getInstance().getPhoneRegex();

		// 未配置校验规则时不做校验
		if (TextUtils.isEmpty(regexp)) {
			return true;
		}

		Pattern pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(phoneNumber);

		return matcher.matches();
	}

	/**
	 * Both flags go into the argument bundle that createContentView reads: the first picks the
	 * bind or login label and hint, the second shows or hides the "next time" button.
	 */
	public static PhoneVerifyFragment newInstance(boolean verifyOrLogin, boolean isFromSetting) {
		PhoneVerifyFragment fragment = new PhoneVerifyFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_VERIFY_OR_LOGIN, verifyOrLogin);
		args.putBoolean(KEY_IS_FROM_SETTING, isFromSetting);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 输入有误时左右抖动控件
	 */
	public void shakeView(View view) {
		// Over 500 ms, translationX goes 0 → −10 at 50 ms, then swings ±10 every 80 ms (130, 210,
		// 290, 370, 450 ms), and is back at 0 at 500 ms.
		Keyframe kf0 = Keyframe.ofFloat(0.F, 0);
		Keyframe kf1 = Keyframe.ofFloat(.100F, -10);
		Keyframe kf2 = Keyframe.ofFloat(.260F, 10);
		Keyframe kf3 = Keyframe.ofFloat(.420F, -10);
		Keyframe kf4 = Keyframe.ofFloat(.580F, 10F);
		Keyframe kf5 = Keyframe.ofFloat(.740F, -10);
		Keyframe kf6 = Keyframe.ofFloat(.900F, 10F);
		Keyframe kf7 = Keyframe.ofFloat(1F, 0);

		PropertyValuesHolder pvhsJ = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhsJ).setDuration(500);
		objectAnimator.start();
	}

	/**
	 * Packs the phone and the generated code into JSON and encrypts it for the send-code request.
	 * Returns null when encryption fails.
	 */
	private String buildVerifyParams(String phone, String code) {
		String plain = "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}";
		String encrypt;
		try {
			encrypt = Encryptor.encrypt(plain);
		} catch (Exception e) {
			e.printStackTrace();
			encrypt = null;
		}
		return encrypt;
	}
}
