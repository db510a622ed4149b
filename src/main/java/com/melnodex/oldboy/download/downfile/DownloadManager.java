/*
 * Runs HTTP downloads on worker threads, at most three at a time and keyed by package name. Each
 * thread writes into a cache file and renames it to the destination path once the body has been
 * read. startDownload checks its input and builds a DownloadInfo; when the cap is reached it
 * cancels one running thread and puts that thread's data at the front of pendingList. The new
 * DownloadThread registers itself in threadPool and keyQueue, waits for any older thread with the
 * same key to exit, connects with a Range header, and streams the body to disk while notifying
 * listeners. threadPool, keyQueue and pendingList are all guarded by the threadPool monitor, and
 * dispatch to listeners is guarded by listenerLock. When a thread ends it leaves the pool and,
 * unless its own task sits in pendingList, posts to the main thread to restart the first pending
 * task.
 */
package com.melnodex.oldboy.download.downfile;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.base.log.AppLog;
import com.melnodex.common.log.StackTraces;
import com.melnodex.common.file.FileUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.data.storage.StoragePaths;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Process-wide singleton reached through getInstance; each call to startDownload may start a new
 * worker thread.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * Read only when a DownloadInfo is built in startDownload, so setCacheDir affects later
     * downloads only, not ones already running.
     */
    private static String cacheDir = StoragePaths.BaseSDCachePath + "/";
    /**
     * Compared in startDownload against the number of non-cancelled threads listed in keyQueue.
     */
    private static final int MAX_CONCURRENT_DOWNLOADS = 3;
    /**
     * Used only to post the restart of a pending task back to the main thread; release sets it to
     * null, after which finishing threads no longer restart pending work.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // <0 标识是下载失败
    public static int DOWNLOAD_FAIL_NO_NETWORK = -1;
    public static int DOWNLOAD_FAIL_WHEN_GET_URL = -2;
    public static int DOWNLOAD_FAIL_WHEN_PARSE_URL = -3;
    public static int DOWNLOAD_FAIL_WHEN_PARSE_URL1 = -4;
    public static int DOWNLOAD_FAIL_WHEN_PARSE_URL2 = -5;
    public static int DOWNLOAD_FAIL_CONNECT_UNKNOWN_HOST = -6;
    public static int DOWNLOAD_FAIL_CONNECT_INDEX_OUTOF_BOUNDS = -7;
    public static int DOWNLOAD_FAIL_CONNECT_MALFORMEDURL = -8;
    public static int DOWNLOAD_FAIL_CONNECT_IO_EXCEPTION = -9;
    public static int DOWNLOAD_FAIL_CONNECT_STATUS_CODE_ERROR = -10;
    public static int DOWNLOAD_FAIL_CONNECT_NULL_POINTER = -11;
    public static int DOWNLOAD_FAIL_RETRY_CONNECT_RESOURCE = -12;
    public static int DOWNLOAD_FAIL_CONTENT_LENGTH = -13;
    public static int DOWNLOAD_FAIL_WHEN_GETRESPONSECODE = -14;
    public static int DOWNLOAD_FAIL_INVALID_STATUS_CODE = -15;
    public static int DOWNLOAD_FAIL_NPE = -16;
    public static int DOWNLOAD_FAIL_DISK_IO = -17;
    /**
     * The catch blocks in run choose -18 over -17 only when the exception message contains "No
     * space left on device".
     */
    public static int DOWNLOAD_FAIL_DISK_IO_NO_SPACE = -18;
    /**
     * Reported when moving the cache file to the destination path fails, both for a download
     * finished in an earlier run and after the read loop.
     */
    public static int DOWNLOAD_FAIL_RENAME_CACHE_WHEN_FINISH = -19;
    public static int DOWNLOAD_FAIL_FIND_DEST_FILE = -20;
    public static int DOWNLOAD_FAIL_FIND_CACHE_FILE = -21;

    // 下载的通知类型
    public static int DOWNLOAD_CANCEL = 0; // 下载被暂停监听
    public static int DOWNLOAD_START = 1; // 下载开始前的监听
    public static int DOWNLOAD_PROGRESS = 2; // 下载中的监听
    public static int DOWNLOAD_FINISH = 3; // 下载正常结束的监听

    /**
     * informDownload holds this lock for the whole dispatch, so notifications from different
     * worker threads are delivered one batch at a time rather than interleaved.
     */
    private final Object listenerLock = new Object();
    /**
     * Set to null by release; informDownload receives this field as an argument and skips dispatch
     * when it is null.
     */
    private CopyOnWriteArrayList<DownloadTaskListener> listeners = new CopyOnWriteArrayList<DownloadTaskListener>();

    // 存在这个Pool里面的thread，表示的是该Resource正在被或者曾经被下载的线程
    private final HashMap<String, DownloadThread> threadPool = new HashMap<String, DownloadThread>();
    /**
     * Keys in start order, newest first, because run uses addFirst. A key is added only when it is
     * not already in threadPool, so there are no duplicates, and removeFromPool takes it out
     * again.
     */
    private final LinkedList<String> keyQueue = new LinkedList<String>();

    /**
     * Holds the data of threads cancelled to make room under the cap; the most recently displaced
     * task is at the front and is the first one checkAndStartHoldDownload restarts.
     */
    private final LinkedList<DownloadInfo> pendingList = new LinkedList<DownloadInfo>();

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    private static class InstanceHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    private DownloadManager() {
        AppLog.d(TAG, "DownloadManager constructor begins.");
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Clears pendingList before flagging threads, so no held task is restarted, then drops all
     * listeners and the main-thread handler; running threads stop at their next cancel check.
     */
    public void release() {
        synchronized (threadPool) {
            pendingList.clear();
            for (Map.Entry<String, DownloadThread> entry : threadPool.entrySet()) {
                entry.getValue().setCancel(true);
            }
        }
        synchronized (listenerLock) {
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        }
        if (mainHandler != null) {
            mainHandler = null;
        }
    }

    /**
     * Like release, but listeners and the handler are kept, so each thread still sends its cancel
     * notification and the manager stays usable afterwards.
     */
    public void cancelAll() {
        synchronized (threadPool) {
            pendingList.clear();
            for (Map.Entry<String, DownloadThread> entry : threadPool.entrySet()) {
                entry.getValue().setCancel(true);
            }
        }
    }

    /**
     * 给下载后的缓存文件设置缓存目录
     *
     * @param cachePath 缓存目录
     */
    public static void setCacheDir(String cachePath) {
        cacheDir = cachePath;
    }

    public void addListener(DownloadTaskListener l) {
        synchronized (listenerLock) {
            if (l != null) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(DownloadTaskListener l) {
        synchronized (listenerLock) {
            if (l != null) {
                listeners.remove(l);
            }

        }
    }

    /**
     * The key is the package name. A thread that has finished removes itself from the pool, and a
     * thread flagged for cancel counts as not downloading even while it is still alive.
     */
    public boolean isDownloading(String key) {
        if (StringUtils.isEmpty(key)) {
            return false;
        }
        synchronized (threadPool) {
            if (threadPool.containsKey(key) && !threadPool.get(key).getCancel()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns null when any argument is empty, when the url does not start with "http" in any
     * letter case (so https passes), or when the DownloadInfo constructor throws. When the key is
     * already downloading, a fresh DownloadInfo is returned but no thread is started.
     */
    public DownloadInfo startDownload(String url, String dstPath, String packageName) {
        if (StringUtils.isEmpty(packageName) || StringUtils.isEmpty(dstPath) || StringUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) {
            return null;
        }

        DownloadInfo retData;
        try {
            retData = new DownloadInfo(url, dstPath, packageName, cacheDir); // 启动任务的时候，如果之前已经有active状态的，不予启动。
        } catch (DownloadException e) {
            e.printStackTrace();
            return null;
        }

        if (!isDownloading(packageName)) {

            AppLog.d(TAG, retData.packageName + ": 准备为当前key创建下载线程并添加进线程池");
            synchronized (threadPool) {
                // 同时下载数达到上限时，取消一项并放入等待队列
                int activeDownloadCount = 0;
                // Example: keyQueue [C, B, A] with all three active makes the count reach 3 at A,
                // so A is cancelled and its data goes to the front of pendingList.
                for (int i = 0; i < keyQueue.size(); ++i) {
                    String key = keyQueue.get(i);
                    DownloadThread thread = threadPool.get(key);
                    if (!thread.getCancel()) {
                        ++activeDownloadCount;
                    }

                    // The loop breaks after the first cancel, so one call displaces at most one
                    // download.
                    if (activeDownloadCount >= MAX_CONCURRENT_DOWNLOADS) {
                        thread.setCancel(true);
                        DownloadInfo hold_data = thread.getDownThreadData();
                        if (hold_data != null) {
                            pendingList.addFirst(hold_data);
                        }
                        break;
                    }
                }
            }
            (new DownloadThread(retData)).start();
        } else {
            AppLog.d(TAG, retData.packageName + ": 当前key正在下载中，直接返回就好");
        }
        return retData;
    }

    /* 判断是否下载完成 */
    public static boolean isDownloadComplete(DownloadInfo thisDownloadTask) {
        boolean ret = false;

        if (thisDownloadTask != null) {

            if ((thisDownloadTask.totalSize > 0) && (thisDownloadTask.totalSize == thisDownloadTask.currentSize) && thisDownloadTask.completed) {
                ret = true;
            }

        }

        return ret;
    }

    // end public funcs //////////////////////////////////

    // begin Download_thread class ///////////////////////
    class DownloadThread extends Thread {
        /**
         * Marks a length the server did not report or reported as zero or less; the progress
         * values in run use it in place of a computed total.
         */
        private static final int ERROR_FILE_SIZE = -2;
        /**
         * Set from other threads through setCancel and polled by run at the start, after
         * connecting, and after each chunk written.
         */
        private boolean cancel;
        private DownloadInfo mData;

        public DownloadThread(DownloadInfo data) {
            this.cancel = false;
            this.mData = null;

            mData = data;
        }

        /**
         * Opens the connection and reads the status code. Every connection failure is turned into
         * a DownloadException carrying its own code, and a response outside 2xx with a
         * non-negative code is disconnected before the throw. On success the open connection is
         * returned for the caller to disconnect.
         */
        private HttpURLConnection buildConnection(String tempUrl) throws DownloadException {
            URL url;
            HttpURLConnection connection = null;
            int responseCode;

            // The resume offset sent in the Range header comes from mData.totalSize.
            long start_pos = mData.totalSize;

            AppLog.d(TAG, mData.packageName + ": buildConnection, url = " + tempUrl);
            try {
                url = new URL(tempUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                // Accept-Encoding 设为 identity，收到数据后仍按 Content-Encoding 判断是否需要gzip解压
                connection.setRequestProperty("Accept-Encoding", "identity");
                // An open-ended range asks for everything from start_pos to the end; with
                // start_pos 0 this is the whole resource.
                connection.setRequestProperty("RANGE", "bytes=" + start_pos + "-");
                connection.connect();

                // 获取连接的状态，有时候连接可能会被拒绝
                responseCode = connection.getResponseCode();
            } catch (UnknownHostException e) {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): UnknownHostException!");
                throw new DownloadException(DOWNLOAD_FAIL_CONNECT_UNKNOWN_HOST);
            } catch (IndexOutOfBoundsException e) {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): IndexOutOfBoundsException!");
                throw new DownloadException(DOWNLOAD_FAIL_CONNECT_INDEX_OUTOF_BOUNDS);
            } catch (MalformedURLException e) {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): MalformedURLException!");
                throw new DownloadException(DOWNLOAD_FAIL_CONNECT_MALFORMEDURL);
            } catch (IOException e) {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): IOException!" + StackTraces.getStackTrace(e));
                throw new DownloadException(DOWNLOAD_FAIL_CONNECT_IO_EXCEPTION);
            } catch (NullPointerException e) {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): Null Pointer Exception!");
                throw new DownloadException(DOWNLOAD_FAIL_CONNECT_NULL_POINTER);
            }
            AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): http status code = " + responseCode + " ,url = " + tempUrl);
            // getResponseCode returns -1 when the reply is not valid HTTP, and that case is not
            // rejected here.
            if (responseCode < 200 || responseCode >= 300) {
                if (responseCode >= 0) {
                    AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): http status code error!");
                    connection.disconnect();
                    throw new DownloadException(DOWNLOAD_FAIL_CONNECT_STATUS_CODE_ERROR);
                }
            }
            return connection;
        }

        /**
         * 线程是否被取消
         *
         * @return 是否被取消
         */
        public boolean getCancel() {
            return cancel;
        }

        /**
         * 线程相关的数据
         *
         * @return 下载线程的数据
         */
        public final DownloadInfo getDownThreadData() {
            return mData;
        }

        /**
         * 检测是否有排队的线程需要执行
         */
        private void checkAndStartHoldDownload() {
            // mainHandler is null after release, and then no pending download is restarted.
            if (null != mainHandler) {
                AppLog.d(TAG, mData.packageName + ": Download-Finish processed! ready to check the hold array!");
                // The runnable runs later on the main thread and takes the threadPool lock again.
                // startDownload may then itself displace another running download into
                // pendingList.
                mainHandler.post(() -> {
                    DownloadInfo _data;
                    AppLog.d(TAG, "in Main Thread! Check the hold array.");
                    synchronized (threadPool) {
                        if (pendingList.size() > 0) {
                            _data = pendingList.removeFirst();
                            AppLog.d(TAG, "get the first thread in hold array. key = " + _data.packageName);
                            // _data.name is passed as the destination path, the same value
                            // startDownload originally received as dstPath.
                            startDownload(_data.url, _data.name, _data.packageName);
                        }
                    }
                });
            }
        }

        /**
         * 通知监听者
         *
         * @param downloadInfo 通知的数据
         * @param what         操作，下载开始，下载结束，下载停止
         */
        private void informDownload(CopyOnWriteArrayList<DownloadTaskListener> listeners, DownloadInfo downloadInfo, int what) {
            // Negative values of what are failure codes, and 0 to 3 are the notification types.
            // Every kind except cancel is suppressed once this thread's cancel flag is set.
            synchronized (listenerLock) {
                if (listeners != null) {
                    if (what < 0) {
                        int errorCode = DOWNLOAD_FAIL_DISK_IO;
                        if (cancel == false) {
                            AppLog.d(TAG, mData.packageName + ": infrom DownloadFailed");
                            for (DownloadTaskListener l : listeners) {
                                l.onDownloadProgress(downloadInfo, what);
                            }
                        }
                    } else {
                        // Sent even when cancel is true, since a cancelled thread reports exactly
                        // this notification.
                        if (what == DOWNLOAD_CANCEL) {
                            if (downloadInfo.totalSize > 0) {
                                AppLog.d(TAG, mData.packageName + ": DownloadCancel Received! updateDownloadInfo");
                            }

                            AppLog.d(TAG, mData.packageName + ": inform DownloadCancel");
                            for (DownloadTaskListener l : listeners) {
                                l.onDownloadError(downloadInfo);
                            }

                        } else {
                            if (what == DOWNLOAD_PROGRESS) {
                                if (cancel == false) {
                                    for (DownloadTaskListener l : listeners) {
                                        l.onDownloadComplete(downloadInfo);
                                    }
                                }
                            } else if (what == DOWNLOAD_FINISH) {
                                AppLog.d(TAG, mData.packageName + ": DownloadFinish Recevied! updateDownloadInfo.");
                                if (cancel == false) {
                                    AppLog.d(TAG, mData.packageName + ": inform DownloadFinish!");
                                    for (DownloadTaskListener l : listeners) {
                                        l.onDownloadStart(downloadInfo);
                                    }
                                }
                            } else if (what == DOWNLOAD_START) {
                                AppLog.d(TAG, mData.packageName + ": DOWNLOAD_START! updateDownloadInfo");
                                if (cancel == false) {
                                    AppLog.d(TAG, mData.packageName + ": inform DOWNLOAD_START to listeners");
                                    for (DownloadTaskListener l : listeners) {
                                        l.onDownloadPause(downloadInfo);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        /**
         * Called once on every exit path of run, after the final notification has been sent.
         */
        private void removeFromPool() {
            AppLog.d(TAG, mData.packageName + ": removeFromPool");
            synchronized (threadPool) {
                Object obj = threadPool.get(mData.packageName);
                // A newer thread for the same key may already have replaced this entry in run; in
                // that case the entry and its keyQueue slot stay for that thread.
                if (obj == this) // 该线程为该Resource的下载线程
                {
                    threadPool.remove(mData.packageName);
                    AppLog.d(TAG, mData.packageName + ": removed from thread pool.");

                    for (int j = 0; j < keyQueue.size(); j++) {
                        String key = keyQueue.get(j);
                        if (key != null && key.equals(mData.packageName)) {
                            keyQueue.remove(j);
                            break;
                        }
                    }

                }
                // When this thread's own key is in pendingList, it was displaced by startDownload,
                // whose new thread already took the free slot, so no held task is started.
                for (int i = 0; i < pendingList.size(); ++i) {
                    DownloadInfo data = pendingList.get(i);
                    if (data.packageName.equals(mData.packageName)) {
                        return;
                    }
                }
                checkAndStartHoldDownload();
            }
        }

        /**
         * 设置是否取消线程
         *
         * @param cancel 是否取消目前的下载
         */
        public void setCancel(boolean cancel) {
            AppLog.d(TAG, "Thread " + mData.packageName + ": set Cancel");
            this.cancel = cancel;
        }

        /* (non-Javadoc)
         * @see java.lang.Thread#run()
         */
        @Override
        public void run() {
            AppLog.d(TAG, mData.packageName + ": begin running.");

            String key = mData.packageName;

            HttpURLConnection connection = null;
            RandomAccessFile file = null;
            InputStream inputStream = null;

            // Holds a previous thread for the same key, which must have been cancelled, because
            // startDownload starts a thread only when isDownloading is false.
            Thread p = null;
            synchronized (threadPool) {
                if (threadPool.containsKey(key)) {
                    AppLog.d(TAG, mData.packageName + ": 发现线程池中有一样的线程，一定是已经cancel但是还没有退出的。");
                    p = threadPool.get(key);
                } else {
                    keyQueue.addFirst(key);
                }
                threadPool.put(key, this); // 覆盖原来的旧值
            }
            AppLog.d(TAG, mData.packageName + ": run: 1");
            if (p != null) {
                // Polls every 200 ms until the old thread exits, so two threads never write the
                // same cache file. An interrupt is only logged and the wait goes on.
                while (p.isAlive()) {
                    try {
                        Thread.sleep(200);
                        AppLog.d(TAG, mData.packageName + ": 等待之前cancel的线程退出");

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }


            AppLog.d(TAG, mData.packageName + ": run: 2");
            DownloadInfo _downThereadData;
            // May be reset to 0 after connecting when the server ignores the range.
            long start_pos = mData.totalSize;
            if (cancel == true)//刚进入线程就发现被取消了。发送取消消息
            {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): Cancel 1.");
                _downThereadData = new DownloadInfo(mData);
                informDownload(listeners, _downThereadData, DOWNLOAD_CANCEL);
                removeFromPool();
                return;
            } else if (NetworkUtils.isNetworkAvailable(App.getContext()) == false) {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): network is unavailable.");

                _downThereadData = new DownloadInfo(mData);
                informDownload(listeners, _downThereadData, DOWNLOAD_FAIL_NO_NETWORK);
                removeFromPool();
                return;
            } else if (mData.totalSize == mData.currentSize && mData.currentSize > 0) {
                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, false),
                        DOWNLOAD_START);

                //下载完成了。不需要真正下载了
                if (mData.completed) {
                    if (FileUtils.exists(mData.name)) {
                        AppLog.d(TAG, mData.packageName + ": 之前已经下载完成了，直接发送完成消息并返回。");
                        informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, true),
                                DOWNLOAD_FINISH);

                    } else {
                        FileUtils.delete(mData.name);
                        informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, false),
                                DOWNLOAD_FAIL_FIND_DEST_FILE);
                    }
                } else {
                    AppLog.d(TAG, mData.packageName + ": 之前已经下载完成了，但是还没有重命名。");
                    // 对文件重命名
                    if (!FileUtils.rename(mData.getCachePath(), mData.name)) {
                        AppLog.d(TAG, mData.packageName + ": 重命名失败，下载失败。");

                        informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, false),
                                DOWNLOAD_FAIL_RENAME_CACHE_WHEN_FINISH);

                    } else {
                        AppLog.d(TAG, mData.packageName + ": 重命名成功，下载完成。");

                        informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, true),
                                DOWNLOAD_FINISH);

                    }

                }

                removeFromPool();
                return;
            } else if (mData.totalSize > 0 && mData.totalSize < mData.currentSize && !FileUtils.exists(mData.getCachePath())) //还没下载完，但是缓存文件被删了
            {
                AppLog.d(TAG, mData.packageName + ": 还没有下载完成但是缓存文件丢失了");

                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, false),
                        DOWNLOAD_FAIL_FIND_CACHE_FILE);


                removeFromPool();
                return;
            }

            AppLog.d(TAG, mData.packageName + "downloadResource(" + key + "): start_pos = " + start_pos);

            // Any connection failure ends the thread after one failure notification; there is no
            // retry.
            try {
                connection = buildConnection(mData.url);
            } catch (DownloadException e) {
                AppLog.d(TAG, mData.packageName + ": buildConnection failed 1");

                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, false),
                        DOWNLOAD_FAIL_CONNECT_NULL_POINTER);


                removeFromPool();
                return;
            }

            // The flag may have been set during the connect, which can take up to the 5 s timeout.
            if (cancel == true) // 此时connect好了。如果被取消，释放connect
            {
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + mData.url + "): Cancel 2.");

                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, mData.currentSize, false),
                        DOWNLOAD_CANCEL);

                removeFromPool();

                if (connection != null) {
                    connection.disconnect();
                }

                return;
            }
            AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): connect finished!");

            int file_size = -1;
            int read = 0;

            try {
                // Returns -1 when the server sends no length; for a 206 reply it is the length of
                // the remaining range, not of the whole file.
                file_size = connection.getContentLength();
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): getContentLength = " + file_size);
                // A server that ignores Range answers 200 with the whole file: start over at 0.
                if (start_pos > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    start_pos = 0;
                }

                // Zero and negative lengths both become ERROR_FILE_SIZE, so the file is not
                // pre-sized and progress reports an unknown total.
                if (file_size <= 0) {
                    file_size = ERROR_FILE_SIZE;
                }
                // Example: resuming at 1000 with a 206 reply of length 4000 gives a total of 5000;
                // a 200 reply of length 5000 resets start_pos to 0 and also gives 5000.
                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), mData.totalSize, file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos, false),
                        DOWNLOAD_START); //此时已经连接上了
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): filesize = " + (file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos));

                String encoding = connection.getContentEncoding();
                AppLog.d(TAG, "Conent-Encoding:" + encoding);
                // The compression is detected from the response header, in any letter case, even
                // though identity encoding was requested.
                if (!StringUtils.isEmpty(encoding) && encoding.toLowerCase().contains("gzip")) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                } else {
                    inputStream = connection.getInputStream();
                }

                AppLog.d(TAG, mData.packageName + ": save file path:" + mData.getCachePath());
                try {
                    // Mode "rw" creates the cache file when it is missing and keeps its existing
                    // bytes, which resuming at start_pos relies on.
                    file = new RandomAccessFile(mData.getCachePath(), "rw");
                } catch (IOException e) {
                    AppLog.d(TAG, mData.packageName + ": fail to open RandomAccessFile.");
                    throw e;
                }
                if (file_size != ERROR_FILE_SIZE) {
                    // Pre-sizes the file to the full expected length, for example 5000 bytes in
                    // the case above, before writing from start_pos.
                    file.setLength(file_size + start_pos);
                }
                file.seek(start_pos);
                // 81920 / 4 = 20480 bytes per read.
                byte[] buf = new byte[81920 / 4]; // 20k

                int length = 0;
                // read returns -1 at end of stream, which ends the loop; a zero-length read would
                // also end it.
                while ((length = inputStream.read(buf, 0, buf.length)) > 0) {
                    file.write(buf, 0, length);
                    read += length;

                    // Checked after the write, so the chunk just read is kept on disk and reported
                    // in the cancel notification as start_pos + read.
                    if (cancel == true) {
                        AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): Cancel 3.");

                        informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos, false),
                                DOWNLOAD_CANCEL);

                        file.close();
                        connection.disconnect();
                        removeFromPool();
                        return;
                    }

                    // One progress notification per chunk, for example at 20480, 40960 and so on
                    // bytes past start_pos.
                    informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos, false),
                            DOWNLOAD_PROGRESS);
                }

                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): out of read loop.");
                // Closed before the rename so the file is complete on disk when it is moved.
                file.close();

                // 对文件重命名，大小未知时以已下载的大小作为总大小
                if (!FileUtils.rename(mData.getCachePath(), mData.name)) {
                    AppLog.d(TAG, mData.packageName + ": Fail to rename the cache file.");

                    informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? start_pos + read : file_size + start_pos, true),
                            DOWNLOAD_FAIL_RENAME_CACHE_WHEN_FINISH);

                    removeFromPool();
                    return;
                } else {
                    // With an unknown length the bytes actually received become the total:
                    // starting at 0 and reading 7000 bytes reports 7000 of 7000.
                    informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? start_pos + read : file_size + start_pos, true),
                            DOWNLOAD_FINISH);

                }
                connection.disconnect();
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): download thread end!");
            } catch (FileNotFoundException e) {
                AppLog.e(e);
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): getAEZipParser file exception");

                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos, false),
                        DOWNLOAD_FAIL_DISK_IO);

                removeFromPool();
                return;
            } catch (IOException e) {
                AppLog.e(e);
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): notify listener that disk failed!");
                String errmsg = e.getLocalizedMessage();

                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos, false),
                        errmsg != null && errmsg.contains("No space left on device") ? DOWNLOAD_FAIL_DISK_IO_NO_SPACE : DOWNLOAD_FAIL_DISK_IO);

                e.printStackTrace();
                removeFromPool();
                return;
            } catch (Exception e) {
                AppLog.e(e);
                AppLog.d(TAG, mData.packageName + ": downloadResource(" + key + "): notify failed, exception");
                String errmsg = e.getLocalizedMessage();

                informDownload(listeners, new DownloadInfo(mData.url, mData.name, mData.packageName, mData.getCachePath(), start_pos + read, file_size == ERROR_FILE_SIZE ? ERROR_FILE_SIZE : file_size + start_pos, false),
                        errmsg != null && errmsg.contains("No space left on device") ? DOWNLOAD_FAIL_DISK_IO_NO_SPACE : DOWNLOAD_FAIL_DISK_IO);

                e.printStackTrace();
                removeFromPool();
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only on success, because each catch block has already called removeFromPool
            // and returned.
            removeFromPool();
        }

    }

}
