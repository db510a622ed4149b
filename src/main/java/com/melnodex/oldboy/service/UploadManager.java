/*
 * Singleton queue that takes posts (UploadBean entries) through video re-encoding, thumbnail
 * generation and network upload, one entry at a time. addUpload only appends; startUpload finds
 * the first state-5 entry, queues ffmpeg commands for its high-bitrate videos and starts the first
 * one on VideoCompressor, while compressNext works through the rest. When no command remains, the
 * entry moves to state 4 and a VideoThumbnailGenerateThread runs; its listener starts Uploader and
 * reports the post to the server. NetworkUploadListener, failCurrent, cancelAt and retryAt all
 * call startUpload again, so each finished or failed entry pulls in the next. startUpload refuses
 * to begin while compressing is set or Uploader is running.
 */
package com.melnodex.oldboy.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;

import com.melnodex.common.utils.MediaUtils;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.bean.UploadBean;
import com.melnodex.oldboy.media.VideoCompressor;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.controller.VideoThumbnailGenerateThread;
import com.melnodex.oldboy.ui.view.user.UploadFrg;

import com.melnodex.common.file.FileUtils;
import com.melnodex.common.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadManager {

    private static UploadManager instance;

    /**
     * Oldest first, since addUpload appends; cancelAt and retryAt count their index from the
     * newest end. Null before the first addUpload and after reset.
     */
    List<UploadBean> uploads;
    UploadCallback callback;
    /**
     * Entry being compressed, thumbnailed or uploaded; readers check it against uploads.size()
     * because entries can be removed underneath it.
     */
    int currentIndex = 0;

    private VideoThumbnailGenerateThread thumbnailThread;
    private Queue<LocalMedia> pendingItems;
    /**
     * Set once startUpload has chosen an entry, so that the block after its scan starts thumbnails
     * when no compression was started.
     */
    private boolean thumbnailPending = false;

    private static String TAG = "UploadManager";

    /**
     * Video whose command is running; applySizeLimit finds it in the entry's data by name.
     */
    private LocalMedia currentItem;
    /**
     * Command count and start time for the current entry, reported together by compressNext once
     * the queue drains.
     */
    private int compressTotal;
    private long startTime;

    /**
     * Holds from the first compress call until the queue drains, reset or cancelAt; startUpload
     * and isBusy treat it as the manager being busy.
     */
    boolean compressing = false;

    //接收压缩器的消息
    @SuppressLint("HandlerLeak")
    Handler handler = new CompressHandler(this);
    private VideoCompressor compressor = new VideoCompressor(handler);

    private UploadManager() {}

    /**
     * Points the item in the current entry whose name matches currentItem at its re-encoded file
     * and, when the same size and bitrate test as startUpload passes, stores the scaled size.
     * Example: 720x1280 is portrait with width over 540, so it becomes 540 by 540*1280/720 = 960.
     */
    final void applySizeLimit() {
        if (currentItem == null) {
            return;
        }
        String currentName = currentItem.getName();
        List<LocalMedia> currentList = uploads.get(currentIndex).data;
        if (currentList != null && currentList.size() > 0) {

            for (int index = 0; index < currentList.size(); index++) {
                LocalMedia item = currentList.get(index);
                if (item.getName().equals(currentName)) {//仅弥补当前动态文件的大小
                    item.setPath(UploadFrg.UPLOAD_CACHE_DIR + File.separator + item.getName() + ".mp4");
                    int width = item.getWidth();
                    int height = item.getHeight();
                    // Bytes per unit of duration/1000, floored at 1 so short clips don't divide by
                    // zero; e.g. size 30000000 and duration 20000 give 1500000, above 500*1024.
                    if (((width > height && width > 960)
                            || (width < height && width > 540))
                            && (item.getSize() / Math.max(1, item.getDuration() / 1000)) > 500 * 1024) {

                        if (width > height) {
                            item.setWidth(960);
                            item.setHeight(960 * height / width);
                        } else {
                            item.setWidth(540);
                            item.setHeight(540 * height / width);
                        }
                    }
                    // Only the first item with that name is updated.
                    break;
                }
            }
        }
    }

    /**
     * Starts the next queued command; when none is left it ends compression, moves the entry to
     * state 4, logs the elapsed time and starts thumbnails the same way as the end of startUpload.
     */
    final void compressNext() {
        if (pendingItems.size() == 0) {
            compressing = false;
            // If currentIndex no longer points into uploads, there is nothing left to thumbnail,
            // so the whole manager resets.
            boolean notOk = uploads == null || uploads.size() - 1 < currentIndex;
            if (notOk) {
                reset();
                return;
            }
            if (callback != null) {
                callback.onItemFinished(currentIndex);
            }
            if (compressor != null) {
                compressor.cancel();
            }
            currentItem = null;
            HashMap<String, String> map = new HashMap<>();
            // Keyed by command count with elapsed whole seconds as the value, e.g. 3 commands over
            // 95000 ms give {"3": "95"}.
            map.put("" + compressTotal, "" + (System.currentTimeMillis() - startTime) / 1000);
            UmengAnalytics.Ins_Analytics.sendEvent("event_compress_time", map);
            // reset disables Uploader, so it is switched back on before the thumbnail listener
            // tries to upload.
            Uploader.getInstance().setEnabled(true);
            uploads.get(currentIndex).uploadState = 4;

            //开始生成缩略图
            thumbnailThread = new VideoThumbnailGenerateThread(uploads.get(currentIndex).data,
                    UploadFrg.UPLOAD_CACHE_DIR);
            // The listener records uploads[currentIndex] when it is constructed, so it must be
            // made while currentIndex still points at this entry.
            thumbnailThread.setOnGenerateListener(new ThumbnailGenerateListener());
            thumbnailThread.start();
            thumbnailPending = false;
            return;
        }
        currentItem = pendingItems.poll();
        if (compressor != null && currentItem != null && !StringUtils.isEmpty(currentItem.getCompressCmd())) {

            compressor.compress(currentItem.getCompressCmd());
        } else {
            // Without a command, message 1114 goes to the handler instead of the compressor.
            handler.sendEmptyMessage(1114);
        }
    }

    /**
     * Returns at once while an upload or compression is active; a null or empty list resets the
     * manager instead.
     */
    public void startUpload() {
        if (uploads == null || uploads.size() <= 0) {
            reset();
            return;
        }

        if (Uploader.getInstance().isRunning() || compressing) {
            return;
        }
        //待处理列表
        pendingItems = new LinkedList<>();
        thumbnailPending = false;

        for (int index = 0; index < uploads.size(); index++) {
            if (uploads.get(index).uploadState != 5) {//只针对待上传事项
                continue;
            }
            List<LocalMedia> currentList = uploads.get(index).data;
            for (int j = 0; j < currentList.size(); j++) {
                LocalMedia item = currentList.get(j);
                // Only type-1 items with a path are checked; everything else is uploaded
                // unchanged.
                if (item.getType() != 1 || StringUtils.isEmpty(item.getPath())) {
                    continue;
                }
                String[] resolutions = MediaUtils.getResolution(item.getPath());
                long size = FileUtils.getFileSize(item.getPath());
                int width = Integer.parseInt(resolutions[0]);
                int height = Integer.parseInt(resolutions[1]);
                String newPath = UploadFrg.UPLOAD_CACHE_DIR + File.separator
                        + item.getName() + ".mp4";
                //分辨率过大且码率超过512KB/s时缩放并重新编码，否则只重新编码
                if (((width > height && width > 960)
                        || (width < height && width > 540))
                        && (size / Math.max(1, item.getDuration() / 1000)) > 500 * 1024) {
                    int sw;
                    int sh;
                    if (width > height) {
                        sw = 960;
                        // Example: 1920x1080 gives sw 960 and sh 960*1080/1920 = 540; 1080x1920
                        // gives sw 540 and sh 540*1920/1080 = 960.
                        sh = sw * height / width;
                    } else {
                        sw = 540;
                        sh = sw * height / width;
                    }
                    // Output goes to UPLOAD_CACHE_DIR as the item's name plus .mp4, the same path
                    // applySizeLimit later gives the item.
                    item.setCompressCmd(String.format("ffmpeg -i %s -c:v libx264 -s %s -b:v 1000k " +
                                    "-bufsize 1800k -maxrate 1800k -aspect %s " +
                                    "-profile:v high -preset:v superfast -level 3.1 %s",
                            item.getPath(), sw + "x" + sh, (sw + ":" + sh), newPath));
                    pendingItems.add(item);
                } else if ((size / Math.max(1, item.getDuration() / 1000)) > 500 * 1024) {
                    item.setCompressCmd(String.format("ffmpeg -i %s -c:v libx264 " +
                                    "-b:v 1000k -bufsize 1800k -maxrate 1800k " +
                                    "-profile:v high -preset:v superfast -level 3.1 %s",
                            item.getPath(), newPath));
                    pendingItems.add(item);
                }
            }
            compressing = false;
            // The first state-5 entry becomes current whether or not it needs compression, and
            // thumbnailPending marks that it still needs thumbnails and upload.
            currentIndex = index;

            thumbnailPending = true;

            if (pendingItems.size() == 0) {
                // Nothing to compress, so scanning stops and the block after the loop goes
                // straight to thumbnails.
                break;
            }

            if (compressor == null) {
                compressor = new VideoCompressor(handler);
            }
            compressTotal = pendingItems.size();
            UmengAnalytics.Ins_Analytics.sendEvent("event_compress_count", "" + compressTotal);

            // The first command starts here and the entry moves to state 6; the rest stay in
            // pendingItems for compressNext.
            currentItem = pendingItems.poll();
            if (compressor != null && currentItem != null && !StringUtils.isEmpty(currentItem.getCompressCmd())) {
                compressing = true;
                uploads.get(index).uploadState = 6;
                compressor.compress(currentItem.getCompressCmd());
                startTime = System.currentTimeMillis();

                if (callback != null) {
                    callback.onItemStarted(currentIndex);
                }
                break;
            }
        }

        // Runs only when the chosen entry needed no compression; if no state-5 entry exists,
        // thumbnailPending stays false and nothing starts.
        if (thumbnailPending && !compressing) {
            Uploader.getInstance().setEnabled(true);
            uploads.get(currentIndex).uploadState = 4;

            //开始生成缩略图
            thumbnailThread = new VideoThumbnailGenerateThread(uploads.get(currentIndex).data,
                    UploadFrg.UPLOAD_CACHE_DIR);
            thumbnailThread.setOnGenerateListener(new ThumbnailGenerateListener());
            thumbnailThread.start();
            thumbnailPending = false;
        }
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public List<UploadBean> getUploads() {
        return uploads;
    }

    public boolean isBusy() {
        return Uploader.getInstance().isRunning() || compressing;
    }

    /**
     * Drops the whole list, switches off and releases Uploader and clears all pending handler
     * messages; currentIndex keeps its value.
     */
    public void reset() {
        Uploader.getInstance().setEnabled(false);
        uploads = null;
        if (handler != null) {
            compressing = false;
            handler.removeCallbacksAndMessages(null);
        }
        Uploader.getInstance().release();
    }

    /**
     * The entry gets state 8 and the scan moves past it; out-of-range indexes do nothing.
     */
    public void failCurrent() {
        if (uploads != null && uploads.size() > currentIndex) {
            UploadBean item = uploads.get(currentIndex);
            item.uploadState = 8;

            startUpload();
        }
    }

    private void onItemThumbnail(int index, LocalMedia item) {

    }

    /**
     * Only appends a new entry stamped with the local time as yyyy-MM-dd HH:mm:ss; nothing starts
     * until startUpload is called.
     */
    public void addUpload(ArrayList<String> selectTag, List<LocalMedia> imgList, String edtContent) {
        if (uploads == null) {
            uploads = new ArrayList<>();
        }

        UploadBean bean = new UploadBean(imgList, 5,
                selectTag, edtContent, 0);

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = formatter.format(date);

        bean.time = time;
        uploads.add(bean);
    }

    /**
     * Counts from the newest entry: with 4 entries, index 0 removes uploads[3]. For a state-4
     * entry Uploader is released, and for a state-6 entry the compressor is stopped.
     */
    public void cancelAt(int index) {
        if (uploads == null || uploads.size() <= index) {
            return;
        }

        UploadBean item = uploads.get(uploads.size() - index - 1);
        if (item.uploadState == 4) {
            Uploader.getInstance().release();
            if (compressor != null) {
                compressor.cancel();
            }
            UmengAnalytics.Ins_Analytics.sendEvent("event_cancel_upload_status", "uploading");
        } else if (item.uploadState == 6) {
            if (handler != null && compressing) {
                compressing = false;
                if (compressor != null) {
                    compressor.cancel();
                }
            }
            UmengAnalytics.Ins_Analytics.sendEvent("event_cancel_upload_status", "compressing");
        } else {
            UmengAnalytics.Ins_Analytics.sendEvent("event_cancel_upload_status", "fail_or_waiting");
        }

        // Removing an entry that sits before the current one shifts the current one down, e.g.
        // currentIndex 2 becomes 1 after removing position 0; removing the current entry itself
        // leaves it unchanged.
        if (uploads.size() - index - 1 < currentIndex) {
            currentIndex--;
        }
        uploads.remove(item);
        startUpload();
    }

    /**
     * Uses the same newest-first index as cancelAt; state 5 and zero progress let the next scan
     * pick the entry up.
     */
    public void retryAt(int index) {
        if (uploads == null || uploads.size() <= index) {
            return;
        }
        UploadBean item = uploads.get(uploads.size() - index - 1);
        item.uploadState = 5;
        item.progress = 0;
        startUpload();
    }

    /**
     * Every caller checks callback for null, so it may be left unset.
     */
    public interface UploadCallback {
        void onItemStarted(int index);

        void onItemProgress(int index, int progress);

        void onItemFinished(int index);

        void onItemError(int index, Object content);

        void onQueueEmpty();

        void onCancelled();

        void onCompressProgress(long beOkSize, long totalSize);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the upload once thumbnails for the entry are ready.
     */
    class ThumbnailGenerateListener implements VideoThumbnailGenerateThread.ThumbnailListener {

        final UploadManager manager = UploadManager.this;

        private final UploadBean bean = uploads.get(currentIndex);

        private ThumbnailGenerateListener() {}

        @Override
        public void onThumbnailReady(int assetIndex, LocalMedia item) {
            onItemThumbnail(assetIndex, item);
        }

        @Override
        public void onThumbnailsGenerated(LongSparseArray<String> thumbnail) {
            // 缩略图生成完成后开始上传
            if (uploads == null || uploads.size() <= currentIndex || uploads.get(currentIndex) != bean) {
                return;
            }
            // NetworkUploadListener reaches this manager through this listener's manager field.
            Uploader.getInstance().setListener(new NetworkUploadListener(this));

            if (uploads != null && uploads.size() > currentIndex) {
                Uploader.getInstance().uploadFiles(uploads.get(currentIndex).data,
                        (jsonArray) -> {
                            if (!(uploads != null && uploads.size() > currentIndex)) {
                                return null;
                            }

                            try {
                                jsonArray.put("text", uploads.get(currentIndex).desc);
                                jsonArray.put("labels",
                                        new JSONArray(uploads.get(currentIndex).selectTag));
                            } catch (JSONException e) {
                                Logger.e(TAG, "reportToServer: " + e.getMessage());
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("data", jsonArray.toString());

                            // One-element arrays let the success and error callbacks set results
                            // that are read right after syncJsonPost returns.
                            boolean[] state = new boolean[1];
                            String[] msg = new String[1];
                            RequestFactory.newStringRequest().syncJsonPost(ApiEndpoints.getReportUploadRequest(), map,
                                    new ResponseHandler(this, state, msg),
                                    error -> {
                                        state[0] = false;
                                        msg[0] = "服务器连接失败";
                                    });
                            // If neither callback sets them, the result is false with a null
                            // message.
                            return new Uploader.UploadResult(state[0], msg[0]);
                        });
            }
        }

        @Override
        public void onThumbnailProgress(int current, int total) {
        }
    }
}
