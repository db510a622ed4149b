/*
 * Holds the title text and selection icon of one device row, found once when the holder is created
 * so that each later bind reuses them.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;

class DeviceViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTv;
    public ImageView selectedIcon;

    public DeviceViewHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.tv_device_title);
        selectedIcon = itemView.findViewById(R.id.iv_device_selected);

    }
}
