/*
 * Hands the user off from this app to outside apps: each method builds an implicit intent (a
 * custom-scheme deep link, a web link or an email send) or writes to the clipboard. Failures
 * inside the try blocks end in a toast, so exceptions from startActivity or the clipboard never
 * reach the caller. Install checks go through AppUtils by package name, so each package constant
 * must match the app its URI scheme targets. The methods share no state and can be called in any
 * order.
 */
package com.melnodex.oldboy.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnodex.base.utils.ToastUtils;

public class AppJumpUtils {
    /**
     * Package names checked with AppUtils.isAppInstalled before a deep link is fired.
     */
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /**
     * openQq accepts either QQ package and sends both the same URI.
     */
    private static final String QQ_LITE_PACKAGE = "com.tencent.qqlite";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static void openDouyin(Context context, String uid) {
        if (AppUtils.isAppInstalled(DOUYIN_PACKAGE)) {
            Uri uri = Uri.parse("snssdk1128://user/profile/" + uid);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("跳转失败");
            }
        } else {
            ToastUtils.show("您还未安装抖音");
        }
    }

    public static void sendEmail(Context context,String email){
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that declare email handling;
        // EXTRA_EMAIL must be a String array even for one address.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        try {
            // createChooser shows the picker every time, even when the user has set a default mail
            // app.
            context.startActivity(Intent.createChooser(i, "Select email application."));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("跳转失败");
        }
    }

    public static void openQq(Context context,String qq){
        if(AppUtils.isAppInstalled(QQ_LITE_PACKAGE)||AppUtils.isAppInstalled(QQ_PACKAGE)){
            Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("跳转失败");
            }
        }else{
            ToastUtils.show("您还未安装QQ");
        }
    }

    /**
     * Launches nothing: the ID goes to the clipboard and a toast asks the user to contact support,
     * while any exception here is reported as WeChat not being installed.
     */
    public static void copyWechatId(Context context,String wechat){
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setText(wechat);
            }
            ToastUtils.show("微信号已复制到粘贴板，" +
                    "快去联系客服小姐姐吧~");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("您还未安装微信");
        }
    }

    public static void openWeibo(Context context,String uid){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With the app installed the sinaweibo scheme opens the profile directly; otherwise the
        // same uid goes to the http weibo.cn page, which the BROWSABLE category lets a browser
        // handle.
        if(AppUtils.isAppInstalled(WEIBO_PACKAGE)){
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
        }else{
            intent.setData(Uri.parse("http://weibo.cn/qr/userinfo?uid=" + uid));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("跳转失败");
        }
    }
}
