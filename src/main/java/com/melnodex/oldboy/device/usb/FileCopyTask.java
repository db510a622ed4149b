/*
 * Copies one local file into a file on the USB drive's file system off the main thread, and
 * reports progress and outcome through EventBus and analytics. onPreExecute posts a start status
 * that carries the CopyInfo. doInBackground streams the source in chunks and publishes the
 * target's length after each write. onProgressUpdate turns that length into a percentage and a
 * MB/s speed. onPostExecute refreshes the manager's cached free space and posts a success or
 * failure status.
 */
package com.melnodex.oldboy.device.usb;

import android.os.AsyncTask;
import android.util.Log;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.UsbCopyProgressEvent;
import com.melnodex.oldboy.event.message.UsbCopyStatusEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileStreamFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileCopyTask extends AsyncTask<Void, Long, Boolean> {

    private static final String TAG = "f";
    private File sourceFile;
    private UsbFile targetFile;
    private FileSystem fileSystem;
    private CopyInfo copyInfo;
    private long totalSize;
    private long startTime;

    public FileCopyTask(File sourceFile, UsbFile targetFile, FileSystem fileSystem, CopyInfo copyInfo) {
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.fileSystem = fileSystem;
        this.copyInfo = copyInfo;
        // The source length is read once here and is the denominator for every percentage; a
        // zero-length source reports 100 percent.
        totalSize = sourceFile.length();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        long start = System.currentTimeMillis();
        try (FileInputStream fis = new FileInputStream(sourceFile);
             BufferedOutputStream outputSteam = UsbFileStreamFactory.createBufferedOutputStream(targetFile, fileSystem)) {

            // Each read fills at most this buffer, so one progress update is published per chunk
            // written.
            byte[] bytes = new byte[2088960];
            int i;
            // Set after both streams are open, so opening time is left out of the speed figure.
            startTime = System.currentTimeMillis();
            while ((i = fis.read(bytes)) != -1) {
                outputSteam.write(bytes, 0, i);
                // Reports how long the target file is, not a running byte count, as the progress
                // value.
                publishProgress(targetFile.getLength());
            }
        } catch (IOException e) {
            // isDeviceConnected may rescan for devices; its answer only chooses which failure
            // toast to show.
            if (UsbCopyManager.getInstance().isDeviceConnected()) {
                ToastUtils.showShort("拷贝失败");
            } else {
                ToastUtils.showShort("拷贝失败: U盘已断开连接");
            }

            HashMap<String, String> param = new HashMap<>();
            param.put("copy_task", e.getMessage());
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy_error", param);
            Log.e(TAG, "error copying!", e);
            // A false result makes onPostExecute post status 0 instead of 1.
            return false;
        }
        Log.d(TAG, "copy time: " + (System.currentTimeMillis() - start));
        return true;
    }

    @Override
    protected void onPreExecute() {
        EventBus.post(new UsbCopyStatusEvent(-1, copyInfo));
        UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "拷贝开始");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // free space might have changed, so out of date information:
        UsbCopyManager.getInstance().freeSpace = UsbCopyManager.getInstance().getFreeSpace();
        if (result) {
            ToastUtils.showShort("拷贝成功");
            EventBus.post(new UsbCopyStatusEvent(1));
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "拷贝成功");
        } else {
            EventBus.post(new UsbCopyStatusEvent(0));
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "拷贝失败");
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // Example: 50 MB written of a 200 MB source gives 100*50/200 = 25 percent; the multiply
        // happens in long arithmetic.
        int percent = totalSize > 0 ? (int) (100 * values[0] / totalSize) : 100;
        long step2 = System.currentTimeMillis() - startTime;
        // 拷贝速度，单位MB/s
        int percentSpeed = (int) (1.0f * values[0] / 1024 / 1024 / step2 * 1000);

        EventBus.post(new UsbCopyProgressEvent(percent, percentSpeed));
    }
}
