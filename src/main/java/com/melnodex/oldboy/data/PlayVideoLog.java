/*
 * Collects the details of one playback session in a single shared instance and reports them when
 * submit runs. initFromPlayer or reset starts a session: it captures the bean that describes the
 * video, the install source, the device and the network type, and sets every outcome field to -1
 * or a fixed string. Player callbacks then fill in the outcome through the setters, markLoaded and
 * addBufferingTime. submit measures the elapsed play time, builds a string map, posts it as JSON
 * to the log endpoint, sends it as an analytics event, calls reportAlbum and may log a play
 * completion.
 */
package com.melnodex.oldboy.data;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melnodex.common.utils.StringUtils;

import com.melnodex.base.utils.DeviceUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.controller.ControllerManager;

import java.util.HashMap;

/**
 * 视频播放信息日志
 */
public class PlayVideoLog {

  private static final String TAG = "";

  /**
   * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the JVM's
   * class initialisation makes that creation happen once even across threads.
   */
  private static final class InstanceHolder{
    private static final PlayVideoLog INSTANCE = new PlayVideoLog();
  }

  public static PlayVideoLog getInstance(){
    return InstanceHolder.INSTANCE;
  }

  public static final String PLAYER_MELNODEX = "";
  public static final String PLAYER_YOUKU = "";
  public static final String PLAYER_POST_MELNODEX = "";

  /**
   * Values that callers pass to setLocalOrNet.
   */
  public static final String VIDEO_CACHE = "cache";
  public static final String VIDEO_NET = "net";
  public static final String VIDEO_LOCAL = "local";

  /**
   * Values for setPlayState; initFromPlayer and reset store -1 instead, so "no result yet" stays
   * distinct from PLAY_STATE_ERROR.
   */
  public static final int PLAY_STATE_ERROR = 0;
  public static final int PLAY_STATE_SUCCESS = 1;
  public static final int PLAY_STATE_COMPLE = 2;

  /**
   * Each player group reuses the numbers 1 to 4, so a code means something only together with the
   * field that holds it: ddError, ykError or postDDError.
   */
  public static final int PLAY_ERROR_MELNODEX_ERROR1 = 1;
  public static final int PLAY_ERROR_MELNODEX_ERROR2 = 2;
  public static final int PLAY_ERROR_MELNODEX_ERROR3 = 3;
  public static final int PLAY_ERROR_MELNODEX_ERROR4 = 4;

  public static final int PLAY_ERROR_YOUKU_ERROR = 1;
  public static final int PLAY_ERROR_YOUKU_TIMEOUT = 2;
  public static final int PLAY_ERROR_YOUKU_PLAY = 3;

  public static final int PLAY_ERROR_POST_MELNODEX_ERROR1 = 1;
  public static final int PLAY_ERROR_POST_MELNODEX_ERROR2 = 2;
  public static final int PLAY_ERROR_POST_MELNODEX_ERROR3 = 3;
  public static final int PLAY_ERROR_POST_MELNODEX_ERROR4 = 4;

  /**
   * Only submit writes this, setting it to true; initFromPlayer and reset leave it as it is.
   */
  private boolean submitted = false;

  private String thirdPartyId;
  private int rid;

  private String ddurl;// 使用的URL

  private String frPath;
  private long duration; // 时长

  private String source; // 安装源
  private String deviceModel;// 设备款式
  private String androidVersion;// Android版本号
  private String netType;// 网络类型

  private long startTime;// 开始播放时间

  private int playState; // 播放结果状态:0 错误，1：已开始播放，2 播放完成
  private String playerType;// 播放器
  private String localOrNet; // 本地或者网络播放："local":本地, "net":网络, "cache":视频缓存的
  private long playTime;// 播放时长
  private long endPlayTime;// 播放到的时长
  private long loadTime;// 加载使用的时长

  private int ykError; // 优酷SDK的播放错误: 1错误回调；2加载超时错误；3播放出错
  private String ykErrorCode; // 优酷SDK的播放错误Code
  private int ddError; // 多多SDK播放错误
  private String ddErrorCode;// 多多SDK播放错误Code
  private int postDDError;// post到多多的播放错误
  private String postDDErrorContent;// post到多多的播放错误, 内容
  private int changeDDurl; // 是否更换了ddurl
  private long bufferingTime;// 缓冲多少时间

  /**
   * Filled only by setCommonBean. initFromPlayer falls back to it, and submit reads several report
   * values from it.
   */
  private CommonBean commentBean;

  private String albumBlacklist = "";

  private PlayVideoLog(){}

  /**
   * 本地或是视频缓存、网络
   */
  public void setLocalOrNet(String localOrNet) {
    this.localOrNet = localOrNet;
  }

  public void setPlayerType(String playerType) {
    this.playerType = playerType;
  }

  /**
   * Prefers the player's current bean, then the saved commentBean. With neither, only reset runs,
   * so the identity and device fields from the previous session stay in place.
   */
  public void initFromPlayer(){
    CommonBean bean = PlayerManager.getInstance().getCurrentBean();
    if(bean == null){
      bean = commentBean;
      if(bean == null){
        reset();
        return;
      }
    }

    thirdPartyId = StringUtils.isEmpty(bean.mThirdPartyId) ? ""
        : bean.mThirdPartyId;
    // Beans flagged isSearch report rid 0.
    rid = bean.isSearch ? 0 : bean.mRid;
    ddurl = StringUtils.isEmpty(bean.mDUrl) ? ""
        : bean.mDUrl;
    duration = bean.mDuration;

    frPath = StringUtils.isEmpty(bean.mFrPath) ? ""
        : bean.mFrPath;
    source = AppInfo.INSTALL_SOURCE;
    deviceModel = DeviceUtils.getDeviceModel();
    androidVersion = DeviceUtils.getAndroidVersion();
    netType = NetworkUtils.getNetType();

    // elapsedRealtime is monotonic and ignores wall-clock changes, so loadTime and playTime stay
    // valid across clock adjustments.
    startTime = SystemClock.elapsedRealtime();

    // -1 marks "not recorded", which keeps it apart from a real 0 such as an instant load.
    playState = -1;
    // Unlike reset, this also clears playerType and localOrNet, so those must be set again after
    // each call.
    playerType = "";
    localOrNet = "";
    playTime = -1;
    endPlayTime = -1;
    loadTime = -1;
    ykError = -1;
    ykErrorCode = "";
    ddError = -1;
    ddErrorCode = "";
    postDDError = -1;
    postDDErrorContent = "";
    changeDDurl = -1;
    bufferingTime = -1;

  }

  /**
   * Stores the result of CommonBean.copy and then overwrites mName and mFrPath on that stored
   * object with a fixed value. In submit's commentBean branch, album_name therefore carries that
   * value.
   */
  public void setCommonBean(CommonBean bean){
    commentBean = CommonBean.copy(bean);
    commentBean.mName = "";
    commentBean.mFrPath = "";
  }

  public void setEndPlayTime(long endPlayTime) {
    this.endPlayTime = endPlayTime;
  }

  public void setYkError(int ykError){
    this.ykError = ykError;
  }

  public void setRid(int rid) {
    this.rid = rid;
  }

  /**
   * Restarts the timer and clears the outcome fields but keeps the identity, device, playerType
   * and localOrNet fields. It suits a replay of the same video.
   */
  public void reset(){
    startTime = SystemClock.elapsedRealtime();

    playState = -1;
    playTime = -1;
    endPlayTime = -1;
    loadTime = -1;
    ykError = -1;
    ykErrorCode = "";
    ddError = -1;
    ddErrorCode = "";
    postDDError = -1;
    postDDErrorContent = "";
    changeDDurl = -1;
    bufferingTime = -1;
  }

  public boolean isSubmitted() {
    return submitted;
  }

  public void setPlayState(int playState) {
    this.playState = playState;
  }

  public void setDdError(int ddError, String ddErrorCode) {
    this.ddError = ddError;
    this.ddErrorCode = ddErrorCode;
  }

  public void setDdurl(String ddurl) {
    this.ddurl = ddurl;
  }

  /**
   * Adds to the current total rather than replacing it, so callers report each buffering stall
   * separately.
   */
  public void addBufferingTime(long time){
    bufferingTime += time;
  }

  public void setYkErrorCode(String ykErrorCode) {
    this.ykErrorCode = ykErrorCode;
  }

  /**
   * 记录加载使用的时长，只记录第一次
   */
  public void markLoaded(){
    // The first call after a start replaces -1, and later calls see a positive value and keep it.
    // Example: startTime 10000 and a call at 12500 store 2500; a second call at 15000 changes
    // nothing.
    if(loadTime <= 0){
      loadTime = SystemClock.elapsedRealtime()-startTime;
    }
  }

  /**
   * Stays -1 unless this is called, so the report tells whether the URL was changed during the
   * session.
   */
  public void markChangeDDurl(){
    changeDDurl = 1;
  }

  /**
   * 多多的log
   */
  public void submit(){
    // startTime stays 0 until initFromPlayer or reset runs, so a submit before any start reports a
    // playTime of 0 instead of the whole uptime.
    if(startTime > 0){
      playTime = SystemClock.elapsedRealtime()-startTime;
    }else{
      playTime = 0;
    }

    // Set before the network call, so isSubmitted returns true even if the post fails.
    submitted = true;

    Logger.log(TAG, this.toString());

    // These five values come from commentBean when playerType matches the constant and from the
    // fields captured by initFromPlayer otherwise. In the commentBean branch, setCommonBean must
    // have been called first.
    String keyValue = ""
        .equals(playerType)
        ? ""
        : thirdPartyId;
    int ridValue = ""
        .equals(playerType)
        ? commentBean.mRid
        : rid;
    String ddurlValue = ""
        .equals(playerType)
        ? commentBean.mDUrl
        : ddurl;
    long durationValue = ""
        .equals(playerType)
        ? commentBean.mDuration
        : duration;
    String albumName = ""
        .equals(playerType)
        ? commentBean.mName
        : frPath;
    // Snapshots the fields into locals so the map is built from one consistent set of values.
    String sourceValue = source;
    String deviceModelValue = deviceModel;
    String androidVersionValue = androidVersion;
    String netTypeValue = netType;
    int playStateValue = playState;
    String playerTypeValue = playerType;
    String localOrNetValue = localOrNet;
    long playTimeValue = playTime;
    long endPlayTimeValue = endPlayTime;
    long loadTimeValue = loadTime;
    int ykErrorValue = ykError;
    String ykErrorCodeValue = ykErrorCode;
    int ddErrorValue = ddError;
    String ddErrorCodeValue = ddErrorCode;
    int postDDErrorValue = postDDError;
    String postDDErrorContentValue = postDDErrorContent;
    int changeDDurlValue = changeDDurl;
    long bufferingTimeValue = bufferingTime;
    // Every map value is a string: numbers are turned into text by concatenation, so the -1
    // sentinels are sent as "-1".
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("date", ControllerManager.getInstance().getDate());
    hashMap.put("", keyValue);
    hashMap.put("", ridValue+"");
    hashMap.put("ddurl", ddurlValue);
    hashMap.put("duration", durationValue+"");
    hashMap.put("album_name", albumName);
    hashMap.put("source", sourceValue);
    hashMap.put("device_model", deviceModelValue);
    hashMap.put("android_version", androidVersionValue);
    hashMap.put("net_type", netTypeValue);
    hashMap.put("play_state", playStateValue+"");
    hashMap.put("player_type", playerTypeValue);
    hashMap.put("local_or_net", localOrNetValue);
    hashMap.put("play_time", playTimeValue+"");
    hashMap.put("end_play_time", endPlayTimeValue+"");
    hashMap.put("load_time", loadTimeValue+"");
    hashMap.put("yk_error", ykErrorValue+"");
    hashMap.put("yk_error_code", ykErrorCodeValue);
    hashMap.put("dd_error", ddErrorValue+"");
    hashMap.put("dd_error_code", ddErrorCodeValue);
    hashMap.put("post_dd_error", postDDErrorValue+"");
    hashMap.put("post_dd_error_content", postDDErrorContentValue);
    hashMap.put("change_ddurl", changeDDurlValue+"");
    hashMap.put("buffering_time", bufferingTimeValue+"");
    hashMap.put("uid", AppInfo.ANDROID_ID);
    // Exceptions from building or sending the request are caught here, so the analytics event,
    // reportAlbum and the completion check still run.
    try {
      RequestFactory.newJsonRequest().asyncJsonPost(ApiEndpoints.getLogPlayNewRequest(), hashMap, false);
    }catch (Exception e){
      e.printStackTrace();
    }

    // The same map that was posted is sent unchanged as the analytics event's attributes.
    UmengAnalytics.Ins_Analytics.sendEvent("video_play_log", hashMap);

    reportAlbum();

    //当视频时长>5分钟时，只要播放时间超过5分钟就算播放完成
    if(duration > (1000*60*5)){
      if(playTime > (1000*60*5)){
        PlayLogger.logPlayComplete(ridValue, keyValue);
      }
    }else{
      if(playTime >= duration) {
        PlayLogger.logPlayComplete(ridValue, keyValue);
      }
    }

  }

  /**
   * Sends an analytics event chosen by frPath, and only the first matching branch fires. A null or
   * empty frPath sends nothing, and a path that matches no branch also sends nothing.
   */
  public void reportAlbum(){
    if(TextUtils.isEmpty(frPath)){
      return;
    }else if ("hotkey_opera".equals(frPath)
        || "hotkey".equals(frPath)
        || "search_input".equals(frPath)
        || "input_opera".equals(frPath)){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }
    else if("".equals(frPath)
        || "".equals(frPath)
        || "".equals(frPath)
        || "download_\u5176\u5b83".equals(frPath)
        || "download_\u821e\u66f2".equals(frPath)
        || "".equals(frPath)
        ){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }
    else if("".equals(frPath)){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }
    else if("".equals(frPath)){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }
    else if("".equals(frPath)){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }
    else if("".equals(frPath)){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }
    else if(frPath != null && albumBlacklist.contains(frPath)){
      UmengAnalytics.Ins_Analytics.sendEvent("video_play_album", "");
    }

  }

  @Override
  public String toString() {
    return "PlayVideoLog{youkuKey='" + thirdPartyId + "" + rid + ", ddurl='" + ddurl + "', albumName='" + frPath
        + "', duration=" + duration + ", source='" + source + "', deviceModel='" + deviceModel
        + "', androidVersion='" + androidVersion + "', playTime=" + playTime + ", endPlayTime=" + endPlayTime
        + ", playState=" + playState + ", playerType='" + playerType + "', netType='" + netType
        + "', localOrNet='" + localOrNet + "', loadTime=" + loadTime + "" + ykError + ", ykErrorCode='"
        + ykErrorCode + "" + ddError + ", ddErrorCode='" + ddErrorCode + "', postMelnodexError=" + postDDError
        + ", postDDErrorContent='" + postDDErrorContent + "', changeDDurl=" + changeDDurl + ", bufferingTime="
        + bufferingTime + ", startTime=" + startTime + ", commentBean=" + commentBean + "}";
  }

}
