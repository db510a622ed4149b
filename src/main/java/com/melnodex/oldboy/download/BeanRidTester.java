/*
 * Predicate that accepts any CommonBean whose mRid equals that of the target bean; the stored
 * manager is never read by test.
 */
package com.melnodex.oldboy.download;

import com.melnodex.common.func.Predicate;

import com.melnodex.oldboy.data.CommonBean;

class BeanRidTester implements Predicate<CommonBean> {
	final DownloadManager2 manager;
	/**
	 * Only the reference is kept, so each test reads the target's current mRid.
	 */
	final CommonBean target;

	BeanRidTester(DownloadManager2 manager, CommonBean target) {
		this.manager = manager;
		this.target = target;
	}

	/** Tests a predicate. */
	@Override
	public boolean test(CommonBean elem) {
		return elem.mRid == target.mRid;
	}
}
