/*
 * Contract for a per-bean download back end: start, stop, delete or prepare downloads, check
 * whether one may start or has a downloader, and receive bean change notices.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

public interface DownloadAgent {
	void startDownload(CommonBean bean);

	boolean canDownload(CommonBean bean);

	void stopDownload(CommonBean bean);

	void deleteDownload(CommonBean bean);

	boolean hasDownloader(CommonBean bean);

	void setDownloadList(List<CommonBean> list);

	void prepareDownload(CommonBean bean);

	void onBeanChanged(CommonBean bean);

	void onBeanUpdated(CommonBean bean);

	void onBeanRemoved(CommonBean beam);

	void onDestroy();
}
