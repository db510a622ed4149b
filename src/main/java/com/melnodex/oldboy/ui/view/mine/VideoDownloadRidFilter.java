/*
 * Predicate that accepts a CommonBean only when its mRid equals the rid passed in, so that
 * CommonBean entries can be selected by resource id.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import com.melnodex.common.func.Predicate;

class VideoDownloadRidFilter implements Predicate<CommonBean> {
    final DownloadVideoDetailFrg fragment;
    final int rid;

    VideoDownloadRidFilter(DownloadVideoDetailFrg downloadvideodetailfrg, int i) {
        fragment = downloadvideodetailfrg;
        rid = i;
    }

    @Override
    public boolean test(CommonBean commonbean) {
        return commonbean.mRid == rid;
    }
}
