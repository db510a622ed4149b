package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

/**
 * Finds a task of the mine download strip by its rid.
 */
class DownloadIndexMatcher implements Predicate<CommonBean> {
    final MineHomeFrg fragment;
    final int rid;

    DownloadIndexMatcher(MineHomeFrg fragment, int rid) {
        this.fragment = fragment;
        this.rid = rid;
    }

    @Override
    public boolean test(CommonBean commonBean) {
        return commonBean.mRid == this.rid;
    }
}
