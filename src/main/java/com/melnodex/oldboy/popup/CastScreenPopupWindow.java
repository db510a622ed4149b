/*
 * A side panel listing DLNA devices for casting. It is as wide as its content, as tall as the
 * screen, and uses the RightFade animation. The constructor inflates view_cast_screen and calls
 * initWindow, which runs initContent. initContent wires the device RecyclerView with a
 * DeviceAdapter, the refresh icon, the net-state panel with its Wi-Fi settings button, and the
 * close button. Callers then set a DLNAManager as the selection listener, push device lists and a
 * network-state code, and turn searching on or off with setCastEnabled.
 */
package com.melnodex.oldboy.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.device.dlna.DlnaDevice;
import com.melnodex.oldboy.ui.adapter.DeviceAdapter;

import java.util.List;

/**
 * 投屏弹窗
 */
public class CastScreenPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView deviceList;

    private DeviceAdapter adapter;

    private ImageView refreshButton;

    /**
     * Starts true, so an initial setCastEnabled(true) is a no-op.
     */
    private boolean castEnabled = true;

    private View netStateView;

    private TextView netStateText;

    private Button wifiButton;

    private ImageButton closeButton;

    public CastScreenPopupWindow(final Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.view_cast_screen, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.initWindow();
        setAnimationStyle(R.style.RightFade);
    }

    public void setCastEnabled(boolean enabled) {
        if (castEnabled == enabled) {
            return;
        }
        castEnabled = enabled;
        // Keeps the adapter's searching state and the refresh icon animation in step. The icon
        // drawable must be Animatable for the casts below to work.
        adapter.setSearching(enabled);
        if (enabled) {
            ((Animatable) refreshButton.getDrawable()).start();
        } else {
            ((Animatable) refreshButton.getDrawable()).stop();
        }
    }

    public boolean isCastEnabled() {
        return castEnabled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A refresh request reaches DLNAManager only while searching is off, so taps during an
            // active search are ignored.
            case R.id.bt_refresh_device: {
                if (!castEnabled) {
                    DLNAManager.getInstance().refreshDevices();
                }
            }
            break;

            case R.id.btn_setting_wifi: {
                // Opens the system Wi-Fi settings screen using the context passed to the
                // constructor.
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
            break;
        }
    }

    @Override
    protected void initContent(View contentView) {

        deviceList = (RecyclerView) contentView.findViewById(R.id.rv_device);
        deviceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The list starts empty; rows arrive later through updateDevices.
        adapter = new DeviceAdapter(context, null);
        deviceList.setAdapter(adapter);

        refreshButton = (ImageView) contentView.findViewById(R.id.bt_refresh_device);
        refreshButton.setOnClickListener(this);

        netStateView =  contentView.findViewById(R.id.view_net_state);
        netStateText = (TextView) contentView.findViewById(R.id.tv_net_state);
        wifiButton = (Button) contentView.findViewById(R.id.btn_setting_wifi);
        wifiButton.setOnClickListener(this);

        closeButton = (ImageButton) contentView.findViewById(R.id.bt_dismiss);
        // The close button calls dismiss, which in turn fires PopupDismissListener and any
        // DismissCallback.
        closeButton.setOnClickListener(new DismissClickListener(this));

    }

    public void setDlnaManager(DLNAManager dlnaManager) {
        // The DLNAManager receives device selections from the adapter.
        adapter.setOnDeviceSelectedListener(dlnaManager);
    }

    public void updateDevices(List<DlnaDevice> devices) {
        adapter.update(devices);
    }

    /**
     * Code 1 shows the list and the refresh icon. Code 2 (mobile network) and code 0 (no network)
     * hide both and show the net-state panel with a matching message. Any other value leaves the
     * views unchanged.
     */
    public void updateNetState(int netState) {
        switch (netState) {
            case 1:
                deviceList.setVisibility(View.VISIBLE);
                netStateView.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                break;
            // mobile network
            case 2:
                deviceList.setVisibility(View.GONE);
                netStateView.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                netStateText.setText(R.string.mobilenet_can_not_cast_screen);
                break;
            // no network
            case 0:
                deviceList.setVisibility(View.GONE);
                netStateView.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                netStateText.setText(R.string.nonet_can_not_cast_screen);
                break;
        }
    }
}
