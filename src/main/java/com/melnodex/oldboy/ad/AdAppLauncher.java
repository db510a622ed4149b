package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.download.downfile.DownloadAppTask;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a promoted app (or the app's own update) onto the device: through an app store installed
 * on it, or by downloading the APK.
 */
public class AdAppLauncher {

    /** App store names as the server lists them, and the store apps' packages. */
    private static final Map<String, String> MARKETS = new HashMap<>();

    static {
        MARKETS.put("oppo", "com.oppo.market");
        MARKETS.put("vivo", "com.bbk.appstore");
        MARKETS.put("huawei", "com.huawei.appmarket");
        MARKETS.put("lenovo", "com.lenovo.leos.appstore");
        MARKETS.put("xiaomi", "com.xiaomi.market");
        MARKETS.put("meizu", "com.meizu.mstore");
        MARKETS.put("baidu", "com.baidu.appsearch");
        MARKETS.put("qq", "com.tencent.android.qqdownloader");
        MARKETS.put("qh360", "com.qihoo.appstore");
        MARKETS.put("jinli", "com.gionee.aora.market");
        MARKETS.put("pp", "com.pp.assistant");
        MARKETS.put("anzhi", "cn.goapk.market");
        MARKETS.put("wdj", "com.wandoujia.phoenix2");
        MARKETS.put("letv", "com.letv.app.appstore");
        MARKETS.put("jifeng", "com.mappn.gfan");
        MARKETS.put("yyh", "com.yingyonghui.market");
    }

    /**
     * Opens the page of packageName in the first store of markets (comma-separated store names)
     * that is installed. False when none of them is, so the caller can download instead.
     */
    public static boolean openMarket(String packageName, String markets, String event) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(markets)) {
            return false;
        }
        Context context = App.getContext();
        PackageManager pm = context.getPackageManager();
        for (String market : markets.split(",")) {
            String storePackage = MARKETS.get(market.trim());
            if (storePackage == null) {
                continue;
            }
            try {
                pm.getPackageInfo(storePackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage(storePackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                continue;
            }
            if (!TextUtils.isEmpty(event)) {
                UmengAnalytics.Ins_Analytics.sendEvent(event, "market_" + market.trim());
            }
            return true;
        }
        return false;
    }

    /**
     * Downloads the APK at url (with a notification, installing when done); without a url the
     * page extraUrl opens in the browser instead.
     */
    public static void downloadApp(Activity activity, String url, String packageName, String extraUrl, String event) {
        Context context = activity != null ? activity : App.getContext();
        if (!TextUtils.isEmpty(url)) {
            new DownloadAppTask(context, packageName, packageName, url).execute();
            if (!TextUtils.isEmpty(event)) {
                UmengAnalytics.Ins_Analytics.sendEvent(event, "download");
            }
        } else if (!TextUtils.isEmpty(extraUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extraUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                return;
            }
            if (!TextUtils.isEmpty(event)) {
                UmengAnalytics.Ins_Analytics.sendEvent(event, "page");
            }
        }
    }
}
