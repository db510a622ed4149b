/*
 * Handles clicks on device rows when no searching label is shown: the position indexes the device
 * list directly, and clicks are dropped while no listener is set.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class DeviceClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;
    final int position;

    DeviceClickListener(DeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDeviceSelected(adapter.devices.get(position));
        }
    }
}
