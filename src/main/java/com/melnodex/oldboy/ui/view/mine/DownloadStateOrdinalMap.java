/*
 * Maps each DownloadState constant's ordinal to a case number from 1 to 6, for switch statements
 * over download states.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.download.DownloadState;

class DownloadStateOrdinalMap {
    /**
     * Sized to the enum's constant count. Any slot not filled below stays 0, which matches no
     * case.
     */
    static final int[] $SwitchMap$com$melnodex$oldboy$download$DownloadState = new int[DownloadState.values().length];

    static {
        // Each assignment is wrapped on its own, so a constant missing at run time throws
        // NoSuchFieldError only for that slot and the other slots are still filled.
        try {
            $SwitchMap$com$melnodex$oldboy$download$DownloadState[DownloadState.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) {
        }


        try {
            $SwitchMap$com$melnodex$oldboy$download$DownloadState[DownloadState.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror1) {
        }


        try {
            $SwitchMap$com$melnodex$oldboy$download$DownloadState[DownloadState.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror2) {
        }


        try {
            $SwitchMap$com$melnodex$oldboy$download$DownloadState[DownloadState.PREPARING.ordinal()] = 4;
        } catch (NoSuchFieldError nosuchfielderror3) {
        }


        try {
            $SwitchMap$com$melnodex$oldboy$download$DownloadState[DownloadState.DOWNLODING.ordinal()] = 5;
        } catch (NoSuchFieldError nosuchfielderror4) {
        }


        try {
            $SwitchMap$com$melnodex$oldboy$download$DownloadState[DownloadState.COMPELETED.ordinal()] = 6;
        } catch (NoSuchFieldError nosuchfielderror5) {
        }
    }
}
