/*
 * Predicate that matches a CommonBean whose mRid equals the rid given at construction.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

class RidMatchFilter implements Predicate<CommonBean> {
    final DownloadDetailV2Frg fragment;
    final int rid;

    RidMatchFilter(DownloadDetailV2Frg downloaddetailv2frg, int i) {
        fragment = downloaddetailv2frg;
        rid = i;
    }

    @Override
    public boolean test(CommonBean commonbean) {
        return commonbean.mRid == rid;
    }
}
