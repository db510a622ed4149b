/*
 * Handles taps on repertory entries of AlbumRepertoryFrg. After checking the position, it opens
 * AlbumSubHomeFrg with the common entry, the category list and the tapped entry, then records the
 * click. Nothing happens while the categories list is null or empty.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;

class RepertoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final AlbumRepertoryFrg owner;

    RepertoryItemClickListener(AlbumRepertoryFrg frg) {
        owner = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position at or past the list size returns early; for example, position 3 in a 3-item
        // list.
        if (owner.repertoryList.size() <= position) return;
        RepertoryBean b = owner.repertoryList.get(position);
        if (b == null) return;
        // Navigation needs the categories to be loaded. With none, the tap is ignored, including
        // analytics and logging.
        if (owner.categories != null && owner.categories.size() > 0) {
            NavigationUtils.pushFragment(AlbumSubHomeFrg.newInstance(owner.commonBean, owner.categories, b), AlbumSubHomeFrg.class.getSimpleName());

            // Analytics needs a non-empty name. The map stores the entry name under the rid and
            // again under "all".
            if (owner.commonBean != null && !StringUtils.isEmpty(owner.commonBean.mName) ){
                HashMap<String, String> map = new HashMap<>();
                map.put(owner.commonBean.mRid + "", b.getName());
                map.put("all", b.getName());
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_REPERTORY_CLICK_EVENT", map);
            }
            // The play log records the repertory id even when analytics was skipped.
            PlayLogger.logRepertory(b.getRepertoryid());
        }
    }
}
