/*
 * Predicate that matches beans whose mRid equals the stored int. The field named position is
 * compared with mRid, so callers must pass a rid, not a list index.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

class DownloadDetailRidMatcher implements Predicate<CommonBean> {
    final DownloadDetailFrg fragment;
    final int position;

    DownloadDetailRidMatcher(DownloadDetailFrg fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public boolean test(CommonBean commonBean) {
        return commonBean.mRid == this.position;
    }
}
