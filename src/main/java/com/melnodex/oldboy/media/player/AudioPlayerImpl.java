/*
 * Drives audio playback of the current playlist item through an AudioEngine, kept as one shared
 * instance. reload() takes the playlist's current bean, sizes the byte thresholds in
 * GlobalConstants from the URL's format, marks a start as pending and posts a check message.
 * PlayCheckHandler, or a download-progress message once enough bytes have arrived, then starts a
 * PlayRunnable thread; that thread prefers a downloaded file and hands the source to the engine.
 * Track switches, pause state, progress and errors go to the registered callbacks. stop() tears
 * down the engine and timer and clears per-track state before each reload.
 */
package com.melnodex.oldboy.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.melnodex.base.log.AppLog;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.file.FileUtils;
import com.melnodex.media.player.AudioEngine;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.DefaultAudioEngine;
import com.melnodex.oldboy.media.callback.BufferCallback;
import com.melnodex.oldboy.media.callback.EventCallback;
import com.melnodex.oldboy.media.callback.PlayCallback;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.melnodex.common.utils.StringUtils;

public class AudioPlayerImpl implements PlaybackController {

    private static final String TAG = "AudioPlayerImpl";
    /**
     * Built eagerly during class initialization, so messageHandler below is bound to the looper of
     * the thread that loads this class; getInstance() returns this object.
     */
    private static AudioPlayerImpl INSTANCE = new AudioPlayerImpl();
    private static final int WMA_START_LEN = 200000; // wma默认开始播放的长度
    private static final int WMA_PAUSE_LEN = 100000; // wma默认暂停加载的长度
    private static final int WMA_RESUME_LEN = 200000; // wma默认恢复加载的长度

    /**
     * Seconds of audio: configureBuffer multiplies each by the bitrate in kbps times 128, which is
     * the bytes per second at that rate, to get the start, pause and resume thresholds.
     */
    private static final int START_MULTIPLIER = 5;
    private static final int PAUSE_MULTIPLIER = 3;
    private static final int RESUME_MULTIPLIER = 5;
    /**
     * Message code 0, not final, shared with PlayCheckHandler; reload() and a completed download
     * both send it to messageHandler.
     */
    static int CHECK_DURATION_MSG = 0;
    private static final String DOWNLOAD_FAIL = "DownloadFail";
    private static final String START_EXCEPTION = "StartException";
    private static final String PLAYING_ERROR = "PlayingError";
    private static final String ASL_FAIL = "AslFail";
    private static final String ASL_FAIL_NO_NET = "AslFailNoNet";
    private static final int AAC_START_LEN = 130944; // aac默认开始播放的长度
    /**
     * Works out to 20480 bytes; configureBuffer uses it as a floor for the aac pause threshold.
     */
    private static final int AAC_PAUSE_LEN = 160 * 1024 / 8; // aac默认暂停加载的长度


    /**
     * The engine in use; stop() sets it to null, so the getters and controls check it for null
     * before touching it.
     */
    AudioEngine player;
    /**
     * defaultPlayer is created once by PlayRunnable.initPlayer and reused for every later track.
     */
    private AudioEngine defaultPlayer, backupPlayer;

    private Handler pendingHandler;

    int seekPosition;
    private String playUrl;
    private String mediaKey;
    /**
     * Total bytes of the track from the file-length message; 0 until that arrives and after
     * resetState().
     */
    private long fileLength;
    long downloadedLength;//下载进度

    /**
     * While set, pauseOrResume() will not resume a paused engine; resetState() clears it.
     */
    private boolean pauseRequested;
    /**
     * Start handshake: reload() sets playPending, and whichever comes first, the check message or
     * the download reaching the start threshold, clears it and sets playbackStarted, so the other
     * path finds the flags flipped and does nothing.
     */
    boolean playbackStarted;
    boolean playPending;

    /**
     * Set by PlayRunnable when setting the source fails; configureBuffer reads it to choose the
     * larger start thresholds.
     */
    boolean retryMode = false;

    private Timer progressTimer;

    private long startTime;

    private PlayCallback playCallback = null;
    private BufferCallback bufferCallback = null;
    private EventCallback eventCallback = null;

    /**
     * Reloads spent on download errors for this track; the error branch allows two before giving
     * up, and stop() zeroes it.
     */
    int retryCount = 0;
    CommonBean currentBean;
    int playMode = 1;
    boolean completed = false;
    int switchCount = 0;
    long lastSeekPos = 0;
    long lastDownloadLen = 0;
    int stopCount = 0;
    private long lastTimestamp = 0;
    private int currentPosition = 0;
    int seekState = 0;
    /**
     * Bytes downloaded at the moment playback was started, or the full length once the download
     * finished.
     */
    long bufferedLength = 0;
    /**
     * Track length from the bean, set in reload() and in the same unit as seekTo's mSec; seekTo
     * and the progress timer compare against it, while getDuration() asks the engine instead.
     */
    int duration;

    /**
     * Created at field init, so it runs on the creating thread's looper; it handles the
     * CHECK_DURATION_MSG start and the delayed notification refreshes.
     */
    private Handler messageHandler = new PlayCheckHandler(this);
    /**
     * Each listener holds this instance and is set on the engine by initPlayer before the source
     * is given.
     */
    private AudioEngine.StateListener stateListener = new PlayCompleteListener(this);
    private AudioEngine.PrepareListener prepareListener = new PreparedListener(this);
    private AudioEngine.CompletionListener completionListener = new BufferingListener(this);
    AudioEngine.ErrorListener errorListener = new PlayErrorListener(this);


    public AudioPlayerImpl() {
        Logger.debug(TAG, "PlayController()");
    }

    /**
     * Asks the engine rather than the bean's duration field, so the result is 0 until an engine
     * exists.
     */
    @Override
    public int getDuration() {

        if (player == null) {
            return 0;
        }

        return player.getDuration();
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public boolean isPlaying() {

        if (player == null) {
            return false;
        }

        return player.isPlaying();
    }

    @Override
    public boolean next() {
        retryMode = false;
        switchCount = 0;
        Logger.info(TAG, "下一首");
        // stop() runs first, so with no next item playback still ends and only a toast is shown;
        // otherwise reload() plays whatever bean the playlist reports as current after getNext().
        stop();
        CurPlaylist playlist = PlayerManager.getInstance().getCurPlaylist();
        if (playlist != null) {
            if (playlist.getNext() == null) {
                ToastUtils.showShort("没有下一首了");
            } else {

                reload(null);

                notifyPlayNext();
            }
        }
        return true;
    }

    /**
     * Returns true when the engine ends up paused or is left alone, false after resuming or with
     * no engine; a paused engine stays paused while pauseRequested is set, and any exception
     * counts as paused.
     */
    public boolean pauseOrResume() {
        try {
            if (player == null) {
                return false;
            }

            if (player.isPlaying()) {
                player.pause();
                notifyPlayingState(true);
                return true;
            } else if (player.isPaused() && !pauseRequested) {
                player.resume();
                notifyPlayingState(false);
                return false;
            } else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }

        if (player.isPlaying()) {
            player.pause();
            notifyPlayingState(true);
        }
    }

    @Override
    public void resume() {

        if (player != null) {
            player.resume();
            notifyPlayingState(false);
        }
    }

    @Override
    public void stop() {

        // Zeroing retryCount here means every reload(), which calls stop(), restarts the retry
        // tally; the error branch saves and restores the count around its reload.
        retryCount = 0;
        stopCount = 0;
        try {
            playPending = false;
            // The notification is refreshed before teardown and again after it; an exception skips
            // the second refresh.
            MediaNotificationManager.getInstance().updateNotification();
            if (null != player) {
                player.stop();
                player = null;
            }

            if (null != progressTimer) {
                // purge then cancel drops queued progress ticks, and the Timer is nulled because a
                // cancelled java.util.Timer cannot be scheduled again.
                progressTimer.purge();
                progressTimer.cancel();
                progressTimer = null;
            }
            // resetState() leaves currentBean, duration, retryMode and switchCount as they are.
            resetState();

        }  catch (Exception e) {
            e.printStackTrace();
            return;
        }

        MediaNotificationManager.getInstance().updateNotification();

    }

    @Override
    public boolean isPrepared() {
        return false;
    }


    public static AudioPlayerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Makes list the playlist with the item at position current and plays that item. parent (the
     * list the items come from) may be null; the items carry their album themselves.
     */
    public void play(CommonBean parent, List<CommonBean> list, int position) {
        // A null or empty list returns before the playlist is touched, so the current one keeps
        // playing.
        if (list == null || list.isEmpty()) {
            return;
        }
        PlayerManager.getInstance().setPlaylist(list, position, PlayerManager.PLAYER_TYPE_AUDIO);
        reload(null);
    }

    /**
     * The item loaded last, null before the first one.
     */
    public CommonBean getCurrentBean() {
        return currentBean;
    }

    /**
     * The playlist index of the item playing, -1 when no playlist is loaded.
     */
    public int getPlayIndex() {
        return PlayerManager.getInstance().getCurrentIndex();
    }

    /**
     * Ticks every second after a one-second delay, on the Timer's own thread; stop() cancels it.
     */
    final void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Exceptions are swallowed inside the task because an uncaught one would end the
                // Timer thread and stop all later ticks.
                try {
                    if (player != null && player.isPlaying()) {
                        int playTime = player.getCurrentPosition();
                        if (duration != 0)
                            currentPosition = (int) (fileLength * playTime / duration);
                        notifyPlayProgress(playTime);
                    }

                } catch (Exception e) {
                }

            }

        }, 1000, 1000);
    }

    /**
     * 播放线程,用于网络和本地播放等
     */
    class PlayRunnable implements Runnable {

        private void initPlayer() {


            // The engine is built only on first use, but the listeners are set on every run
            // because stop() only drops the reference and the same object comes back.
            if (defaultPlayer == null) {
                defaultPlayer = new DefaultAudioEngine();
            }
            player = defaultPlayer;
            player.setErrorListener(errorListener);
            player.setStateListener(stateListener);
            player.setPrepareListener(prepareListener);
            player.setCompletionListener(completionListener);

        }

        @Override
        public void run() {
            try {
                Logger.info(TAG, "PlayRunnable.run()");

                notifyPauseState(true);
                initPlayer();

                    // A track with a download task plays from local storage: the primary path is
                    // tried, then the named path, and a path outside the app's package is used
                    // only with storage permission; otherwise playUrl stays the network URL from
                    // reload().
                    if (DownloadManager3.getInstance().hasTask(currentBean)) {
                        String filepath = DownloadManager3.getFilePath(currentBean);
                        if (!FileUtils.exists(filepath)) {
                            filepath = DownloadManager3.getNamedFilePath(currentBean);
                        }
						// 未获取存储权限时，禁止播放下载缓存
                        if (filepath.contains(App.pkgName) || PermissionUtils.hasStoragePermission()) {
                            playUrl = filepath;
                        }
                    } else if (DownloadManager3.getInstance().isFinished(currentBean.mRid)) {
                        DownloadManager3.getInstance().setStatus(currentBean.mPid, currentBean.mRid);
                    }

                // Any exception from the lookup or setDataSource sets retryMode and moves to the
                // next item; an exception from next() itself is ignored.
                player.setDataSource(playUrl);
            } catch (Exception e) {
                //try next
                try {
                    retryMode = true;
                    next();
                } catch (Exception ee) {
                }
            }
        }
    }

    /**
     * 处理下载长度、下载进度和下载错误的消息
     */
    private class PlayerMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every case drops messages whose arg2 is not the current bean's rid, so late
                // messages from an earlier track cannot change this one.
                switch (msg.what) {
                    case 134217729: {
                        if (currentBean.mRid != msg.arg2) {
                            AppLog.i(TAG, "o, 不是这首歌1");
                            break;
                        }
                        // arg1 carries the total size in bytes.
                        fileLength = Integer.valueOf(msg.arg1).intValue();
                        notifyFileLength(fileLength);
                        AppLog.i(TAG, "fileLength " + fileLength + ": download:" + downloadedLength);
                        break;
                    }
                    case 134217730: {
                        if (currentBean.mRid != msg.arg2) {
                            AppLog.i(TAG, "o, 不是这首歌2");
                            break;
                        }
                        // arg1 carries the bytes downloaded so far.
                        int length = msg.arg1;
                        long downloadLen = length;
                        downloadedLength = downloadLen;
                        notifyDownloadProgress(downloadLen);
                        AppLog.i(TAG, "Downlaodlen " + downloadedLength);
                        // Starts playback as soon as the download passes the start threshold from
                        // configureBuffer, for example 81920 bytes for an mp3 URL outside retry
                        // mode.
                        if (!playbackStarted && playPending && downloadLen >= GlobalConstants.BUFFER_START_LEN) {
                            bufferedLength = downloadLen;
                            playbackStarted = true;
                            playPending = false;
                            AppLog.i(TAG, "启动播放线程");
                            Thread playNet = new Thread(new PlayRunnable());
                            playNet.setName("PlayNetRunnable");
                            playNet.start();
                        }
                        // With the download complete, the check message is sent so a start still
                        // pending happens now; if playback already began the check does nothing.
                        if (downloadLen == fileLength) {
                            bufferedLength = downloadLen;
                            AppLog.d(TAG, "发送CHECK_DUR消息，重新加载,length:" + length + "，mFileLength：" + fileLength);
                            messageHandler.sendEmptyMessage(CHECK_DURATION_MSG);
                            pendingHandler = null;
                        }
                        break;
                    }
                    case 134217731: {
                        if (currentBean.mRid != msg.arg2) {
                            AppLog.i(TAG, "o, 不是这首歌3");
                            break;
                        }
                        AppLog.d(TAG, "播放控制 收到错误" + msg.obj);
                        // While the engine is active, only a removed cache file is acted on, by
                        // stopping and reloading; any other error is ignored.
                        if (player != null && !player.isStopped()) {
                            if (msg.obj.equals("cacheFileRemoved")) {
                                AppLog.d(TAG, "收到错误 (msg.obj).equals(cacheFileRemoved)");
                                stop();
                                ToastUtils.showShort("缓存文件被删除,重新为您播放");
                                reload(null);
                                break;
                            }
                            AppLog.d(TAG, "收到错误 其他");
                            return;
                        }
                        if (msg.obj.equals("cacheFileRemoved")) {
                            stop();
                            ToastUtils.showShort("缓存文件被删除,重新为您播放");
                            reload(null);
                            break;
                        }
                        AppLog.d(TAG, "播放控制 收到错误 其他错误");
                        // reload() resets retryCount through stop(), so the count is taken first
                        // and stored after: errors one and two reload with counts 1 and 2, and the
                        // third falls through to reporting and skipping to the next item.
                        if (retryCount < 2) {
                            int count = retryCount + 1;
                            reload(null);
                            retryCount = count;
                            break;
                        }
                        reportBugWithException(" DownloadFail: media " + currentBean.mName + "url = " + playUrl
                                + " error msg: ", (Exception) msg.obj);
                        UmengAnalytics.Ins_Analytics.sendEvent("PlayFail", DOWNLOAD_FAIL);
                        if (currentBean != null) {
                            appendLog("下载中错误 " + currentBean.mName);
                            AppLog.i("test", "下载中错误 " + currentBean.mName);
                        }
                        // After reporting the failure to the callbacks, stop() and next() move on
                        // to the following item.
                        notifyPauseState(false);
                        notifyBufferStatus(currentBean.mRid, 1, 9);
                        stop();
                        next();
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void togglePause() {
        // 1. if currently playing, pause it
        // 2. if paused, play it
        // 3. if stop, play it
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                notifyPlayingState(true);
            } else if (player.isPaused()) {
                player.resume();
                notifyPlayingState(false);
            } else {
                player.play();
            }
        }
    }

    @Override
    public void release() {
        notifyPlayStart();
    }


    @Override
    public boolean previous() {
        retryMode = false;
        switchCount = 0;
        Logger.info(TAG, "上一首");
        stop();
        CurPlaylist playlist = PlayerManager.getInstance().getCurPlaylist();
        if (playlist != null) {
            if (playlist.getPrev() == null) {
                ToastUtils.showShort("没有上一首了");
            } else {
                reload(null);
            }
        }
        return true;
    }

    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public boolean seekTo(int mSec) {

        try {
            // Seeking exactly to the end counts as finishing the track and plays the next one;
            // duration 0 is excluded so a missing length cannot trigger it.
            if (mSec == duration && duration != 0) {
                next();
                return true;
            }


            if (player == null) {
                return false;
            }

            // The engine must be ready and either playing or paused; otherwise false is returned
            // and nothing changes.
            if (!player.isReady()) {
                return false;
            }

            if (!player.isPlaying() && !player.isPaused()) {
                return false;
            }

            player.seekTo(mSec);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void releaseResources() {
    }

    /**
     * Clears per-track progress and download state; the engine and timer are torn down by stop()
     * before this runs.
     */
    private void resetState() {
        mediaKey = "";
        playUrl = "";
        fileLength = 0;
        downloadedLength = 0;
        playbackStarted = false;
        pauseRequested = false;
        seekPosition = 0;
        lastDownloadLen = 0;
        completed = false;
        playMode = 1;
        seekState = 0;
        pendingHandler = null;
        startTime = 0;
        bufferedLength = 0;
        currentPosition = 0;
        lastTimestamp = 0;
    }

    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    public void setBufferCallback(BufferCallback callback) {
        this.bufferCallback = callback;
    }

    public void setEventCallback(EventCallback callback) {
        this.eventCallback = callback;
    }

    /**
     * Both callbacks get the same state, position and error id, the play callback with false and
     * the event callback with true as the first argument.
     */
    void notifyBufferStatus(int state, int pos, int errorId) {
        if (playCallback != null) {
            playCallback.onBufferStatus(false, state, pos, errorId);
        }
        if (eventCallback != null) {
            eventCallback.onPlayError(true, state, pos, errorId);
        }
    }

    /**
     * pause is true when the engine has just been paused and false when it has just resumed.
     */
    void notifyPlayingState(boolean pause) {
        if (playCallback != null) {
            playCallback.onPlayingState(pause);
        }
        // The lists hear the engine's state: the prepared engine reports here too, already playing.
        if (eventCallback != null) {
            eventCallback.onPauseChanged(!isPlaying());
        }
        // 延迟更新通知栏
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaNotificationManager.getInstance().updateNotification();
            }
        }, 500);
    }

    void notifyBufferingBegin() {
        if (bufferCallback != null) {
            this.bufferCallback.onBufferingBegin();
        }
    }

    void notifyBufferingEnd() {
        if (bufferCallback != null) {
            bufferCallback.onBufferingEnd();
        }
    }

    void notifyPlayNext() {
        if (playCallback != null) {
            playCallback.onPlayNext();
        }
    }

    void notifyPauseState(boolean pause) {
        if (playCallback != null) {
            playCallback.onPauseState(pause);
        }
    }

    void notifyBeanChanged(int rid) {
        if (playCallback != null)
            playCallback.onBeanChanged(false, currentBean);
        if (eventCallback != null)
            eventCallback.onTrackChanged(true, currentBean);
    }

    void notifyDownloadProgress(long downloadLength) {
        if (playCallback != null) {
            playCallback.onDownloadProgress(false, downloadLength);
        }
    }

    void notifyPlayProgress(long playTime) {
        if (playCallback != null) {
            playCallback.onPlayProgress(false, playTime);
        }
    }

    void notifyDurationChanged(long duration) {
        if (playCallback != null) {
            playCallback.onDurationChanged(false, duration);
        }
    }

    void notifyFileLength(long fileLength) {
        if (playCallback != null) {
            playCallback.onFileLength(false, fileLength);
        }
    }

    void notifyPlayStart() {
        if (playCallback != null) {
            playCallback.onPlayStart();
        }
    }

    void notifyPlayPrepared() {
        if (playCallback != null) {
            playCallback.onPlayPrepared(false, currentBean);
        }
    }


    /**
     * Synchronized so concurrent appends do not overwrite each other; mkdir creates only the last
     * directory level.
     */
    synchronized private void appendLog(String log) {
        File dir = new File(StoragePaths.getDir(12));
        if (!dir.exists()) { // 文件夹不存在
            dir.mkdir(); // 文件夹创建。
        }

        try {
            File savedFile = new File(dir, "playController_log.txt");

            if (!savedFile.exists()) {
                savedFile.createNewFile();
            }
            // Rereads the whole file, adding a newline after each line read, then rewrites it with
            // log appended without one, so an entry gets its newline only when the next append
            // rereads it, and each call costs the full file size.
            BufferedReader reader = new BufferedReader(new FileReader(savedFile));
            String line = null;
            String tmp = new String();
            String oldContent = new String();
            while ((line = reader.readLine()) != null) {
                oldContent = oldContent + line + "\n";
            }
            reader.close();

            tmp = oldContent + log;
            AppLog.d(TAG, "savedfile==" + savedFile);
            savedFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(savedFile);
            fos.write(tmp.getBytes());
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportBug(String desc) {
        UmengAnalytics.Ins_Analytics.sendBugEvent(TAG + desc);
    }

    private void reportBugWithException(String desc, Exception e) {
        UmengAnalytics.Ins_Analytics.sendBugEvent(TAG + desc, e);
    }

    /**
     * Thresholds are bitrate*128 bytes per second times seconds: for mp3 at 128 the start is 81920
     * (163840 in retry mode), pause 49152 and resume 81920.
     */
    private void configureBuffer(int bitrate, String format) {
        if (retryMode) {
            GlobalConstants.BUFFER_START_LEN = bitrate * 10 * 128;
        } else {
            GlobalConstants.BUFFER_START_LEN = bitrate * START_MULTIPLIER * 128;
        }
        GlobalConstants.BUFFER_PAUSE_LEN = bitrate * PAUSE_MULTIPLIER * 128;
        GlobalConstants.BUFFER_RESUME_LEN = bitrate * RESUME_MULTIPLIER * 128;
        // wma raises each threshold to at least its fixed floor; reload() passes only mp3 or aac.
        if (format.equals("wma")) {
            GlobalConstants.BUFFER_START_LEN = Math.max(GlobalConstants.BUFFER_START_LEN, WMA_START_LEN);
            GlobalConstants.BUFFER_PAUSE_LEN = Math.max(GlobalConstants.BUFFER_PAUSE_LEN, WMA_PAUSE_LEN);
            GlobalConstants.BUFFER_RESUME_LEN = Math.max(GlobalConstants.BUFFER_RESUME_LEN, WMA_RESUME_LEN);
        } else if (format.equals("aac")) {
            // For aac the start length replaces the bitrate value outright, while pause only gets
            // a floor: at 48 kbps, max(18432, 20480) = 20480, with resume 30720.
            if (retryMode) {
                GlobalConstants.BUFFER_START_LEN = 5237760L;
            } else {
                GlobalConstants.BUFFER_START_LEN = AAC_START_LEN;
            }
            GlobalConstants.BUFFER_PAUSE_LEN = Math.max(GlobalConstants.BUFFER_PAUSE_LEN, AAC_PAUSE_LEN);
        }
        Logger.debug(TAG, "start: " + GlobalConstants.BUFFER_START_LEN + ", pause: " + GlobalConstants.BUFFER_PAUSE_LEN + ", resume: "
                + GlobalConstants.BUFFER_RESUME_LEN);
        Logger.debug(TAG, "bitrate: " + bitrate + " kbps");
    }

    @Override
    public synchronized void reload(CurPlaylist pl) {
        GlobalConstants.RESTART_APP = false;
        stop();
        notifyPauseState(true);
        CurPlaylist playList = PlayerManager.getInstance().getCurPlaylist();
        // With no playlist, or with an empty URL below, reload ends after stop(), so nothing plays
        // and playPending stays false.
        if (playList == null || playList.size() == 0) {
            ToastUtils.show("该音频无法播放");
            return;
        }
        // currentBean is replaced before the URL check, so a bean with no URL still becomes
        // current.
        currentBean = playList.getCurBean();

        //mDUrl为空就不播放了
        if (StringUtils.isEmpty(currentBean.mDUrl)) {
            ToastUtils.show("该音频无法播放");
            return;
        }
        duration = currentBean.mDuration;
        if (duration != 0)
            notifyDurationChanged(duration);
        notifyBeanChanged(currentBean.mRid);
        playUrl = currentBean.mDUrl;
        //按地址判断格式，使用固定码率
        if (playUrl != null && playUrl.indexOf("mp3") != -1) {
            configureBuffer(128, "mp3");
        } else {
            configureBuffer(48, "aac");
        }

        // stop() cleared playbackStarted, so the check message starts the play thread when
        // handled, unless the download-progress path starts it first.
        playPending = true;
        messageHandler.sendEmptyMessage(CHECK_DURATION_MSG);
    }

}
