/*
 * Forwards a row click to the owning DanceAdapter's itemClickListener, passing the clicked view
 * with the bean and position captured at construction. That listener must be set before any click.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

class DanceClickListener2 implements View.OnClickListener {
    final DanceAdapter owner;
    final DanceBean bean;
    final int position;

    DanceClickListener2(DanceAdapter dan, DanceBean danceBean, int pos) {
        owner = dan;
        bean = danceBean;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.itemClickListener.onItemClick(v, bean, position);
    }
}
