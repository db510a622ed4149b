package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

/**
 * What the Pangle (TT) SDK may read of the device: nothing before the user agreed to the privacy
 * policy, then only what the granted permissions allow. The app never asks for the location.
 */
class TtCustomController extends com.bytedance.sdk.openadsdk.TTCustomController {

    static boolean privacyAgreed() {
        return SharedPrefsUtil.getBoolean2("key_agree_privacy", false);
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return privacyAgreed() && PermissionUtils.hasPhonePermission();
    }

    @Override
    public boolean isCanUseWifiState() {
        return privacyAgreed();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return privacyAgreed() && PermissionUtils.hasStoragePermission();
    }

    @Override
    public boolean isCanUseAndroidId() {
        return privacyAgreed();
    }
}
