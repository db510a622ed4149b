/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public final boolean videoSoundEnable;
    public final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(Builder b) {
        videoSoundEnable = b.videoSoundEnable;
        dataFlowAutoStart = b.dataFlowAutoStart;
    }

    public static class Builder {
        private boolean videoSoundEnable;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean value) {
            videoSoundEnable = value;
            return this;
        }

        public Builder dataFlowAutoStart(boolean value) {
            dataFlowAutoStart = value;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
