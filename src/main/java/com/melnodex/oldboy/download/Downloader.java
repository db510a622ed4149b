package com.melnodex.oldboy.download;

import android.os.Handler;
import android.os.Message;

import com.melnodex.oldboy.base.db.DownloadDao;
import com.melnodex.oldboy.data.CommonBean;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one bean's mDUrl on its own thread into the temp file, going on from what an earlier
 * run left there, and moves the file to its place when done. State changes, the file length and
 * the progress (mDlProgress in percent) go to the handler as DownloadEvent messages with the bean.
 */
public class Downloader implements Runnable {

    private static final int BUFFER_SIZE = 16 * 1024;

    private final CommonBean bean;
    private final Handler handler;
    private volatile boolean stopped = false;
    private volatile boolean canceled = false;
    private Thread thread;
    private boolean restart = false;
    private volatile DownloadState state;

    public Downloader(CommonBean bean, Handler handler) {
        this.bean = bean;
        this.handler = handler;
        this.state = bean.mDownloadState == null ? DownloadState.WAITING : bean.mDownloadState;
    }

    public CommonBean getBean() {
        return bean;
    }

    public DownloadState getDownloadState() {
        return state;
    }

    /**
     * Starts the download thread unless one is running already.
     */
    public synchronized void start() {
        if (thread != null && thread.isAlive()) {
            if (stopped) {
                restart = true;
                setState(DownloadState.PREPARING);
            }
            return;
        }
        stopped = false;
        canceled = false;
        setState(DownloadState.PREPARING);
        thread = new Thread(this, "Downloader-" + bean.mRid);
        thread.start();
    }

    /**
     * Stops the thread; the part downloaded stays for the next start. With silent false the task
     * is reported as PAUSE.
     */
    public synchronized void stop(boolean silent) {
        stopped = true;
        restart = false;
        if (thread != null) {
            thread.interrupt();
        }
        if (!silent) {
            setState(DownloadState.PAUSE);
        }
    }

    /**
     * Stops the thread without a report and drops the part downloaded.
     */
    public synchronized void cancel() {
        canceled = true;
        stop(true);
        new File(DownloadManager3.getTempFilePath(bean)).delete();
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            File temp = new File(DownloadManager3.getTempFilePath(bean));
            File parent = temp.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long done = temp.exists() ? temp.length() : 0;

            conn = (HttpURLConnection) new URL(bean.mDUrl).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file: start over.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new Exception("http " + code);
            }
            long total = done + conn.getContentLength();
            bean.mFileSize = (int) total;
            send(DownloadEvent.FILELENGTH_REPORT);
            synchronized (this) {
                if (stopped) {
                    return;
                }
                setState(DownloadState.DOWNLODING);
            }

            in = conn.getInputStream();
            out = new RandomAccessFile(temp, "rw");
            out.setLength(done);
            out.seek(done);
            byte[] buffer = new byte[BUFFER_SIZE];
            int lastPercent = -1;
            int n;
            while (!stopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                bean.mDownloadSize = (int) done;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    bean.mDlProgress = percent;
                    send(DownloadEvent.PROGRESS_REPORT);
                }
            }
            if (stopped) {
                return;
            }
            out.close();
            out = null;
            File target = new File(DownloadManager3.getFilePath(bean));
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!temp.renameTo(target)) {
                throw new Exception("cannot move " + temp + " to " + target);
            }
            bean.mDlProgress = 100;
            setState(DownloadState.COMPELETED);
        } catch (Exception e) {
            if (!stopped && !canceled) {
                state = DownloadState.FAILED;
                bean.mDownloadState = DownloadState.FAILED;
                DownloadDao.getInstance().update("download_table", CommonBean.copy(bean));
                send(DownloadEvent.ERROR);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
            synchronized (this) {
                if (restart) {
                    restart = false;
                    thread = null;
                    start();
                }
            }
        }
    }

    private void setState(DownloadState newState) {
        state = newState;
        bean.mDownloadState = newState;
        if (newState != DownloadState.PREPARING && newState != DownloadState.DOWNLODING) {
            // Kept in download_table, so that finished, paused and failed tasks read back so. A copy
            // is written: the row is written later, and the screens set the bean's state from
            // earlier events in the meantime.
            DownloadDao.getInstance().update("download_table", CommonBean.copy(bean));
        }
        Message.obtain(handler, DownloadEvent.STATE_CHANGED.ordinal(), newState.code(), 0, bean).sendToTarget();
    }

    private void send(DownloadEvent event) {
        Message.obtain(handler, event.ordinal(), state.code(), 0, bean).sendToTarget();
    }
}
