package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

/**
 * The "查看n个视频" button of a dance row: forwards the click to the owner's itemClickListener with
 * the row's bean and position.
 */
class VideoListClickListener implements View.OnClickListener {
    final DanceAdapter owner;
    final DanceBean bean;
    final int position;

    VideoListClickListener(DanceAdapter adapter, DanceBean danceBean, int pos) {
        owner = adapter;
        bean = danceBean;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.itemClickListener.onItemClick(v, bean, position);
    }
}
