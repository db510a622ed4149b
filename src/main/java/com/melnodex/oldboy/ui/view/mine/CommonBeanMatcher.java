/*
 * Predicate that matches any CommonBean whose mRid equals the mRid of the bean captured at
 * construction. Two distinct objects with the same rid therefore both match.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

class CommonBeanMatcher implements Predicate<CommonBean> {
    final MineHomeFrg.HistoryListener holder;
    final CommonBean bean;

    CommonBeanMatcher(MineHomeFrg.HistoryListener holder, CommonBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public boolean test(CommonBean commonBean) {
        return commonBean.mRid == this.bean.mRid;
    }
}
