/*
 * Predicate that accepts beans whose mRid equals an int fixed at construction, so the match cannot
 * change after it is built.
 */
package com.melnodex.oldboy.download;

import com.melnodex.common.func.Predicate;

import com.melnodex.oldboy.data.CommonBean;

class RidMatcher implements Predicate<CommonBean> {
	final DownloadManager2 manager;
	final int rid;

	RidMatcher(DownloadManager2 manager, int rid) {
		this.manager = manager;
		this.rid = rid;
	}

	/** Tests a predicate. */
	@Override
	public boolean test(CommonBean elem) {
		return elem.mRid == rid;
	}
}
