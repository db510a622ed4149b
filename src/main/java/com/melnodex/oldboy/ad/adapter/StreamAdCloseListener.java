/*
 * Close-button handler for one StreamAdAdapter row. It collapses that row's rl_content and records
 * the row's position, so later binds of that position stay hidden.
 */
package com.melnodex.oldboy.ad.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;

class StreamAdCloseListener implements View.OnClickListener {
    final StreamAdAdapter adapter;
    final BaseViewHolder holder;
    final int position;

    StreamAdCloseListener(StreamAdAdapter adapter, BaseViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A second click adds the same position again; contains in convert still finds it.
        adapter.setItemVisible(holder.getView(R.id.rl_content), false);
        //点击关闭，则后续不再显示该条广告
        adapter.closedPositions.add(position);
    }
}
