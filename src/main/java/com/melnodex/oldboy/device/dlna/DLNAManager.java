package com.melnodex.oldboy.device.dlna;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.popup.CastScreenPopupWindow;
import com.melnodex.oldboy.ui.adapter.DeviceAdapter;

import java.util.ArrayList;
import java.util.List;

import standin.dlna.Renderers;

/**
 * Cast to TV: searches the renderers on the network, shows them in the device list, and sends the
 * AVTransport commands of a cast (set video and play, pause, seek, stop) to the chosen one.
 */
public class DLNAManager implements DeviceAdapter.OnDeviceSelectedListener {

    /** Told when the user picks a device in the list. */
    public interface CastListener {
        void onDeviceSelected(DlnaDevice device);
    }

    private static DLNAManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<DlnaDevice> devices = new ArrayList<>();

    private CastScreenPopupWindow popup;

    private CastListener castListener;

    private DlnaDevice selectedDevice;

    public static synchronized DLNAManager getInstance() {
        if (instance == null) {
            instance = new DLNAManager();
        }
        return instance;
    }

    public void setCastListener(CastListener listener) {
        this.castListener = listener;
    }

    /**
     * Shows the device list at the right of the screen and searches, on Wi-Fi only; on mobile
     * data or without a network the list says why it can't cast.
     */
    public void showDeviceList(Activity activity) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new CastScreenPopupWindow(activity);
        popup.setDlnaManager(this);
        popup.updateDevices(devices);
        popup.showAtLocation2(activity.getWindow().getDecorView(), Gravity.END, 0, 0);
        if (NetworkUtils.isWifiConnected()) {
            popup.updateNetState(1);
            refreshDevices();
        } else {
            popup.updateNetState(NetworkUtils.isConnected() ? 2 : 0);
            popup.setCastEnabled(false);
        }
    }

    /** Searches again; the list shows "searching" until the answers are in. */
    public void refreshDevices() {
        if (popup != null) {
            popup.setCastEnabled(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DlnaDevice> found = new ArrayList<>();
                for (Renderers.Renderer r : Renderers.search()) {
                    DlnaDevice device = new DlnaDevice(r.id, r.name);
                    device.setSelected(selectedDevice != null && selectedDevice.getId().equals(r.id));
                    found.add(device);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        devices.clear();
                        devices.addAll(found);
                        if (popup != null) {
                            popup.updateDevices(devices);
                            popup.setCastEnabled(false);
                        }
                    }
                });
            }
        }, "dlna-search").start();
    }

    public List<DlnaDevice> getDevices() {
        return devices;
    }

    public DlnaDevice getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    public void onDeviceSelected(DlnaDevice device) {
        for (DlnaDevice d : devices) {
            d.setSelected(d == device);
        }
        selectedDevice = device;
        if (popup != null) {
            popup.dismiss();
        }
        if (castListener != null) {
            castListener.onDeviceSelected(device);
        }
    }

    private Renderers.Renderer renderer() {
        return selectedDevice == null ? null : Renderers.find(selectedDevice.getId());
    }

    /** Sends url to the chosen device and plays it from startMs; false without a device. */
    public boolean cast(String url, int startMs) {
        Renderers.Renderer r = renderer();
        if (r == null) {
            return false;
        }
        r.setUri(url, startMs);
        r.play();
        return true;
    }

    public void play() {
        Renderers.Renderer r = renderer();
        if (r != null) {
            r.play();
        }
    }

    public void pause() {
        Renderers.Renderer r = renderer();
        if (r != null) {
            r.pause();
        }
    }

    public boolean seekTo(int ms) {
        Renderers.Renderer r = renderer();
        if (r == null) {
            return false;
        }
        r.seek(ms);
        return true;
    }

    public boolean isPlaying() {
        Renderers.Renderer r = renderer();
        return r != null && r.isPlaying();
    }

    public int getPosition() {
        Renderers.Renderer r = renderer();
        return r == null ? 0 : (int) r.getPosition();
    }

    /** Stops the video on the device; the device stays chosen. */
    public void stopCast() {
        Renderers.Renderer r = renderer();
        if (r != null) {
            r.stop();
        }
    }

    /** Closes the list and forgets the listener and the chosen device. */
    public void release() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
        castListener = null;
        if (selectedDevice != null) {
            selectedDevice.setSelected(false);
        }
        selectedDevice = null;
    }
}
