package com.melnodex.oldboy.thirdparty.youku;

import android.text.TextUtils;

import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reports what the user does with Youku items back through the server
 * (ApiEndpoints.getYoukuDataReportRequest, type=youku_data_report): channel shown, video and ad
 * clicks, play shown / success / progress, and the ad player's states. Each report names the
 * channel (or list) it came from, an event id and the item's track info; play reports add
 * "vid,duration[,progress]" (seconds) as extra. Fire and forget: the answer is not read.
 */
public class YoukuReporter {

    public static final String EVENT_CHANNEL_SHOW = "channel_show";
    public static final String EVENT_VIDEO_CLICK = "video_click";
    public static final String EVENT_AD_CLICK = "ad_click";
    public static final String EVENT_PLAY_SHOW = "play_show";
    public static final String EVENT_PLAY_SUCCESS = "play_success";
    public static final String EVENT_PLAY_PROGRESS = "play_progress";
    public static final String EVENT_AD_START = "ad_start";
    public static final String EVENT_AD_PAUSE = "ad_pause";
    public static final String EVENT_AD_RESUME = "ad_resume";
    public static final String EVENT_AD_COMPLETE = "ad_complete";
    public static final String EVENT_AD_CLOSE = "ad_close";

    private YoukuReporter() {
    }

    public static void onChannelShow(String channelKey, String trackInfo) {
        send(ApiEndpoints.getYoukuDataReportRequest(encode(channelKey), EVENT_CHANNEL_SHOW, encode(trackInfo)));
    }

    public static void reportVideoClick(String channelKey, String trackInfo) {
        send(ApiEndpoints.getYoukuDataReportRequest(encode(channelKey), EVENT_VIDEO_CLICK, encode(trackInfo)));
    }

    public static void reportAdClick(String channelKey, String trackInfo) {
        send(ApiEndpoints.getYoukuDataReportRequest(encode(channelKey), EVENT_AD_CLICK, encode(trackInfo)));
    }

    /**
     * Hits the click-tracking url an ad item carries; an item without one sends nothing.
     */
    public static void reportAdTrack(String trackUrl) {
        if (!TextUtils.isEmpty(trackUrl)) {
            send(new UploadConfig(trackUrl));
        }
    }

    public static void reportShow(String trackInfo) {
        send(ApiEndpoints.getYoukuDataReportRequest("", EVENT_PLAY_SHOW, encode(trackInfo)));
    }

    public static void reportPlaySuccess(String trackInfo, int durationSec, String vid) {
        send(ApiEndpoints.getYoukuDataReportWithExtra("", EVENT_PLAY_SUCCESS, encode(trackInfo),
                encode(vid + "," + durationSec)));
    }

    public static void reportPlayProgress(String trackInfo, int durationSec, int progressSec, String vid) {
        send(ApiEndpoints.getYoukuDataReportWithExtra("", EVENT_PLAY_PROGRESS, encode(trackInfo),
                encode(vid + "," + durationSec + "," + progressSec)));
    }

    public static void reportAdStart(String videoUrl) {
        reportAdState(EVENT_AD_START, videoUrl);
    }

    public static void reportAdPause(String videoUrl) {
        reportAdState(EVENT_AD_PAUSE, videoUrl);
    }

    public static void reportAdResume(String videoUrl) {
        reportAdState(EVENT_AD_RESUME, videoUrl);
    }

    public static void reportAdComplete(String videoUrl) {
        reportAdState(EVENT_AD_COMPLETE, videoUrl);
    }

    public static void reportAdClose(String videoUrl) {
        reportAdState(EVENT_AD_CLOSE, videoUrl);
    }

    /**
     * The ad's video url stands in for its track info.
     */
    private static void reportAdState(String event, String videoUrl) {
        send(ApiEndpoints.getYoukuDataReportRequest("", event, encode(videoUrl)));
    }

    private static void send(UploadConfig config) {
        if (config != null) {
            RequestFactory.newStringRequest().asyncGet(config, null, null);
        }
    }

    /**
     * ApiEndpoints appends the values as they are, so they are url-encoded here; null reads as "".
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
