/*
 * Predicate that matches beans whose mRid equals the stored int. The field named position is
 * compared with mRid, so it must hold a rid.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

class MineRidMatcher implements Predicate<CommonBean> {
    final MineHomeFrg fragment;
    final int position;

    MineRidMatcher(MineHomeFrg fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public boolean test(CommonBean commonBean) {
        return commonBean.mRid == this.position;
    }
}
