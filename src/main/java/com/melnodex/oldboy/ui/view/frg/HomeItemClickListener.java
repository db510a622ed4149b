/*
 * Routes a tap on a home list item. An entry without an image URL opens the all-albums screen with
 * the home fragment's bean. Any other entry opens an album home screen for the tapped bean and
 * logs its rid.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

class HomeItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final HomeFrg frg;

    HomeItemClickListener(HomeFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonBean bean = (CommonBean) adapter.getItem(position);
        // An item without an image is the "all albums" entry
        if (TextUtils.isEmpty(bean.mImgUrl)) {
            AllAlbumFrg nf = new AllAlbumFrg();
            nf.setArguments(frg.commonBean.toBundle());
            NavigationUtils.navigateTo(nf, "AllAlbumFrg");
        } else if (bean != null) {
            // The tapped bean takes the home fragment's rid as its parent id before it is bundled,
            // so the album screen receives that link.
            bean.mPid = frg.commonBean.mRid;
            // This local shadows the frg field, so from here on frg is the new album fragment.
            AlbumHomeFrg frg = new AlbumHomeFrg();
            frg.setArguments(bean.toBundle());
            NavigationUtils.navigateTo(frg, "AlbumHomeFrg");
            PlayLogger.log("" + bean.mRid);
        }
    }
}
