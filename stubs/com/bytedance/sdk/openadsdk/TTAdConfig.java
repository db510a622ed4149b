/* Plain stand-in for the Toutiao/Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls; loads hand back one plain ad for the code id asked, or no-fill for an empty id. */
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the builder's settings, but only the app id can be read back, which TTAdSdk.init checks
 * before reporting success; this stub ignores the other settings, which the real SDK applies when
 * it starts.
 */
public class TTAdConfig {
    private final Builder b;

    private TTAdConfig(Builder b) {
        this.b = b;
    }

    public String getAppId() {
        return b.appId;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private TTCustomController customController;
        private boolean debug;
        private boolean useTextureView;
        private boolean supportMultiProcess;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private int[] directDownloadNetworkType = new int[0];

        public Builder appId(String id) {
            appId = id;
            return this;
        }

        public Builder appName(String name) {
            appName = name;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            customController = controller;
            return this;
        }

        public Builder debug(boolean value) {
            debug = value;
            return this;
        }

        public Builder useTextureView(boolean value) {
            useTextureView = value;
            return this;
        }

        public Builder supportMultiProcess(boolean value) {
            supportMultiProcess = value;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean value) {
            allowShowNotify = value;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean value) {
            allowShowPageWhenScreenLock = value;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            directDownloadNetworkType = types;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
