/*
 * Account settings screen. On creation it shows a masked phone number when the user has one bound.
 * Taps route to editing the profile, to a destroy-confirmation dialog, or to phone verification,
 * and each choice is logged as an analytics event. A main-thread event-bus subscriber refreshes
 * the masked number when a phone-bound event arrives.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.PhoneBoundEvent;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.view.phoneverification.PhoneVerifyActivity;
import com.melnodex.oldboy.ui.view.user.EditUserInfoActivity;
import com.melnodex.common.ui.view.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSettingFragment
        extends BaseTitleFrg
        implements View.OnClickListener
{

    private RelativeLayout destroyAccountLayout;
    private TextView bindPhoneTv;
    private TextView phoneNumberTv;

    @Override
    protected View createContentView(ViewGroup container)
    {
        View view = getInflater().inflate(R.layout.activity_account_setting, container, false);
        view.findViewById(R.id.rl_edit_user).setOnClickListener(this);
        destroyAccountLayout = (RelativeLayout) view.findViewById(R.id.rl_destory_account);
        destroyAccountLayout.setOnClickListener(this);
        view.findViewById(R.id.ll_bind_phone).setOnClickListener(this);
        bindPhoneTv = (TextView) view.findViewById(R.id.tv_bind_phone);
        phoneNumberTv = (TextView) view.findViewById(R.id.tv_phone_number);
        // The bound label and number are set only for a bound phone. The number is masked only
        // when it is exactly 11 characters long, and anything else leaves the view unchanged.
        if (UserManager.getInstance().isPhoneBound()) {
            bindPhoneTv.setText("\u7ed1\u5b9a\u624b\u673a");
            String phoneNumber = UserManager.getInstance().getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11)
            {
                String hidePhoneNumber = NumberFormatter.maskPhoneNumber(phoneNumber);
                phoneNumberTv.setText(hidePhoneNumber);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_edit_user:
                UmengAnalytics.Ins_Analytics.sendEvent("event_account_setting_edit_user");
                EditUserInfoActivity.start(getHostActivity(), UserManager.getInstance().getUser(), null);
                break;
            case R.id.rl_destory_account:
                UmengAnalytics.Ins_Analytics.sendEvent("event_account_setting_destroy_account");
                CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(getHostActivity());
                // The warning dialog's two buttons get listeners holding this fragment. The
                // confirm button is given its own color.
                dialogBuilder.setTitle("温馨提示")
                        .setMessage("注销账号会把账号以及账号所有内容删除，不可撤销，请谨慎操作！")
                        .setNegativeButton("取消", new AccountCancelClickListener(this))
                        .setPositiveButton("确定", new AccountDestroyClickListener(this))
                        .setPositiveButtonColor(ContextCompat.getColor(getHostActivity(), R.color.destroy_dialog_confirm_color))
                        .show();
                break;
            case R.id.ll_bind_phone:
                UmengAnalytics.Ins_Analytics.sendEvent("event_account_setting_bind_phone");
                // Accounts that log in by phone number get a toast and go no further. Otherwise an
                // unbound user opens verification with true and a bound user with false as the
                // first flag.
                if ("phonenumber".equals(UserManager.getInstance().getLoginWay()))
                {
                    ToastUtils.showToast("已绑定手机号");
                    return;
                }
                if (!UserManager.getInstance().isPhoneBound())
                {
                    PhoneVerifyActivity.startActivity(getHostActivity(), true, false);
                    return;
                }
                PhoneVerifyActivity.startActivity(getHostActivity(), false, false);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PhoneBoundEvent && phoneNumberTv != null) {
            String phoneNumber = UserManager.getInstance().getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11)
            {
                String hidePhoneNumber = NumberFormatter.maskPhoneNumber(phoneNumber);
                phoneNumberTv.setText(hidePhoneNumber);
            }
        }
    }

    @Override
    protected String getTitle()
    {
        return "\u8D26\u53F7\u8BBE\u7F6E";
    }
}
