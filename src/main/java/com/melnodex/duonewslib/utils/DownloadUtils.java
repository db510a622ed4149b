/*
 * Turns a web URL into a DownloadManager request, names the file from the URL, content disposition
 * and MIME type, sends the WebView's cookies along, and enqueues it, returning the download id.
 */
package com.melnodex.duonewslib.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * Hands a file that a web page offers (an app package, mostly) to the system download manager,
 * which saves it under Downloads and shows its progress in the notification bar.
 */
public class DownloadUtils {

    public static long startDownload(Context context, String url, String contentDisposition, String mimetype) {
        // An empty URL or one that is not a network URL (file:, content: and the like) gives -1
        // and no request is made; so does a missing download service.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(mimetype)) {
            request.setMimeType(mimetype);
        }
        // Cookies the WebView holds for this URL go with the request, so the server sees the same
        // session the page had.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            request.addRequestHeader("Cookie", cookie);
        }
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The same guessed name titles the notification and names the file in the public Downloads
        // folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        long id = manager.enqueue(request);
        Toast.makeText(context, "开始下载 " + fileName, Toast.LENGTH_SHORT).show();
        return id;
    }
}
