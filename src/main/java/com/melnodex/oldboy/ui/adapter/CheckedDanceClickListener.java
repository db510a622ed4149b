/*
 * Click listener tied to one dance item and its list position; on click it passes the view, the
 * bean and the position to the adapter's itemClickListener, and does nothing when the bean is
 * null.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

class CheckedDanceClickListener implements View.OnClickListener{
    final DanceAdapter holder;
    final DanceBean danceBean;
    final int position;

    CheckedDanceClickListener(final DanceAdapter holder, final DanceBean bean, final int pos) {
        this.holder = holder;
        danceBean = bean;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (danceBean != null) {
            holder.itemClickListener.onItemClick(v, danceBean, this.position);
        }
    }
}
