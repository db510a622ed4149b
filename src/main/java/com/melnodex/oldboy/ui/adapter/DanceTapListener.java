/*
 * Captures a dance bean and its row position, then on each click hands them with the view to
 * owner.itemClickListener, which must be non-null by then.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

class DanceTapListener implements View.OnClickListener {
    final DanceAdapter owner;
    final DanceBean bean;
    final int position;

    DanceTapListener(DanceAdapter dan, DanceBean danceBean, int pos) {
        owner = dan;
        bean = danceBean;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.itemClickListener.onItemClick(v, bean, position);
    }
}
