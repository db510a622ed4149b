package com.melnodex.oldboy.download;

import android.net.Uri;
import android.util.SparseArray;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

/**
 * Task store addressed by task (resource) id and by group (album) id. Each member does what its
 * name says (DownloadManager2 is the implementation).
 */
public interface DownloadController {

	/** The task's bean carries the storage permission it was added with. */
	boolean hasStoragePermission(int tid);

	/** A task with this id is in the store. */
	boolean isDownloading(int tid);

	/** The task can be downloaded now; one that can't is marked failed. */
	boolean canStart(int tid);

	/** A downloaded file of this bean is there. */
	boolean containsTask(CommonBean bean);

	/** The group holds a task with this id. */
	boolean containsTask(int pid, int tid);

	boolean isFinished(int tid);

	void updateTask(CommonBean group, CommonBean bean);

	void updateTaskList(CommonBean group, List<CommonBean> beans);

	/** Removes this one task of the group, with its file. */
	void deleteTask(int pid, int tid);

	/** Removes the group and its tasks, with their files. */
	void deleteGroup(int pid);

	void onDestroy();

	/** Starts (or queues as waiting) this task. */
	void startTask(int tid);

	/** Pauses this task and starts the next waiting one. */
	void pauseTask(int tid);

	/** Pauses every unfinished task of the group. */
	void pauseGroup(int pid);

	/** Starts the first unfinished task of the group; the others wait. */
	void resumeGroup(int pid);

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
