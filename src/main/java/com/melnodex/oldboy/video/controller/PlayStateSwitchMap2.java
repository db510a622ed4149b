/*
 * Holds two lookup tables that turn enum ordinals into small consecutive case numbers, one for
 * three share-platform constants and one for ten PlayState constants. Each table is sized to its
 * enum's values() length, so every ordinal has a slot, and any slot not listed stays 0. Each
 * assignment has its own try, so a constant missing at run time throws NoSuchFieldError and leaves
 * only its own slot at 0 while the rest are still filled.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.media.data.PlayState;
import com.umeng.socialize.bean.SHARE_MEDIA;

class PlayStateSwitchMap2 {
    /**
     * Index this table by constant.ordinal(): a result of 1 to 3 picks the listed constant's case,
     * and 0 means none.
     */
    static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];
    static final int[] $SwitchMap$com$melnodex$oldboy$media$data$PlayState;

    static {
        try {
            $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        // Created only after the first table is filled; in the order below, PREPAREING maps to 1
        // and so on up to VIDEO_TAKE_OFF at 10.
        $SwitchMap$com$melnodex$oldboy$media$data$PlayState = new int[PlayState.values().length];
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.PREPAREING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.ADSHOW.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.PREPARED.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.BUFFERING.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.PLAYING.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.PAUSED.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.STOPPED.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.COMPLETED.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.ERROR.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melnodex$oldboy$media$data$PlayState[PlayState.VIDEO_TAKE_OFF.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) {}
    }

    /**
     * Only the static tables are used, so instances carry no state.
     */
    PlayStateSwitchMap2() {
    }
}
