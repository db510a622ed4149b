/*
 * Builds the server request URLs for the app and wraps most of them in UploadConfig objects. A
 * request method starts from getServiceUrl(), which picks the main or test service path from
 * AppPrefs at each call, then appends "type=…" and its own parameters. It passes the result
 * through a thin wrapper into buildRequest, and buildRequest calls buildCommonUrl to add app and
 * device parameters and, when asked, the user's uid and token. Share, policy and page URLs are
 * plain strings built on HOST with no common parameters. Every builder reads shared state at build
 * time (the test flag, the privacy-agreement preference, UserManager's uid and token,
 * GlobalState.eggArea), so the returned value records that state as it was then.
 */
package com.melnodex.oldboy.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.melnodex.common.utils.StringUtils;

/**
 * 统一的请求 URL 构建器。
 */
public class ApiEndpoints {
    /**
     * The one host setting: the Java system property oldboy.host (for example
     * -Doldboy.host=http://127.0.0.1:8080) sends the app's requests, its uploads and the other
     * hosts named through host() to that server instead. It is read once, when this class loads;
     * unset or empty, every host keeps the code's own value.
     */
    public static final String HOST_PROPERTY = "oldboy.host";
    /**
     * Resolved once, during class initialisation, so a later change to the oldboy.host property
     * does not move HOST. Both service URLs and every share and policy page derive from it.
     */
    private static final String HOST = host("https://main.service.example");
    private static final String SERVICE_URL = HOST + "/bama/service/s.php?";
    /**
     * Same host with the /bama.test path. getServiceUrl returns it only while
     * AppPrefs.isOpenTest() is true; getTestServiceUrl returns it always.
     */
    private static final String TEST_SERVICE_URL = HOST + "/bama.test/service/s.php?";

    /**
     * Neither value is applied to a connection in this class. buildRequest stores the connect
     * value through setExpireSeconds and the read value through setMediaType, and it does so only
     * when its auxiliary string is non-empty.
     */
    private static final int CONNECT_TIMEOUT = 60;
    private static final int READ_TIMEOUT = 30;

    /**
     * defaultHost (scheme and host, no path), or the host set in HOST_PROPERTY.
     */
    public static String host(String defaultHost) {
        // HOST reads the property only once, at class load. getPinduoduoRouterRequest and
        // getLogUploadRequest call host() on every request, so those two hosts follow the
        // property's value at call time.
        String host = System.getProperty(HOST_PROPERTY);
        // Falls back only for null or "". Any other string, even whitespace, replaces the default
        // as given, and any path in defaultHost is not carried over.
        return host == null || host.isEmpty() ? defaultHost : host;
    }

    /**
     * Form-encodes one query value. URLEncoder turns a space into "+" and "&" into "%26", so the
     * value cannot split the query.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Uses the platform default charset instead. Every Java platform must support UTF-8,
            // so in practice the first call does not throw and this line does not run.
            return URLEncoder.encode(value);
        }
    }

    /**
     * 组装通用请求
     */
    public static String buildCommonUrl(String host, boolean needLogin) {
        // Despite its name, the host argument is a full endpoint URL that already has its query.
        // Every common parameter starts with "&" so it joins after the endpoint's own parameters,
        // as in "…s.php?type=userinfo&target_suid=5&prod=…".
        StringBuilder urlBuilder = new StringBuilder(host);
        // Only prod, isrc and dev go through encodeParam. vc, did, av, ddres and pkg are appended
        // as they are.
        urlBuilder.append("&prod=").append(encodeParam(AppInfo.PROD));
        urlBuilder.append("&isrc=").append(encodeParam(AppInfo.INSTALL_SOURCE));
        urlBuilder.append("&vc=").append(AppInfo.VERSION_CODE);
        // The device id is sent only after "key_agree_privacy" is stored as true. With the default
        // false, a user who has not agreed never sends "did".
        if (SharedPrefsUtil.getBoolean2("key_agree_privacy", false)) {
            urlBuilder.append("&did=").append(AppInfo.ANDROID_ID);
        }
        urlBuilder.append("&dev=").append(encodeParam(AppInfo.DEVICE_NAME));
        urlBuilder.append("&av=").append(NumberFormatter.format(Build.VERSION.SDK_INT, ""));
        urlBuilder.append("&ddres=").append(1);
        urlBuilder.append("&pkg=").append(App.pkgName);
        // Callers that pass false leave out both login parameters even for a signed-in user.
        // Examples are getLoginRequest, getReportPhoneRequest and getSysMsgRequest.
        if (needLogin) {
            int uid = UserManager.getInstance().getUid();
            // A uid of 0 or below adds no "suid". The uid and token checks are independent, so a
            // URL can carry suid without utoken or the reverse.
            if (uid > 0)
                urlBuilder.append("&suid=").append(uid);

            String token = UserManager.getInstance().getToken();

            // A null or empty token is left out. Any other token is appended without encoding.
            if (!TextUtils.isEmpty(token)) {
                urlBuilder.append("&utoken=").append(token);
            }
        }
        return urlBuilder.toString();
    }

    /**
     * Reads the test flag on every call. Switching test mode affects the next built request, but
     * strings and configs built earlier keep the path they were built with.
     */
    public static String getServiceUrl() {
        if (AppPrefs.isOpenTest()) {
            return TEST_SERVICE_URL;
        } else {
            return SERVICE_URL;
        }
    }

    public static String getTestServiceUrl() {
        return TEST_SERVICE_URL;
    }

    /**
     * suid and clearallres are appended as given. requestUrl then adds the common and login
     * parameters.
     */
    public static UploadConfig getForbidUserRequest(String suid, int clearallres) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=forbid_user");
        builder.append("&suid=" + suid);
        builder.append("&clear_all_res=" + clearallres);
        return requestUrl(builder.toString());
    }
    /**
     * Share pages are built on HOST directly. They ignore the test flag and carry none of
     * buildCommonUrl's parameters, only the id and the product as src.
     */
    public static String getSharePostUrl(int postid) {
        StringBuilder sb = new StringBuilder(HOST);
        sb.append("/bama/share/post/index.php?");
        sb.append("id=").append(postid);
        sb.append("&src=").append(AppInfo.PROD);
        return sb.toString();
    }

    /**
     * Only type 1 builds a video share. Any other type builds a picture share; for example, type 2
     * with id 55 gives "/bama/share/picture.php?ddpid=55&src=" plus the product.
     */
    public static String getShareMediaUrl(int type, long id) {
        StringBuilder sb = new StringBuilder(HOST);
        if (type == 1) {
            sb.append("/bama/share/video.php?");
            sb.append("ddvid=").append(id);

        } else {
            sb.append("/bama/share/picture.php?");
            sb.append("ddpid=").append(id);
        }
        sb.append("&src=").append(AppInfo.PROD);
        return sb.toString();
    }

    public static String getShareUrl() {
        StringBuilder builder = new StringBuilder(HOST);
        builder.append("/bama");
        // Produces HOST + "/bama/share/index.htm?", which ends in "?" so the caller can append a
        // query.
        builder.append("/").append("share").append("/").append("index").append(".htm").append("?");
        return builder.toString();
    }

    public static String getUserForbidUrl() {
        StringBuilder builder = new StringBuilder(HOST);
        builder.append("/bama");
        builder.append("/social/user_forbid.php").append("?");
        // The "&" after src=android lets vc follow, giving "…user_forbid.php?src=android&vc=" plus
        // the version code.
        builder.append("src=android&");
        builder.append("vc=" + AppInfo.VERSION_CODE);
        return builder.toString();
    }

    public static String getUsbCopyUrl() {
        StringBuilder builder = new StringBuilder(HOST);
        builder.append("/bama");
        builder.append("/apppage/usb_copy.php?");
        builder.append("&prod=" + AppInfo.PROD);
        return builder.toString();
    }

    public static String getPrivacyPermissionUrl(int permission) {
        // The permission number and the channel are appended unencoded to the fixed
        // privacy_permission_ob.php page.
        String param = "permission=" + permission;
        return HOST + "/bama/private_policy/privacy_permission_ob.php?" + param + "&channel="
                + AppInfo.UMENG_CHANNEL;
    }

    public static String getPrivacyPolicyUrl() {
        StringBuilder builder = new StringBuilder(HOST);
        builder.append("/bama");
        builder.append("/").append("private_policy");
        // This branch returns early because the per-channel file names already end in ".html" and
        // must not get the shared suffix added below. Channel "hw" gives
        // "/bama/private_policy/gcw_hw.html", "xiaomi" gives "gcw_xiaomi.html", and any other
        // channel gives "gcw.html".
        if (ConfigMgr.isOldboy()) {
            // Logs the channel at debug level on every call.
            Log.d("11111", AppInfo.getUmengChannel());
            if ("hw".equals(AppInfo.getUmengChannel())) {
                builder.append("/gcw_hw.html");
            } else if ("xiaomi".equals(AppInfo.getUmengChannel())) {
                builder.append("/gcw_xiaomi.html");
            } else {
                builder.append("/gcw");
                builder.append(".html");
            }
            return builder.toString();
        } else if (ConfigMgr.isOpera()) {
            builder.append("/opera");
        } else {
            builder.append("/taiji");
        }
        builder.append(".html");
        return builder.toString();
    }

    public static String getServicePolicyUrl() {
        StringBuilder builder = new StringBuilder(HOST);
        builder.append("/bama");
        builder.append("/service_policy");

        // Unlike the privacy page, the service policy has no per-channel file. The product alone
        // picks gcw, opera or taiji, each followed by ".html".
        if (ConfigMgr.isOldboy()) {
            builder.append("/gcw");
        } else if (ConfigMgr.isOpera()) {
            builder.append("/opera");
        } else {
            builder.append("/taiji");
        }
        builder.append(".html");
        return builder.toString();
    }

    public static String getRightsUrl() {
        StringBuilder builder = new StringBuilder(HOST);
        builder.append("/bama");
        builder.append("/rights");
        // Same three-way choice as getServicePolicyUrl, under "/bama/rights".
        if (ConfigMgr.isOldboy()) {
            builder.append("/gcw");
        } else if (ConfigMgr.isOpera()) {
            builder.append("/opera");
        } else {
            builder.append("/taiji");
        }
        builder.append(".html");
        return builder.toString();
    }

    public static UploadConfig getYoukuDataReportRequest(String channelKey, String event_id, String track_info) {
        // Passes a null extra, so the URL has no "&extra=" parameter.
        return getYoukuDataReportWithExtra(channelKey, event_id, track_info, null);
    }

    public static UploadConfig getYoukuDataReportWithExtra(String channelKey, String event_id, String track_info, String extra) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=youku_data_report");
        // channelKey, event_id and track_info are appended without encoding. A value containing
        // "&" or "=" would become extra query parameters.
        builder.append("&channel_key=").append(channelKey);
        builder.append("&event_id=").append(event_id);
        builder.append("&track_info=").append(track_info);
        // extra is added only when non-null and non-empty.
        if (!TextUtils.isEmpty(extra)) {
            builder.append("&extra=").append(extra);
        }
        return requestUrl(builder.toString());
    }

    public static UploadConfig getResources() {
        // Any Throwable while building, including one thrown from the shared state read by
        // buildCommonUrl, makes this return null, so callers must check for null.
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=get_res");
            builder.append("&res=video");
            // Passing the endpoint URL again as the second argument makes buildRequest store it as
            // the path and set the timeouts. That path is the URL before the common and login
            // parameters were added; the config's url field receives null.
            return requestDefault(builder.toString(), builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getPinduoduoRouterRequest() {
        // Only the prefix is set: the fixed third-party router address, or the oldboy.host
        // override read now. No common parameters are added.
        UploadConfig config = new UploadConfig();
        config.setPrefix(host("https://gw-api.pinduoduo.com") + "/api/router");
        return config;
    }

    public static UploadConfig getLogUploadRequest() {
        UploadConfig config = new UploadConfig();
        // Like the router request, only the prefix is set, with no query and no common parameters.
        config.setPrefix(host("https://log.service.example") + "/logs/log.php");
        return config;
    }

    public static UploadConfig getConfigRequest() {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=getconfig");
            // requestUrl passes an empty auxiliary string, so the config carries only the prefix
            // with common and login parameters; path and timeouts stay unset.
            return requestUrl(builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The feedback form (act=fb and the JSON "data") is posted here.
     */
    public static UploadConfig getFeedbackUrl() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=feedback");
        // Only the endpoint is built here. The form fields named in the doc comment are added by
        // whoever posts to this config.
        return requestUrl(builder.toString());
    }

    public static UploadConfig getReportUploadRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=report_upload");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getCloudListRequest(String type, String cloud_list) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        // The endpoint type comes from the caller. type and cloud_list are both appended
        // unencoded.
        builder.append("&type=" + type);
        builder.append("&cloud_list=" + cloud_list);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getReportPushRegisterRequest(String platform, String regId, String isSuccess) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=report_push_register");
        builder.append("&platform=").append(platform);
        builder.append("&issuccess=").append(isSuccess);
        // Only regId is encoded. The platform and success flag are appended raw, and the login
        // parameters are requested.
        builder.append("&regId=").append(encodeParam(regId));
        return requestWithUserFlag(builder.toString(), true);
    }

    public static UploadConfig getSetUserProfileRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=set_user_profile2");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getLoginRequest(String ufrom, String utoken, String uname, String upic) {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=login");
            // With a token, the third-party token, the encoded name and the encoded picture are
            // sent. Without one, uname alone is sent encoded as encrypt_para and upic is ignored.
            if (!StringUtils.isEmpty(utoken)) {
                builder.append("&utoken=").append(utoken);
                builder.append("&uname=").append(URLEncoder.encode(uname, "utf-8"));
                // A null upic is appended by StringBuilder as the text "null", so the URL ends up
                // with "&upic=null".
                builder.append("&upic=").append(upic == null ? upic : URLEncoder.encode(upic, "utf-8"));
            } else {
                builder.append("&encrypt_para=").append(URLEncoder.encode(uname, "utf-8"));
            }
            builder.append("&ufrom=").append(ufrom);
            // withUser is false, so UserManager's own uid and token are not added. With an empty
            // auxiliary, only the prefix is set.
            return buildRequest(builder.toString(), null, "", CONNECT_TIMEOUT, READ_TIMEOUT, false);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static UploadConfig getVerifyRequest(String para) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=verify");
        try {
            // para is UTF-8 encoded before being appended. If encoding fails, the stack trace is
            // printed and the method returns null.
            builder.append("&").append("para").append("=").append(URLEncoder.encode(para, "utf-8"));
            return requestUrl(builder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UploadConfig getReportPhoneRequest(String para){
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=report_phone");
        try {
            builder.append("&").append("para").append("=").append(URLEncoder.encode(para, "utf-8"));
            // withUser false leaves out suid and utoken, unlike getVerifyRequest, which goes
            // through requestUrl and includes them.
            return requestWithUserFlag(builder.toString(), false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UploadConfig getFavoriteRequest() {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=get_favorite");
            return requestDefault(builder.toString(), builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getFavoriteToggleRequest(boolean cancel) {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=favorite");
            // The boolean is appended as the text "true" or "false".
            builder.append("&cancel=").append(cancel);
            return requestDefault(builder.toString(), builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getPersonalDataRequest(boolean open) {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=personal_data");
            // Both branches send the flag explicitly, so the server always receives "open".
            if (open) {
                builder.append("&open=true");
            } else {
                builder.append("&open=false");
            }
            return requestDefault(builder.toString(), builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getUserCommentRequest(int commentorSuid, int lastCmtId, int pc) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=usercomment");
        builder.append("&commentor_suid=").append(commentorSuid);
        builder.append("&last_cmt_id=").append(lastCmtId);
        // The pc argument is sent under the name "ps", and lastCmtId is sent even when it is 0.
        builder.append("&ps=").append(pc);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getSearchRequest(String keyword, String searchScope, int pageIndex, int pageCount) {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=search");
            // Only the keyword is encoded. searchScope is appended raw, and any exception,
            // including from a null keyword, makes the method return null.
            builder.append("&keyword=").append(URLEncoder.encode(keyword, "utf-8"));
            builder.append("&ss=").append(searchScope);
            builder.append("&pg=").append(pageIndex);
            builder.append("&ps=").append(pageCount);
            return requestDefault(builder.toString(), builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getDdSearchRequest(String keyword, String searchScope, int pageIndex, int pageCount) {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=ddsearch");
            builder.append("&keyword=").append(URLEncoder.encode(keyword, "utf-8"));
            builder.append("&ss=").append(searchScope);
            builder.append("&pg=").append(pageIndex);
            builder.append("&ps=").append(pageCount);
            // The only difference from getSearchRequest is the ddsearch type plus the fixed
            // "album=true".
            builder.append("&album=").append("true");
            return requestDefault(builder.toString(), builder.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getUserPostRequest(int posterSuid, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=userpost");
        builder.append("&poster_suid=").append(posterSuid);
        builder.append("&pg=").append(pageIndex);
        builder.append("&pc=").append(pageCount);
        // requestWithBody stores the literal "userpost" through setUrl and this endpoint URL,
        // before common parameters, through setPath. It also sets both timeouts.
        return requestWithBody(builder.toString(), "userpost", builder.toString());
    }

    public static UploadConfig getPostListRequest(int pageIndex, int pageCount, int listId) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_post_list");
        builder.append("&listid=").append(listId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&pc=").append(pageCount);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getNewPostListRequest(int lastId, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_new_post_list");
        builder.append("&pc=").append(pageCount);
        // lastid is sent only when positive. A first load with lastId 0 omits it and the server
        // receives just "pc".
        if (lastId > 0) {
            builder.append("&lastid=").append(lastId);
        }
        return requestWithBody(builder.toString(), "get_new_post_list", builder.toString());
    }

    public static UploadConfig getTestListRequest(int testId, int pd, int pc) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_test_list");
        builder.append("&id=").append(testId);
        builder.append("&pg=").append(pd);
        builder.append("&ps=").append(pc);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getResDetailRequest(@GlobalConstants.ReservedAnnotation int type, int id) {
        String idName = "";
        // The type picks the id parameter's name. For example, type 2 with id 7 gives "&vid=7",
        // and any type outside 1 to 4 uses "other".
        switch (type) {
            case 1:
                idName = "postid";
                break;
            case 2:
                idName = "vid";
                break;
            case 3:
                idName = "picid";
                break;
            case 4:
                idName = "commentid";
                break;
            default:
                idName = "other";
                break;
        }
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=res_detail");
        // An id of 0 or below keeps the name but sends an empty value. For example, type 1 with id
        // 0 gives "&postid=".
        builder.append("&").append(idName).append("=").append(id > 0 ? id : "");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getYoukuChannelListRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_youku_channel_list");
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getYoukuFeedListRequest(String channelKey, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_youku_feed_list");
        builder.append("&channel_key=").append(channelKey);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getHotKeyRequest(int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=gethotkey");
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        // The area comes from the shared GlobalState.eggArea at build time and is appended
        // unencoded only when non-empty. The same rule holds in getListRequest, getListV2Request
        // and getCollListRequest.
        if (!StringUtils.isEmpty(GlobalState.eggArea)) {
            builder.append("&area=").append(GlobalState.eggArea);
        }
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getCollNavRequest(int collId) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=get_coll_nav");
        builder.append("&id=").append(collId);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getRepertoryVideoRequest(int repertoryId, int navId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=get_repertory_video");
        builder.append("&repertory_id=").append(repertoryId);
        builder.append("&nav_id=").append(navId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getCollVideoRequest(int collId, int navId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=get_coll_video");
        builder.append("&coll_id=").append(collId);
        builder.append("&nav_id=").append(navId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getRepertoryRequest(int repertoryId, int listId, int count) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=get_repertory");
        builder.append("&id=").append(repertoryId);
        builder.append("&pg=").append(listId);
        builder.append("&ps=").append(count);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getArtistRequest(int artistId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=get_artist");
        builder.append("&id=").append(artistId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getArtistVideoRequest(int artistId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_artist_video");
        builder.append("&id=").append(artistId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getFolloweeListRequest(int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=followee_list");
        builder.append("&pg=").append(pageIndex);
        builder.append("&pc=").append(pageCount);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getFollowerListRequest(int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=follower_list");
        builder.append("&pg=").append(pageIndex);
        builder.append("&pc=").append(pageCount);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getCommentRequest(int authorSuid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=comment");
        if (authorSuid > 0)
            builder.append("&author_suid=").append(authorSuid);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getCommentListRequest(CommentList.COMMENT_TYPE type, int id, int rt, int lastCmtId, int pageCount, String extra) {
        String idName;
        // Maps the comment target to its id name. PIC, POST, VIDEO and COMMENT are named; any
        // other value leaves the name empty and produces "&=" plus the id.
        switch (type) {
            case PIC:
                idName = "picid";
                break;
            case POST:
                idName = "postid";
                break;
            case VIDEO:
                idName = "videoid";
                break;
            case COMMENT:
                idName = "commentid";
                break;
            default:
                idName = "";
                break;
        }
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getcomment");
        // lastCmtId and pageCount are sent even when zero, so a first page is requested as
        // "last_cmt_id=0".
        builder.append("&last_cmt_id=").append(lastCmtId);
        builder.append("&pc=").append(pageCount);
        builder.append("&rt=").append(rt);
        builder.append("&").append(idName).append("=").append(id);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getUserInfoRequest(int suid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=userinfo");
        builder.append("&target_suid=").append(suid);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getSysMsgRequest(long lastMsgId) {
        try {
            StringBuilder builder = new StringBuilder(getServiceUrl());
            builder.append("type=get_sys_msg");
            builder.append("&last_msg_id=").append(lastMsgId);
            // withUser false, so the message request carries no suid or utoken. The same URL is
            // passed as body and as auxiliary, so both the config's url and its path hold it.
            return requestWithFlag(builder.toString(), builder.toString(), false);
        } catch (Throwable e) {
            return null;
        }
    }

    public static UploadConfig getUserMsgRequest(int cate, boolean isHigh, MessageBeanList usermsgBean) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=usermsg");
        builder.append("&cate=").append(cate);
        // The page size is fixed at 20 whatever the caller's list holds.
        builder.append("&pc=").append(20);
        if (!CollectionUtils.isEmpty(usermsgBean)) {
            //如果有usermsgBean，说明是下拉或者上拉，否则就是刷新
            int last_id = usermsgBean.lastId(isHigh);
            // last_id comes from the list itself. isHigh decides both which end lastId reads and
            // whether the direction sent is "new" or "old".
            builder.append("&last_id=").append(last_id);
            if (isHigh) {
                builder.append("&direct=").append("new");
            } else {
                builder.append("&direct=").append("old");
            }
        } else {
            //刷新
            builder.append("&direct=").append("old");
        }
        return requestUrl(builder.toString());
    }

    public static UploadConfig getMarkSafeRequest(int mediaId, int isSafe) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=mark_safe");
        builder.append("&id=").append(mediaId).append("&is_safe=").append(isSafe);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getCloseAccountRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=close_account");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getYoukuRecommendRequest(String vid, int pg, int ps) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_youku_recomment_list");
        builder.append("&vid=").append(vid);
        builder.append("&pg=").append(pg);
        builder.append("&ps=").append(ps);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getListRequest(int listId, int pageIndex, int pageCount, boolean desc) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getlist");
        builder.append("&id=").append(listId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        // desc is sent as 1 or 0 under "ishot".
        builder.append("&ishot=").append(desc ? 1 : 0);
        if (!StringUtils.isEmpty(GlobalState.eggArea)) {
            builder.append("&area=").append(GlobalState.eggArea);
        }
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getCollRequest(int collId, int pageIndex, int pageCount, boolean hot) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getcoll");
        builder.append("&id=").append(collId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        builder.append("&ishot=").append(hot ? 1 : 0);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getListV2Request(int listId, int navId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=get_list_v2");
        builder.append("&list_id=").append(listId);
        builder.append("&nav_id=").append(navId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        if (!StringUtils.isEmpty(GlobalState.eggArea)) {
            builder.append("&area=").append(GlobalState.eggArea);
        }
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getDanceListRequest(int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getDanceList");
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getDanceDetailRequest(int danceId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getDanceDetail");
        builder.append("&dcid=").append(danceId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        return requestDefault(builder.toString(), builder.toString());
    }


    public static UploadConfig getCollListRequest(int collId, int pageIndex, int pageCount) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getcollist");
        builder.append("&id=").append(collId);
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        if (!StringUtils.isEmpty(GlobalState.eggArea)) {
            builder.append("&area=").append(GlobalState.eggArea);
        }
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getReportRequest(String type, int id, int reason) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        // The caller's string becomes the endpoint type itself, so the same builder serves several
        // report kinds.
        builder.append("type=").append(type);
        builder.append("&id=").append(id);
        builder.append("&reason=").append(reason);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getPraiseOrDissRequest(@PraiseController.PraiseStateDef int state,@GlobalConstants.ReservedAnnotation int type, int locId, String logBean, int author_suid) {
        // Only state 1 sends "praise". Every other state value sends "diss".
        return buildLogRequest(state == 1 ? "praise" : "diss", type, locId, logBean, author_suid);
    }

    public static UploadConfig getCollClickReportRequest(String ids) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=logcollclick");
        builder.append("&ids=").append(ids);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getDeleteCommentRequest(int cmt_id) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=deletecomment");
        builder.append("&id=").append(cmt_id);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getFollowRequest(int suid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=follow");
        builder.append("&followee=").append(suid);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getCancelFollowRequest(int suid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=cancel_follow");
        builder.append("&followee=").append(suid);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getDeletePostRequest(int postid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=delete_post");
        builder.append("&id=").append(postid);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getYoukuDanceRequest(int pageIndex, int pageCount, boolean hot) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=getDanceListV2");
        builder.append("&pg=").append(pageIndex);
        builder.append("&ps=").append(pageCount);
        builder.append("&ishot=").append(hot ? 1 : 0);
        return requestDefault(builder.toString(), builder.toString());
    }

    public static UploadConfig getLogPlayNewRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        // The four log_* requests start with "&type=" after the service URL's "?", and they carry
        // only the type with the common and login parameters.
        builder.append("&type=log_play_new");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getLogNewsLoadRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=log_news_load");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getLogInterstitialAdRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=log_interstitial_ad");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getLogBackTimeRequest() {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("&type=log_back_time");
        return requestUrl(builder.toString());
    }

    public static UploadConfig getReportErrorVideoRequest(String reason, String vid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=report_error_video");
        // vid and reason are appended unencoded, vid under the name "id".
        builder.append("&id=").append(vid);
        builder.append("&reason=").append(reason);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getAdminRecommendRequest(long postId) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        builder.append("type=admin_recommend");
        builder.append("&postid=").append(postId);
        return requestUrl(builder.toString());
    }

    public static UploadConfig getLogDownloadRequest(@GlobalConstants.ReservedAnnotation int type, int locId, String logBean, int author_suid) {
        // Shares buildLogRequest with the share and praise requests; only the endpoint type
        // differs.
        return buildLogRequest("logdl", type, locId, logBean, author_suid);
    }

    public static UploadConfig getLogShareRequest(@GlobalConstants.ReservedAnnotation int type, int locId, String logBean, int author_suid) {
        return buildLogRequest("logshare", type, locId, logBean, author_suid);
    }

    private static UploadConfig buildLogRequest(String postfix, @GlobalConstants.ReservedAnnotation int type, int locId, String logBean, int author_suid) {
        StringBuilder builder = new StringBuilder(getServiceUrl());
        String idName = "";
        // Same mapping as getResDetailRequest except that type 4 becomes "cmtid" rather than
        // "commentid".
        switch (type) {
            case 1:
                idName = "postid";
                break;
            case 2:
                idName = "vid";
                break;
            case 3:
                idName = "picid";
                break;
            case 4:
                idName = "cmtid";
                break;
            default:
                idName = "other";
                break;
        }
        builder.append("type=").append(postfix);
        // author_suid is added only when positive.
        if (author_suid > 0) {
            builder.append("&author_suid=").append(author_suid);
        }
        // A locId of 0 or below drops the whole id pair, so the mapped name is then unused. For
        // example, type 1 with locId 12 adds "&postid=12", while locId 0 adds nothing.
        if (locId > 0) {
            builder.append("&").append(idName);
            builder.append("=").append(locId);
        }
        if (!TextUtils.isEmpty(logBean)) {
            // logBean is appended raw as third_id and only when non-empty.
            builder.append("&third_id=").append(logBean);
        }
        return requestUrl(builder.toString());
    }

    /**
     * Passes an empty auxiliary, so the config gets only the prefix. Login parameters are included
     * because requestTimed passes withUser true.
     */
    private static UploadConfig requestUrl(String url) {
        return requestDefault(url, "");
    }

    /**
     * Uses the fixed 60 and 30 timeouts. The caller's second argument decides whether buildRequest
     * fills path and timeouts at all.
     */
    private static UploadConfig requestDefault(String url, String urlWithoutToken) {
        return requestTimed(url, urlWithoutToken, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    private static UploadConfig requestTimed(String url, String urlWithoutToken, int connectTimeout, int readTimeout) {
        return buildRequest(url, null, urlWithoutToken, connectTimeout, readTimeout, true);
    }

    /**
     * Lets a caller turn the login parameters on or off. The auxiliary is always empty, so only
     * the prefix is set.
     */
    private static UploadConfig requestWithUserFlag(String url, boolean withUser) {
        return buildRequest(url, null, "", CONNECT_TIMEOUT, READ_TIMEOUT, withUser);
    }

    /**
     * body and auxiliary stay separate here. body ends up in setUrl and auxiliary in setPath.
     */
    private static UploadConfig requestWithBody(String url, String body, String auxiliary) {
        return requestWithTimeouts(url, body, auxiliary, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    private static UploadConfig requestWithFlag(String url, String body, boolean withUser) {
        // The same string is used as both body and auxiliary, so a non-empty url is stored in both
        // fields.
        return buildRequest(url, body, body, CONNECT_TIMEOUT, READ_TIMEOUT, withUser);
    }

    private static UploadConfig requestWithTimeouts(String url, String body, String auxiliary, int connectTimeout, int readTimeout) {
        return buildRequest(url, body, auxiliary, connectTimeout, readTimeout, true);
    }

    /**
     * All builders reach this method. The prefix is always the endpoint URL with the common
     * parameters, plus suid and utoken when withUser is true and the user has them.
     */
    private static UploadConfig buildRequest(String url, String body, String auxiliary, int connectTimeout, int readTimeout, boolean withUser) {
        UploadConfig config = new UploadConfig();
        config.setPrefix(buildCommonUrl(url, withUser));
        // With an empty or null auxiliary, path, url and the two timeout fields are not set. For
        // example, requestDefault with URL U gives prefix U plus common parameters, path U, url
        // null, expire 60 and media type 30.
        if (!StringUtils.isEmpty(auxiliary)) {
            config.setPath(auxiliary);
            config.setUrl(body);
            config.setExpireSeconds(connectTimeout);
            config.setMediaType(readTimeout);
        }
        return config;
    }
}
