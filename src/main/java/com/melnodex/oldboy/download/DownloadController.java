package com.melnodex.oldboy.download;

import android.net.Uri;
import android.util.SparseArray;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

/**
 * Task store addressed by task id and by resource id. DownloadManager3.deleteTask calls removeTask
 * here, and DownloadManager3.removeTask calls deleteTask.
 */
public interface DownloadController {

	boolean isPaused(int tid);

	boolean isDownloading(int tid);

	boolean isWaiting(int tid);

	boolean containsTask(CommonBean bean);

	boolean moveTask(int tid, int delta);

	boolean isFinished(int tid);

	void updateTask(CommonBean group, CommonBean bean);

	void updateTaskList(CommonBean group, List<CommonBean> beans);

	void setStatus(int tid, int status);

	void onDestroy();

	void deleteTask(int tid);

	void removeTask(int tid);

	void startTask(int tid);

	void pauseTask(int tid);

	void cancelTask(int tid);

	SparseArray<CommonBean> getTasks();

	CommonBean getTask(int tid);

	List<CommonBean> getTasksByRes(int rid);

	List<CommonBean> getAllTasks();

	void startAll();

	void stopAll();

	void clearAll();

	boolean isBusy();

	void setState(CommonBean bean, DownloadState newState);

	Uri getUri(int tid);
}
