/*
 * Click listener that passes the clicked view, its dance bean and its list position to the
 * adapter's itemClickListener, with no null check, so a null bean reaches the listener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

class DanceClickListener implements View.OnClickListener{
    final DanceAdapter holder;
    final DanceBean danceBean;
    final int position;

    DanceClickListener(final DanceAdapter holder, final DanceBean bean, final int p) {
        this.holder = holder;
        danceBean = bean;
        position = p;
    }

    @Override
    public void onClick(View v) {
        holder.itemClickListener.onItemClick(v, danceBean, position);
    }
}
