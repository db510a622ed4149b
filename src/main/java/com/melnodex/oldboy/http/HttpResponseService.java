/*
 * Fetches a URL as text for a caller-supplied type label. It first tries a plain Apache HttpClient
 * GET. On a non-200 status, an exception or an OutOfMemoryError, it falls back to
 * ProtocolDispatcher. The fallback's bytes flow through BytesResponseHandler and BodyHandler into
 * the same ConnResult. The content is normalized before the result is returned.
 */
package com.melnodex.oldboy.http;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.net.impl.ProtocolDispatcher;

import com.melnodex.common.utils.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpResponseService {

    private static final String TAG = "HttpResponseService";
    private String requestUrl;
    /**
     * One dispatcher per service instance, reused by every fallback; its response listener is
     * replaced on each call.
     */
    private ProtocolDispatcher downloader = new ProtocolDispatcher();

    /**
     * Builds "user=…&prod=…&corp=melnodex&source=…&interver=2" from AppInfo fields, with the
     * values appended as held and no encoding.
     */
    private CharSequence buildParams() {
        return new StringBuffer().append("user=").append(AppInfo.ANDROID_ID)
                .append("&prod=").append(AppInfo.VERSION_NAME).append("&corp=")
                .append("melnodex").append("&source=")
                .append(AppInfo.INSTALL_SOURCE).append("&interver=2");
    }

    /**
     * 先用GET请求，失败或返回为空时改用下载器再取一次
     */
    public ConnResult request(String url, String type) {
        ConnResult recvMsg = new ConnResult();

        AppLog.info("Net_Request", url);
        try {
            recvMsg.content = doGet(url);
            // doGet returns null for any status other than 200, which triggers the fallback.
            if (recvMsg.content == null) {
                fetchWithDownloader(type, url, recvMsg);
            }
        } catch (OutOfMemoryError e) {
            try {
                fetchWithDownloader(type, url, recvMsg);
            } catch (Exception e1) {
            }

        } catch (Exception e) {
            try {
                fetchWithDownloader(type, url, recvMsg);
            } catch (Exception e1) {
            }
        }
        // Runs on every path, including when both attempts left content null.
        recvMsg.content = StringUtils.normalize(recvMsg.content);

        AppLog.info("Net_Response", (recvMsg.content + " "));
        return recvMsg;
    }

    private String doGet(String url) throws Exception {

        HttpGet httpRequest = new HttpGet(url);

        HttpClient httpclient = new DefaultHttpClient();
        try {
            final HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only a 200 response yields a body, decoded as UTF-8. Other statuses drain the entity
            // and return null.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
            if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
        } finally {
            // Each call creates and shuts down its own client, so no connections are reused
            // between requests.
            httpclient.getConnectionManager().shutdown();
        }

        return null;
    }

    private void fetchWithDownloader(String type, String url, ConnResult result)
            throws IOException, Exception {
        // The type string is passed as BodyHandler's url argument; onReceived never reads that
        // field.
        downloader.setResponseListener(new BytesResponseHandler(new BodyHandler(type, result)));

        AppLog.d(TAG, type + " Url==" + url);
        int ret = downloader.fetch(url, 0, -1);
        AppLog.d(TAG, type + " ret==" + ret);

        // Set after fetch returns whatever the outcome, so connRet always holds the dispatcher's
        // return code from this attempt.
        result.connRet = ret;
        result.finalUrl = url;
    }

    /**
     * Maps 29 to "hotkey", 30 to "push", 31 to "history" and 32 to "input". Any other value,
     * including 0 or a negative, maps to "search".
     */
    private String getSourceFromType(int type) {
        String source;
        switch (type) {
            case 29:
                source = "hotkey";
                break;
            case 30:
                source = "push";
                break;
            case 31:
                source = "history";
                break;
            case 32:
                source = "input";
                break;
            default:
                source = "search";
                break;
        }
        return source;

    }

    public ConnResult fetchBean(CommonBean bean, int start, int end, String url) {
        return null;
    }

    public class BodyHandler implements BytesResponseHandler.BytesCallback {
        String url;
        ConnResult result;

        public BodyHandler(String url, ConnResult result) {
            this.url = url;
            this.result = result;
        }

        @Override
        public void onReceived(byte[] bytes) throws Exception {
            // 按UTF-8解码
            try {
                // If decoding throws, content keeps its prior value and connRet is set to -8.
                result.content = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                result.connRet = -8;
            }

        }
    }

}
