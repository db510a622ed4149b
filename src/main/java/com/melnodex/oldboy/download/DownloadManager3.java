/*
 * Static helpers build a bean's storage paths: its resource folder, and files named by id, by
 * cleaned display name, by URL, or as a temp file. A shared instance, made lazily, forwards task
 * calls to a DownloadController taken from DownloadManager2. Every instance method checks that
 * controller first; when it is null, the method does nothing or returns false, zero, an empty
 * string or null. Tasks are keyed by task id and grouped under a parent id.
 */
package com.melnodex.oldboy.download;

import android.net.Uri;
import android.util.SparseArray;

import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.type.ResType;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadManager3 {
	private static String TAG = "m";

	private DownloadController controller;
	private static DownloadManager3 instance;

	private DownloadManager3(DownloadController controller) {
		this.controller = controller;
	}

	/**
	 * Video and audio beans get their type's folder plus a subfolder named by mPname, and any
	 * other type gets an empty string.
	 */
	public static String getResDir(CommonBean bean) {
		if (bean.mResType == ResType.Video) {
			return StoragePaths.getVideoDir(bean) + File.separatorChar + bean.mPname;
		} else if (bean.mResType == ResType.Audio) {
			return StoragePaths.getAudioDir(bean) + File.separatorChar + bean.mPname;
		}
		return "";
	}

	public static String getFilePath(CommonBean bean) {
		// The file is named by resource id and format, so mRid 42 with format mp4 gives 42.mp4
		// inside the resource folder.
		return getResDir(bean) + File.separatorChar + bean.mRid + "." + bean.getFormat();
	}

	public static DownloadManager3 getInstance() {
		// The instance is made on the first call and then reused, with the controller fixed at
		// that moment.
		if (instance == null) {
			instance = new DownloadManager3(
					DownloadManager2.getInstance());
		}
		return instance;
	}

	public static String getNamedFilePath(CommonBean bean) {
		String name = bean.mName;
		// strip whitespace and characters not allowed in file names
		Pattern p = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");
		Matcher m = p.matcher(name);
		// For example, the name "My Song: v2?" becomes "MySongv2", so names that differ only in
		// removed characters map to one file.
		name = m.replaceAll("");
		return getResDir(bean) + File.separatorChar + name + "." + bean.getFormat();
	}

	public static String getTempFilePath(CommonBean bean) {
		return StoragePaths.getTempDir(bean) + File.separatorChar + "tmp_" + bean.mRid + "." + bean.getFormat();
	}

	/**
	 * True when the store holds a task with this id, in any state; isDownloading below also needs
	 * the DOWNLODING state.
	 */
	public boolean hasTask(int tid) {
		if (controller != null) {
			return controller.isDownloading(tid);
		}

		return false;
	}

	public void stopAll() {
		if (controller != null) {
			controller.stopAll();
		}
	}

	public void startAll() {
		if (controller != null) {
			controller.startAll();
		}
	}

	public void pauseTask(int tid) {
		if (controller != null) {
			controller.pauseTask(tid);
		}
	}

	public void resumeTask(int tid) {
		if (controller != null) {
			controller.startTask(tid);
		}
	}

	public void cancelTask(int tid) {
		if (controller != null) {
			controller.pauseTask(tid);
		}
	}

	/**
	 * Removes this one task with its file; the rest of its album stays.
	 */
	public void deleteTask(int tid) {
		if (controller != null) {
			// The stored bean supplies the group id (mPid) that the controller needs, and an
			// unknown id does nothing.
			CommonBean bean = controller.getTask(tid);
			if (bean != null) {
				controller.deleteTask(bean.mPid, tid);
			}
		}
	}

	public boolean moveTask(int tid, int delta) {
		if (controller != null) {
			return controller.containsTask(tid, delta);
		}

		return false;
	}

	public boolean isFinished(int tid) {
		if (controller != null) {
			return controller.isFinished(tid);
		}

		return false;
	}

	public boolean hasTask(CommonBean bean) {
		if (controller != null) {
			return controller.containsTask(bean);
		}
		return false;
	}

	public boolean isDownloading(int tid) {
		if (controller == null) {
			return false;
		}
		// The state is read off the stored bean, so a missing task or any state but DOWNLODING
		// gives false.
		CommonBean bean = controller.getTask(tid);
		return bean != null && bean.mDownloadState == DownloadState.DOWNLODING;
	}

	public boolean isWaiting(int tid) {
		if (controller != null) {
			return controller.canStart(tid);
		}

		return false;
	}

	public static String getUrlFilePath(CommonBean bean) {
		String[] subPaths = bean.mDUrl.split("/");
		String fileName = "" + bean.mRid;
		if (subPaths.length > 0) {
			fileName = subPaths[subPaths.length - 1];
		}
		return StoragePaths.getDir(7) + File.separatorChar + fileName;
	}
	
	/**
	 * Each call builds a new group bean with this id and a fixed default name and sends it through
	 * updateTask.
	 */
	public void addTask(int rid, CommonBean bean) {
		CommonBean group = new CommonBean();
		group.mRid = rid;
		group.mName = "默认集合";
		updateTask(group, bean);
	}
	
	public String getProgressText(int rid) {
		String rc = "";
		if(controller != null) {
			List<CommonBean> list = controller.getTasksByRes(rid);
			int res = 0;
			for (CommonBean task : list) {
	            if (task.mDownloadState == DownloadState.COMPELETED) {
	            	res += 1;
	            }
			}
			// Counts this resource's tasks in state COMPELETED against all of them, so 2 of 3
			// finished ends the text with "2/3".
			rc = String.format(Locale.getDefault(), "已完成 %d/%d", res, list.size());
		}
		
		return rc;
	}

	public boolean isBusy() {
		if (controller != null) {
			return controller.isBusy();
		}
		return false;
	}

	public void destroy() {
        if(controller != null) {
        	controller.onDestroy();
        }
	}

	/**
	 * Counts every stored task whose state isn't COMPELETED, so failed ones count too.
	 */
	public int getUnfinishedCount() {
		int unfinishedCount = 0;
		if (controller != null) {
			SparseArray<CommonBean> tasks = controller.getTasks();
			for (int idx = 0; idx < tasks.size(); idx++) {
				CommonBean task = tasks.valueAt(idx);
				if (task.mDownloadState != DownloadState.COMPELETED) {
					unfinishedCount += 1;
				}
			}
		}

		return unfinishedCount;
	}

	public void addTaskList(int rid, List<CommonBean> beans) {
		CommonBean group = new CommonBean();
		group.mRid = rid;
		group.mName = "默认集合";
		updateTaskList(group, beans);
	}

	public List<CommonBean> getTasks(int rid) {
		if (controller != null) {
			return controller.getTasksByRes(rid);
		}
		return null;
	}

	public List<CommonBean> getAllTasks() {
		if (controller != null) {
			return controller.getAllTasks();
		}
		return null;
	}

	public Uri getUri(int tid) {
		if(controller == null) {
			return null;
		}

		return controller.getUri(tid);
	}

	public void updateTask(CommonBean group, CommonBean bean) {
		if (controller != null) {
			// Only a group whose id is -15 skips the count kept by AppPrefs.
			if(group.mRid != -15)
			    AppPrefs.incrementDownVideoCount();
			controller.updateTask(group, bean);
		}
	}
	
	public void updateTaskList(CommonBean group, List<CommonBean> beans) {
		if(controller != null) {
			controller.updateTaskList(group, beans);
		}
	}
	
	public void setStatus(int tid, int status) {
		if(controller != null) {
			controller.deleteTask(tid, status);
		}
	}

	public void removeTask(int tid) {
		if(controller != null) {
			controller.deleteGroup(tid);
		}
	}

	public void clearAll() {
		if(controller != null) {
			controller.clearAll();
		}
	}

	public void setState(CommonBean bean, DownloadState state) {
		if(controller != null) {
			controller.setState(bean, state);
		}
	}
}
