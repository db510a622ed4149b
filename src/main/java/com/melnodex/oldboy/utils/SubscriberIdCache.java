/*
 * Lancet's @Proxy routes calls to TelephonyManager.getSubscriberId here. PrivacyCache then returns
 * a cached value, blocks the call until privacy consent, and limits how often the real method
 * runs.
 */
package com.melnodex.oldboy.utils;

import android.telephony.TelephonyManager;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class SubscriberIdCache {
    private SubscriberIdCache() {
    }

    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    @Proxy("getSubscriberId")
    static String getSubscriberIdCached(TelephonyManager telephonyManager) {
        // 检查缓存中是否有数据
        String subscriberId = (String) PrivacyCache.getCache("getSubscriberId");
        if (subscriberId != null) {
            return subscriberId;
        }

        // 判断用户是否同意隐私政策
        if (PrivacyCache.isNotAgreePrivacy("getSubscriberId")) {
            return "";
        }

        // 判断频率是否合法
        if (!PrivacyCache.isRequestDue("getSubscriberId")) {
            return "";
        }

        // 执行真实的请求
        PrivacyCache.markRequestSent("getSubscriberId");
        // This line is reached only when both checks pass. markRequestSent has already run, so the
        // mark stands even if this call throws.
        subscriberId = telephonyManager.getSubscriberId();
        PrivacyCache.putCache("getSubscriberId", subscriberId);
        return subscriberId;
    }
}
