/*
 * Receives download events and relays them. State changes go straight to the manager's
 * onStateChanged. Removals, progress, size, count and bean updates are redispatched through the
 * MessageManager singleton on the OBSERVER_DOWNLOAD message ID. Each of these is wrapped in an
 * anonymous Caller whose call repeats the same method with the captured arguments.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.base.messagemgr.MessageManager.Caller;
import com.melnodex.oldboy.core.observer.DownloadListener;
import com.melnodex.oldboy.data.CommonBean;

class DownloadObserverAdapter implements DownloadListener {
	final DownloadManager2 manager;

	DownloadObserverAdapter(DownloadManager2 manager) {
		this.manager = manager;
	}

	/**
	 * This is the only event handled synchronously here; the manager decides how listeners hear of
	 * the change.
	 */
	@Override
	public void onStateChanged(CommonBean downloadedBean,
			DownloadState downloadState) {
		manager.onStateChanged(downloadedBean, downloadState);
	}

	@Override
	public void onBookRemoved(final int rid) {
		MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
				new Caller<DownloadListener>() {
					@Override
					public void call() {
						ob.onBookRemoved(rid);
					}
				});
	}

	@Override
	public void onAlbumRemoved(final int pid) {
		MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
				new Caller<DownloadListener>() {
					@Override
					public void call() {
						ob.onAlbumRemoved(pid);
					}
				});
	}

	@Override
	public void onBeanProgress(final CommonBean beanReady, final int nProgress) {
		MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
				new Caller<DownloadListener>() {
					@Override
					public void call() {
						ob.onBeanProgress(beanReady, nProgress);
					}
				});
	}

	@Override
	public void onBeanSizeUpdated(final CommonBean beanReady, final long size) {
		MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
				new Caller<DownloadListener>() {
					@Override
					public void call() {
						ob.onBeanSizeUpdated(beanReady, size);
					}
				});
	}

	@Override
	public void onCountsUpdated(final int totalCount, final int unFinishCount) {
		MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
				new Caller<DownloadListener>() {
					@Override
					public void call() {
						ob.onCountsUpdated(totalCount, unFinishCount);
					}
				});
	}

	@Override
	public void onBeanUpdated(final CommonBean bean) {
		MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
				new Caller<DownloadListener>() {

					@Override
					public void call() {
						ob.onBeanUpdated(bean);
					}
				});
	}
}
