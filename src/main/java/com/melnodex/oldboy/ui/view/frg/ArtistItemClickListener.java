/*
 * Handles taps on the artist list of AlbumArtistFrg. It checks the position, builds a VideoListFrg
 * for the tapped artist and pushes it, then records the click in analytics and the play log. The
 * owner's artists list and commonBean are read at click time, so they must match what the adapter
 * shows.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;

class ArtistItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final AlbumArtistFrg owner;

    ArtistItemClickListener(AlbumArtistFrg frg) {
        owner = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns for a position past the end of the list; for example, position 5 with 5 artists
        // returns without navigating.
        if (owner.artists.size() <= position) return;
        ArtistBean b = owner.artists.get(position);
        if (b == null) return;

        // The title joins the common entry's name and the artist name with a space; for example,
        // "Pop" and "A" give "Pop A".
        String t = owner.commonBean.mName + " " + b.getName();
        int rid =  owner.commonBean.mRid;
        int artstId =  b.getArtistid();
        // The source tag is the fixed prefix, the rid and the artist id joined by colons; for
        // example, rid 7 and artist 12 give "104:7:12".
        String from = "104" + ":" + rid  + ":" + artstId ;

        VideoListFrg frg = VideoListFrg.newArtistInstance(owner.commonBean, b, t, from);
        NavigationUtils.pushFragment(frg, VideoListFrg.class.getSimpleName());

        // Analytics is sent only when the common entry has a non-empty name. The map stores the
        // artist name under the rid as a string and again under "all".
        if (owner.commonBean != null && !StringUtils.isEmpty(owner.commonBean.mName) ){
            HashMap<String, String> map = new HashMap<>();
            map.put(owner.commonBean.mRid + "", b.getName());
            map.put("all", b.getName());
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_ARTIST_CLICK_EVENT", map);
        }
        // The play log records the artist id even when analytics was skipped.
        PlayLogger.logArtist(b.getArtistid());
    }
}
