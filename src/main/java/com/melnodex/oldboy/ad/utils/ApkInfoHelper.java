package com.melnodex.oldboy.ad.utils;

import android.text.TextUtils;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GDT download compliance: the listener that shows the app's details before a GDT ad downloads an
 * app, the URL of those details (the info URL GDT gives, asked for as JSON) and their parsing.
 */
public class ApkInfoHelper {

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmHelper();

    /**
     * The info URL asking for the JSON form of the details; null for an empty info.
     */
    public static String getApkInfoUrl(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        return info + (info.contains("?") ? "&" : "?") + "resType=api";
    }

    /**
     * The details in {"ret":0,"data":{iconUrl, appName, versionName, authorName, permissions[],
     * privacyAgreement, apkPublishTime, fileSize}}; null when the text is no such answer.
     */
    public static ApkInfo parseApkInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("ret", -1) != 0) {
                return null;
            }
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                return null;
            }
            ApkInfo info = new ApkInfo();
            info.iconUrl = data.optString("iconUrl");
            info.appName = data.optString("appName");
            info.versionName = data.optString("versionName");
            info.authorName = data.optString("authorName");
            info.privacyAgreementUrl = data.optString("privacyAgreement");
            info.permissionsUrl = data.optString("permissionsUrl");
            info.apkPublishTime = data.optLong("apkPublishTime");
            info.fileSize = data.optLong("fileSize");
            info.permissions = new ArrayList<>();
            JSONArray permissions = data.optJSONArray("permissions");
            if (permissions != null) {
                for (int i = 0; i < permissions.length(); i++) {
                    info.permissions.add(permissions.optString(i));
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
