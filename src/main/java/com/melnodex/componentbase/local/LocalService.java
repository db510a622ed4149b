package com.melnodex.componentbase.local;

import android.app.Activity;
import android.content.Intent;

import com.melnodex.common.util.ObjectCache;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;
import com.melnodex.local.ui.local.LocalPickerActivity;
import com.melnodex.local.ui.local.LocalPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the screens of the local media component.
 */
public class LocalService {

    LocalService() {
    }

    /**
     * Shows the device's pictures and videos as the config says; the choice goes to the config's
     * listeners when the picker closes.
     */
    public void openPicker(Activity activity, LocalMediaConfig config) {
        Intent intent = new Intent(activity, LocalPickerActivity.class);
        intent.putExtra(LocalPickerActivity.EXTRA_CONFIG, ObjectCache.put(config));
        activity.startActivity(intent);
    }

    /**
     * Shows the media of list full screen, starting at position.
     */
    public void preview(Activity activity, int position, List<LocalMedia> list) {
        Intent intent = new Intent(activity, LocalPreviewActivity.class);
        intent.putExtra(LocalPreviewActivity.EXTRA_LIST, ObjectCache.put(new ArrayList<>(list)));
        intent.putExtra(LocalPreviewActivity.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }
}
