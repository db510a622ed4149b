/*
 * Picks one notch implementation per process from the API level and the ROM, then routes
 * adaptNotch and notch queries to it. With no match, adaptNotch does nothing and getNotchInfo
 * reports no notch; otherwise NotchRectsAdapter fills the result once the implementation delivers
 * rectangles.
 */
package com.melnodex.oldboy.utils.notch;

import android.app.Activity;
import android.os.Build;

import com.melnodex.oldboy.utils.notch.rom.RomChecker;
import com.melnodex.oldboy.utils.notchutils.impl.HuaweiNotchImpl;
import com.melnodex.oldboy.utils.notchutils.impl.OppoNotchImpl;
import com.melnodex.oldboy.utils.notchutils.impl.PNotchImpl;
import com.melnodex.oldboy.utils.notchutils.impl.VivoNotchImpl;
import com.melnodex.oldboy.utils.notchutils.impl.XiaomiNotchImpl;

public class NotchManager {
    private static final NotchManager INSTANCE = new NotchManager();

    /**
     * Set while the static INSTANCE is built, so the choice is fixed before any call and may be
     * null.
     */
    private final NotchImpl impl = createImpl();

    private NotchManager() {
    }

    public static NotchManager getInstance() {
        return INSTANCE;
    }

    private NotchImpl createImpl() {
        int apiVersion = Build.VERSION.SDK_INT;
        // API 28 and up always takes PNotchImpl whatever the ROM; on 26 or 27 the first matching
        // ROM check wins; anything else yields null.
        if (apiVersion >= 28) {
            // 9.0+
            return new PNotchImpl();
        } else if (apiVersion >= 26) {
            // 8.0 - 8.1
            if (RomChecker.isHuawei()) {
                return new HuaweiNotchImpl();
            } else if (RomChecker.isOppo()) {
                return new OppoNotchImpl();
            }
            if(RomChecker.isVivo()){
                return new VivoNotchImpl();
            }
            if (RomChecker.isXiaomi()){
                return new XiaomiNotchImpl();
            }
        }
        return null;
    }

    public void adaptNotch(Activity activity) {
        if (impl != null) {
            impl.adaptNotch(activity);
        }
    }

    public void getNotchInfo(Activity activity, NotchImpl.NotchInfoCallback callback) {
        final NotchImpl.NotchInfo info = new NotchImpl.NotchInfo();
        // Without a notch the callback runs at once with an empty NotchInfo; otherwise its timing
        // depends on the implementation.
        if (impl != null && impl.hasNotch(activity)) {
            impl.getNotchRects(activity, new NotchRectsAdapter(this, info, callback));
        } else {
            callback.onNotchInfo(info);
        }
    }

}
