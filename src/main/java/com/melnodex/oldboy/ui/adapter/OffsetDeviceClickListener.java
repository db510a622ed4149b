/*
 * Handles clicks on device rows while the searching label occupies position 0: it subtracts one,
 * so row 1 selects devices.get(0).
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class OffsetDeviceClickListener implements View.OnClickListener {

    final DeviceAdapter adapter;
    final int position;

    OffsetDeviceClickListener(DeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDeviceSelected(adapter.devices.get(position - 1));
        }
    }
}
