/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

/** What the SDK may read of the device; the app's controller overrides these. */
public abstract class KsCustomController {
    public boolean canReadLocation() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseOaid() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUseStoragePermission() {
        return true;
    }
}
