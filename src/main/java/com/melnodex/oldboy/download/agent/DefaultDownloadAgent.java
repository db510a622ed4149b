/*
 * Keeps one Downloader per bean, keyed by mRid and made when a download is prepared or started or
 * when downloaders are created in bulk. Each Downloader is given the shared Handler, which relays
 * the messages it handles to one DownloadListener. The Handler is built in the constructor on the
 * calling thread's Looper, so messages are handled on that thread. The listener is used without a
 * null check, so setListener must run before any download starts or is deleted. Change notices and
 * setDownloadList do nothing, and every bean may be downloaded.
 */
package com.melnodex.oldboy.download.agent;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.melnodex.oldboy.core.observer.DownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadEvent;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.download.DownloadAgent;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.Downloader;

import com.melnodex.common.file.FileUtils;

import java.util.List;

public class DefaultDownloadAgent implements DownloadAgent {
    private class AgentEventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            CommonBean bean = (CommonBean) msg.obj;
            if (bean == null) {
                return;
            }

            // msg.what is a DownloadEvent ordinal and msg.obj is the bean; for STATE_CHANGED, arg1
            // holds the state code read by DownloadState.parse, while progress and size are read
            // off the bean itself.
            DownloadEvent evt = DownloadEvent.values()[msg.what];
            switch (evt) {
                case STATE_CHANGED:
                    listener.onStateChanged(bean, DownloadState.parse(msg.arg1));
                    break;
                case PROGRESS_REPORT:
                    listener.onBeanProgress(bean, bean.mDlProgress);
                    break;
                case FILELENGTH_REPORT:
                    listener.onBeanSizeUpdated(bean, bean.mFileSize);
                    break;
                case ERROR:
                    listener.onStateChanged(bean, DownloadState.FAILED);
                    break;
            }
        }
    }

    private static final String TAG = "DuoDownloadAgent";
    private DownloadListener listener = null;
    private SparseArray<Downloader> downloaders;

    private Handler handler;

    public DefaultDownloadAgent() {
        handler = new AgentEventHandler();
        downloaders = new SparseArray<Downloader>();
    }

    /**
     * Overwrites any downloader already kept for the same id.
     */
    public void createDownloaders(final List<CommonBean> beans) {
        for (CommonBean item : beans) {
            downloaders.put(item.mRid, new Downloader(item, handler));
        }
    }

    @Override
    public void startDownload(CommonBean item) {
        // mUrl is set from mDUrl on each start, before any downloader is made for the bean.
        item.mUrl = item.mDUrl;

        if (downloaders.get(item.mRid) == null)
            downloaders.put(item.mRid, new Downloader(item, handler));

        final Downloader loader = downloaders.get(item.mRid);
        if (loader == null)
            return;

        final CommonBean data = item;
        // A finished bean isn't downloaded again; its downloader's current state is reported on a
        // new thread, so this listener call runs off the Handler's thread.
        if (item.mDownloadState == DownloadState.COMPELETED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(data, loader.getDownloadState());
                }
            }).start();
        } else {
            loader.start();
        }
    }

    @Override
    public boolean hasDownloader(CommonBean data) {
        if (data == null)
            return false;

        return downloaders.get(data.mRid) != null;
    }

    /**
     * Once its files are gone the bean is reported as DELET through the listener the other states
     * go through, so the lists showing it hear of it (a task never started has no downloader).
     */
    @Override
    public void deleteDownload(CommonBean data) {
        Downloader loader = downloaders.get(data.mRid);
        if (loader == null) {
            listener.onStateChanged(data, DownloadState.DELET);
            return;
        }

        // The downloader is cancelled first; then its own bean's cache file, its file path and the
        // id-based path from DownloadManager3 are deleted.
        loader.cancel();
        CommonBean bean = loader.getBean();
        if (bean != null) {
            FileUtils.deleteFile(bean.mCachePath);
            FileUtils.deleteFile(bean.mFilePath);
            FileUtils.deleteFile(DownloadManager3.getFilePath(bean));
        }
        listener.onStateChanged(data, DownloadState.DELET);
    }

    @Override
    public void onBeanChanged(CommonBean bean) {

    }

    @Override
    public void onBeanRemoved(CommonBean beam) {

    }

    @Override
    public void onBeanUpdated(CommonBean bean) {

    }

    @Override
    public boolean canDownload(CommonBean item) {
        return true;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;

    }

    @Override
    public void stopDownload(CommonBean data) {
        Downloader loader = downloaders.get(data.mRid);
        if (loader == null) {
            return;
        }

        // A finished download is left alone, and an id with no downloader is ignored.
        if (loader.getDownloadState() != DownloadState.COMPELETED) {
            loader.stop(false);
        }
    }

    @Override
    public void prepareDownload(CommonBean bean) {
        // An existing downloader is kept, so the first bean given for an id stays bound to it.
        if (downloaders.get(bean.mRid) == null) {
            downloaders.put(bean.mRid, new Downloader(bean, handler));
        }
    }

    @Override
    public void setDownloadList(List<CommonBean> list) {

    }

    @Override
    public void onDestroy() {

    }
}
