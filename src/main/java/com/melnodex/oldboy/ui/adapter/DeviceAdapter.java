/*
 * Feeds a RecyclerView of DLNA devices to choose from, with an optional status row. While
 * searching, position 0 is a "searching" label and devices sit one position lower, so clicks go
 * through OffsetDeviceClickListener, which subtracts one. When not searching, devices map one to
 * one through DeviceClickListener, and an empty list yields a single "not found" row. The device
 * list and the listener are package-visible because those click classes read them when a click
 * happens.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.device.dlna.DlnaDevice;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(DlnaDevice device);
    }


    private Context context;
    /**
     * Held by reference; update swaps the list and refreshes every row.
     */
    List<DlnaDevice> devices;
    /**
     * Starts true, so the first layout shows the searching label before any device list arrives.
     */
    private boolean isSearching = true;
    OnDeviceSelectedListener listener;

    public DeviceAdapter(Context context, List<DlnaDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero devices. Searching adds the label row; an empty list
        // otherwise shows one "unfind_device" row.
        int size = devices == null ? 0 : devices.size();
        if (isSearching) {
            return size + 1;
        }
        return size == 0 ? 1 : size;
    }

    public void update(List<DlnaDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Example: searching with two devices gives three rows, and row 2 binds devices.get(1).
        if (isSearching) {
            if (position == 0) {
                holder.titleTv.setText(R.string.searching_device);
                holder.selectedIcon.setVisibility(View.GONE);
                // The listener is cleared because the holder may be recycled from a device row
                // that had one.
                holder.itemView.setOnClickListener(null);
                holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.upload_text_color));
            } else {
                DlnaDevice device = devices.get(position - 1);
                holder.titleTv.setText(device.getName());
                holder.titleTv.setTextColor(device.isSelected() ? ContextCompat.getColor(context, R.color.btn_text_color_blue) : ContextCompat.getColor(context, R.color.upload_text_color));
                holder.selectedIcon.setVisibility(device.isSelected() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new OffsetDeviceClickListener(this, position));
            }
        } else {
            // getItemCount returns 1 in this case, so this single row sits at position 0.
            if (devices == null || devices.size() == 0) {
                holder.titleTv.setText(R.string.unfind_device);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.upload_text_color));
            } else {
                DlnaDevice device = devices.get(position);
                holder.titleTv.setText(device.getName());
                holder.titleTv.setTextColor(device.isSelected() ? ContextCompat.getColor(context, R.color.btn_text_color_blue) : ContextCompat.getColor(context, R.color.upload_text_color));
                holder.selectedIcon.setVisibility(device.isSelected() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new DeviceClickListener(this, position));
            }
        }
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View deviceView = LayoutInflater.from(context).inflate(R.layout.item_list_device, parent, false);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(deviceView);
        return deviceViewHolder;
    }

    public boolean isSearching() {
        return isSearching;
    }

    /**
     * Skips the full refresh when the flag is unchanged; otherwise the label row appears or
     * disappears, so every row is bound again.
     */
    public void setSearching(boolean searching) {
        if (isSearching == searching) {
            return;
        }

        isSearching = searching;
        notifyDataSetChanged();
    }

    /**
     * Read when a click happens, so a listener set after binding still receives clicks.
     */
    public void setOnDeviceSelectedListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }
}
