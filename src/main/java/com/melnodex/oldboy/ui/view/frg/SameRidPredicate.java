/*
 * Matches any CommonBean whose mRid equals the target's and ignores every other field; owner is
 * stored but test never reads it.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

class SameRidPredicate implements Predicate<CommonBean> {
    final HomeSubFrg.DownloadObserver owner;
    final CommonBean target;

    SameRidPredicate(HomeSubFrg.DownloadObserver owner, CommonBean target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean test(CommonBean item) {
        return item.mRid == this.target.mRid;
    }
}
