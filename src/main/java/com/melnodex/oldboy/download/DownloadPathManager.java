/*
 * Holds at most one path per task id and hands each out once: getPath returns and removes it,
 * while containsPath scans the stored paths for an exact match.
 */
package com.melnodex.oldboy.download;

import android.support.v4.util.LongSparseArray;

import com.melnodex.common.utils.StringUtils;

public class DownloadPathManager {
	private final static String TAG = "DownloadPathMgr";

	private static class InstanceHolder {
		private static DownloadPathManager INSTANCE = new DownloadPathManager();
	}

	public DownloadPathManager() {
		paths = new LongSparseArray<>();
	}

	public static DownloadPathManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private LongSparseArray<String> paths;

	public void putPath(long tid, String path) {
		if (StringUtils.isEmpty(path))
			return;
		// Empty paths are ignored, and the first non-empty path for an id is kept, so a later put
		// doesn't replace it.
		if (StringUtils.isEmpty(paths.get(tid))) {
			paths.put(tid, path);
		}
	}

	public String getPath(long tid) {
		String path = paths.get(tid);
		if (!StringUtils.isEmpty(path)) {
			paths.remove(tid);
		}
		return path;
	}

	public boolean containsPath(String path) {
		if (StringUtils.isEmpty(path))
			return false;

		for (int idx = 0; idx < paths.size(); idx++) {
			String curPath = paths.valueAt(idx);
			if (!StringUtils.isEmpty(curPath) && curPath.equals(path)) {
				return true;
			}
		}
		return false;
	}
}
